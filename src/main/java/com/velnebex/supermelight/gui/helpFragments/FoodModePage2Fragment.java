/*
 * Shows a food mode help page from a fixed layout; on tablets two of its text views are refilled
 * with string resources parsed as HTML, so their markup renders as styled text.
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

public class FoodModePage2Fragment extends Fragment {

	/**
	 * Assigned only on tablets inside onCreateView; on phones both stay null.
	 */
	TextView mTextView1;
	TextView mTextView2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.food_mode_page_2_fragment, container, false);
		if (Consts.isTablet) {
			mTextView1 = (TextView) view.findViewById(R.id.food_mode_p_4_tv);
			mTextView1.setText(Html.fromHtml(getString(R.string.food_mode_p4)));
			mTextView2 = (TextView) view.findViewById(R.id.food_mode_p_4_tv_1);
			mTextView2.setText(Html.fromHtml(getString(R.string.food_mode_p4_1)));
		}
		return view;
	}
}
