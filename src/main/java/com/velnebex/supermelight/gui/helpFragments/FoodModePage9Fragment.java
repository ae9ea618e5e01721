/*
 * Inflates the same page-9 layout on every device; only on phones is its text view set to the
 * HTML-rendered p9 string.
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

public class FoodModePage9Fragment extends Fragment {

	public FoodModePage9Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// The tablet branch inflates the identical layout and leaves its text as the layout
		// defines it, because Page5Fragment shows p9 on tablets.
		if (!Consts.isTablet) {
			view = inflater.inflate(
					R.layout.food_mode_page_9_fragment, container, false);
			TextView tv9 = (TextView)view.findViewById(R.id.textView);
			tv9.setText(Html.fromHtml(getString(R.string.food_mode_p9)));
		} else {
			view = inflater.inflate(
					R.layout.food_mode_page_9_fragment, container, false);
		}
		
		

		return view;
	}

}
