/*
 * Loads every file in an asset folder as one frame of an AnimationDrawable and plays the result as
 * the background of an ImageView. The constructor decodes the frames, and the play methods attach
 * the drawable to the view and then start it, or stop it if it is already running. playAnimation2
 * and checkIfAnimationDone call each other through mCheckHandler to loop. playAnimation_TimeOffset
 * does the same toggle after a delay. clear_memory recycles the frame bitmaps and nulls the
 * animation, so no play, stop or isRunning call may follow it.
 */
package com.velnebex.supermelight.gui.classes;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class AnimalAnimator {

	public int frameRate = 30;
	
	public static final float ENOT_2_MAIN_HELLO1_YSHIFT = 7.4f;
	
	/**
	 * Asset folder paths to pass as AnimationName; each file directly inside the folder becomes
	 * one frame, in the order AssetManager.list returns the names.
	 */
	public static final String WOLF_1_DIALOG_WRNING = "animations/wolf/1_dialog_warning";
	public static final String WOLF_2_MAIN_HELLO1 = "animations/wolf/2_main_hello_1";
	public static final String WOLF_3_OVERVIEW = "animations/wolf/overview";
	public static final String CAT_1_DIALOG_WRNING = "animations/cat/1_dialog_warning";
	public static final String CAT_2_MAIN_HELLO1 = "animations/cat/2_main_hello_1";
	public static final String CAT_3_OVERVIEW = "animations/cat/overview";	
	public static final String ENOT_1_DIALOG_WRNING = "animations/enot/1_dialog_warning";
	public static final String ENOT_2_MAIN_HELLO1 = "animations/enot/2_main_hello_1";
	public static final String ENOT_3_OVERVIEW = "animations/enot/overview";
	public static final String CAKE = "animations/cake/res360x360";
	
	public String animationName;
	
    private Context mContext;
    private ImageView mViewAnimaionField;
    private InputStream mInputStream;
    private AnimationDrawable mAnimation;
    private Handler mDelayHandler;
    /**
     * Shared by checkIfAnimationDone, stopAnimation and clear_memory; removing all its callbacks
     * is the only thing that ends the poll loop.
     */
    private final Handler mCheckHandler = new Handler();
    private android.widget.RelativeLayout.LayoutParams mAnimalCharacterLayoutParams;
	/**
	 * Posted by playAnimation_TimeOffset, so it toggles whatever state the animation is in when
	 * the delay runs out, not when the delay was requested.
	 */
	private Runnable DelayPlay = new Runnable() {
		public void run () {
			if(!mAnimation.isRunning()) {
				mAnimation.start();
			}
			else {
				mAnimation.stop();
			}
		}
	};
	
	
	/**
	 * An IOException from listing or opening an asset propagates, and frames added before it are
	 * lost with the half-built object; an empty folder yields an animation with no frames.
	 */
	public AnimalAnimator(Context context, ImageView animalAnimation, String AnimationName, int _frameRate) throws IOException, OutOfMemoryError{
		mContext = context;
		mViewAnimaionField = animalAnimation;
		this.animationName = AnimationName;
		
		 mAnimation = new AnimationDrawable();
		 String [] imagesList = mContext.getAssets().list(AnimationName);
			int filecount = imagesList.length;
			
			if (filecount > 0) {
				for (int i = 0 ; i < filecount ; i++) {
		        	// Each stream is closed in the finally block even if decoding throws;
		        	// _frameRate is the frame duration in milliseconds, so 30 gives about 33
		        	// frames per second.
		        	mInputStream = mContext.getAssets().open(AnimationName + "/" + imagesList[i]);
		        	try {
		        	Drawable mDrawableSingleImage = Drawable.createFromStream(mInputStream, null);	 
			        mAnimation.addFrame(mDrawableSingleImage, _frameRate);
		        	} finally {
		        		mInputStream.close();
		        	}
			    }
			}
			else {
				new NoSuchFieldException();
			}
	}
	
	public void changeFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}
	
	public void playAnimation() {
		// The drawable is set as background before start so the view is already its callback and
		// redraws each frame.
		mViewAnimaionField.setBackground(mAnimation);
		if (!mAnimation.isRunning()) {
			mAnimation.start();
		}
		else {
			mAnimation.stop();
		}
	}
	
    /**
     * Toggles, then polls. Each time the last frame becomes current, this method runs again,
     * toggling the state and restarting the poll, until stopAnimation or clear_memory ends it.
     */
    public void playAnimation2() {
        mViewAnimaionField.setBackground(mAnimation);
        if (!mAnimation.isRunning()) {
            mAnimation.start();
        }
        else {
            mAnimation.stop();
        }
        checkIfAnimationDone(mAnimation);
    }
	
	public boolean isRunning() {
		return mAnimation.isRunning();
	}
	
    /**
     * Polls every 100 ms on a Handler bound to the Looper of the thread that created this
     * animator. It compares frames by reference against the last frame.
     */
    public void checkIfAnimationDone(AnimationDrawable anim){
        final AnimationDrawable a = anim;
        if (a.getNumberOfFrames() == 0) {
            return;
        }

        int timeBetweenChecks = 100;
        mCheckHandler.postDelayed(new Runnable(){
                public void run(){
                    if (a.getCurrent() != a.getFrame(a.getNumberOfFrames() - 1))
                        checkIfAnimationDone(a);
                    else
                    	playAnimation2();
                        //Animation is finished
                }
            }, timeBetweenChecks);
    }
	
	public void stopAnimation() {
		// Callbacks are removed before stopping so a pending poll cannot restart the animation
		// through playAnimation2.
		mCheckHandler.removeCallbacksAndMessages(null);
		mAnimation.stop();
	}
	
	/**
	 * Each call makes a new Handler on the calling thread's Looper; stopAnimation clears only
	 * mCheckHandler, so a pending DelayPlay still runs after it.
	 */
	public void playAnimation_TimeOffset(long delay_ms) {
		mViewAnimaionField.setBackground(mAnimation);
		mDelayHandler = new Handler();
		mDelayHandler.postDelayed(DelayPlay, delay_ms);
	}
	
	public void clear_memory() {
		if (mAnimation != null) {
			// Polling is cancelled first because a later poll would call playAnimation2 on the
			// nulled field.
			mCheckHandler.removeCallbacksAndMessages(null);
			mAnimation.stop();
		
			for (int i = 0; i < mAnimation.getNumberOfFrames(); i++) {
				Drawable frame = mAnimation.getFrame(i);
				
				if (frame instanceof BitmapDrawable) {
					((BitmapDrawable)frame).getBitmap().recycle();
				}
				
				// Detaching frame callbacks drops their references back to the animation and,
				// through it, to the view.
				frame.setCallback(null);
			}
			
			mAnimation.setCallback(null);
			mAnimation = null;
		}
	}
	@Override
	protected void finalize() throws Throwable {
		// The cleanup runs on the main thread and skips an animation the view still shows, so
		// bitmaps being drawn are not recycled.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mViewAnimaionField == null || mViewAnimaionField.getBackground() != mAnimation) {
					clear_memory();
				}
			}
		});
		super.finalize();
	}
}
