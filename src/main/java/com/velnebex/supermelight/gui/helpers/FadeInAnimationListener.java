/*
 * Animator listener for the start of a fade-in: it paints the shared main layout red and makes the
 * given views visible. The colour is read from the activity's resources. The repeat, end and
 * cancel callbacks do nothing.
 */
package com.velnebex.supermelight.gui.helpers;

import android.animation.Animator;
import android.view.View;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;

public class FadeInAnimationListener implements Animator.AnimatorListener {

    private View[] mView;
    private MainBabyActivity mActivity;

    /**
     * Keeps the varargs array as passed; the views are shown only when an animation using this
     * listener starts.
     */
    public FadeInAnimationListener(MainBabyActivity activity, View... view) {
        mView = view;
        mActivity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        int colorToFillBg = mActivity.getResources().getColor(R.color.bg_enot_red);
        // Consts.main_layout_baby must already be assigned when the animation starts.
        Consts.main_layout_baby.setBackgroundColor(colorToFillBg);
        for (View v : mView) {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

}
