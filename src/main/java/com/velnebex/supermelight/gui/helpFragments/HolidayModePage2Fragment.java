/*
 * Supplies the second holiday-mode help page by inflating a fixed layout without attaching it;
 * HolidayModeRootActivity adds this page only on phones.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class HolidayModePage2Fragment extends Fragment {

	public HolidayModePage2Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_mode_page_2_fragment,
				container, false);

		return view;
	}

}
