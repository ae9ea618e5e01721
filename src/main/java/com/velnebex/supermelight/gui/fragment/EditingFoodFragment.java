/*
 * Editing-menu screen with two buttons. On view creation it sets the action bar title, shows the
 * help view and marks itself in preferences as the current screen. The add-new-food button
 * replaces the container with HomeMenuFragment. The conceal button goes straight to
 * EditingConcealFragment on tablets, but on phones first opens EditingFoodCategoriesFragment,
 * where a category is picked before that same screen. Each navigation uses the same slide
 * animations and sets the action bar title just before committing.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

public class EditingFoodFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "EditingFoodFragment";
    private ParentActivity mParentActivity;
    private Button mAddNewMenu;
    private Button mConceal;
    FragmentManager _fragmentManager;
    FragmentTransaction _fragmentTransaction;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException unless the host is a ParentActivity, whose action bar views
        // and screen metrics are used later.
        mParentActivity = (ParentActivity) activity;
        mParentActivity.mNowFragment = TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are dropped;
        // onViewCreated sets the minimum size to the screen size instead.
        return inflater.inflate(R.layout.editing_food_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Also reset on the conceal paths in onClick, so the title stays the editing-menu text
        // when moving on from here.
        mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_editing_menu));
        ProgramPreference.setNowFragment(mParentActivity, TAG);
        mParentActivity.mHelpActionbar.setVisibility(View.VISIBLE);
        mParentActivity.rotateMenuImage();

        View linearLayout_editing_food_fragment = view.findViewById(R.id.linearLayout_editing_food_fragment);
        // Ensures the root covers at least the full screen reported by the parent activity.
        linearLayout_editing_food_fragment.setMinimumHeight(mParentActivity.mHeightScreen);
        linearLayout_editing_food_fragment.setMinimumWidth(mParentActivity.mWidthScreen);

        mAddNewMenu = (Button) view.findViewById(R.id.button_add_new_food_editing_food_fragment);
        mAddNewMenu.setOnClickListener(this);
        mConceal = (Button) view.findViewById(R.id.button_conceal_food_editing_food_fragment);
        mConceal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through the switch, so nothing happens for them.
        switch (v.getId()){
            case R.id.button_add_new_food_editing_food_fragment:
                _fragmentManager = getActivity().getFragmentManager();
                _fragmentTransaction =  _fragmentManager.beginTransaction();
                // setCustomAnimations must come before replace, because it only applies to
                // operations added after it within the transaction.
                _fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
                // Title changes at once, before the commit runs, so it can update before the new
                // fragment appears.
                mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_home_menu));
                _fragmentTransaction.replace(R.id.conteiner, new HomeMenuFragment(), "HomeMenuFragment");
                _fragmentTransaction.commit();

                break;

            case R.id.button_conceal_food_editing_food_fragment:
                // Both branches repeat the same steps and differ only in the target fragment:
                // tablets skip the category list that phones go through.
                if (Consts.isTablet){
                    _fragmentManager = getActivity().getFragmentManager();
                    _fragmentTransaction =  _fragmentManager.beginTransaction();
                    _fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
                    mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_editing_menu));
                    _fragmentTransaction.replace(R.id.conteiner, new EditingConcealFragment(), "EditingConcealFragment");
                    _fragmentTransaction.commit();
                }else {
                    _fragmentManager = getActivity().getFragmentManager();
                    _fragmentTransaction =  _fragmentManager.beginTransaction();
                    _fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
                    mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_editing_menu));
                    // Uses the categories screen's own TAG, the same string it records as the
                    // current fragment.
                    _fragmentTransaction.replace(R.id.conteiner, new EditingFoodCategoriesFragment(), EditingFoodCategoriesFragment.TAG);
                    _fragmentTransaction.commit();
                }

                break;
        }
    }//public void onClick(View v)
}
