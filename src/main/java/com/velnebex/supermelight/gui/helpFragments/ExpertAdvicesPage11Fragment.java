/*
 * Static expert-advice page 11 that inflates its layout unattached for the pager to add;
 * ExpertAdviceesRootActivity includes it only on phones, never in the six-page tablet pager.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class ExpertAdvicesPage11Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expert_advices_page_11_fragment, container, false);
        return view;
    }
}
