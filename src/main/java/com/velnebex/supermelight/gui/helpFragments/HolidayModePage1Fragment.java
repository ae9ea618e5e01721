/*
 * Supplies the first holiday-mode help page: onCreateView inflates a fixed layout without
 * attaching it to the container and does no further setup. It is the only page on tablets.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class HolidayModePage1Fragment extends Fragment {

	public HolidayModePage1Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_mode_page_1_fragment,
				container, false);
		return view;
	}
	

}
