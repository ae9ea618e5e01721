/*
 * Runs a paged help walkthrough in a ViewPager, with a custom action bar, left and right arrows,
 * and a one-based "n/total" label. onCreate sets up the action bar and builds a PagerAdapter over
 * mFragmentList. It then fills the list with TeachToUseProgram pages 1 and 2, plus page 3 when the
 * device is not a tablet. The arrows move the pager one step, and both arrow clicks and swipe
 * state changes refresh the label through showPageNumber. Leaving always sets a result code and
 * calls finish, so the opener can react to the chosen exit.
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

public class TeachToUseProgramRootActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String TAG = "TeachToUseProgram";

    public TextView mTitleActionBar;
    /**
     * Holds the page fragments in display order. The adapter receives this list before any page is
     * added to it.
     */
    List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private PagerAdapter mPagerAdapter;
    LinearLayout mActionbarBackground;
    ImageButton imageButton_menu_actionbar,imageButton_help_actionbar;
    ImageView controlLeft;
    ImageView controlRight;

    TextView tvPageIndicator;


    ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("TAG", "onCreate");
        super.onCreate(savedInstanceState);

        // Consts.isTablet locks tablets to landscape and phones to portrait. It also decides below
        // whether a third page exists.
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

        // Makes the title text a back control that leads to the same result codes as the back key.
        mTitleActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionBar.setCustomView(cView);
        setContentView(R.layout.teach_to_use_program_root_activity);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width_screen = metrics.widthPixels;

        mActionbarBackground = (LinearLayout) cView.findViewById(R.id.actionbar_background);
        // Sizes the custom bar's background to the screen's pixel width, taken from the resource
        // display metrics.
        mActionbarBackground.setLayoutParams(new LinearLayout.LayoutParams(width_screen, LinearLayout.LayoutParams.MATCH_PARENT));

        imageButton_menu_actionbar = (ImageButton) findViewById(R.id.imageButton_menu_actionbar);
        imageButton_help_actionbar = (ImageButton) findViewById(R.id.imageButton_help_actionbar);
        // INVISIBLE hides the help button but keeps its space in the bar, unlike GONE.
        imageButton_help_actionbar.setVisibility(View.INVISIBLE);
        // Replaces the default window transition with the menu open and close animations.
        overridePendingTransition(R.animator.anim_trans_menu_open, R.animator.anim_trans_menu_close);


        //set view pager
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(),mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        controlLeft = (ImageView)findViewById(R.id.control_left);
        controlLeft.setOnClickListener(this);
        controlRight = (ImageView)findViewById(R.id.control_right);
        controlRight.setOnClickListener(this);

        tvPageIndicator = (TextView)findViewById(R.id.tv_page_indicator);

        // These pages go in after the adapter exists. showPageNumber's notifyDataSetChanged call
        // tells the pager the data changed. The result is three pages on phones and two on
        // tablets.
        mFragmentList.add(new TeachToUseProgramPage1Fragment());
        mFragmentList.add(new TeachToUseProgramPage2Fragment());
        if (!Consts.isTablet) {
            mFragmentList.add(new TeachToUseProgramPage3Fragment());
        }

        // Sets the initial label. For example, it shows "1/3" on a phone when the adapter's count
        // matches the three added pages.
        showPageNumber();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.control_left:
                moveBack();
                break;
            case R.id.control_right:
                moveForward();
                break;
        }
    }

    /**
     * Routes the action bar buttons. Back behaves like the back key, the enot button finishes with
     * result code 2, and the menu button finishes with result code 1. Distinct codes let the
     * caller tell the exits apart.
     */
    public void clickActionBar(View v) {
        switch (v.getId()) {

            case R.id.imageButton_back_actionbar:
                onBackPressed();
                break;
            case R.id.imageButton_enot_actionbar:
                Intent intent_2 = new Intent();
                setResult(2, intent_2);
                finish();
                break;

            case R.id.imageButton_menu_actionbar:

                Intent intent = new Intent();
                setResult(1, intent);
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The stored instructions preference picks the result. False returns RESULT_CANCELED and
        // true returns code 3, and finish runs in both branches.
        if (!ProgramPreference.getIsInstructions(this)) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }else{
            Intent intent = new Intent();
            setResult(3, intent);
            finish();
        }
    }





    /**
     * ViewPager clamps an index past its last page, so on the final page this step leaves the
     * position and label as they were.
     */
    private void moveForward() {
		/*validations:*/
        if (mViewPager.getCurrentItem() < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
        showPageNumber();

    }

    /**
     * The > 0 guard stops the first page from moving to index -1, so the back arrow does nothing
     * there.
     */
    private void moveBack() {
		/*validations:*/
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
        showPageNumber();
    }

    private void showPageNumber() {
        // Adds one to the zero-based pager index. For example, index 2 with a count of 3 displays
        // "3/3".
        tvPageIndicator.setText((mViewPager.getCurrentItem() + 1) + "/" + mPagerAdapter.getCount());
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {


    }

    /**
     * Runs on every scroll state (dragging, settling, idle), so a swipe updates the label even
     * though onPageSelected is empty.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        showPageNumber();

    }
}
