/*
 * Supplies a static help page that FoodModeRootActivity adds only on phones; onCreateView inflates
 * its layout without attaching it to the container.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class FoodModePage33Fragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_food_mode_page33, container,false);
		return view;
	}	
}
