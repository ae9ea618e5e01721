/*
 * Static expert-advice page 12, the last of the twelve phone pages, which inflates its layout
 * unattached; ExpertAdviceesRootActivity leaves it out on tablets.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class ExpertAdvicesPage12Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expert_advices_page_12_fragment, container, false);
        return view;
    }
}
