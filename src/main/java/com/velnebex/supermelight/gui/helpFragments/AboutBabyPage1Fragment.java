/*
 * Supplies the single page of the about-baby help pager. The view is inflated from its layout
 * without attaching it to the container, which leaves attaching it to the pager.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class AboutBabyPage1Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.about_baby_page_1_fragment, container, false);
    }
}
