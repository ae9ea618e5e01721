/*
 * Builds the eighth catalog-edit help page, which the root activity adds only on phones. textView1
 * always receives the catalog_edit_p8_1 string passed through Html.fromHtml, so any markup in it
 * shows as styling rather than as raw tags.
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

public class CatalogEditPage8Fragment extends Fragment {
    
    TextView mView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.catalog_edit_page_8_fragment, container, false);
        mView = (TextView)view.findViewById(R.id.textView1);
        mView.setText(Html.fromHtml(getString(R.string.catalog_edit_p8_1)));
        return view;
    }
}
