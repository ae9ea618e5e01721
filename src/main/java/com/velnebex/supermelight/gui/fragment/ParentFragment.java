/*
 * Builds the parent menu screen: a column of navigation buttons sized from the host activity's
 * screen metrics, with icons that turn blue or red depending on whether the stored baby data, diet
 * and password settings are complete. On attach it records itself as the activity's current
 * fragment. onViewCreated reads the preferences, computes one shared button size and makes this
 * class the click listener of every button and of the logo. A click sets the activity's menu
 * flags, hides the menu container and swaps the chosen screen into the main container through a
 * fresh animated transaction built by fragmentManager().
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpFragments.ContentsFragment;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

public class ParentFragment extends Fragment implements View.OnClickListener {

    /**
     * Cast from the attaching activity in onAttach and used by every later method, so this
     * fragment only works when hosted by ParentActivity; any other host fails with a
     * ClassCastException on attach.
     */
    private ParentActivity mParentActivity;
    /**
     * Written into the activity's mNowFragment on attach, and used as the fragment tag when
     * PasswordFragment puts this screen back.
     */
    public static final String TAG = "ParentFragment";

    Button mButtonBaby_data_layout, mButtonBaby_diet_layout,
            mButtonHome_menu__parent_layout, mButtonInstruction_parent_layout,
            mButtonPassword_parent_layout, mButtonTests_parent_layout,
            mButtonCharacter_parent_layout, mButtonDiary_parent_layout, mButtonProject_parent_layout;
    ImageView imageViewPassword_parent_layout;
    LinearLayout frameLayoutLogo_parent_layout;
    FrameLayout frameLayoutLogo_parent_layout_2;
    /**
     * The three completeness flags are set in onViewCreated and only choose between the blue and
     * red icons; onClick never reads them.
     */
    Boolean mDataFull = false;
    Boolean mBabyDietFull = false;
    Boolean mPasswordFull = false;
    ImageView imageView_diet_fragment, imageView_data_fragment;
    /**
     * Both are reassigned by fragmentManager() before each navigation, because a committed
     * FragmentTransaction cannot be reused.
     */
    FragmentManager _fragmentManager;
    FragmentTransaction _fragmentTransaction;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (ParentActivity) activity;
        mParentActivity.mNowFragment = TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the XML root are not applied; the
        // child views get explicit sizes in onViewCreated.
        return inflater.inflate(R.layout.parent_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Dialog dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.setContentView(R.layout.empty);
        dialog.setCancelable(true);
        dialog.show();
        dialog.cancel();
        dialog.dismiss();
        mParentActivity.checkInsulinSettings();
        mParentActivity.mHelpActionbar.setVisibility(View.INVISIBLE);
        ProgramPreference.setItIsInstructions(mParentActivity, -1);
        int width_screen = mParentActivity.mWidthScreen;
        int height_screen = mParentActivity.mHeightScreen;
        int height_actionBar = mParentActivity.mActionBarHeight;
        int title = mParentActivity.mTitle;
        // One tenth of the height left after the action bar and title, so ten buttons fill that
        // space; for example (1920 - 144 - 72) / 10 = 170 pixels.
        int height_buttons = (height_screen - height_actionBar - title) / 10;

        FrameLayout.LayoutParams layoutParams = null;
        LinearLayout.LayoutParams layoutParamsLogo;
        // On tablets the buttons take 1/2.5 of the screen width and one extra pixel of height (a
        // 1200-pixel width gives 480). On phones, width + 0F casts straight back to the full
        // screen width.
        if (Consts.isTablet) {
            layoutParams = new FrameLayout.LayoutParams((int) (width_screen / 2.5F),
                    height_buttons + 1);
            layoutParamsLogo = new LinearLayout.LayoutParams((int) (width_screen / 2.5F),
                    height_buttons + 1);
        } else {
            layoutParams = new FrameLayout.LayoutParams((int) (width_screen + 0F),
                    height_buttons);
            layoutParamsLogo = new LinearLayout.LayoutParams((int) (width_screen + 0F),
                    height_buttons);
        }
        if (!Consts.isTablet)
            mParentActivity.mTitleActionBar.setText("");
        mPasswordFull = ProgramPreference.getIsPassword(mParentActivity);
        // Baby data counts as complete only when every check passes: a non-empty name, non-zero
        // birth day and month, a year value from 6 to 18, an overall daily dose from 1 to 80 and a
        // short dose from 1 to 35, a target minimum from 3.5 to 6 and maximum from 8 to 13.5, and
        // morning and evening basal values that are non-negative and not above their matching
        // "Day" values. A year value of 5 alone makes mDataFull false and the data icon red.
        if ("".equals(BabyPreference.getBabyNamePref(mParentActivity))
                || BabyPreference.getBirthDayPref(mParentActivity) == 0
                || BabyPreference.getBirthMonthPref(mParentActivity) == 0
                || BabyPreference.getYearBabyPref(mParentActivity) < 6
                || BabyPreference.getYearBabyPref(mParentActivity) > 18
                || BabyPreference.getInsulinOverallDailyDoze(mParentActivity) < 1
                || BabyPreference.getInsulinOverallDailyDoze(mParentActivity) > 80
                || BabyPreference.getShortInsulinOverallDailyDoze(mParentActivity) < 1
                || BabyPreference.getShortInsulinOverallDailyDoze(mParentActivity) > 35
                || BabyPreference.getRecomended_target_glikemy_min(mParentActivity) < 3.5f
                || BabyPreference.getRecomended_target_glikemy_min(mParentActivity) > 6f
                || BabyPreference.getRecomended_target_glikemy_max(mParentActivity) < 8f
                || BabyPreference.getRecomended_target_glikemy_max(mParentActivity) > 13.5f
                || BabyPreference.getBazalniiInsulinMorning(mParentActivity) < 0f
                || BabyPreference.getBazalniiInsulinMorning(mParentActivity) > BabyPreference.getBazalniiInsulinMorningDay(mParentActivity)
                || BabyPreference.getBazalniiInsulinEvening(mParentActivity) < 0f
                || BabyPreference.getBazalniiInsulinEvening(mParentActivity) > BabyPreference.getBazalniiInsulinEveningDay(mParentActivity)) {
            mDataFull = false;
        } else
            mDataFull = true;

        if (BabyPreference.getBabyDietIsCheck(mParentActivity)) {
            mBabyDietFull = true;
        }

        mButtonDiary_parent_layout = (Button) view
                .findViewById(R.id.buttonDiary_parent_layout);
        mButtonDiary_parent_layout.setOnClickListener(this);
        // Every button receives the same LayoutParams instance, so all of them share one size.
        mButtonDiary_parent_layout.setLayoutParams(layoutParams);

        mButtonBaby_data_layout = (Button) view
                .findViewById(R.id.buttonBaby_data_fragment);
        mButtonBaby_data_layout.setOnClickListener(this);
        mButtonBaby_data_layout.setLayoutParams(layoutParams);
        imageView_data_fragment = (ImageView) view
                .findViewById(R.id.imageView_data_fragment);
        if (mDataFull) {
            imageView_data_fragment
                    .setBackgroundResource(R.drawable.drawable_ic_baby_blue);
        } else {
            imageView_data_fragment
                    .setBackgroundResource(R.drawable.drawable_ic_baby_red);
        }

        mButtonBaby_diet_layout = (Button) view
                .findViewById(R.id.buttonBaby_diet_fragment);
        mButtonBaby_diet_layout.setOnClickListener(this);
        mButtonBaby_diet_layout.setLayoutParams(layoutParams);
        imageView_diet_fragment = (ImageView) view
                .findViewById(R.id.imageView_diet_fragment);
        if (mBabyDietFull) {
            imageView_diet_fragment
                    .setBackgroundResource(R.drawable.drawable_ic_food_blue);
        } else {
            imageView_diet_fragment
                    .setBackgroundResource(R.drawable.drawable_ic_food_red);
        }

        mButtonHome_menu__parent_layout = (Button) view
                .findViewById(R.id.buttonHome_menu__parent_layout);
        mButtonHome_menu__parent_layout.setOnClickListener(this);
        mButtonHome_menu__parent_layout.setLayoutParams(layoutParams);

        mButtonInstruction_parent_layout = (Button) view
                .findViewById(R.id.buttonInstruction_parent_layout);
        mButtonInstruction_parent_layout.setOnClickListener(this);
        mButtonInstruction_parent_layout.setLayoutParams(layoutParams);

        mButtonPassword_parent_layout = (Button) view
                .findViewById(R.id.buttonPassword_parent_layout);
        mButtonPassword_parent_layout.setOnClickListener(this);
        mButtonPassword_parent_layout.setLayoutParams(layoutParams);
        imageViewPassword_parent_layout = (ImageView) view
                .findViewById(R.id.imageViewPassword_parent_layout);
        if (mPasswordFull) {
            imageViewPassword_parent_layout
                    .setBackgroundResource(R.drawable.drawable_ic_pass_blue);
        } else {
            imageViewPassword_parent_layout
                    .setBackgroundResource(R.drawable.drawable_ic_pass_red);
        }

        mButtonTests_parent_layout = (Button) view
                .findViewById(R.id.buttonTests_parent_layout);
        mButtonTests_parent_layout.setOnClickListener(this);
        mButtonTests_parent_layout.setLayoutParams(layoutParams);

        mButtonCharacter_parent_layout = (Button) view
                .findViewById(R.id.buttonCharacter_parent_layout);
        mButtonCharacter_parent_layout.setOnClickListener(this);
        mButtonCharacter_parent_layout.setLayoutParams(layoutParams);

        mButtonProject_parent_layout = (Button) view
                .findViewById(R.id.buttonProject_parent_layout);
        mButtonProject_parent_layout.setOnClickListener(this);
        mButtonProject_parent_layout.setLayoutParams(layoutParams);

        frameLayoutLogo_parent_layout = (LinearLayout) view
                .findViewById(R.id.frameLayoutLogo_parent_layout);
        // The logo gets the same size as a button, but as LinearLayout params. Clicking it opens
        // the same screen as the project button.
        frameLayoutLogo_parent_layout.setLayoutParams(layoutParamsLogo);
        frameLayoutLogo_parent_layout.setOnClickListener(this);
        // On phones the action-bar title is blanked near the start of setup and only set to the
        // parent-menu string once all views are wired.
        if (!Consts.isTablet)
            mParentActivity.mTitleActionBar.setText(getResources().getText(
                    R.string.fragment_parent));
    }

    @Override
    public void onClick(View v) {
        // The flags are set and the menu container hidden before the switch. Every view that
        // registers this listener has a case of its own, so each click also navigates.
        mParentActivity.mMenuOpenOk = true;
        mParentActivity.mIsMenu = true;
        mParentActivity.mConteinerMenu.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.buttonDiary_parent_layout:
                fragmentManager();
                _fragmentTransaction.replace(R.id.conteiner, new DiaryFragment(), "DiaryFragment");
                _fragmentTransaction.commit();
                break;
            case R.id.buttonBaby_data_fragment:
                fragmentManager();
                _fragmentTransaction.replace(R.id.conteiner, new BabyDataFragment(), "BabyDataFragment");
                _fragmentTransaction.commit();
                break;
            case R.id.buttonBaby_diet_fragment:
                fragmentManager();
                _fragmentTransaction.replace(R.id.conteiner, new BabyDietFragment(), "BabyDietFragment");
                _fragmentTransaction.commit();
                break;
            case R.id.buttonHome_menu__parent_layout:
                fragmentManager();
                _fragmentTransaction.replace(R.id.conteiner, new EditingFoodFragment(), "EditingFoodFragment");
                _fragmentTransaction.commit();
                break;
            case R.id.buttonInstruction_parent_layout:
                // These preference writes happen before the commit, so they are stored before
                // ContentsFragment is created.
                mParentActivity.mHelpActionbar.setVisibility(View.INVISIBLE);
                fragmentManager();
                ProgramPreference.setFromInstructions(mParentActivity, -1);
                ProgramPreference.setIsInstructions(mParentActivity, true);
                _fragmentTransaction.replace(R.id.conteiner, new ContentsFragment(), "ContentsFragment");
                _fragmentTransaction.commit();
                break;
            case R.id.buttonPassword_parent_layout:
                fragmentManager();
                _fragmentTransaction.replace(R.id.conteiner, new PasswordFragment(), PasswordFragment.TAG);
                _fragmentTransaction.commit();
                break;
            case R.id.buttonTests_parent_layout:
                fragmentManager();
                _fragmentTransaction.replace(R.id.conteiner, new TestsFragment(), TestsFragment.TAG);
                _fragmentTransaction.commit();
                break;
            case R.id.buttonCharacter_parent_layout:
                fragmentManager();
                _fragmentTransaction.replace(R.id.conteiner, new CharacterFragment(), "CharacterFragment");
                _fragmentTransaction.commit();
                break;
            // The logo and the project button share one case, so both open AboutProjectFragment.
            case R.id.frameLayoutLogo_parent_layout:
            case R.id.buttonProject_parent_layout:
                fragmentManager();
                _fragmentTransaction.replace(R.id.conteiner, new AboutProjectFragment(), "AboutProjectFragment");
                _fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Takes the manager from getActivity(), so it only works while the fragment is attached. The
     * animations are set before replace() because setCustomAnimations applies only to operations
     * added after it.
     */
    private void fragmentManager() {
        _fragmentManager = this.getActivity().getFragmentManager();
        _fragmentTransaction = _fragmentManager.beginTransaction();
        _fragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
    }

}
