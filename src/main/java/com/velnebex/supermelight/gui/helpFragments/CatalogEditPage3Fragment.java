/*
 * Supplies the third catalog-edit help page. The view is inflated from its layout and returned
 * unattached, leaving placement to the pager.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

public class CatalogEditPage3Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.catalog_edit_page_3_fragment, container, false);
    }
}
