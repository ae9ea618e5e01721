package com.velnebex.supermelight.gui.fragment;

import android.app.Fragment;

/**
 * Lab-test order form (written in full by the lab-test work).
 */
public class TestsFragment extends Fragment {
    public static final String TAG = "TestsFragment";
}
