/*
 * Supplies a static help page: onCreateView inflates food_mode_page_6_fragment without attaching
 * it to the container, and the view needs no setup in code.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class FoodModePage6Fragment extends Fragment {

	public FoodModePage6Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.food_mode_page_6_fragment,
				container, false);

		return view;
	}

}
