/*
 * Inflates a help page and, on phones only, fills its two text views with the HTML-rendered p8
 * strings.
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

public class FoodModePage8Fragment extends Fragment {

	public FoodModePage8Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.food_mode_page_8_fragment,
				container, false);
		
		// Tablets skip this block; there Page4Fragment shows the same two strings in its own
		// layout, so the text is not lost.
		if (!Consts.isTablet) {
			
			TextView tv1 = (TextView)view.findViewById(R.id.textView);
			tv1.setText(Html.fromHtml(getString(R.string.food_mode_p8)));
			
			TextView tv2 = (TextView)view.findViewById(R.id.textView1);
			tv2.setText(Html.fromHtml(getString(R.string.food_mode_p8_1)));
			
		}

		return view;
	}

}
