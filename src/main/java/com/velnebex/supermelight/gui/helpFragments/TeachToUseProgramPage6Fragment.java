/*
 * Supplies the third page of InsulineCalculatorRootActivity, which is shown only on non-tablets:
 * onCreateView inflates teach_to_use_program_page_6_fragment with attachToRoot false, and the
 * ViewPager attaches the returned view.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class TeachToUseProgramPage6Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(
                		R.layout.teach_to_use_program_page_6_fragment,
                        container, false);
        return view;
    }
}
