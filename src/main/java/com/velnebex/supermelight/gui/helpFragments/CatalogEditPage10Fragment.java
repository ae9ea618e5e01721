/*
 * A single help page. It inflates its layout and sets textView10 to the catalog_edit_p10 string
 * parsed as HTML, so tags in the string render as styling.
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

/**
 * 10-я страница справки о редактировании каталога
 */
public class CatalogEditPage10Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.catalog_edit_page_10_fragment, container, false);
        ((TextView) view.findViewById(R.id.textView10)).setText(Html.fromHtml(getString(R.string.catalog_edit_p10)));
        return view;
    }
}
