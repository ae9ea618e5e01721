/*
 * Builds the fifth catalog-edit help page. On tablets, where the root activity stops at six pages,
 * three text views are filled with HTML-rendered strings. Two are catalog_edit_p9 and
 * catalog_edit_p9_1, which CatalogEditPage9Fragment shows on phones, and the third is
 * catalog_edit_p10. Html.fromHtml turns the markup in those strings into styled text; on phones
 * the layout text is left as is.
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

public class CatalogEditPage5Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.catalog_edit_page_5_fragment, container, false);
        if (Consts.isTablet) {
            TextView textView1 = (TextView) view.findViewById(R.id.textView);
            textView1.setText(Html.fromHtml(getString(R.string.catalog_edit_p9)));
            TextView textView2 = (TextView) view.findViewById(R.id.textView1);
            textView2.setText(Html.fromHtml(getString(R.string.catalog_edit_p9_1)));
            TextView textView3 = (TextView) view.findViewById(R.id.textView10);
            textView3.setText(Html.fromHtml(getString(R.string.catalog_edit_p10)));
        }
        return view;
    }
}
