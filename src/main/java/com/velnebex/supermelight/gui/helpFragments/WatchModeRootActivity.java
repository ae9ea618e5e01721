/*
 * Shows WatchMode help as a ViewPager of one page on tablets or two otherwise, and returns an
 * activity result code describing how it was closed. onCreate locks the orientation to landscape
 * on tablets and portrait otherwise. It installs a custom action bar whose title acts as back,
 * then binds the pager to a fragment list that is filled afterwards. Arrow clicks and finished
 * swipes go through showPageNumber, which rewrites the position indicator and notifies the
 * adapter. It always opens on the first page and has no startup-page jump.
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

/**
 * Acts as its own click listener for the arrows and as the page listener for the pager.
 */
public class WatchModeRootActivity extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    // Локализованный текст на действия бара
    public TextView mTitleActionBar;
    /**
     * Page list passed to the adapter while empty; pages are appended at the end of onCreate.
     */
    List<Fragment> mFragmentList = new ArrayList<Fragment>();
    LinearLayout mActionbarBackground;
    ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    ImageView controlLeft, controlRight;
    TextView tvPageIndicator;
    public static final String TAG = "WatchMode";
    ImageButton imageButton_menu_actionbar, imageButton_help_actionbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("TAG", "onCreate");
        super.onCreate(savedInstanceState);
     // Если это планшет, устанавливаем ландшафтную ориентацию
        if (Consts.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Иначе, устанавливаем портретную ориентацию
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ActionBar actionBar = getActionBar();
        // Turns off the stock title, logo and home display so the custom view alone fills the bar.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // Получаем вьюшку, которая содержит текст действий в бара
        View cView = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        mTitleActionBar = (TextView) cView.findViewById(R.id.tvTitle_actionbar);
        mTitleActionBar.setText(getResources().getText(R.string.fragment_instruction));
        mTitleActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Обрабатываем нажатие на текст действий бара (такое же, как и
                // на кнопке)
                onBackPressed();
            }
        });
        actionBar.setCustomView(cView);
        // Устанавливаем разметку активити
        setContentView(R.layout.watch_mode_root_activity);
        // Получаем ширину экрана
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width_screen = metrics.widthPixels;

        mActionbarBackground = (LinearLayout) cView
                .findViewById(R.id.actionbar_background);
        // Sets the bar background to the screen width in pixels, e.g. 720 on a 720-pixel-wide
        // screen, with the height following its parent.
        mActionbarBackground.setLayoutParams(new LinearLayout.LayoutParams(width_screen,
                LinearLayout.LayoutParams.MATCH_PARENT));

        imageButton_menu_actionbar = (ImageButton) findViewById(R.id.imageButton_menu_actionbar);
        imageButton_help_actionbar = (ImageButton) findViewById(R.id.imageButton_help_actionbar);
        // INVISIBLE keeps the help button's space so the bar layout stays the same.
        imageButton_help_actionbar.setVisibility(View.INVISIBLE);
        
        // Replaces the default window transition with the menu open and close animations.
        overridePendingTransition(R.animator.anim_trans_menu_open,
                R.animator.anim_trans_menu_close);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        // Finished swipes reach onPageScrollStateChanged, which refreshes the indicator.
        mViewPager.setOnPageChangeListener(this);

        controlLeft = (ImageView) findViewById(R.id.control_left);
        controlLeft.setOnClickListener(this);

        controlRight = (ImageView) findViewById(R.id.control_right);
        controlRight.setOnClickListener(this);

        tvPageIndicator = (TextView) findViewById(R.id.tv_page_indicator);
        
        mFragmentList.add(new WatchModePage1Fragment());
        // Only non-tablets get the second page, so the indicator starts at 1/2 there and 1/1 on
        // tablets.
        if (!Consts.isTablet){
       
        mFragmentList.add(new WatchModePage2Fragment());
        }
        // Runs after the pages are added so the adapter learns the final count.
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
            default:
                break;
        }
    }

    /**
     * Action-bar dispatch by id: back defers to onBackPressed, the enot button finishes with
     * result 2 and the menu button with result 1.
     */
    public void clickActionBar(View v) {

        switch (v.getId()) {
            case R.id.imageButton_back_actionbar:
                onBackPressed();
                break;
            case R.id.imageButton_enot_actionbar:
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
                break;
            case R.id.imageButton_menu_actionbar:
                Intent intent1 = new Intent();
                setResult(1, intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Result 0 when getIsInstructions is false, 3 when it is true; both carry an empty Intent.
        if(!ProgramPreference.getIsInstructions(this)){
            Intent intent = new Intent();
            setResult(0, intent);
            finish();
        }else{
            Intent intent = new Intent();
            setResult(3, intent);
            finish();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        showPageNumber();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
    private void moveForward() {
        // Requests the next page; with two pages, item 0 moves to item 1 and the indicator goes
        // from 1/2 to 2/2.
        if (mViewPager.getCurrentItem() < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
        showPageNumber();
    }

    private void moveBack() {
        // Stops at the first page so the index never goes negative.
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
        showPageNumber();
    }
    private void showPageNumber() {
        // The indicator is 1-based: the current item plus one, over the adapter count.
        tvPageIndicator.setText((mViewPager.getCurrentItem() + 1) + "/"
                + mPagerAdapter.getCount());
        // ViewPager requires this notification once the adapter's count has changed, as it does
        // after the pages are added in onCreate.
        mPagerAdapter.notifyDataSetChanged();
    }

}
