/*
 * Builds the fourth catalog-edit help page from its layout. On tablets only, textView12 gets the
 * HTML-rendered catalog_edit_p8_1 string. That is the text CatalogEditPage8Fragment shows on
 * phones, because the root activity adds pages 7 to 11 only on phones.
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

public class CatalogEditPage4Fragment extends Fragment {
    
    TextView mTextView;
    TextView mTextView1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.catalog_edit_page_4_fragment, container, false);
        if (Consts.isTablet) {
            mTextView = (TextView)view.findViewById(R.id.textView12);
            mTextView.setText(Html.fromHtml(getString(R.string.catalog_edit_p8_1)));
        }
        return view;
    }
}
