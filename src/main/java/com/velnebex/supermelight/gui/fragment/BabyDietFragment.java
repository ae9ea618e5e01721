/*
 * Shows and edits a six-meal daily schedule for a baby: an XE amount and a start time for each
 * meal, an end time derived as start plus one hour, and a daily XE total shown above the meals.
 * Every value lives in BabyPreference. onViewCreated fills the fields from it, and focus-loss
 * listeners, input filters and a text watcher then write typed values back and turn fields red or
 * normal as checks fail or pass. Time digits are parsed one keystroke at a time by per-meal input
 * filters, whose position state sits in the mFirstStop, mSecondStop and mThirdStop fields. Each
 * later meal must start at least two hours after the previous meal's start, which is one hour
 * after its end. The button opens PasswordFragment only when every meal time is set and valid,
 * warning first if an XE amount is zero; otherwise it shows a dialog or hands over to the
 * activity.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

/**
 * Must be attached to a ParentActivity: onAttach casts to it, and most methods read its fields or
 * pass it as the Context to BabyPreference and ProgramPreference.
 */
public class BabyDietFragment extends Fragment implements View.OnClickListener {
    /**
     * Written to the activity's mNowFragment on attach and to ProgramPreference when the view is
     * created, as the name of the screen now shown.
     */
    public static final String TAG = "BabyDietFragment";
    /**
     * Set in onAttach and null before it, so no method here may run before the fragment is
     * attached.
     */
    private ParentActivity mParentActivity;

    /**
     * Shows the sum of the six stored XE amounts, which sumXe writes. onClick also moves focus
     * here so that whichever field is being edited loses focus and runs its listener.
     */
    private EditText mRecomendedDailyXEDoze;
    /**
     * XE amount fields, one per meal. Each gets a DigitsListener that caps typed values at 20, a
     * touch listener that clears it, and a focus-loss listener that saves it truncated to one
     * decimal.
     */
    private EditText mEtBreakfastXEQuantity;
    private EditText mEtBrunchXEQuantity;
    private EditText mEtLunchXEQuantity;
    private EditText mEtAfternoonTeaXEQuantity;
    private EditText mEtDinerXEQuantity;
    private EditText mEtSnackingAtNightXEQuantity;

    /**
     * Start and end time fields in pairs. Only the start fields take typed input, through the
     * filters installed by the *TimeBegin methods; the end fields are written by the *TimeEnd
     * methods as start hour plus one.
     */
    private EditText mETBreakfastTimeBegin;
    private EditText mETBreakfastTimeEnd;
    private EditText mETBrunchTimeBegin;
    private EditText mETBrunchTimeEnd;
    private EditText mETLunchTimeBegin;
    private EditText mETLunchTimeEnd;
    private EditText mETAfternoonTeaTimeBegin;
    private EditText mETAfternoonTeaTimeEnd;
    private EditText mETDinerTimeBegin;
    private EditText mETDinerTimeEnd;
    private EditText mETSnackingAtNightTimeBegin;
    private EditText mETSnackingAtNightTimeEnd;
    /**
     * Its clicks go to onClick, since this fragment is the button's OnClickListener.
     */
    private Button mTransitionToPassword;

    /**
     * True after a first time digit that opens a two-digit hour (0 or 1, and also 2 for afternoon
     * tea, dinner and night snack), so the next digit completes the hour. The filter clears the
     * flag once that digit is used.
     */
    private boolean mFirstStopBreakfast = false;
    private boolean mFirstStopBrunch = false;
    private boolean mFirstStopLunch = false;
    private boolean mFirstStopAfternoonTea = false;
    private boolean mFirstStopDiner = false;
    private boolean mFirstStopSnackingAtNight = false;

    /**
     * Text offsets where the tens and units digits of the minutes arrive: 2 and 3 after a
     * one-digit hour shown as "8:", and 3 and 4 after a two-digit hour shown as "12:". Each filter
     * resets its pair whenever a digit is typed at offset 0.
     */
    private int mSecondStopBreakfast = 2;
    private int mThirdStopBreakfast = 3;

    private int mSecondStopBrunch = 2;
    private int mThirdStopBrunch = 3;

    private int mSecondStopLunch = 2;
    private int mThirdStopLunch = 3;

    private int mSecondStopAfternoonTea = 2;
    private int mThirdStopAfternoonTea = 3;

    private int mSecondStopDiner = 2;
    private int mThirdStopDiner = 3;

    private int mSecondStopSnackingAtNight = 2;
    private int mThirdStopSnackingAtNight = 3;


    /**
     * Filled in onClick just before the transaction to PasswordFragment is committed.
     */
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    /**
     * Uses the Activity form of onAttach. The cast throws ClassCastException if the host is not a
     * ParentActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (ParentActivity) activity;
        // Marks this screen as current on the activity at attach time, before any view exists.
        mParentActivity.mNowFragment = TAG;
    }

    /**
     * Inflates with a null parent, so the view is not attached here; the fragment manager adds the
     * returned view to its container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.baby_diet_fragment_layout, null);
        return rootView;
    }

    /**
     * Wires the screen in a fixed order. XE fields get their DigitsListener before stored values
     * are written, so values over 20 are capped on display, and their focus listeners are added
     * only after the values are set. For times, stored values are written before each filter is
     * installed, the emptiness check colours all fields, then the gap check recolours the five
     * later meals. Finally, textChangeTimes replaces the focus listeners that checkTime put on
     * those five fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title and help views belong to the activity, so they are set again each time this
        // view is created.
        mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_baby_diet));
        ProgramPreference.setNowFragment(mParentActivity, TAG);
        mParentActivity.mHelpActionbar.setVisibility(View.VISIBLE);
        mParentActivity.rotateMenuImage();
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linerLayout_baby_diet_fragment);
        // Minimum height is the screen height less the activity's mActionBarHeight and mTitle
        // values, and minimum width is the screen width, so the content fills that area even when
        // it is short.
        linearLayout.setMinimumHeight(mParentActivity.mHeightScreen - mParentActivity.mActionBarHeight - mParentActivity.mTitle);
        linearLayout.setMinimumWidth(mParentActivity.mWidthScreen);

        mTransitionToPassword = (Button) view.findViewById(R.id.baby_diet_fragment_button_transition_to_password);
        mTransitionToPassword.setOnClickListener(this);


        // Found before initXE because sumXe writes into it, and sumXe runs right after the amounts
        // are set.
        mRecomendedDailyXEDoze = (EditText) view.findViewById(R.id.baby_diet_et_recomended_daily_XE_doze);
        initXE(view);
        setXE();
        // The total is built from stored values, not from field text, so it is right even before
        // any field has been edited.
        sumXe();
        checkIsFullXE();
        textChangeXE();
        editOnTouchListenerXE();

        // Time fields must be bound before setTimes writes into them and installs their filters.
        initTimes(view);
        setTimes();
        // Must run before checkTimeNoLessOneHour. Both paint the five later meals, and the gap
        // check's colour is the one that stays.
        checkIsFullTime();
        checkTimeNoLessOneHour();
        // Replaces the checkTime focus listeners on the brunch, lunch, afternoon tea, dinner and
        // night snack start fields, so only breakfast keeps the emptiness check on focus loss.
        textChangeTimes();
        editOnTouchListener();
    }

    /**
     * Makes any touch on an XE field clear it and open the keyboard. The listeners ignore the
     * event's action, so they run for every event of a gesture. Returning true stops the
     * EditText's own touch handling, which is why focus, cursor and keyboard are set by hand.
     */
    private void editOnTouchListenerXE() {
        View.OnTouchListener brackfast_XE_quantity = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cleared text reaches DigitsListener, which skips it. If nothing is typed,
                // the focus-loss listener later restores the stored amount, because the store is
                // untouched by this clear.
                mEtBreakfastXEQuantity.setText("");
                mEtBreakfastXEQuantity.requestFocus();
                // Puts the cursor at the end of the now empty text, offset 0, so typing starts a
                // fresh value.
                mEtBreakfastXEQuantity.setSelection(mEtBreakfastXEQuantity.getText().length());
                // The input method service is looked up on each touch. showSoftInput with flags 0
                // asks for the keyboard on the field that has just taken focus.
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mEtBreakfastXEQuantity, 0);
                return true;
            }
        };
        mEtBreakfastXEQuantity.setOnTouchListener(brackfast_XE_quantity);

        // The brunch, lunch, afternoon tea, dinner and night snack listeners below repeat the
        // breakfast one. Each names its own field directly instead of using v, so a listener set
        // on a different view would still clear its original field.
        View.OnTouchListener brunch_XE_quantity = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtBrunchXEQuantity.setText("");
                mEtBrunchXEQuantity.requestFocus();
                mEtBrunchXEQuantity.setSelection(mEtBrunchXEQuantity.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mEtBrunchXEQuantity, 0);
                return true;
            }
        };
        mEtBrunchXEQuantity.setOnTouchListener(brunch_XE_quantity);


        View.OnTouchListener lunch_XE_quantity = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtLunchXEQuantity.setText("");
                mEtLunchXEQuantity.requestFocus();
                mEtLunchXEQuantity.setSelection(mEtLunchXEQuantity.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mEtLunchXEQuantity, 0);
                return true;
            }
        };
        mEtLunchXEQuantity.setOnTouchListener(lunch_XE_quantity);


        View.OnTouchListener afternoon_tea_XE_quantity = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtAfternoonTeaXEQuantity.setText("");
                mEtAfternoonTeaXEQuantity.requestFocus();
                mEtAfternoonTeaXEQuantity.setSelection(mEtAfternoonTeaXEQuantity.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mEtAfternoonTeaXEQuantity, 0);
                return true;
            }
        };
        mEtAfternoonTeaXEQuantity.setOnTouchListener(afternoon_tea_XE_quantity);


        View.OnTouchListener diner_XE_quantity = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtDinerXEQuantity.setText("");
                mEtDinerXEQuantity.requestFocus();
                mEtDinerXEQuantity.setSelection(mEtDinerXEQuantity.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mEtDinerXEQuantity, 0);
                return true;
            }
        };
        mEtDinerXEQuantity.setOnTouchListener(diner_XE_quantity);


        View.OnTouchListener snacking_at_night_XE_quantity = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEtSnackingAtNightXEQuantity.setText("");
                mEtSnackingAtNightXEQuantity.requestFocus();
                mEtSnackingAtNightXEQuantity.setSelection(mEtSnackingAtNightXEQuantity.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mEtSnackingAtNightXEQuantity, 0);
                return true;
            }
        };
        mEtSnackingAtNightXEQuantity.setOnTouchListener(snacking_at_night_XE_quantity);

    }

    /**
     * Gives the six start-time fields the same clear-and-focus touch handling. The filters depend
     * on it: they read meaning from the offset where a digit lands, and clearing the text and
     * forcing the cursor to the end means digits always arrive in order from offset 0. Only the
     * text is cleared; the stored hours and minutes stay until new digits reach the filter. End
     * fields get no touch listener here.
     */
    private void editOnTouchListener() {
        View.OnTouchListener brackfastTime = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Breakfast, brunch and lunch take focus before clearing, while the other three
                // clear first. Either way the empty text passes the filter unchanged, because the
                // filter accepts any empty source.
                mETBreakfastTimeBegin.requestFocus();
                mETBreakfastTimeBegin.setText("");
                mETBreakfastTimeBegin.setSelection(mETBreakfastTimeBegin.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mETBreakfastTimeBegin, 0);
                return true;
            }
        };
        // If the user leaves without typing, the field shows blank while the stored breakfast time
        // and its flag remain. A later focus loss checks those stored values, not the blank text.
        mETBreakfastTimeBegin.setOnTouchListener(brackfastTime);

        View.OnTouchListener bruntchTime = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mETBrunchTimeBegin.requestFocus();
                mETBrunchTimeBegin.setText("");
                mETBrunchTimeBegin.setSelection(mETBrunchTimeBegin.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mETBrunchTimeBegin, 0);
                return true;
            }
        };
        mETBrunchTimeBegin.setOnTouchListener(bruntchTime);

        // A touched but untyped later-meal field keeps its stored hour, so the gap check on focus
        // loss can still pass and turn the blank field normal.
        View.OnTouchListener lunchTime = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mETLunchTimeBegin.requestFocus();
                mETLunchTimeBegin.setText("");
                mETLunchTimeBegin.setSelection(mETLunchTimeBegin.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mETLunchTimeBegin, 0);
                return true;
            }
        };
        mETLunchTimeBegin.setOnTouchListener(lunchTime);

        View.OnTouchListener afternoonTeaTime = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mETAfternoonTeaTimeBegin.setText("");
                mETAfternoonTeaTimeBegin.requestFocus();
                mETAfternoonTeaTimeBegin.setSelection(mETAfternoonTeaTimeBegin.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mETAfternoonTeaTimeBegin, 0);
                return true;
            }
        };
        mETAfternoonTeaTimeBegin.setOnTouchListener(afternoonTeaTime);

        View.OnTouchListener dinerTime = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mETDinerTimeBegin.setText("");
                mETDinerTimeBegin.requestFocus();
                mETDinerTimeBegin.setSelection(mETDinerTimeBegin.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mETDinerTimeBegin, 0);
                return true;
            }
        };
        mETDinerTimeBegin.setOnTouchListener(dinerTime);

        View.OnTouchListener snackingAtNightTime = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mETSnackingAtNightTimeBegin.setText("");
                mETSnackingAtNightTimeBegin.requestFocus();
                mETSnackingAtNightTimeBegin.setSelection(mETSnackingAtNightTimeBegin.getText().length());
                InputMethodManager im = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(mETSnackingAtNightTimeBegin, 0);
                return true;
            }
        };
        mETSnackingAtNightTimeBegin.setOnTouchListener(snackingAtNightTime);
    }

    /**
     * On focus loss, each XE field is saved to BabyPreference truncated to one decimal, shown
     * again in that form, and the daily total is recomputed. Nothing is saved while typing.
     * Because DigitsListener has already capped the text, a saved amount is at most 20.
     */
    private void textChangeXE() {
        mEtBreakfastXEQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // An empty field, or one not holding a number, gets the stored value back on
                    // leaving, and nothing is saved.
                    // This is how a touched but untyped field recovers.
                    if (!Consts.isNumber(mEtBreakfastXEQuantity.getText().toString())) {
                        mEtBreakfastXEQuantity.setText(String.valueOf(BabyPreference.getBreakfastXEQuantity(mParentActivity)));
                    } else {
                        // Truncates rather than rounds to one decimal: "2.37" gives 23.7, the int
                        // cast makes it 23, and dividing by 10 gives 2.3. The cast drops the
                        // fraction toward zero.
                        float value = (int) (Float.parseFloat(mEtBreakfastXEQuantity.getText().toString()) * 10);
                        value = value / 10;
                        // Saved before sumXe runs, because sumXe reads only stored values and
                        // would otherwise miss this amount.
                        BabyPreference.setBreakfastXEQuantity(mParentActivity, value);
                        // Rewrites the field in float form, so "3" becomes "3.0". The rewrite
                        // passes through DigitsListener again but stays under the cap.
                        mEtBreakfastXEQuantity.setText(String.valueOf(value));
                        sumXe();
                    }
                }
            }
        });
        // The brunch, lunch, afternoon tea, dinner and night snack listeners follow the breakfast
        // listener step for step, each with its own preference getter and setter.
        mEtBrunchXEQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Consts.isNumber(mEtBrunchXEQuantity.getText().toString())) {
                        mEtBrunchXEQuantity.setText(String.valueOf(BabyPreference.getBrunchXEQuantity(mParentActivity)));
                    } else {
                        float value = (int) (Float.parseFloat(mEtBrunchXEQuantity.getText().toString()) * 10);
                        value = value / 10;
                        BabyPreference.setBrunchXEQuantity(mParentActivity, value);
                        mEtBrunchXEQuantity.setText(String.valueOf(value));
                        sumXe();
                    }
                }
            }
        });
        mEtLunchXEQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Consts.isNumber(mEtLunchXEQuantity.getText().toString())) {
                        mEtLunchXEQuantity.setText(String.valueOf(BabyPreference.getLunchXEQuantity(mParentActivity)));
                    } else {
                        float value = (int) (Float.parseFloat(mEtLunchXEQuantity.getText().toString()) * 10);
                        value = value / 10;
                        BabyPreference.setLunchXEQuantity(mParentActivity, value);
                        mEtLunchXEQuantity.setText(String.valueOf(value));
                        sumXe();
                    }
                }
            }
        });
        mEtAfternoonTeaXEQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Consts.isNumber(mEtAfternoonTeaXEQuantity.getText().toString())) {
                        mEtAfternoonTeaXEQuantity.setText(String.valueOf(BabyPreference.getAfternoonTeaXEQuantity(mParentActivity)));
                    } else {
                        float value = (int) (Float.parseFloat(mEtAfternoonTeaXEQuantity.getText().toString()) * 10);
                        value = value / 10;
                        BabyPreference.setAfternoonTeaXEQuantity(mParentActivity, value);
                        mEtAfternoonTeaXEQuantity.setText(String.valueOf(value));
                        sumXe();
                    }
                }
            }
        });
        mEtDinerXEQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Consts.isNumber(mEtDinerXEQuantity.getText().toString())) {
                        mEtDinerXEQuantity.setText(String.valueOf(BabyPreference.getDinerXEQuantity(mParentActivity)));
                    } else {
                        float value = (int) (Float.parseFloat(mEtDinerXEQuantity.getText().toString()) * 10);
                        value = value / 10;
                        BabyPreference.setDinerXEQuantity(mParentActivity, value);
                        mEtDinerXEQuantity.setText(String.valueOf(value));
                        sumXe();
                    }
                }
            }
        });
        mEtSnackingAtNightXEQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!Consts.isNumber(mEtSnackingAtNightXEQuantity.getText().toString())) {
                        mEtSnackingAtNightXEQuantity.setText(String.valueOf(BabyPreference.getSnackingAtNightXEQuantity(mParentActivity)));
                    } else {
                        float value = (int) (Float.parseFloat(mEtSnackingAtNightXEQuantity.getText().toString()) * 10);
                        value = value / 10;
                        BabyPreference.setSnackingAtNightXEQuantity(mParentActivity, value);
                        mEtSnackingAtNightXEQuantity.setText(String.valueOf(value));
                        sumXe();
                    }
                }
            }
        });
    }

    /**
     * Binds the six XE fields and gives each its own DigitsListener holding that field, so the cap
     * of 20 applies to each field alone. Must run before setXE so that stored values pass through
     * the cap when written.
     */
    private void initXE(View view) {
        mEtBreakfastXEQuantity = (EditText) view.findViewById(R.id.baby_diet_et_brackfast_XE_quantity);
        mEtBreakfastXEQuantity.addTextChangedListener(new DigitsListener(mEtBreakfastXEQuantity));

        mEtBrunchXEQuantity = (EditText) view.findViewById(R.id.baby_diet_et_brunch_XE_quantity);
        mEtBrunchXEQuantity.addTextChangedListener(new DigitsListener(mEtBrunchXEQuantity));

        mEtLunchXEQuantity = (EditText) view.findViewById(R.id.baby_diet_et_lunch_XE_quantity);
        mEtLunchXEQuantity.addTextChangedListener(new DigitsListener(mEtLunchXEQuantity));

        mEtAfternoonTeaXEQuantity = (EditText) view.findViewById(R.id.baby_diet_et_afternoon_tea_XE_quantity);
        mEtAfternoonTeaXEQuantity.addTextChangedListener(new DigitsListener(mEtAfternoonTeaXEQuantity));

        mEtDinerXEQuantity = (EditText) view.findViewById(R.id.baby_diet_et_diner_XE_quantity);
        mEtDinerXEQuantity.addTextChangedListener(new DigitsListener(mEtDinerXEQuantity));

        mEtSnackingAtNightXEQuantity = (EditText) view.findViewById(R.id.baby_diet_et_snacking_at_night_XE_quantity);
        mEtSnackingAtNightXEQuantity.addTextChangedListener(new DigitsListener(mEtSnackingAtNightXEQuantity));
    }


    /**
     * Writes each stored amount as a float string, such as "1.5" or "0.0". DigitsListener is
     * already attached, so a stored value above 20 is shown as "20.0", while the stored value
     * itself is not changed.
     */
    private void setXE() {
        mEtBreakfastXEQuantity.setText(String.valueOf(BabyPreference.getBreakfastXEQuantity(mParentActivity)));
        mEtBrunchXEQuantity.setText(String.valueOf(BabyPreference.getBrunchXEQuantity(mParentActivity)));
        mEtLunchXEQuantity.setText(String.valueOf(BabyPreference.getLunchXEQuantity(mParentActivity)));
        mEtAfternoonTeaXEQuantity.setText(String.valueOf(BabyPreference.getAfternoonTeaXEQuantity(mParentActivity)));
        mEtDinerXEQuantity.setText(String.valueOf(BabyPreference.getDinerXEQuantity(mParentActivity)));
        mEtSnackingAtNightXEQuantity.setText(String.valueOf(BabyPreference.getSnackingAtNightXEQuantity(mParentActivity)));

    }

    /**
     * Resets the XE field styles, then adds the six stored amounts, truncates the total to two
     * decimals, shows it and saves it as the sum. Text typed into a field but not yet saved on
     * focus loss is not counted.
     */
    private void sumXe() {
        checkIsFullXE();
        float sumXE = BabyPreference.getBreakfastXEQuantity(mParentActivity)
                + BabyPreference.getBrunchXEQuantity(mParentActivity)
                + BabyPreference.getLunchXEQuantity(mParentActivity)
                + BabyPreference.getAfternoonTeaXEQuantity(mParentActivity)
                + BabyPreference.getDinerXEQuantity(mParentActivity)
                + BabyPreference.getSnackingAtNightXEQuantity(mParentActivity);
        // The cast cuts after the second decimal: a sum of 7.456 becomes 745.6, then 745, then
        // 7.45. Dividing by 100f keeps the result a float.
        sumXE = (int) (sumXE * 100) / 100f;
        mRecomendedDailyXEDoze.setText(String.valueOf(sumXE));
        // The stored sum is the same truncated value that is shown.
        BabyPreference.setSumXEQuantity(mParentActivity, sumXE);
    }

    /**
     * Sets all six XE fields to the normal outline and blue text without reading their values.
     * Nothing in this class paints an XE field red.
     */
    private void checkIsFullXE() {
        mEtBreakfastXEQuantity.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
        mEtBreakfastXEQuantity.setTextColor(getResources().getColor(R.color.color_main_text_blue));

        mEtBrunchXEQuantity.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
        mEtBrunchXEQuantity.setTextColor(getResources().getColor(R.color.color_main_text_blue));

        mEtLunchXEQuantity.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
        mEtLunchXEQuantity.setTextColor(getResources().getColor(R.color.color_main_text_blue));

        mEtAfternoonTeaXEQuantity.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
        mEtAfternoonTeaXEQuantity.setTextColor(getResources().getColor(R.color.color_main_text_blue));

        mEtDinerXEQuantity.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
        mEtDinerXEQuantity.setTextColor(getResources().getColor(R.color.color_main_text_blue));

        mEtSnackingAtNightXEQuantity.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
        mEtSnackingAtNightXEQuantity.setTextColor(getResources().getColor(R.color.color_main_text_blue));
    }

    /**
     * Binds the twelve time fields and gives each start field a focus-loss listener through
     * checkTime. textChangeTimes later replaces five of these listeners, so this must run first or
     * the gap checks would be the ones overwritten.
     */
    private void initTimes(View view) {
        mETBreakfastTimeBegin = (EditText) view.findViewById(R.id.baby_diet_et_breakfast_time_begin);
        mETBreakfastTimeEnd = (EditText) view.findViewById(R.id.baby_diet_et_breakfast_time_end);
        mETBrunchTimeBegin = (EditText) view.findViewById(R.id.baby_diet_et_brunch_time_begin);
        mETBrunchTimeEnd = (EditText) view.findViewById(R.id.baby_diet_et_brunch_time_end);
        mETLunchTimeBegin = (EditText) view.findViewById(R.id.baby_diet_et_lunch_time_begin);
        mETLunchTimeEnd = (EditText) view.findViewById(R.id.baby_diet_et_lunch_time_end);
        mETAfternoonTeaTimeBegin = (EditText) view.findViewById(R.id.baby_diet_et_afternoon_tea_time_begin);
        mETAfternoonTeaTimeEnd = (EditText) view.findViewById(R.id.baby_diet_et_afternoon_tea_time_end);
        mETDinerTimeBegin = (EditText) view.findViewById(R.id.baby_diet_et_diner_time_begin);
        mETDinerTimeEnd = (EditText) view.findViewById(R.id.baby_diet_et_diner_time_end);
        mETSnackingAtNightTimeBegin = (EditText) view.findViewById(R.id.baby_diet_et_snacking_at_night_time_begin);
        mETSnackingAtNightTimeEnd = (EditText) view.findViewById(R.id.baby_diet_et_snacking_at_night_time_end);
        checkTime(mETBreakfastTimeBegin);
        checkTime(mETBrunchTimeBegin);
        checkTime(mETLunchTimeBegin);
        checkTime(mETAfternoonTeaTimeBegin);
        checkTime(mETDinerTimeBegin);
        checkTime(mETSnackingAtNightTimeBegin);
    }

    /**
     * Runs begin then end for each meal in day order. Each begin method writes the stored time
     * before installing its filter. Each end method derives its text from stored values, so an end
     * field shows the stored start hour plus one.
     */
    private void setTimes() {
        breakfastTimeBegin();
        breakfastTimeEnd();
        brunchTimeBegin();
        brunchTimeEnd();
        lunchTimeBegin();
        lunchTimeEnd();
        afternoonTeaTimeBegin();
        afternoonTeaTimeEnd();
        dinerTimeBegin();
        dinerTimeEnd();
        snackingAtNightTimeBegin();
        snackingAtNightTimeEnd();
    }

    /**
     * On focus loss, each later meal start is checked against the previous meal's stored start. It
     * fails when its hour is below the previous hour plus 2, or equal to it with fewer minutes, so
     * a start must be at least two hours after the previous start. Breakfast has no such check.
     * Only stored values are compared, never the field text.
     */
    private void textChangeTimes() {
        mETBrunchTimeBegin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Worked case: breakfast 8:30 ends at 9:30. Brunch at 10:15 has hour 10, equal
                    // to 8 + 2, with minutes 15 below 30, so it fails. Brunch at 10:30 passes, and
                    // so does 11:00, since 11 is not below 10.
                    if (((BabyPreference.getBrunchTimeHours(mParentActivity) == BabyPreference.getBreakfastTimeHours(mParentActivity) + 2)
                            && (BabyPreference.getBrunchTimeMinutes(mParentActivity) < BabyPreference.getBreakfastTimeMinutes(mParentActivity)))
                            || (BabyPreference.getBrunchTimeHours(mParentActivity) < BabyPreference.getBreakfastTimeHours(mParentActivity) + 2)) {
                        mETBrunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETBrunchTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));

                        mETBrunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETBrunchTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
                        // The start text is cleared, but the stored hours and minutes stay. The
                        // false flag is what onClick checks before moving on.
                        mETBrunchTimeBegin.setText("");
                        // While false, onClick cannot open PasswordFragment. Only a later focus
                        // loss that passes this check sets it true again.
                        BabyPreference.setBrunchTimeHoursBool(mParentActivity, false);
                        // Also sets ProgramPreference's shown flag, which lets onClick skip a
                        // second dialog in the same click.
                        dialogCheckTime();
                    } else {
                        mETBrunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETBrunchTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));

                        mETBrunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETBrunchTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                        // A pass clears the red from both start and end, and the true flag lets
                        // this meal count as valid in onClick.
                        BabyPreference.setBrunchTimeHoursBool(mParentActivity, true);
                    }
                }

            }
        });
        // Lunch is checked against brunch, afternoon tea against lunch, dinner against afternoon
        // tea and night snack against dinner, each with the same two-hour rule.
        mETLunchTimeBegin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (((BabyPreference.getLunchTimeHours(mParentActivity) == BabyPreference.getBrunchTimeHours(mParentActivity) + 2)
                            && (BabyPreference.getLunchTimeMinutes(mParentActivity) < BabyPreference.getBrunchTimeMinutes(mParentActivity)))
                            || (BabyPreference.getLunchTimeHours(mParentActivity) < BabyPreference.getBrunchTimeHours(mParentActivity)+2)) {
                        mETLunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETLunchTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));

                        mETLunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETLunchTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
                        mETLunchTimeBegin.setText("");
                        BabyPreference.setLunchTimeHoursBool(mParentActivity, false);
                        dialogCheckTime();
                    } else {
                        mETLunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETLunchTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                        mETLunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETLunchTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                        BabyPreference.setLunchTimeHoursBool(mParentActivity, true);
                    }
                }
            }
        });
        mETAfternoonTeaTimeBegin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (((BabyPreference.getAfternoonTeaTimeHours(mParentActivity) == BabyPreference.getLunchTimeHours(mParentActivity) + 2)
                            && (BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity) < BabyPreference.getLunchTimeMinutes(mParentActivity)))
                            || (BabyPreference.getAfternoonTeaTimeHours(mParentActivity) < BabyPreference.getLunchTimeHours(mParentActivity)+2)) {
                        mETAfternoonTeaTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETAfternoonTeaTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
                        mETAfternoonTeaTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETAfternoonTeaTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
                        mETAfternoonTeaTimeBegin.setText("");
                        BabyPreference.setAfternoonTeaTimeHoursBool(mParentActivity, false);
                        dialogCheckTime();
                    } else {
                        mETAfternoonTeaTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETAfternoonTeaTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                        mETAfternoonTeaTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETAfternoonTeaTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                        BabyPreference.setAfternoonTeaTimeHoursBool(mParentActivity, true);
                    }
                }
            }
        });
        mETDinerTimeBegin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (((BabyPreference.getDinerTimeHours(mParentActivity) == BabyPreference.getAfternoonTeaTimeHours(mParentActivity) + 2)
                            && (BabyPreference.getDinerTimeMinutes(mParentActivity) < BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity)))
                            || (BabyPreference.getDinerTimeHours(mParentActivity) < BabyPreference.getAfternoonTeaTimeHours(mParentActivity)+2)) {
                        mETDinerTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETDinerTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));

                        mETDinerTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETDinerTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
                        // Unlike the three listeners above, the dinner and night snack ones keep
                        // the rejected start text instead of clearing it. They still set the flag
                        // false and show the dialog.
                        BabyPreference.setDinerTimeHoursBool(mParentActivity, false);
                        dialogCheckTime();
                    } else {
                        mETDinerTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETDinerTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                        mETDinerTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETDinerTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                        BabyPreference.setDinerTimeHoursBool(mParentActivity, true);
                    }
                }
            }
        });
        mETSnackingAtNightTimeBegin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Hours are compared as plain numbers with no wrap past midnight. The snack
                    // hour must therefore be at least the dinner hour plus two on the same 0 to 29
                    // scale that the filters allow.
                    if (((BabyPreference.getSnackingAtNightTimeHours(mParentActivity) == BabyPreference.getDinerTimeHours(mParentActivity) + 2)
                            && (BabyPreference.getSnackingAtNightTimeMinutes(mParentActivity) < BabyPreference.getDinerTimeMinutes(mParentActivity)))
                            || (BabyPreference.getSnackingAtNightTimeHours(mParentActivity) < BabyPreference.getDinerTimeHours(mParentActivity)+2)) {
                        mETSnackingAtNightTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETSnackingAtNightTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));

                        mETSnackingAtNightTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                        mETSnackingAtNightTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
                        BabyPreference.setSnackingAtNightTimeHoursBool(mParentActivity, false);
                        dialogCheckTime();
                    } else {
                        mETSnackingAtNightTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETSnackingAtNightTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                        mETSnackingAtNightTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                        mETSnackingAtNightTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                        BabyPreference.setSnackingAtNightTimeHoursBool(mParentActivity, true);
                    }
                }
            }
        });
    }

    /**
     * Applies the same two-hour rule as textChangeTimes to the stored times but only recolours. It
     * clears no text, sets no flag and shows no dialog. It runs once on view creation, after
     * checkIsFullTime, so its colours replace the emptiness colours for the five later meals.
     */
    private void checkTimeNoLessOneHour() {

        // An unset brunch, with hour 0, fails here whenever the breakfast hour is 0 or more, since
        // 0 is below that hour plus 2, so it stays red as checkIsFullTime painted it.
        if (((BabyPreference.getBrunchTimeHours(mParentActivity) == BabyPreference.getBreakfastTimeHours(mParentActivity) + 2)
                && (BabyPreference.getBrunchTimeMinutes(mParentActivity) < BabyPreference.getBreakfastTimeMinutes(mParentActivity)))
                || (BabyPreference.getBrunchTimeHours(mParentActivity) < BabyPreference.getBreakfastTimeHours(mParentActivity) + 2)) {
            mETBrunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETBrunchTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));

            mETBrunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETBrunchTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETBrunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETBrunchTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));

            mETBrunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETBrunchTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }

        if (((BabyPreference.getLunchTimeHours(mParentActivity) == BabyPreference.getBrunchTimeHours(mParentActivity) + 2)
                && (BabyPreference.getLunchTimeMinutes(mParentActivity) < BabyPreference.getBrunchTimeMinutes(mParentActivity)))
                || (BabyPreference.getLunchTimeHours(mParentActivity) < BabyPreference.getBrunchTimeHours(mParentActivity)+2)) {
            mETLunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETLunchTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));

            mETLunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETLunchTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETLunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETLunchTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETLunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETLunchTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }

        if (((BabyPreference.getAfternoonTeaTimeHours(mParentActivity) == BabyPreference.getLunchTimeHours(mParentActivity) + 2)
                && (BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity) < BabyPreference.getLunchTimeMinutes(mParentActivity)))
                || (BabyPreference.getAfternoonTeaTimeHours(mParentActivity) < BabyPreference.getLunchTimeHours(mParentActivity)+2)) {
            mETAfternoonTeaTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETAfternoonTeaTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            mETAfternoonTeaTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETAfternoonTeaTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETAfternoonTeaTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETAfternoonTeaTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETAfternoonTeaTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETAfternoonTeaTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }

        if (((BabyPreference.getDinerTimeHours(mParentActivity) == BabyPreference.getAfternoonTeaTimeHours(mParentActivity) + 2)
                && (BabyPreference.getDinerTimeMinutes(mParentActivity) < BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity)))
                || (BabyPreference.getDinerTimeHours(mParentActivity) < BabyPreference.getAfternoonTeaTimeHours(mParentActivity)+2)) {
            mETDinerTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETDinerTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            mETDinerTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETDinerTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETDinerTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETDinerTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETDinerTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETDinerTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }

        if (((BabyPreference.getSnackingAtNightTimeHours(mParentActivity) == BabyPreference.getDinerTimeHours(mParentActivity) + 2)
                && (BabyPreference.getSnackingAtNightTimeMinutes(mParentActivity) < BabyPreference.getDinerTimeMinutes(mParentActivity)))
                || (BabyPreference.getSnackingAtNightTimeHours(mParentActivity) < BabyPreference.getDinerTimeHours(mParentActivity)+2)) {
            mETSnackingAtNightTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETSnackingAtNightTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            mETSnackingAtNightTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETSnackingAtNightTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETSnackingAtNightTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETSnackingAtNightTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETSnackingAtNightTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETSnackingAtNightTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }
    }

    /**
     * Shows the warning that a meal starts too soon after the previous one. It first sets
     * ProgramPreference's shown flag to true. onClick resets that flag at its start and end, so
     * within one click the flag tells whether a focus-loss check has already shown this dialog.
     */
    private void dialogCheckTime() {
        ProgramPreference.setDialogHasShowed(mParentActivity, true);
        // Holo theme with no action bar. The window background is black at alpha 90 of 255, so the
        // screen behind shows through dimmed.
        final Dialog dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.alert_wrong_data_baby_dialog);
        // Cancelable, so Back closes it just as the button does. Neither path changes any stored
        // value.
        dialog.setCancelable(true);
        TextView textView = (TextView) dialog.findViewById(R.id.textView_alert_wrong_data_dialog);
        textView.setText(getResources().getString(R.string.notification_warnings_time_less_one_hour));
        Button button = (Button) dialog.findViewById(R.id.button_alert_password_dialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Shows the stored breakfast start and installs the digit-by-digit filter. The filter writes
     * hours and minutes to BabyPreference as they are typed and refreshes the end field after each
     * step. Breakfast alone tracks whether its time is set through its HoursBool flag, which any
     * digit typed here sets true, so hour 0 is an accepted breakfast start.
     */
    private void breakfastTimeBegin() {

        if (BabyPreference.getBreakfastTimeHoursBool(mParentActivity)) {
            String breakfast;
            // Minutes are padded to two digits but hours are not: 8 hours 5 minutes shows as
            // "8:05", and 12:45 as "12:45".
            if (BabyPreference.getBreakfastTimeMinutes(mParentActivity) < 10) {
                breakfast = "0" + BabyPreference.getBreakfastTimeMinutes(mParentActivity);
            } else {
                breakfast = String.valueOf(BabyPreference.getBreakfastTimeMinutes(mParentActivity));
            }
            // Set while no filter is installed. Through the filter, "8:35" would reach
            // Integer.parseInt with its colon and throw NumberFormatException, so this call must
            // stay before setFilters.
            mETBreakfastTimeBegin.setText(String.valueOf(BabyPreference.getBreakfastTimeHours(mParentActivity)) + ":" + breakfast);
        }


        // Switches the keyboard to digits without changing how the text is displayed.
        mETBreakfastTimeBegin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Parses the typed digits into hours and minutes and inserts the ":" separator after the hours
        InputFilter mFilterTimeBegin = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Empty sources, such as a clear or a deleted character, return null and keep the
                // edit as it is. Deleting digits therefore leaves the stored time unchanged.
                if (source.length() > 0) {
                    // A source whose first character is not a digit is dropped by returning empty
                    // text.
                    if (!Character.isDigit(source.charAt(0))) {
                        return "";
                    } else {
                        // Any digit marks breakfast as set, even the first digit of a two-digit
                        // hour.
                        BabyPreference.setBreakfastTimeHoursBool(mParentActivity, true);

                        // dstart is the offset in the current text where the digit lands. Offset 0
                        // starts a new time and resets the position state; any other offset
                        // continues the time being typed.
                        if (dstart != 0) {

                            // Second hour digit: it is added to the tens value stored by the first
                            // digit. "1" then "2" stores 10, then 12, and the field reads "12:".
                            if (mFirstStopBreakfast) {
                                mFirstStopBreakfast = false;
                                BabyPreference.setBreakfastTimeHours(mParentActivity, BabyPreference.getBreakfastTimeHours(mParentActivity) + Integer.parseInt(source.toString()));
                                breakfastTimeEnd();
                                // The colon is inserted with the digit, so the next digit lands at
                                // offset 3, the value the first digit set for the minutes' tens.
                                return source + ":";
                            }

                            // Tens digit of the minutes, stored times ten. Digits above 5 are
                            // replaced by 5, so minutes stay within 0 to 59: typing 7 after "8:"
                            // stores 8:50 and shows "8:5".
                            if (dstart == mSecondStopBreakfast) {
                                if (Integer.parseInt(source.toString()) <= 5) {
                                    String minutes = source + "0";
                                    BabyPreference.setBreakfastTimeMinutes(mParentActivity, Integer.parseInt(minutes));
                                    breakfastTimeEnd();
                                    return source;
                                } else {
                                    BabyPreference.setBreakfastTimeMinutes(mParentActivity, Integer.parseInt("50"));
                                    breakfastTimeEnd();
                                    return "5";
                                }
                            }

                            // Units digit, added to the tens value saved just before: "8:3" then
                            // "5" stores 35 and reads "8:35".
                            if (dstart == mThirdStopBreakfast) {
                                int i = BabyPreference.getBreakfastTimeMinutes(mParentActivity) + Integer.parseInt(source.toString());
                                BabyPreference.setBreakfastTimeMinutes(mParentActivity, i);
                                breakfastTimeEnd();
                                return source;
                            }

                            // A digit at any other offset is rejected, such as a fifth character
                            // after "8:35" or a digit typed before the colon.
                            return "";
                        } else {

                            // "0" or "1" opens a two-digit hour. The digit is stored as tens, so 1
                            // becomes 10, it is kept without a colon, and the minute offsets move
                            // to 3 and 4. A first digit from 2 to 9 is the whole hour, so
                            // breakfast hours can range from 0 to 19.
                            if ("0".equals(source) || "1".equals(source)) {
                                mFirstStopBreakfast = true;
                                mSecondStopBreakfast = 3;
                                mThirdStopBreakfast = 4;
                                BabyPreference.setBreakfastTimeHours(mParentActivity, Integer.parseInt(source.toString() + "0"));
                                breakfastTimeEnd();
                                // Returning null keeps the typed digit as it is.
                                return null;
                            }

                            // One-digit hour: the flags are reset for the "H:MM" layout, the hour
                            // is stored and a colon is appended, so "8" becomes "8:".
                            mFirstStopBreakfast = false;
                            mSecondStopBreakfast = 2;
                            mThirdStopBreakfast = 3;
                            BabyPreference.setBreakfastTimeHours(mParentActivity, Integer.parseInt(source.toString()));
                            breakfastTimeEnd();
                            return source + ":";
                        }
                    }
                }
                return null;
            }
        };
        // The custom filter runs first, then the length cap of five characters, which fits
        // "HH:MM".
        mETBreakfastTimeBegin.setFilters(new InputFilter[]{mFilterTimeBegin, new InputFilter.LengthFilter(5)});
    }

    /**
     * The end text is the start hour plus one with the same minutes, so 8:35 gives "9:35". There
     * is no wrap, so 19:00 gives "20:00". Nothing is written while the breakfast flag is false,
     * which leaves any earlier end text in place.
     */
    private void breakfastTimeEnd() {
        if (BabyPreference.getBreakfastTimeHoursBool(mParentActivity)) {
            String breakfast;
            if (BabyPreference.getBreakfastTimeMinutes(mParentActivity) < 10) {
                breakfast = "0" + BabyPreference.getBreakfastTimeMinutes(mParentActivity);
            } else {
                breakfast = String.valueOf(BabyPreference.getBreakfastTimeMinutes(mParentActivity));
            }
            mETBreakfastTimeEnd.setText(String.valueOf(BabyPreference.getBreakfastTimeHours(mParentActivity) + 1) + ":" + breakfast);
        }
    }

    /**
     * Works like the breakfast version, except that a time counts as set only when the stored hour
     * is not 0, and typing sets no flag; the focus-loss check sets the flag instead. A brunch at
     * hour 0 is therefore treated as unset here, in checkIsFullTime and in onClick.
     */
    private void brunchTimeBegin() {

        if (BabyPreference.getBrunchTimeHours(mParentActivity) != 0) {
            String brunch;
            if (BabyPreference.getBrunchTimeMinutes(mParentActivity) < 10) {
                brunch = "0" + BabyPreference.getBrunchTimeMinutes(mParentActivity);
            } else {
                brunch = String.valueOf(BabyPreference.getBrunchTimeMinutes(mParentActivity));
            }
            mETBrunchTimeBegin.setText(String.valueOf(BabyPreference.getBrunchTimeHours(mParentActivity)) + ":" + brunch);
        }

        // Installed after the stored time is written, for the same reason as in
        // breakfastTimeBegin.
        mETBrunchTimeBegin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter mFilterTimeBegin = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    if (!Character.isDigit(source.charAt(0))) {
                        return "";
                    } else {
                        if (dstart != 0) {

                            if (mFirstStopBrunch) {
                                mFirstStopBrunch = false;
                                BabyPreference.setBrunchTimeHours(mParentActivity, BabyPreference.getBrunchTimeHours(mParentActivity) + Integer.parseInt(source.toString()));
                                brunchTimeEnd();
                                return source + ":";
                            }

                            // Same minute rule as breakfast: the tens digit is capped at 5, and
                            // the units digit is added at the next offset.
                            if (dstart == mSecondStopBrunch) {
                                if (Integer.parseInt(source.toString()) <= 5) {
                                    String minutes = source + "0";
                                    BabyPreference.setBrunchTimeMinutes(mParentActivity, Integer.parseInt(minutes));
                                    brunchTimeEnd();
                                    return source;
                                } else {
                                    BabyPreference.setBrunchTimeMinutes(mParentActivity, Integer.parseInt("50"));
                                    brunchTimeEnd();
                                    return "5";
                                }
                            }

                            if (dstart == mThirdStopBrunch) {
                                int i = BabyPreference.getBrunchTimeMinutes(mParentActivity) + Integer.parseInt(source.toString());
                                BabyPreference.setBrunchTimeMinutes(mParentActivity, i);
                                brunchTimeEnd();
                                return source;
                            }

                            return "";
                        } else {

                            if ("0".equals(source) || "1".equals(source)) {
                                mFirstStopBrunch = true;
                                mSecondStopBrunch = 3;
                                mThirdStopBrunch = 4;
                                // "0" stores hour 0 here, which brunchTimeEnd treats as unset
                                // until the second digit is added, for example "0" then "9" stores
                                // 9.
                                BabyPreference.setBrunchTimeHours(mParentActivity, Integer.parseInt(source.toString() + "0"));
                                brunchTimeEnd();
                                return null;
                            }

                            mFirstStopBrunch = false;
                            mSecondStopBrunch = 2;
                            mThirdStopBrunch = 3;
                            BabyPreference.setBrunchTimeHours(mParentActivity, Integer.parseInt(source.toString()));
                            brunchTimeEnd();
                            return source + ":";
                        }
                    }
                }
                return null;
            }
        };
        mETBrunchTimeBegin.setFilters(new InputFilter[]{mFilterTimeBegin, new InputFilter.LengthFilter(5)});
    }

    /**
     * Writes the end text only for a non-zero hour. For hour 0, the previous end text stays.
     */
    private void brunchTimeEnd() {
        if (BabyPreference.getBrunchTimeHours(mParentActivity) != 0) {
            String brunch;
            if (BabyPreference.getBrunchTimeMinutes(mParentActivity) < 10) {
                brunch = "0" + BabyPreference.getBrunchTimeMinutes(mParentActivity);
            } else {
                brunch = String.valueOf(BabyPreference.getBrunchTimeMinutes(mParentActivity));
            }
            mETBrunchTimeEnd.setText(String.valueOf(BabyPreference.getBrunchTimeHours(mParentActivity) + 1) + ":" + brunch);
        }
    }

    /**
     * Same as brunch, for lunch: hours from 0 to 19 can be typed, and hour 0 means unset.
     */
    private void lunchTimeBegin() {

        if (BabyPreference.getLunchTimeHours(mParentActivity) != 0) {
            String lunch;
            if (BabyPreference.getLunchTimeMinutes(mParentActivity) < 10) {
                lunch = "0" + BabyPreference.getLunchTimeMinutes(mParentActivity);
            } else {
                lunch = String.valueOf(BabyPreference.getLunchTimeMinutes(mParentActivity));
            }
            mETLunchTimeBegin.setText(String.valueOf(BabyPreference.getLunchTimeHours(mParentActivity)) + ":" + lunch);
        }
        mETLunchTimeBegin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter mFilterTimeBegin = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    if (!Character.isDigit(source.charAt(0))) {
                        return "";
                    } else {
                        if (dstart != 0) {

                            if (mFirstStopLunch) {
                                mFirstStopLunch = false;
                                BabyPreference.setLunchTimeHours(mParentActivity, BabyPreference.getLunchTimeHours(mParentActivity) + Integer.parseInt(source.toString()));
                                lunchTimeEnd();
                                return source + ":";
                            }

                            if (dstart == mSecondStopLunch) {
                                if (Integer.parseInt(source.toString()) <= 5) {
                                    String minutes = source + "0";
                                    BabyPreference.setLunchTimeMinutes(mParentActivity, Integer.parseInt(minutes));
                                    lunchTimeEnd();
                                    return source;
                                } else {
                                    BabyPreference.setLunchTimeMinutes(mParentActivity, Integer.parseInt("50"));
                                    lunchTimeEnd();
                                    return "5";
                                }
                            }

                            // With a two-digit hour such as "13:", the units digit arrives at
                            // offset 4, because the first digit moved the stops to 3 and 4.
                            if (dstart == mThirdStopLunch) {
                                int i = BabyPreference.getLunchTimeMinutes(mParentActivity) + Integer.parseInt(source.toString());
                                BabyPreference.setLunchTimeMinutes(mParentActivity, i);
                                lunchTimeEnd();
                                return source;
                            }

                            return "";
                        } else {

                            if ("0".equals(source) || "1".equals(source)) {
                                mFirstStopLunch = true;
                                mSecondStopLunch = 3;
                                mThirdStopLunch = 4;
                                BabyPreference.setLunchTimeHours(mParentActivity, Integer.parseInt(source.toString() + "0"));
                                lunchTimeEnd();
                                return null;
                            }

                            mFirstStopLunch = false;
                            mSecondStopLunch = 2;
                            mThirdStopLunch = 3;
                            BabyPreference.setLunchTimeHours(mParentActivity, Integer.parseInt(source.toString()));
                            lunchTimeEnd();
                            return source + ":";
                        }
                    }
                }
                return null;
            }
        };
        mETLunchTimeBegin.setFilters(new InputFilter[]{mFilterTimeBegin, new InputFilter.LengthFilter(5)});
    }

    private void lunchTimeEnd() {
        if (BabyPreference.getLunchTimeHours(mParentActivity) != 0) {
            String lunch;
            if (BabyPreference.getLunchTimeMinutes(mParentActivity) < 10) {
                lunch = "0" + BabyPreference.getLunchTimeMinutes(mParentActivity);
            } else {
                lunch = String.valueOf(BabyPreference.getLunchTimeMinutes(mParentActivity));
            }
            mETLunchTimeEnd.setText(String.valueOf(BabyPreference.getLunchTimeHours(mParentActivity) + 1) + ":" + lunch);
        }
    }

    /**
     * Like brunch, except that "2" also opens a two-digit hour, so values from 20 to 29 can be
     * typed. afternoonTeaTimeEnd rejects those of 24 and above.
     */
    private void afternoonTeaTimeBegin() {

        if (BabyPreference.getAfternoonTeaTimeHours(mParentActivity) != 0) {
            String afternoonTea;
            if (BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity) < 10) {
                afternoonTea = "0" + BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity);
            } else {
                afternoonTea = String.valueOf(BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity));
            }
            mETAfternoonTeaTimeBegin.setText(String.valueOf(BabyPreference.getAfternoonTeaTimeHours(mParentActivity)) + ":" + afternoonTea);
        }

        mETAfternoonTeaTimeBegin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter mFilterTimeBegin = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    if (!Character.isDigit(source.charAt(0))) {
                        return "";
                    } else {
                        if (dstart != 0) {

                            if (mFirstStopAfternoonTea) {
                                mFirstStopAfternoonTea = false;
                                BabyPreference.setAfternoonTeaTimeHours(mParentActivity, BabyPreference.getAfternoonTeaTimeHours(mParentActivity) + Integer.parseInt(source.toString()));
                                afternoonTeaTimeEnd();
                                return source + ":";
                            }

                            if (dstart == mSecondStopAfternoonTea) {
                                if (Integer.parseInt(source.toString()) <= 5) {
                                    String minutes = source + "0";
                                    BabyPreference.setAfternoonTeaTimeMinutes(mParentActivity, Integer.parseInt(minutes));
                                    afternoonTeaTimeEnd();
                                    return source;
                                } else {
                                    BabyPreference.setAfternoonTeaTimeMinutes(mParentActivity, Integer.parseInt("50"));
                                    afternoonTeaTimeEnd();
                                    return "5";
                                }
                            }

                            if (dstart == mThirdStopAfternoonTea) {
                                int i = BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity) + Integer.parseInt(source.toString());
                                BabyPreference.setAfternoonTeaTimeMinutes(mParentActivity, i);
                                afternoonTeaTimeEnd();
                                return source;
                            }

                            return "";
                        } else {

                            // 2 joins 0 and 1 here, so "2" then "3" gives hour 23, and a one-digit
                            // hour can only be 3 to 9.
                            if ("0".equals(source) || "1".equals(source) || "2".equals(source)) {
                                mFirstStopAfternoonTea = true;
                                mSecondStopAfternoonTea = 3;
                                mThirdStopAfternoonTea = 4;
                                BabyPreference.setAfternoonTeaTimeHours(mParentActivity, Integer.parseInt(source.toString() + "0"));
                                afternoonTeaTimeEnd();
                                return null;
                            }

                            mFirstStopAfternoonTea = false;
                            mSecondStopAfternoonTea = 2;
                            mThirdStopAfternoonTea = 3;
                            BabyPreference.setAfternoonTeaTimeHours(mParentActivity, Integer.parseInt(source.toString()));
                            afternoonTeaTimeEnd();
                            return source + ":";
                        }
                    }
                }
                return null;
            }
        };
        mETAfternoonTeaTimeBegin.setFilters(new InputFilter[]{mFilterTimeBegin, new InputFilter.LengthFilter(5)});
    }

    /**
     * Besides the end text, this checks the hour limit and recolours both fields, so every typed
     * digit updates the colours. Trace: "2" then "5" stores 20, then 25. At 25 the end briefly
     * reads "26:mm", then a toast appears, both fields are cleared, and hours and minutes are
     * reset to 0, which checkIsFullTime and onClick treat as unset.
     */
    private void afternoonTeaTimeEnd() {
        if (BabyPreference.getAfternoonTeaTimeHours(mParentActivity) != 0) {
            String afternoonTea;
            if (BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity) < 10) {
                afternoonTea = "0" + BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity);
            } else {
                afternoonTea = String.valueOf(BabyPreference.getAfternoonTeaTimeMinutes(mParentActivity));
            }
            mETAfternoonTeaTimeEnd.setText(String.valueOf(BabyPreference.getAfternoonTeaTimeHours(mParentActivity) + 1) + ":" + afternoonTea);
            // Hour 23 passes and shows an end of "24:mm". Only a start hour of 24 or more is
            // rejected.
            if (BabyPreference.getAfternoonTeaTimeHours(mParentActivity) >= 24) {
                Toast.makeText(mParentActivity, getResources().getString(R.string.diet_24_h), Toast.LENGTH_SHORT).show();
                mETAfternoonTeaTimeBegin.setText("");
                mETAfternoonTeaTimeEnd.setText("");
                BabyPreference.setAfternoonTeaTimeHours(mParentActivity, 0);
                BabyPreference.setAfternoonTeaTimeMinutes(mParentActivity, 0);
                mETAfternoonTeaTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                mETAfternoonTeaTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
                mETAfternoonTeaTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                mETAfternoonTeaTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            } else {
                // A valid hour turns both fields normal here, even before the two-hour gap check
                // has run on focus loss.
                mETAfternoonTeaTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                mETAfternoonTeaTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                mETAfternoonTeaTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                mETAfternoonTeaTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            }
        }
    }

    /**
     * Dinner uses the same filter as afternoon tea, with 2 opening a two-digit hour, and
     * dinnerTimeEnd applies the limit of 24.
     */
    private void dinerTimeBegin() {

        if (BabyPreference.getDinerTimeHours(mParentActivity) != 0) {
            String diner;
            if (BabyPreference.getDinerTimeMinutes(mParentActivity) < 10) {
                diner = "0" + BabyPreference.getDinerTimeMinutes(mParentActivity);
            } else {
                diner = String.valueOf(BabyPreference.getDinerTimeMinutes(mParentActivity));
            }
            mETDinerTimeBegin.setText(String.valueOf(BabyPreference.getDinerTimeHours(mParentActivity)) + ":" + diner);
        }
        mETDinerTimeBegin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter mFilterTimeBegin = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    if (!Character.isDigit(source.charAt(0))) {
                        return "";
                    } else {
                        if (dstart != 0) {

                            if (mFirstStopDiner) {
                                mFirstStopDiner = false;
                                BabyPreference.setDinerTimeHours(mParentActivity, BabyPreference.getDinerTimeHours(mParentActivity) + Integer.parseInt(source.toString()));
                                dinerTimeEnd();
                                return source + ":";
                            }

                            if (dstart == mSecondStopDiner) {
                                if (Integer.parseInt(source.toString()) <= 5) {
                                    String minutes = source + "0";
                                    BabyPreference.setDinerTimeMinutes(mParentActivity, Integer.parseInt(minutes));
                                    dinerTimeEnd();
                                    return source;
                                } else {
                                    BabyPreference.setDinerTimeMinutes(mParentActivity, Integer.parseInt("50"));
                                    dinerTimeEnd();
                                    return "5";
                                }
                            }

                            if (dstart == mThirdStopDiner) {
                                int i = BabyPreference.getDinerTimeMinutes(mParentActivity) + Integer.parseInt(source.toString());
                                BabyPreference.setDinerTimeMinutes(mParentActivity, i);
                                dinerTimeEnd();
                                return source;
                            }

                            return "";
                        } else {

                            if ("0".equals(source) || "1".equals(source) || "2".equals(source)) {
                                mFirstStopDiner = true;
                                mSecondStopDiner = 3;
                                mThirdStopDiner = 4;
                                BabyPreference.setDinerTimeHours(mParentActivity, Integer.parseInt(source.toString() + "0"));
                                dinerTimeEnd();
                                return null;
                            }

                            mFirstStopDiner = false;
                            mSecondStopDiner = 2;
                            mThirdStopDiner = 3;
                            BabyPreference.setDinerTimeHours(mParentActivity, Integer.parseInt(source.toString()));
                            dinerTimeEnd();
                            return source + ":";
                        }
                    }
                }
                return null;
            }
        };
        mETDinerTimeBegin.setFilters(new InputFilter[]{mFilterTimeBegin, new InputFilter.LengthFilter(5)});
    }

    /**
     * Same limit and reset as afternoonTeaTimeEnd, for dinner. Resetting the stored hour to 0 also
     * makes the next gap check against night snack use 0 as dinner's hour.
     */
    private void dinerTimeEnd() {
        if (BabyPreference.getDinerTimeHours(mParentActivity) != 0) {
            String diner;
            if (BabyPreference.getDinerTimeMinutes(mParentActivity) < 10) {
                diner = "0" + BabyPreference.getDinerTimeMinutes(mParentActivity);
            } else {
                diner = String.valueOf(BabyPreference.getDinerTimeMinutes(mParentActivity));
            }
            mETDinerTimeEnd.setText(String.valueOf(BabyPreference.getDinerTimeHours(mParentActivity) + 1) + ":" + diner);
            if (BabyPreference.getDinerTimeHours(mParentActivity) >= 24) {
                Toast.makeText(mParentActivity, getResources().getString(R.string.diet_24_h), Toast.LENGTH_SHORT).show();
                mETDinerTimeBegin.setText("");
                mETDinerTimeEnd.setText("");
                BabyPreference.setDinerTimeHours(mParentActivity, 0);
                BabyPreference.setDinerTimeMinutes(mParentActivity, 0);
                mETDinerTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                mETDinerTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
                mETDinerTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                mETDinerTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            } else {
                mETDinerTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                mETDinerTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                mETDinerTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                mETDinerTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            }
        }
    }

    /**
     * Night snack works like dinner: a two-digit hour can start with 0, 1 or 2, and
     * snackingAtNightTimeEnd applies the limit of 24.
     */
    private void snackingAtNightTimeBegin() {

        if (BabyPreference.getSnackingAtNightTimeHours(mParentActivity) != 0) {
            String snacking;
            if (BabyPreference.getSnackingAtNightTimeMinutes(mParentActivity) < 10) {
                snacking = "0" + BabyPreference.getSnackingAtNightTimeMinutes(mParentActivity);
            } else {
                snacking = String.valueOf(BabyPreference.getSnackingAtNightTimeMinutes(mParentActivity));
            }
            mETSnackingAtNightTimeBegin.setText(String.valueOf(BabyPreference.getSnackingAtNightTimeHours(mParentActivity)) + ":" + snacking);
        }
        mETSnackingAtNightTimeBegin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter mFilterTimeBegin = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    if (!Character.isDigit(source.charAt(0))) {
                        return "";
                    } else {
                        if (dstart != 0) {

                            if (mFirstStopSnackingAtNight) {
                                mFirstStopSnackingAtNight = false;
                                BabyPreference.setSnackingAtNightTimeHours(mParentActivity, BabyPreference.getSnackingAtNightTimeHours(mParentActivity) + Integer.parseInt(source.toString()));
                                snackingAtNightTimeEnd();
                                return source + ":";
                            }

                            if (dstart == mSecondStopSnackingAtNight) {
                                if (Integer.parseInt(source.toString()) <= 5) {
                                    String minutes = source + "0";
                                    BabyPreference.setSnackingAtNightTimeMinutes(mParentActivity, Integer.parseInt(minutes));
                                    snackingAtNightTimeEnd();
                                    return source;
                                } else {
                                    BabyPreference.setSnackingAtNightTimeMinutes(mParentActivity, Integer.parseInt("50"));
                                    snackingAtNightTimeEnd();
                                    return "5";
                                }
                            }

                            if (dstart == mThirdStopSnackingAtNight) {
                                int i = BabyPreference.getSnackingAtNightTimeMinutes(mParentActivity) + Integer.parseInt(source.toString());
                                BabyPreference.setSnackingAtNightTimeMinutes(mParentActivity, i);
                                snackingAtNightTimeEnd();
                                return source;
                            }

                            return "";
                        } else {

                            if ("0".equals(source) || "1".equals(source) || "2".equals(source)) {
                                mFirstStopSnackingAtNight = true;
                                mSecondStopSnackingAtNight = 3;
                                mThirdStopSnackingAtNight = 4;
                                BabyPreference.setSnackingAtNightTimeHours(mParentActivity, Integer.parseInt(source.toString() + "0"));
                                snackingAtNightTimeEnd();
                                return null;
                            }

                            mFirstStopSnackingAtNight = false;
                            mSecondStopSnackingAtNight = 2;
                            mThirdStopSnackingAtNight = 3;
                            BabyPreference.setSnackingAtNightTimeHours(mParentActivity, Integer.parseInt(source.toString()));
                            snackingAtNightTimeEnd();
                            return source + ":";
                        }
                    }
                }
                return null;
            }
        };
        mETSnackingAtNightTimeBegin.setFilters(new InputFilter[]{mFilterTimeBegin, new InputFilter.LengthFilter(5)});
    }

    private void snackingAtNightTimeEnd() {
        if (BabyPreference.getSnackingAtNightTimeHours(mParentActivity) != 0) {
            String snacking;
            if (BabyPreference.getSnackingAtNightTimeMinutes(mParentActivity) < 10) {
                snacking = "0" + BabyPreference.getSnackingAtNightTimeMinutes(mParentActivity);
            } else {
                snacking = String.valueOf(BabyPreference.getSnackingAtNightTimeMinutes(mParentActivity));
            }
            // For hour 22 and minutes 15 the end reads "23:15". At hour 23 it reads "24:15", and
            // that value is kept.
            mETSnackingAtNightTimeEnd.setText(String.valueOf(BabyPreference.getSnackingAtNightTimeHours(mParentActivity) + 1) + ":" + snacking);
            if (BabyPreference.getSnackingAtNightTimeHours(mParentActivity) >= 24) {
                Toast.makeText(mParentActivity, getResources().getString(R.string.diet_24_h), Toast.LENGTH_SHORT).show();
                mETSnackingAtNightTimeBegin.setText("");
                mETSnackingAtNightTimeEnd.setText("");
                BabyPreference.setSnackingAtNightTimeHours(mParentActivity, 0);
                BabyPreference.setSnackingAtNightTimeMinutes(mParentActivity, 0);
                mETSnackingAtNightTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                mETSnackingAtNightTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
                mETSnackingAtNightTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
                mETSnackingAtNightTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            } else {
                mETSnackingAtNightTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                mETSnackingAtNightTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
                mETSnackingAtNightTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
                mETSnackingAtNightTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            }
        }
    }

    /**
     * Paints each meal's start and end red when its time is unset, and normal otherwise. Breakfast
     * counts as unset through its flag; the other meals count as unset when their stored hour is
     * 0. It ignores the two-hour gap, so a call to it can turn normal a field that the gap check
     * had made red.
     */
    private void checkIsFullTime() {

        if (!BabyPreference.getBreakfastTimeHoursBool(mParentActivity)) {
            mETBreakfastTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETBreakfastTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            mETBreakfastTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETBreakfastTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETBreakfastTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETBreakfastTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETBreakfastTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETBreakfastTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }

        if (BabyPreference.getBrunchTimeHours(mParentActivity) == 0) {
            mETBrunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETBrunchTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            mETBrunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETBrunchTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETBrunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETBrunchTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETBrunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETBrunchTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }

        if (BabyPreference.getLunchTimeHours(mParentActivity) == 0) {
            mETLunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETLunchTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            mETLunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETLunchTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETLunchTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETLunchTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETLunchTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETLunchTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }

        if (BabyPreference.getAfternoonTeaTimeHours(mParentActivity) == 0) {
            mETAfternoonTeaTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETAfternoonTeaTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            mETAfternoonTeaTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETAfternoonTeaTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETAfternoonTeaTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETAfternoonTeaTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETAfternoonTeaTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETAfternoonTeaTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }

        if (BabyPreference.getDinerTimeHours(mParentActivity) == 0) {
            mETDinerTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETDinerTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            mETDinerTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETDinerTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETDinerTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETDinerTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETDinerTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETDinerTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }

        if (BabyPreference.getSnackingAtNightTimeHours(mParentActivity) == 0) {
            mETSnackingAtNightTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETSnackingAtNightTimeBegin.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
            mETSnackingAtNightTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_red_stroke));
            mETSnackingAtNightTimeEnd.setTextColor(getResources().getColor(R.color.color_red_restriction_writing));
        } else {
            mETSnackingAtNightTimeBegin.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETSnackingAtNightTimeBegin.setTextColor(getResources().getColor(R.color.color_main_text_blue));
            mETSnackingAtNightTimeEnd.setBackground(mParentActivity.getResources().getDrawable(R.drawable.shape_edittext_normal_stroke));
            mETSnackingAtNightTimeEnd.setTextColor(getResources().getColor(R.color.color_main_text_blue));
        }
    }

    /**
     * Sets a focus-loss listener that re-runs checkIsFullTime for every meal. A view holds one
     * focus-change listener, so when textChangeTimes replaces it on five fields, only the
     * breakfast start field keeps this one.
     */
    private void checkTime(EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkIsFullTime();
                }
            }
        });
    }

    /**
     * Creates a dialog on the activity with the empty layout, then shows, cancels and dismisses it
     * in the same call, so this dialog does not stay open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        final Dialog dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.setContentView(R.layout.empty);
        dialog.setCancelable(true);
        dialog.show();
        dialog.cancel();
        dialog.dismiss();
    }

    /**
     * Decides whether the schedule is complete. Moving focus to the daily total first makes the
     * field being edited lose focus, so its listener saves an XE amount or runs a time check,
     * possibly showing a dialog, before the stored values are read.
     */
    @Override
    public void onClick(View v) {
        // Reset so that only a dialog shown by the focus loss below counts in the check further
        // down.
        ProgramPreference.setDialogHasShowed(mParentActivity, false);
        mRecomendedDailyXEDoze.clearFocus();
        mRecomendedDailyXEDoze.requestFocus();
        // All six flags must be true, and the five later meals must have a non-zero hour.
        // Breakfast's hour is not checked, so 0 is accepted for it.
        if (BabyPreference.getBrunchTimeHoursBool(mParentActivity)
                && BabyPreference.getLunchTimeHoursBool(mParentActivity)
                && BabyPreference.getAfternoonTeaTimeHoursBool(mParentActivity)
                && BabyPreference.getDinerTimeHoursBool(mParentActivity)
                && BabyPreference.getSnackingAtNightTimeHoursBool(mParentActivity)
                && BabyPreference.getBreakfastTimeHoursBool(mParentActivity)
                && BabyPreference.getBrunchTimeHours(mParentActivity) != 0
                && BabyPreference.getLunchTimeHours(mParentActivity) != 0
                && BabyPreference.getAfternoonTeaTimeHours(mParentActivity) != 0
                && BabyPreference.getDinerTimeHours(mParentActivity) != 0
                && BabyPreference.getSnackingAtNightTimeHours(mParentActivity) != 0
                ) {

            // A zero XE amount for any meal does not block the move. It shows a warning whose
            // button continues to the password screen, while Back only closes it.
            if (BabyPreference.getBreakfastXEQuantity(mParentActivity) != 0 && BabyPreference.getBrunchXEQuantity(mParentActivity) != 0
                    && BabyPreference.getLunchXEQuantity(mParentActivity) != 0 && BabyPreference.getAfternoonTeaXEQuantity(mParentActivity) != 0
                    && BabyPreference.getDinerXEQuantity(mParentActivity) != 0 && BabyPreference.getSnackingAtNightXEQuantity(mParentActivity) != 0) {

                // The check flag is stored and the activity's addBabyDietTime is called before the
                // fragment is replaced.
                BabyPreference.setBabyDietIsCheck(mParentActivity, true);
                mParentActivity.addBabyDietTime();
                mFragmentManager = getActivity().getFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
                // Replaces whatever fragment is in R.id.conteiner with a new PasswordFragment
                // under the tag "PasswordFragment", using the two custom animators set above.
                mFragmentTransaction.replace(R.id.conteiner, new PasswordFragment(), "PasswordFragment");
                mFragmentTransaction.commit();
            }else {
                // Built the same way as dialogCheckTime's dialog, with the zero-XE message, but
                // this one does not set the shown flag.
                final Dialog dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
                dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
                dialog.setContentView(R.layout.alert_wrong_data_baby_dialog);
                dialog.setCancelable(true);
                TextView textView = (TextView) dialog.findViewById(R.id.textView_alert_wrong_data_dialog);
                textView.setText(getResources().getString(R.string.notification_warnings_baby_diet_if_null));
                Button button = (Button) dialog.findViewById(R.id.button_alert_password_dialog);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the steps of the direct path above, so confirming the warning
                        // ends in the same stored state and the same fragment.
                        dialog.cancel();
                        dialog.dismiss();
                        BabyPreference.setBabyDietIsCheck(mParentActivity, true);
                        mParentActivity.addBabyDietTime();
                        mFragmentManager = getActivity().getFragmentManager();
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                        mFragmentTransaction.setCustomAnimations(R.animator.anim_trans_menu_slide_right_open, R.animator.anim_trans_menu_slide_right_close);
                        mFragmentTransaction.replace(R.id.conteiner, new PasswordFragment(), "PasswordFragment");
                        mFragmentTransaction.commit();
                    }
                });
                dialog.show();
            }

        } else {
            // Any failing time marks the diet as unchecked, even when no dialog follows.
            BabyPreference.setBabyDietIsCheck(mParentActivity, false);

                // Skipped when a focus-loss check has already shown the time dialog during this
                // click, so the user sees one dialog, not two.
                if (!ProgramPreference.getDialogHasShowed(mParentActivity)) {

                    // If all five later flags are true, the failure came from breakfast's flag or
                    // a later meal's zero hour, and the activity's enterBabyData is called. A
                    // false later flag shows the time dialog instead.
                    if (BabyPreference.getBrunchTimeHoursBool(mParentActivity)
                            && BabyPreference.getLunchTimeHoursBool(mParentActivity)
                            && BabyPreference.getAfternoonTeaTimeHoursBool(mParentActivity)
                            && BabyPreference.getDinerTimeHoursBool(mParentActivity)
                            && BabyPreference.getSnackingAtNightTimeHoursBool(mParentActivity)
                            ) {
                        mParentActivity.enterBabyData();
                    } else {
                        dialogCheckTime();
                    }
                }
            // Reset again so the next click starts from false, whatever happened here.
            ProgramPreference.setDialogHasShowed(mParentActivity, false);


        }

    }

    // Caps the XE value typed into a field at 20
    class DigitsListener implements TextWatcher {
        /**
         * The field this watcher rewrites when the cap applies. Each XE field has its own watcher.
         */
        EditText mEditText;

        public DigitsListener(EditText editText) {
            super();
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change while typing, well before focus loss saves anything. Only the
            // text is affected.
            checkXeValueRestrictions(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * Only lowers values and never saves them, because saving happens in the focus-loss
         * listeners.
         */
        private void checkXeValueRestrictions(CharSequence s) {
            String input = s.toString();
          // Empty text, as left by the touch listeners, or a lone point is skipped before parsing.
          if (Consts.isNumber(input)) {
                // Typing "25" leaves "2" alone, then turns "25" into "20.0". Exactly 20 is kept as
                // typed, for example "20".
                float maxXeValue = 20;
                float digitalInput = Float.parseFloat(input);
                if (digitalInput > maxXeValue) {
                    digitalInput = maxXeValue;
                    // setText fires this watcher again from inside onTextChanged. On that second
                    // pass the value is 20, which is not above the cap, so the recursion stops
                    // there.
                    mEditText.setText(String.valueOf(digitalInput));
                }
          }
        }
    }
}
