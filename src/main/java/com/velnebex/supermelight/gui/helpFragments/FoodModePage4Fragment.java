/*
 * Builds one food-mode help page whose text views are filled from HTML-formatted string resources,
 * with view ids and strings chosen by the Consts.isTablet flag.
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

public class FoodModePage4Fragment extends Fragment {
	
	/**
	 * Assigned only in the phone branch of onCreateView, so both fields stay null on tablets.
	 */
	TextView mTextView1;
	TextView mTextView2;

	public FoodModePage4Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.food_mode_page_4_fragment,
				container, false);
		
		// Html.fromHtml turns the tags in these strings into styled text rather than showing them
		// literally.
		if (!Consts.isTablet) {
			mTextView1 = (TextView)view.findViewById(R.id.food_mode_p_4_tv);
			mTextView1.setText(Html.fromHtml(getString(R.string.food_mode_p4)));
			
			mTextView2 = (TextView)view.findViewById(R.id.food_mode_p_4_tv_1);
			mTextView2.setText(Html.fromHtml(getString(R.string.food_mode_p4_1)));
		} 
		
		// Tablets use other view ids and show the p8 strings here, since Page8Fragment fills them
		// only on phones.
		if (Consts.isTablet) {
			TextView tv1 = (TextView)view.findViewById(R.id.textView10);
			tv1.setText(Html.fromHtml(getString(R.string.food_mode_p8)));
			
			TextView tv2 = (TextView)view.findViewById(R.id.textView1);
			tv2.setText(Html.fromHtml(getString(R.string.food_mode_p8_1)));
		}	
		
		return view;
	}
	

}
