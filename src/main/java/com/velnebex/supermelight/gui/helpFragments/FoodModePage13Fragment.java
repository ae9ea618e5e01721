/*
 * Shows a food mode help page; both device classes inflate the same layout, and on tablets three
 * text views are then refilled from string resources parsed as HTML.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.helpers.Consts;

public class FoodModePage13Fragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;
		if (!Consts.isTablet) {
			// Phones get the layout exactly as inflated, with its own text.
			view = inflater.inflate(R.layout.fragment_food_mode_page13, container, false);
		}
		
		if (Consts.isTablet) {
			view = inflater.inflate(R.layout.fragment_food_mode_page13, container, false);
			// Each id must exist in the inflated layout, or findViewById returns null and the
			// following setText call throws.
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText(Html.fromHtml(getString(R.string.food_mode_p25)));
			TextView textView1 = (TextView) view.findViewById(R.id.textView10);
			textView1.setText(Html.fromHtml(getString(R.string.food_mode_p26)));
			TextView textView2 = (TextView) view.findViewById(R.id.textView11);
			textView2.setText(Html.fromHtml(getString(R.string.food_mode_p26_1)));
		} 
		return view;
	}
}
