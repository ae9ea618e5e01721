/*
 * Shows the expert-advice help as a ViewPager of fixed layout pages and reports back to its caller
 * through an integer result. onCreate locks the orientation, installs a custom action bar and
 * connects the pager to mFragmentList. Only after that does it fill the list, with six pages on
 * tablets or twelve on phones, and call showPageNumber so the adapter is notified and the
 * "current/total" indicator is set. The arrow views and swipe state changes both keep that
 * indicator current. Leaving goes through setResult and finish with codes 0 to 3, which
 * ContentsFragment maps to back, menu, exit and instruction handling.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.parents.PagerAdapter;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.List;

public class ExpertAdviceesRootActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String TAG = "ExpertAdvice";
    /**
     * Backing list shared with mPagerAdapter; it is filled after the adapter is created, so
     * changes to it need notifyDataSetChanged.
     */
    List<Fragment> mFragmentList = new ArrayList<Fragment>();
    ViewPager mViewPager;
    ImageView controlLeft, controlRight;
    private PagerAdapter mPagerAdapter;
    public TextView mTitleActionBar;
    LinearLayout mActionbarBackground;

    ImageButton imageButton_menu_actionbar, imageButton_help_actionbar;

    TextView tvPageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("TAG", "onCreate");
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and phones to portrait.
        if (Consts.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        View cView = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        mTitleActionBar = (TextView) cView.findViewById(R.id.tvTitle_actionbar);
        mTitleActionBar.setText(getResources().getText(R.string.fragment_instruction));

        // Tapping the title acts like the back key, so it also returns result 0 or 3.
        mTitleActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionBar.setCustomView(cView);

        setContentView(R.layout.expert_advice_root_activity);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width_screen = metrics.widthPixels;
        mActionbarBackground = (LinearLayout) cView.findViewById(R.id.actionbar_background);
        // Stretches the action-bar background to the full screen width in pixels.
        mActionbarBackground.setLayoutParams(new LinearLayout.LayoutParams(width_screen, LinearLayout.LayoutParams.MATCH_PARENT));

        imageButton_menu_actionbar = (ImageButton) findViewById(R.id.imageButton_menu_actionbar);
        imageButton_help_actionbar = (ImageButton) findViewById(R.id.imageButton_help_actionbar);
        imageButton_help_actionbar.setVisibility(View.INVISIBLE);


        overridePendingTransition(R.animator.anim_trans_menu_open, R.animator.anim_trans_menu_close);

        mViewPager = (ViewPager) findViewById(R.id.pager);

        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        controlLeft = (ImageView) findViewById(R.id.control_left);
        controlLeft.setOnClickListener(this);
        controlRight = (ImageView) findViewById(R.id.control_right);
        controlRight.setOnClickListener(this);

        tvPageIndicator = (TextView) findViewById(R.id.tv_page_indicator);

        mFragmentList.add(new ExpertAdvicesPage1Fragment());
        mFragmentList.add(new ExpertAdvicesPage2Fragment());
        mFragmentList.add(new ExpertAdvicesPage3Fragment());
        mFragmentList.add(new ExpertAdvicesPage4Fragment());
        mFragmentList.add(new ExpertAdvicesPage5Fragment());
        mFragmentList.add(new ExpertAdvicesPage6Fragment());
        // Pages 7 to 12 are added only on phones, so the tablet pager has six pages.
        if (!Consts.isTablet) {
            mFragmentList.add(new ExpertAdvicesPage7Fragment());
            mFragmentList.add(new ExpertAdvicesPage8Fragment());
            mFragmentList.add(new ExpertAdvicesPage9Fragment());
            mFragmentList.add(new ExpertAdvicesPage10Fragment());
            mFragmentList.add(new ExpertAdvicesPage11Fragment());
            mFragmentList.add(new ExpertAdvicesPage12Fragment());
        }
        // Tells the adapter about the pages just added and shows the first indicator, "1/6" on a
        // tablet or "1/12" on a phone.
        showPageNumber();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_left: {
                moveBack();
                break;
            }
            case R.id.control_right: {
                moveForward();
                break;
            }
        }
    }

    /**
     * Handles the action-bar buttons by view ID. Back behaves like onBackPressed, the menu button
     * finishes with result 1 and imageButton_enot_actionbar finishes with 2; other IDs are
     * ignored.
     */
    public void clickActionBar(View v) {

        switch (v.getId()) {
            case R.id.imageButton_back_actionbar: {
                onBackPressed();
                break;
            }
            case R.id.imageButton_menu_actionbar: {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
                break;
            }
            case R.id.imageButton_enot_actionbar: {
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the activity finishes with result 3 when the
        // ProgramPreference instruction flag is set and with 0 otherwise. ContentsFragment turns 3
        // into an instruction-mode back step and 0 into a plain one.
        if (!ProgramPreference.getIsInstructions(this)) {
            Intent intent = new Intent();
            setResult(0, intent);
            finish();
        } else {
            Intent intent = new Intent();
            setResult(3, intent);
            finish();
        }
    }


    /**
     * Moves one page right with animation, then refreshes the indicator; for example, from index 2
     * of 12 it goes to index 3 and shows "4/12".
     */
    private void moveForward() {
        if (mViewPager.getCurrentItem() < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }

        showPageNumber();
    }

    private void moveBack() {
        // The index check stops the first page from asking the pager for index -1.
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }

        showPageNumber();
    }

    /**
     * Shows the one-based page over the page count; for example, index 5 of 6 reads "6/6".
     */
    private void showPageNumber() {
        tvPageIndicator.setText((mViewPager.getCurrentItem() + 1) + "/"
                + mPagerAdapter.getCount());

        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Swipes change pages without the arrows, so the indicator is refreshed on every scroll state
     * change rather than in onPageSelected.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        showPageNumber();
    }
}
