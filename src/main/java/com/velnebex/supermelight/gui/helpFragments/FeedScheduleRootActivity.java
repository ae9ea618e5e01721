/*
 * Hosts the feed schedule help as a swipeable pager of pages with left and right arrows, a page
 * counter and a custom action bar. onCreate binds the pager to an adapter built over mFragmentList
 * while that list is still empty, then adds two pages on tablets or four on phones. The arrow
 * clicks and every scroll state change go through showPageNumber, which redraws the counter and
 * notifies the adapter. Each exit path sets a numeric result code before finishing, telling the
 * caller which button or back route was used.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.annotation.SuppressLint;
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

public class FeedScheduleRootActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	public static final String TAG = "FeedScheduleFragment";
	//actionbar
	LinearLayout mActionbarBackground;
	public TextView mTitleActionBar;
	ImageButton imageButton_menu_actionbar;
	ImageButton imageButton_help_actionbar;

	ViewPager mViewPager;
	TextView tvPageIndicator;
	ImageView controlLeft;
	ImageView controlRight;

	private PagerAdapter mPagerAdapter;

	/**
	 * Handed to the adapter while still empty and filled later in onCreate, before showPageNumber
	 * notifies the adapter.
	 */
	List<Fragment> mFragmentList = new ArrayList<Fragment>();

	@SuppressWarnings("deprecation")
	@SuppressLint("RtlHardcoded")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.i("TAG", "onCreate");
		super.onCreate(savedInstanceState);
		// Orientation is locked by device class: landscape on tablets, portrait on phones.
		if (Consts.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Use a custom action bar view instead of the default title and home button
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// Inflated with a null parent because the action bar takes it through setCustomView below.
		View cView = getLayoutInflater()
				.inflate(R.layout.custom_actionbar, null);
		mTitleActionBar = (TextView) cView
				.findViewById(R.id.tvTitle_actionbar);
		mTitleActionBar.setText(getResources().getText(R.string.fragment_instruction));
		// Tapping the title behaves like the back button, so it takes the same result-code path as
		// onBackPressed.
		mTitleActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		actionBar.setCustomView(cView);
		setContentView(R.layout.feed_schedule_root_activity);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width_screen = metrics.widthPixels;
		// Stretched to the full screen width in pixels, for example 1080 on a 1080-pixel-wide
		// display, so the custom bar spans the whole action bar.
		mActionbarBackground = (LinearLayout) cView.findViewById(R.id.actionbar_background);
		mActionbarBackground.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width_screen,
				LinearLayout.LayoutParams.MATCH_PARENT));
		imageButton_menu_actionbar = (ImageButton) findViewById(R.id.imageButton_menu_actionbar);
		imageButton_help_actionbar = (ImageButton) findViewById(R.id.imageButton_help_actionbar);
		// INVISIBLE, unlike GONE, keeps the button's space, so the other action bar items do not
		// shift.
		imageButton_help_actionbar.setVisibility(View.INVISIBLE);

		overridePendingTransition(R.animator.anim_trans_menu_open,
				R.animator.anim_trans_menu_close);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		
		mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragmentList);
		
		mViewPager.setAdapter(mPagerAdapter);
		// setOnPageChangeListener is the deprecated single-listener form, which is why onCreate
		// suppresses deprecation warnings.
		mViewPager.setOnPageChangeListener(this);
		
		controlLeft = (ImageView) findViewById(R.id.control_left);
		controlLeft.setOnClickListener(this);
		controlRight = (ImageView) findViewById(R.id.control_right);
		controlRight.setOnClickListener(this);
		tvPageIndicator = (TextView) findViewById(R.id.tv_page_indicator);

		// Pages 1 and 2 appear on every device, pages 3 and 4 only on phones, so the counter
		// starts at 1/2 on tablets and 1/4 on phones.
		mFragmentList.add(new FeedSchedulePage1Fragment());
		mFragmentList.add(new FeedSchedulePage2Fragment());
		if (!Consts.isTablet) {
			mFragmentList.add(new FeedSchedulePage3Fragment());
			mFragmentList.add(new FeedSchedulePage4Fragment());
		}
		
		showPageNumber();
		ProgramPreference.setItIsInstructions(this, -1);
	}

	/**
	 * Fires on each drag, settle and idle transition, so the counter also catches swipes, not only
	 * arrow taps.
	 */
	@Override
	public void onPageScrollStateChanged(int state)
	{
		showPageNumber();
	}

	/**
	 * Left empty; the counter is refreshed from onPageScrollStateChanged instead.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
	}

	@Override
	public void onClick(View v)
	{
		// Only the two arrow views register this listener; any other id falls through and does
		// nothing.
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
	 * Result code 2 or 1 reports which action bar button ended the screen; back goes through
	 * onBackPressed, and unknown ids do nothing.
	 */
	public void clickActionBar(View v)
	{
		switch (v.getId()) {
			case R.id.imageButton_back_actionbar:
				this.onBackPressed();
				break;
			case R.id.imageButton_enot_actionbar:
				Intent enotIntent = new Intent();
				this.setResult(2, enotIntent);
				finish();
				break;
			case R.id.imageButton_menu_actionbar:
				Intent menuIntent = new Intent();
				this.setResult(1, menuIntent);
				finish();
				break;
		}
	}

	/**
	 * Replaces the default back behaviour: result 3 when the instructions preference reads true,
	 * otherwise 0, finishing with an empty intent either way.
	 */
	@Override
	public void onBackPressed() {
		if (!ProgramPreference.getIsInstructions(this)) {
			Intent backIntent = new Intent();
			this.setResult(0, backIntent);
			finish();
		} else {
			Intent instructionsIntent = new Intent();
			this.setResult(3, instructionsIntent);
			finish();
		}
	}

	private void moveForward() {
		// The bound is getCount, so on the last page, e.g. item 3 of 4, it still requests item 4,
		// which ViewPager clamps to the last index.
		if (mViewPager.getCurrentItem() < mPagerAdapter.getCount()) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
		}
		showPageNumber();
	}

	private void moveBack() {
		// Stops at item 0 so the requested index never goes negative.
		if (mViewPager.getCurrentItem() > 0) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
		}
		showPageNumber();
	}

	private void showPageNumber() {
		// Shows a 1-based position over the total, e.g. item 0 of 4 pages reads 1/4.
		tvPageIndicator.setText((mViewPager.getCurrentItem() + 1) + "/" + mPagerAdapter.getCount());
		// Runs on every refresh, including the first call from onCreate right after the pages are
		// added.
		mPagerAdapter.notifyDataSetChanged();
	}
}
