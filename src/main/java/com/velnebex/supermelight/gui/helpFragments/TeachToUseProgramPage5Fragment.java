/*
 * Supplies the second page of InsulineCalculatorRootActivity: onCreateView inflates
 * teach_to_use_program_page_5_fragment unattached, and the pager attaches the returned view.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class TeachToUseProgramPage5Fragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.teach_to_use_program_page_5_fragment, container, false);
		return view;
	}
}
