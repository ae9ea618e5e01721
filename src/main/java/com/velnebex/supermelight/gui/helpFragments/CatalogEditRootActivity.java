/*
 * Hosts the catalog-edit help pager: a fragment list whose length depends on the device, left and
 * right arrows, and an "n/total" indicator under a custom action bar. onCreate fixes the
 * orientation and builds the bar, then wires the pager and arrows. It adds the pages last and then
 * calls showPageNumber. Arrow taps and scroll-state changes refresh the indicator through
 * showPageNumber. Leaving always calls finish with a result code, chosen per button in
 * clickActionBar or from the stored instructions flag in onBackPressed.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.app.ActionBar;
import android.app.Activity;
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

public class CatalogEditRootActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String TAG = "CatalogEditFragment";

    ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    List<Fragment> mFragmentList = new ArrayList<Fragment>();
    TextView tvPageIndicator;
    LinearLayout mActionbarBackground;
    ImageView controlLeft;
    ImageView controlRight;

    ImageButton imageButton_menu_actionbar;
    ImageButton imageButton_help_actionbar;

    /**
     * Title view in the custom action bar; tapping it acts like the back button.
     */
    public TextView mTitleActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.i("TAG", "onCreate");
        super.onCreate(savedInstanceState);

        // Consts.isTablet picks landscape for tablets and portrait for phones, and also decides
        // below how many pages are added.
        if (Consts.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Sets up the Action Bar.
        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        View cView = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        mTitleActionBar = (TextView)cView.findViewById(R.id.tvTitle_actionbar);
        mTitleActionBar.setText(getResources().getText(R.string.fragment_instruction));
        mTitleActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionBar.setCustomView(cView);
        
        setContentView(R.layout.catalog_edit_root_activity);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width_screen = metrics.widthPixels;
        
        mActionbarBackground = (LinearLayout)cView.findViewById(R.id.actionbar_background);
        // The bar background spans the screen width in pixels; the -1 height is MATCH_PARENT.
        mActionbarBackground.setLayoutParams(new  LinearLayout.LayoutParams(width_screen,-1));
        
        imageButton_menu_actionbar = (ImageButton)findViewById(R.id.imageButton_menu_actionbar);
        imageButton_help_actionbar = (ImageButton)findViewById(R.id.imageButton_help_actionbar);
        // INVISIBLE keeps the help button's layout space so the other bar buttons stay in place.
        imageButton_help_actionbar.setVisibility(View.INVISIBLE);
        overridePendingTransition(R.animator.anim_trans_menu_open,R.animator.anim_trans_menu_close);

        mViewPager = (ViewPager)findViewById(R.id.pager);
        // The adapter wraps mFragmentList while it is still empty; the pages are only added
        // further down.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        controlLeft = (ImageView)findViewById(R.id.control_left);
        controlLeft.setOnClickListener(this);
        controlRight = (ImageView)findViewById(R.id.control_right);
        controlRight.setOnClickListener(this);

        tvPageIndicator = (TextView)findViewById(R.id.tv_page_indicator);
        // Pages 1 to 6 are added on every device and pages 7 to 11 only on phones, so the list
        // holds 6 pages on tablets and 11 on phones. Tablets instead get some of the later text in
        // pages 4 and 5.
        mFragmentList.add(new CatalogEditPage1Fragment());
        mFragmentList.add(new CatalogEditPage2Fragment());
        mFragmentList.add(new CatalogEditPage3Fragment());
        mFragmentList.add(new CatalogEditPage4Fragment());
        mFragmentList.add(new CatalogEditPage5Fragment());
        mFragmentList.add(new CatalogEditPage6Fragment());
        if (!Consts.isTablet) {
        mFragmentList.add(new CatalogEditPage7Fragment());
        mFragmentList.add(new CatalogEditPage8Fragment());
        mFragmentList.add(new CatalogEditPage9Fragment());
        mFragmentList.add(new CatalogEditPage10Fragment());
        mFragmentList.add(new CatalogEditPage11Fragment());
        }

        // Called once the list is filled, so the indicator and the notifyDataSetChanged call come
        // after all additions.
        showPageNumber();
        // Stores -1 through ProgramPreference. onBackPressed reads the instructions flag back with
        // getIsInstructions.
        ProgramPreference.setItIsInstructions(this, -1);
        }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.control_left: {
                moveBack();
                break;
            }
            case R.id.control_right: {
                moveForward();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Maps the action bar buttons to a result and closes the screen. The menu button gives
     * RESULT_FIRST_USER (1), imageButton_enot_actionbar gives 2, and back goes through
     * onBackPressed. Unknown ids do nothing.
     */
    public void clickActionBar(View v){
        switch(v.getId()){
        
        case R.id.imageButton_enot_actionbar:
            Intent enotIntent = new Intent();
            setResult(Activity.RESULT_FIRST_USER+1, enotIntent);
            finish();
            break;
        case R.id.imageButton_menu_actionbar:
            Intent menuIntent = new Intent();
            setResult(Activity.RESULT_FIRST_USER, menuIntent);
            finish();
            break;
        case R.id.imageButton_back_actionbar:
            onBackPressed();
            break;
            
        }
    }

    @Override
    public void onBackPressed() {
        // The flag chooses the code the caller receives: RESULT_CANCELED (0) when unset, and
        // RESULT_FIRST_USER+2 (3) when set. Both paths pass an empty Intent and finish.
        if (!ProgramPreference.getIsInstructions(this)) {
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, resultIntent);
            finish();
        } else {
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_FIRST_USER+2, resultIntent);
            finish();
        }
    }
    
    private void moveForward() {
        // Moves one page ahead with a smooth scroll, then refreshes the indicator whether or not
        // the page changed.
        if(mViewPager.getCurrentItem() < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
        showPageNumber();
    }

    private void moveBack() {
        // At the first page nothing moves, but the indicator is still refreshed.
        if(mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
        showPageNumber();
    }

    private void showPageNumber() {
        // The position is shown 1-based: at current item 3 with 11 pages on a phone, the text
        // reads 4/11. The adapter is then told its data changed.
        tvPageIndicator.setText((mViewPager.getCurrentItem() + 1) + "/" + (mPagerAdapter.getCount()));
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        showPageNumber();
    }
}
