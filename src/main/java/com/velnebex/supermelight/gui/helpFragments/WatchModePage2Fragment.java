/*
 * Supplies the second WatchMode help page by inflating its layout; the root activity adds it only
 * when Consts.isTablet is false.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

/**
 * Вторая страница справки о режиме WatchMode
 */
public class WatchModePage2Fragment extends Fragment {
	
	/**
	 * Создание разметки страницы
	 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.watch_mode_page_2_fragment, container, false);
    }
    
}
