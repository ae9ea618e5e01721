/*
 * Animator listener for the end of a fade-out. When the animation finishes, it switches the
 * activity's fragment, paints the shared main layout yellow and hides the given views. The start,
 * repeat and cancel callbacks do nothing.
 */
package com.velnebex.supermelight.gui.helpers;

import android.animation.Animator;
import android.view.View;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;

public class FadeOutAnimationListener implements Animator.AnimatorListener {

    private View[] mView;
    private MainBabyActivity mActivity;

    public FadeOutAnimationListener(MainBabyActivity activity, View... view) {
        mView = view;
        mActivity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The fragment index is chosen when the animation ends, not at construction: 5 while
        // Consts.IS_IN_TRAINING_MODE is true, 3 otherwise.
        mActivity.SwitchFragment(Consts.IS_IN_TRAINING_MODE ? 5 : 3, null);
        int colorToFillBg = mActivity.getResources().getColor(R.color.bg_yellow_circle);
        Consts.main_layout_baby.setBackgroundColor(colorToFillBg);
        for (View v : mView) {
            // INVISIBLE keeps the views' layout space, unlike GONE.
            v.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

}
