/*
 * A single help page whose content comes entirely from its layout. The layout is inflated
 * unattached, since the fragment manager adds the returned view to the container itself.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

/**
 * Первая страница справки о режиме WatchMode
 */
public class WatchModePage1Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.watch_mode_page_1_fragment, container, false);
    }
}
