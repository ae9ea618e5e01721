/*
 * Shows the diary usage help as a swipeable sequence of pages and reports how the user left it
 * through an activity result code. onCreate locks the orientation, builds a custom action bar and
 * wires the ViewPager to a fragment list. It then fills that list with four pages on tablets or
 * seven on other devices. Arrow taps, finished swipes and the startup jump all lead into
 * showPageNumber, which refreshes the "current/total" indicator. ProgramPreference instruction
 * flags decide both the startup page and the code returned on back.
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
 * Hosts the pager and acts as its own listener for arrow clicks and page scroll states.
 */
public class UsingDiaryRootActivity extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    // Локализованный текст на действия бара
    public TextView mTitleActionBar;
    /**
     * Pages in display order; handed to the adapter while still empty and filled at the end of
     * onCreate.
     */
    List<Fragment> mFragmentList = new ArrayList<Fragment>();
    LinearLayout mActionbarBackground;
    ViewPager mViewPager;
    /**
     * Адаптер для страниц ViewPager
     */
    private PagerAdapter mPagerAdapter;
    ImageView controlLeft, controlRight;
    TextView tvPageIndicator;
    public static final String TAG = "UsingDiaryFragment";
    ImageButton imageButton_menu_actionbar, imageButton_help_actionbar;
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
        // Hides the stock title, logo and home parts so only the custom view set below is shown.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // Получаем вьюшку, которая содержит текст действий бара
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
        setContentView(R.layout.using_diary_root_activity);
        // Получаем ширину экрана
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width_screen = metrics.widthPixels;
        // Растягиваем фон бара на ширину экрана

        mActionbarBackground = (LinearLayout) cView
                .findViewById(R.id.actionbar_background);
        // Fixed pixel width taken from widthPixels, e.g. 1080 on a 1080-pixel-wide screen; the
        // height follows the parent.
        mActionbarBackground.setLayoutParams(new LinearLayout.LayoutParams(width_screen,
                LinearLayout.LayoutParams.MATCH_PARENT));

        imageButton_menu_actionbar = (ImageButton) findViewById(R.id.imageButton_menu_actionbar);
        imageButton_help_actionbar = (ImageButton) findViewById(R.id.imageButton_help_actionbar);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the other bar
        // items do not shift.
        imageButton_help_actionbar.setVisibility(View.INVISIBLE);

        overridePendingTransition(R.animator.anim_trans_menu_open,
                R.animator.anim_trans_menu_close);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets mFragmentList before any page is added; showPageNumber later notifies
        // it of the added pages.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        // Only scroll-state changes are handled, so a finished swipe refreshes the indicator.
        mViewPager.setOnPageChangeListener(this);

        controlLeft = (ImageView) findViewById(R.id.control_left);
        controlLeft.setOnClickListener(this);

        controlRight = (ImageView) findViewById(R.id.control_right);
        controlRight.setOnClickListener(this);

        tvPageIndicator = (TextView) findViewById(R.id.tv_page_indicator);

        mFragmentList.add(new UsingDiaryPage1Fragment());
        mFragmentList.add(new UsingDiaryPage2Fragment());
        mFragmentList.add(new UsingDiaryPage3Fragment());
        mFragmentList.add(new UsingDiaryPage4Fragment());
        
        // Tablets get pages 1 to 4 only; other devices also get pages 5 to 7, for 7 pages in
        // total.
        if (!Consts.isTablet){
        mFragmentList.add(new UsingDiaryPage5Fragment());
        mFragmentList.add(new UsingDiaryPage6Fragment());
        mFragmentList.add(new UsingDiaryPage7Fragment());
        }
        showPageNumber();
        // A stored value of 1 opens the help at index 3, the fourth page; the indicator then reads
        // 4/7 on a phone or 4/4 on a tablet.
        if(ProgramPreference.getItIsInstructions(this)==1){
            mViewPager.setCurrentItem(3, true);
            showPageNumber();
            
        }
        // The jump request is cleared by storing -1 right after it is read, whether or not it was
        // used.
        ProgramPreference.setItIsInstructions(this,-1);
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
     * Dispatches action-bar buttons by view id: back defers to onBackPressed, the enot button
     * finishes with result 2 and the menu button with result 1, each with an empty Intent.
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

    /**
     * Finishes with result code 0 when getIsInstructions is false and 3 when it is true; both
     * carry an empty Intent.
     */
    public void onBackPressed() {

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
        if (mViewPager.getCurrentItem() < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
        showPageNumber();
    }
    private void moveBack() {
        // Guard keeps the index from going below the first page.
        if (mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
        }
        showPageNumber();
    }
    private void showPageNumber() {
        // Shows a 1-based position over the page count, e.g. item 0 of 7 reads "1/7".
        tvPageIndicator.setText((mViewPager.getCurrentItem() + 1) + "/"
                + mPagerAdapter.getCount());
        // ViewPager needs this call after the adapter's count changes, which happens when
        // mFragmentList is filled in onCreate.
        mPagerAdapter.notifyDataSetChanged();
    }
}
