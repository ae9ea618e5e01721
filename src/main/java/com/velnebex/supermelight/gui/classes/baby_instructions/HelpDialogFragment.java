/*
 * Runs an on-screen tour that moves a pointer image from one control to the next, dimming the
 * screen except for a cut-out around the current control. The caller supplies target positions,
 * the matching views, texts and optional vertical corrections through the setters; these must be
 * set before the fragment is shown. Each move is a TranslateAnimation whose start callback redraws
 * the cut-out and help text for the current index. The left and right arrows step through the
 * targets and the close button dismisses the fragment.
 */
package com.velnebex.supermelight.gui.classes.baby_instructions;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.helpers.Consts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpDialogFragment extends DialogFragment implements Animation.AnimationListener, View.OnClickListener {
    /**
     * iterator is the index of the current target and prev the index the pointer came from;
     * maxViewsSize is the number of coordinates, set once the view exists.
     */
    int[] currentPointerPosition, startPointerPosition;
    Bitmap mBackgroundBitmap;
    ImageView pointer, mIvBackground, close;
    int iterator = 0, prev = 0, maxViewsSize = 0,
            actionBarOffset = 0, holeCenterX = 0, screenWidth = 0, screenHeight = 0,
            smallestSideSize = 0;
    /**
     * mCoordinates, mViews, mHelpTexts and mHelpVerticalCorrection are indexed by the same step
     * number, so the same index must describe the same control in every array.
     */
    ArrayList<Coordinates> mCoordinates = new ArrayList<>();
    List<View> mViews = new ArrayList<>();
    private boolean mAnimate;
    private int[] mHelpVerticalCorrection;
    RelativeLayout mHelpLayout;
    TextView mTvHelpText;
    String[] mHelpTexts;
    ImageView ivLeft, ivRight;
    LinearLayout layout_buttons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a translucent theme let the dimmed bitmap cover the whole screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        actionBarOffset = (int) getResources().getDimension(R.dimen.child_help_correction_y_offset);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        Log.v("TAG", "Screen w = " + screenWidth + " h = " + screenHeight);
        // The smaller screen side is used later to clamp hole sizes on tablets.
        smallestSideSize = (screenHeight < screenWidth) ? screenHeight : screenWidth;
        Log.v("TAG", "smallestSideSize  = " + smallestSideSize);
        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        mBackgroundBitmap = Bitmap.createBitmap(screenWidth, screenHeight, conf);

        // dim the whole screen
        Canvas canvas = new Canvas(mBackgroundBitmap);
        Paint paint = new Paint();
        // Black at alpha 0x66 (about 40 percent) dims everything; holes are then cleared out of a
        // copy of this bitmap.
        paint.setColor(0x66000000);
        canvas.drawRect(0, 0, screenWidth, screenHeight, paint);

        currentPointerPosition = new int[2];
        startPointerPosition = new int[2];
        // The first animation starts from the bottom edge, 100 px left of the horizontal centre.
        startPointerPosition[0] = (screenWidth / 2) - 100;
        startPointerPosition[1] = screenHeight;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baby_instructions_dialog_fragment, container, false);

        pointer = (ImageView) view.findViewById(R.id.baby_instructions_dialog_pointer);

        close = (ImageView) view.findViewById(R.id.baby_instructions_control_frame_iv_close);
        close.setOnClickListener(this);

        mTvHelpText = (TextView) view.findViewById(R.id.baby_instructions_control_frame_help_text);

        ivLeft = (ImageView) view.findViewById(R.id.baby_instructions_control_frame_iv_left);
        ivLeft.setOnClickListener(this);
        ivRight = (ImageView) view.findViewById(R.id.baby_instructions_control_frame_iv_right);
        ivRight.setOnClickListener(this);
        layout_buttons = (LinearLayout) view.findViewById(R.id.baby_instructions_control_frame_layout_buttons);
        // mHelpTexts must already be set here, since its length is read directly. With one text or
        // none the arrows are hidden entirely.
        if (mHelpTexts.length <= 1) layout_buttons.setVisibility(View.GONE);
        else  ShowButtons();
        mHelpLayout = (RelativeLayout) view.findViewById(R.id.baby_instructions_dialog_rl_background);
        mIvBackground = (ImageView) view.findViewById(R.id.baby_instructions_dialog_background);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        maxViewsSize = mCoordinates.size();
        // The first move runs from the start position to target 0, so at least one coordinate must
        // be set.
        moveToView(1000, startPointerPosition[0], startPointerPosition[1], mCoordinates.get(iterator).x, mCoordinates.get(iterator).y);
        prev = iterator;
    }

    private void moveToView(long duration, int pointerX, int pointerY, int targetX, int targetY) {
        Log.v("TAG", "View x = " + targetX + " y = " + targetY);
        Log.v("TAG", "Pointer x = " + pointerX + " y = " + pointerY);

        final TranslateAnimation translateAnimation = new TranslateAnimation(pointerX, targetX, pointerY, targetY);
        translateAnimation.setDuration(duration);
        // setFillAfter keeps the pointer at the target when the animation ends instead of snapping
        // back.
        translateAnimation.setFillAfter(true);
        // The fragment is the listener, so onAnimationStart redraws the cut-out for whatever index
        // iterator holds when the animation begins.
        translateAnimation.setAnimationListener(this);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        pointer.startAnimation(translateAnimation);
    }


    private Bitmap createHole(Bitmap foreground, int targetX, int targetY) {
        Bitmap hole;
        // Buttons, lists, image views, edit texts and frame layouts get a circular hole; any other
        // view type gets an oval around its bounds.
        if (mViews.get(iterator) instanceof Button
                || mViews.get(iterator) instanceof ListView
                || mViews.get(iterator) instanceof ImageButton
                || mViews.get(iterator) instanceof ImageView
                || mViews.get(iterator) instanceof EditText
                || mViews.get(iterator) instanceof FrameLayout) {
            if (mViews.get(iterator) instanceof FrameLayout) {
                // On tablets a frame layout's hole is shifted: x is divided by 3 and y is raised
                // by a third of the smaller screen side.
                if (Consts.isTablet) hole = createCircle(foreground, targetX / 3, targetY - (smallestSideSize / 3));
                else hole = createCircle(foreground, targetX, targetY);
            }
            else
                hole = createCircle(foreground, targetX, targetY);
        } else hole = createOval(foreground, targetX, targetY);
        return hole;
    }

    private Bitmap createCircle(Bitmap foreground, int targetX, int targetY) {
        Bitmap output = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        canvas.drawBitmap(foreground, 0, 0, paint);
        paint.setAntiAlias(true);
        // CLEAR makes the drawn circle fully transparent in the copied dim bitmap, which is what
        // exposes the control below.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The radius is the larger side of the target view divided by 1.6, e.g. a 160 by 80 view
        // gives 100.
        float radius = ((getTargetViewSize().x > getTargetViewSize().y) ? getTargetViewSize().x : getTargetViewSize().y) / 1.6F;


        if (Consts.isTablet) {
            // Tablets clamp the radius: below 30 it becomes 35, and above half the smaller side it
            // drops to a quarter of it (with an 800 px side, 500 becomes 200).
            if (radius < 30) radius = 35;
            else if (radius > (smallestSideSize / 2)) radius = smallestSideSize / 4;
        }
        Log.i("TAG", "radius = " + radius + "smallestSideSize = " + smallestSideSize);
        holeCenterX = (int) (radius*0.5f);
        // When the correction array is non-empty it is indexed by iterator, so it needs an entry
        // for every step reached.
        int vCorrection = (mHelpVerticalCorrection != null && mHelpVerticalCorrection.length > 0) ? mHelpVerticalCorrection[iterator] : 0;
        // The circle is centred on the view's middle, raised by the fixed action-bar offset and
        // the per-step correction.
        canvas.drawCircle(targetX + ((getTargetViewSize().x) * 0.5f),
                targetY + ((getTargetViewSize().y) * 0.5f) - actionBarOffset - vCorrection, radius, paint);
        return output;
    }

    private Bitmap createOval(Bitmap foreground, int targetX, int targetY) {

        // The oval output is sized from the help layout, not from the source bitmap as in
        // createCircle.
        Bitmap output = Bitmap.createBitmap(mHelpLayout.getWidth(), mHelpLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        canvas.drawBitmap(foreground, 0, 0, paint);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int vCorrection = (mHelpVerticalCorrection != null && mHelpVerticalCorrection.length > 0) ? mHelpVerticalCorrection[iterator] : 0;
        // The oval pads the view by 20 px horizontally and 15 px vertically; the per-step
        // correction only moves its bottom edge.
        canvas.drawOval(new RectF(targetX - 20, targetY - actionBarOffset - 15,
                getTargetViewSize().x + targetX + 20,
                getTargetViewSize().y + targetY - vCorrection
                        - actionBarOffset + 15), paint);
        return output;
    }

    private Point getTargetViewSize() {
        View view = mViews.get(iterator);
        // The returned size comes from getWidth and getHeight, which report the view's laid-out
        // size, not the result of this measure call.
        view.measure(0, 0);
        Point point = new Point();
        point.x = view.getWidth();
        point.y = view.getHeight();
        return point;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        mIvBackground.setImageBitmap(createHole(mBackgroundBitmap, mCoordinates.get(iterator).x, mCoordinates.get(iterator).y));
        if (mHelpTexts != null) {
            // When there are more steps than texts, every step past the last text reuses that
            // text; with 5 steps and 3 texts, steps 2 to 4 all show text 2.
            if (iterator >= mHelpTexts.length - 1)
                mTvHelpText.setText(mHelpTexts[mHelpTexts.length - 1]);
            else mTvHelpText.setText(mHelpTexts[iterator]);
        } else if (mHelpTexts == null) mTvHelpText.setText("");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void playNextAnimation() {
        // Advancing stops at the last coordinate; a click there only refreshes the arrows.
        if (iterator < maxViewsSize - 1) {
            prev = iterator;
            iterator++;
            moveToView(1000, mCoordinates.get(prev).x, mCoordinates.get(prev).y, mCoordinates.get(iterator).x, mCoordinates.get(iterator).y);
        }

        ShowButtons();
    }

    private void playPreviousAnimation() {
        // The animation starts before the indexes change, but its start callback runs once drawing
        // begins, after iterator has been decremented. From step 2 with prev 1: moving back gives
        // iterator 1 and prev 0, the next click gives iterator 0, and later clicks replay 0 to 0.
        if (prev > 0) {
            moveToView(1000, mCoordinates.get(iterator).x, mCoordinates.get(iterator).y, mCoordinates.get(prev).x, mCoordinates.get(prev).y);
            iterator--;
            prev--;
        } else {
            moveToView(1000, mCoordinates.get(iterator).x, mCoordinates.get(iterator).y, mCoordinates.get(prev).x, mCoordinates.get(prev).y);
            iterator = prev;
        }
        ShowButtons();
    }

    private void ShowButtons() {
        // Right is hidden from the last text's index onward, so the arrows follow the number of
        // texts, not the number of coordinates.
        if (iterator >= mHelpTexts.length - 1) ivRight.setVisibility(View.INVISIBLE);
        else ivRight.setVisibility(View.VISIBLE);
        if (iterator <= 0) ivLeft.setVisibility(View.INVISIBLE);
        else ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_instructions_control_frame_iv_left:
                playPreviousAnimation();
                break;
            case R.id.baby_instructions_control_frame_iv_right:
                playNextAnimation();
                break;
            case R.id.baby_instructions_control_frame_iv_close:
                dismiss();
                break;
        }
    }

    public void setCoordinates(ArrayList<Coordinates> coordinates) {
        mCoordinates = coordinates;
    }

    public String[] setTexts(String[] texts) {
        mHelpTexts = texts;
        return mHelpTexts;
    }

    public void setControls(View[] controls) {
        // The list is backed by the given array, so it has the same length and order as the
        // coordinates.
        mViews = Arrays.asList(controls);
    }

    public void setAnimate(boolean animate) {
        mAnimate = animate;
    }

    public void setHelpVerticalCorrection(int[] helpVerticalCorrection) {
        mHelpVerticalCorrection = helpVerticalCorrection;
    }
}
