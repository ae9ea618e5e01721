/*
 * Supplies one help page: onCreateView inflates using_diary_page_1_fragment without attaching it,
 * and the container owner adds the returned view.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class UsingDiaryPage1Fragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.using_diary_page_1_fragment, container, false);
		return view;
	}

}
