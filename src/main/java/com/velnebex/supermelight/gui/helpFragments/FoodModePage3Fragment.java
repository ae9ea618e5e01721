/*
 * A single help page with no content set in code: everything it shows comes from its layout, which
 * is inflated unattached because the fragment manager adds the view to the container.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

/**
 * Третья страница справки о режиме FoodMode
 */
public class FoodModePage3Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.food_mode_page_3_fragment, container, false);
    }
}
