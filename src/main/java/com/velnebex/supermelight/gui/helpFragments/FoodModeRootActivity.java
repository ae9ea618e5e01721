/*
 * Shows the food-mode help as a swipeable pager of page fragments with left and right arrows and
 * an "n/total" indicator under a custom action bar. onCreate locks orientation by device type,
 * builds the action bar, wires the pager, arrows and page listener, then fills the page list with
 * 17 pages on tablets or 34 on phones. Arrow taps and pager scroll-state changes both end in
 * showPageNumber. Each exit path here sets a result code before finish: 0 or 3 on back, 1 or 2
 * from action-bar buttons.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.parents.PagerAdapter;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.List;

public class FoodModeRootActivity extends FragmentActivity implements OnClickListener, OnPageChangeListener{

	public static final String TAG = "FoodModeFragment";
		
	/**
	 * Pages in display order, so index i is pager item i. The list stays empty until the end of
	 * onCreate, after the adapter has already been given it.
	 */
	List<Fragment> mFragmentList = new ArrayList<Fragment>();
	
	ImageView controlLeft, controlRight;
	TextView tvPageIndicator;
   
    private PagerAdapter mPagerAdapter;
    ViewPager mViewPager;
    
    public TextView mTitleActionBar;
	ImageButton imageButton_menu_actionbar, imageButton_help_actionbar;
	LinearLayout mActionbarBackground;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
           Log.i("TAG", "onCreate");
           super.onCreate(savedInstanceState);
           
           // Tablets are locked to landscape and phones to portrait, matching the page set chosen
           // below by the same Consts.isTablet flag.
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
   		
   		LayoutInflater inflator = (LayoutInflater) this.getLayoutInflater(); 
   		View cView = inflator.inflate(R.layout.custom_actionbar, null);
   		mTitleActionBar = (TextView)cView.findViewById(R.id.tvTitle_actionbar);
   		mTitleActionBar.setText(getResources().getText(R.string.fragment_instruction));
   		// Tapping the title behaves exactly like the back key, ending the activity with result 0
   		// or 3.
   		mTitleActionBar.setOnClickListener(new OnClickListener() {	
   			@Override
   			public void onClick(View v) {
   				onBackPressed();
   			}
   		});
   		actionBar.setCustomView(cView);
         
          // Must run before the findViewById calls for the pager, arrows and indicator, which look
          // in this content layout.
          setContentView(R.layout.food_mode_root_activity);   
          
          DisplayMetrics metrics = getResources().getDisplayMetrics();
          int width_screen = metrics.widthPixels;          
          mActionbarBackground = (LinearLayout)cView.findViewById(R.id.actionbar_background);	
  		// Stretches the action-bar background to the full screen width in pixels, with its height
  		// filling the parent; for example, a 1080-pixel-wide display gives a 1080-wide background.
  		LayoutParams lp = new LayoutParams(width_screen , LayoutParams.MATCH_PARENT);
  		mActionbarBackground.setLayoutParams(lp);
          
  		imageButton_menu_actionbar = (ImageButton) findViewById(R.id.imageButton_menu_actionbar);	
  		imageButton_help_actionbar = (ImageButton) findViewById(R.id.imageButton_help_actionbar);
  		// INVISIBLE rather than GONE, so the help button still takes up its space and the other
  		// action-bar items keep their positions.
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
          
          mFragmentList.add(new FoodModePage1Fragment());
          mFragmentList.add(new FoodModePage2Fragment());
          mFragmentList.add(new FoodModePage3Fragment());
          mFragmentList.add(new FoodModePage4Fragment());
          mFragmentList.add(new FoodModePage5Fragment());
          mFragmentList.add(new FoodModePage6Fragment());
          mFragmentList.add(new FoodModePage7Fragment());
          mFragmentList.add(new FoodModePage8Fragment());
          mFragmentList.add(new FoodModePage9Fragment());
          mFragmentList.add(new FoodModePage10Fragment());
          mFragmentList.add(new FoodModePage11Fragment());
          mFragmentList.add(new FoodModePage12Fragment());
          mFragmentList.add(new FoodModePage13Fragment());
          mFragmentList.add(new FoodModePage14Fragment());
          mFragmentList.add(new FoodModePage15Fragment());
          mFragmentList.add(new FoodModePage16Fragment());
          mFragmentList.add(new FoodModePage17Fragment());
          // Pages 18 to 34 are added only on phones, so the list holds 17 fragments on tablets and
          // 34 on phones.
          if (!Consts.isTablet) {
	          mFragmentList.add(new FoodModePage18Fragment());
	          mFragmentList.add(new FoodModePage19Fragment());
	          mFragmentList.add(new FoodModePage20Fragment());
	          mFragmentList.add(new FoodModePage21Fragment());
	          mFragmentList.add(new FoodModePage22Fragment());
	          mFragmentList.add(new FoodModePage23Fragment());
	          mFragmentList.add(new FoodModePage24Fragment());
	          mFragmentList.add(new FoodModePage25Fragment());
	          mFragmentList.add(new FoodModePage26Fragment());
	          mFragmentList.add(new FoodModePage27Fragment());
	          mFragmentList.add(new FoodModePage28Fragment());
	          mFragmentList.add(new FoodModePage29Fragment());
	          mFragmentList.add(new FoodModePage30Fragment());
	          mFragmentList.add(new FoodModePage31Fragment());
	          mFragmentList.add(new FoodModePage32Fragment());
	          mFragmentList.add(new FoodModePage33Fragment());
	          mFragmentList.add(new FoodModePage34Fragment());
          }
          // Called after the list is filled, so the first indicator reads 1/ plus the adapter's
          // count, and the adapter is notified of the added pages.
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
	 * Public and taking a View so it can serve as a click handler for the action-bar buttons; ids
	 * not listed are ignored. Codes 1 and 2 both return an empty Intent, so the caller can tell
	 * them apart only by the code.
	 */
	public void clickActionBar(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back_actionbar:			
			onBackPressed();
			break;
		case R.id.imageButton_menu_actionbar:
			Intent itLeftDef = new Intent();
			setResult(1, itLeftDef);
			this.finish();			
			break;
		case R.id.imageButton_enot_actionbar:
			Intent itEnot = new Intent();			
			setResult(2, itEnot);
			this.finish();				
			break;
		}		
	}
	
	@Override
	public void onBackPressed() {	
		// Returns result 0 when the instructions preference reads false and 3 otherwise; both
		// cases send an empty Intent and finish.
		if (ProgramPreference.getIsInstructions(this) == false) {
			Intent itBack = new Intent();			
			setResult(0, itBack);
			this.finish();	
		} else {
			Intent itInst = new Intent();			
			setResult(3, itInst);
			this.finish();				
		}		
	}
	
		
		private void moveForward() {
	    	// Steps one page right with a smooth scroll; from item 5, with an adapter count of 34,
	    	// the pager moves to 6 and the indicator then reads 7/34.
	    	if (mViewPager.getCurrentItem() < mPagerAdapter.getCount() ) {
		        mViewPager.setCurrentItem((mViewPager.getCurrentItem()+1), true);
	    	} 		    	
	    	showPageNumber();
	    }
	 
		private void moveBack() {
			// Stops at the first page: at item 0 nothing moves, but the indicator is still
			// refreshed.
			if (mViewPager.getCurrentItem() > 0){
				mViewPager.setCurrentItem((mViewPager.getCurrentItem()-1), true);
			}		
			showPageNumber();
		}
	    
	    /**
	     * The item index is zero-based, so item 0 of 17 shows as 1/17. notifyDataSetChanged makes
	     * the pager re-query the adapter every time the indicator is drawn.
	     */
	    private void showPageNumber() {
	    	tvPageIndicator.setText((mViewPager.getCurrentItem()+1)+ "/"+mPagerAdapter.getCount());
		 	mPagerAdapter.notifyDataSetChanged();
		} 
	 
	  
	
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		Log.v("TAG", "onPageScrolled position " + position);		
	}

	@Override
	public void onPageSelected(int position) {
		 Log.v("TAG", "onPageSelected position " + position);		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		 // When a scroll settles, the adapter is notified; pager.getAdapter() returns the same
		 // adapter set in onCreate.
		 if (state == ViewPager.SCROLL_STATE_IDLE) {
             ViewPager pager = mViewPager;
             android.support.v4.view.PagerAdapter adapter = pager.getAdapter();
             adapter.notifyDataSetChanged();                   
         }
		 // Runs on every scroll state (dragging, settling and idle), so the indicator follows
		 // swipes, which bypass moveForward and moveBack.
		 showPageNumber();
		 Log.v("TAG", "onPageScrollStateChanged " + state);
		
	}
		
}
