/*
 * Builds a help page from its layout. On tablets, textView1 gets the HTML-rendered
 * catalog_edit_p8_1 string; on phones, the layout's own text stays. It extends the platform
 * Fragment, unlike the support-library fragments that the help pagers hold.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.helpers.Consts;

public class CatalogEditInsertedPage4Fragment extends Fragment {
    
    TextView mView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.catalog_edit_inserted_page_4_fragment, container, false);
        if (Consts.isTablet) {
            mView = (TextView)view.findViewById(R.id.textView1);
            mView.setText(Html.fromHtml(getString(R.string.catalog_edit_p8_1)));
        }
        return view;
    }
}
