/*
 * Builds the ninth catalog-edit help page, added only on phones. Two text views are filled in
 * order with catalog_edit_p9 and catalog_edit_p9_1. Each is rendered through Html.fromHtml so its
 * markup becomes styled text. On tablets, CatalogEditPage5Fragment shows the same two strings.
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

public class CatalogEditPage9Fragment extends Fragment {
    
    TextView mTextView;
    TextView mTextView1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.catalog_edit_page_9_fragment, container, false);
        mTextView = (TextView)view.findViewById(R.id.textView);
        mTextView.setText(Html.fromHtml(getString(R.string.catalog_edit_p9)));
        mTextView1 = (TextView)view.findViewById(R.id.textView1);
        mTextView1.setText(Html.fromHtml(getString(R.string.catalog_edit_p9_1)));
        return view;
    }
}
