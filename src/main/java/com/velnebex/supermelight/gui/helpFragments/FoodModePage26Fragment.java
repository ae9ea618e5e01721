/*
 * A single help page with two text blocks. textView10 gets food_mode_p26 and textView11 gets
 * food_mode_p26_1, each parsed as HTML on its own.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnebex.supermelight.R;

/**
 * 26-я страница справки о режиме FoodMode
 */
public class FoodModePage26Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated unattached because the fragment manager adds the returned view to
        // the container.
        View view = inflater.inflate(R.layout.fragment_food_mode_page26, container, false);
        ((TextView) view.findViewById(R.id.textView10)).setText(Html.fromHtml(getString(R.string.food_mode_p26)));
        ((TextView) view.findViewById(R.id.textView11)).setText(Html.fromHtml(getString(R.string.food_mode_p26_1)));
        return view;
    }
}
