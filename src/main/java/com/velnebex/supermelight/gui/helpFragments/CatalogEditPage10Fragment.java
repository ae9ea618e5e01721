package com.velnebex.supermelight.gui.helpFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.supermelight.R;

/**
 * 10-я страница справки о редактировании каталога
 */
public class CatalogEditPage10Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.catalog_edit_page_10_fragment, container, false);
    }
}
