/*
 * Shows the holiday-mode help in a pager with arrow buttons and an "n/total" indicator under a
 * custom action bar. It is set up like the food-mode screen, but with one page on tablets and two
 * on phones. Arrow taps and every pager scroll-state change refresh the indicator through
 * showPageNumber. After setup, onCreate writes -1 through ProgramPreference.setItIsInstructions.
 * Exits set a result code before finish: 0 or 3 on back, 1 or 2 from action-bar buttons.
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

public class HolidayModeRootActivity extends FragmentActivity implements OnClickListener, OnPageChangeListener{

	public static final String TAG = "HolidayModeFragment";
		
	/**
	 * Filled after the adapter is created; it holds one fragment on tablets and two on phones, in
	 * display order.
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
   		// The title acts as a back button, ending the activity with result 0 or 3.
   		mTitleActionBar.setOnClickListener(new OnClickListener() {	
   			@Override
   			public void onClick(View v) {
   				onBackPressed();
   			}
   		});
   		actionBar.setCustomView(cView);
         
          // Must come before the lookups of the pager, arrows and indicator, which live in this
          // layout.
          setContentView(R.layout.holiday_mode_root_activity);   
          
          DisplayMetrics metrics = getResources().getDisplayMetrics();
          int width_screen = metrics.widthPixels;          
          mActionbarBackground = (LinearLayout)cView.findViewById(R.id.actionbar_background);	
  		// The background width equals the screen's pixel width, for example 720 on a
  		// 720-pixel-wide display.
  		LayoutParams lp = new LayoutParams(width_screen , LayoutParams.MATCH_PARENT);
  		mActionbarBackground.setLayoutParams(lp);
          
  		imageButton_menu_actionbar = (ImageButton) findViewById(R.id.imageButton_menu_actionbar);	
  		imageButton_help_actionbar = (ImageButton) findViewById(R.id.imageButton_help_actionbar);
  		// The button is hidden but still occupies its space, since INVISIBLE keeps its place in
  		// the layout while GONE would not.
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
          
          mFragmentList.add(new HolidayModePage1Fragment());
          // HolidayModePage2Fragment is added only on phones, so a tablet shows a single page and
          // the indicator reads 1/1 if the adapter counts the list.
          if (!Consts.isTablet) {
	          mFragmentList.add(new HolidayModePage2Fragment());
          }
          showPageNumber();
          
                  
          // Runs on each creation, after the pager and indicator are ready; onBackPressed later
          // chooses result 0 or 3 from ProgramPreference.getIsInstructions.
          ProgramPreference.setItIsInstructions(this, -1);    
         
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
	 * Public with a View parameter so it can be a click handler; ids not listed do nothing. Each
	 * handled button finishes with its own code: back through onBackPressed, menu with 1, enot
	 * with 2.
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
		// Returns result 0 when the instructions preference is false and 3 otherwise; the Intent
		// is empty in both cases.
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
	    	// On a phone at item 0 of 2, the pager moves to item 1 and the indicator reads 2/2.
	    	if (mViewPager.getCurrentItem() < mPagerAdapter.getCount() ) {
		        mViewPager.setCurrentItem((mViewPager.getCurrentItem()+1), true);
	    	} 		    	
	    	showPageNumber();
	    }
	 
		private void moveBack() {
			// At item 0 nothing moves, yet the indicator is still redrawn.
			if (mViewPager.getCurrentItem() > 0){
				mViewPager.setCurrentItem((mViewPager.getCurrentItem()-1), true);
			}		
			showPageNumber();
		}
	    
	    private void showPageNumber() {
	    	// Adds 1 to the zero-based item, so item 0 shows as 1/count; notifyDataSetChanged then
	    	// makes the pager re-read the adapter.
	    	tvPageIndicator.setText((mViewPager.getCurrentItem()+1)+ "/"+mPagerAdapter.getCount());
		 	mPagerAdapter.notifyDataSetChanged();
		} 
	 
	  
	
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	
	}

	@Override
	public void onPageSelected(int position) {
	
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		 // Called for each scroll state, so swipes, which skip moveForward and moveBack, still
		 // update the indicator.
		 showPageNumber();
		
	}
	
	
		
}
