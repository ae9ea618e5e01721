/*
 * Sets the TextView's font from a file in the assets, chosen per layout by the fontName attribute;
 * without that attribute the default typeface is kept.
 */
package com.velnebex.supermelight.gui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnebex.supermelight.R;

/**
 * TextView whose layout attribute fontName names a font file under assets/fonts/ to draw with.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String fontName = a.getString(R.styleable.CustomTextView_fontName);
        a.recycle();
        // Skipped in the layout editor preview, where isInEditMode is true; a fontName of Bold.ttf
        // loads fonts/Bold.ttf.
        if (fontName != null && !isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
        }
    }
}
