/*
 * Inflates one help page and, only on tablets, fills its text view with the HTML-rendered p9
 * string.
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

public class FoodModePage5Fragment extends Fragment {

	public FoodModePage5Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.food_mode_page_5_fragment,
				container, false);
		
		// Phones show this text on Page9Fragment instead, which sets p9 only when Consts.isTablet
		// is false.
		if (Consts.isTablet) {
			TextView tv9 = (TextView)view.findViewById(R.id.textView);
			tv9.setText(Html.fromHtml(getString(R.string.food_mode_p9)));
		}
		
		return view;
	}
	

}
