/*
 * A FrameLayout that draws its children and then bends a text along a circle centred in the view,
 * whose radius is half the shorter side. Init stores the text; if it was never called, drawing
 * uses "123". The text colour is chosen on every draw from ProgramPreference.getWhatIsAnimal, so a
 * preference change shows on the next redraw.
 */
package com.velnebex.supermelight.gui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

///////////////////////////////////////////////////////////////////////////
//    CharacterButton
// view для кнопки с текстом, размещаемым по кругу
///////////////////////////////////////////////////////////////////////////
public class CharacterButton extends FrameLayout
{
    private int view_width2; //ширина/2
    private int view_height2; //высота/2
    private int view_min_side2; //минимальная сторона/2: для вычисления радиуса круга
    private String _text; //текст, отображающийся на кнопке по кругу

    public CharacterButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int parent_width = View.MeasureSpec.getSize(widthMeasureSpec);
        int new_parent_width = parent_width * 20 /100;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //текст, отображающийся на кнопке по кругу
    public void Init(String text)
    {
        _text = text;
    }

    //собственная отрисовка
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);

        //в режиме редактора макета текст не отображать
        if (isInEditMode()) return;

        // Fallback so getTextBounds and drawTextOnPath never get a null text.
        if (_text == null) _text = "123";

        //вычислим наиболее существенные переменные
        view_width2 = getWidth() / 2;
        view_height2 = getHeight() / 2;
        view_min_side2 = view_width2 <= view_height2 ? view_width2 : view_height2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Consts.font_RotondaC_Bold);
        paint.setTextSize(getResources().getDimension(R.dimen.baby_characters_text_22sp_size));
        // Values 1 and 3 give the blue text and 2 the cat colour; any other value keeps the
        // Paint's default colour.
        switch (ProgramPreference.getWhatIsAnimal(getContext())) {
            case 1:
            case 3:
                paint.setColor(getResources().getColor(R.color.text_blue));
                break;
            case 2:
                paint.setColor(getResources().getColor(R.color.text_sugar_chooser_cat));
                break;
        }

        Rect text_rect = new Rect();
        paint.getTextBounds(_text, 0, _text.length(), text_rect);
        Path path = new Path();
        path.addCircle(view_width2, view_height2, view_min_side2, Path.Direction.CCW);
        // Circumference 2πr of the circle added to the path just above.
        float addPath = view_min_side2 * 2 * (float) 3.14159265358979323846;
        // Offset along the path is three quarters of the circumference minus half the text width,
        // so the text is centred on that point; for example a radius of 100 gives about 628.3,
        // minus 157.1, then minus half the text width.
        addPath = addPath - addPath / 4 - text_rect.width() / 2.0F;
        // The vertical offset of -5 moves the text 5 pixels off the circle line.
        canvas.drawTextOnPath(_text, path, (int)addPath, -5, paint);
    }

}
