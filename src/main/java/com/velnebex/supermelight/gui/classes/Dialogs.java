/*
 * Builds and shows the app's full-screen dialogs: a four-digit password entry that opens
 * ParentActivity, a wrong-password notice, a two-step greeting, data warnings and notices. Each
 * public method creates a Dialog, stores it in the static field, sets a layout, wires its buttons
 * and shows it. In the password dialog, each digit field copies its single character into a static
 * digit and moves focus to the next field; OK joins the four digits and compares them with the
 * expected password. Some buttons also write flags through ProgramPreference before closing.
 */
package com.velnebex.supermelight.gui.classes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

public class Dialogs {

    /**
     * Each public show method overwrites this field, so dismissDialog and most of the stored
     * dialogs' click handlers act on whichever dialog was shown last.
     */
    private static Dialog dialog = null;

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static AnimalAnimator mAnimalAnimator;

    /**
     * Static and kept between dialog openings; each holds the last single character typed into its
     * field, and clearing a field does not reset it.
     */
    static String digit1;
    static String digit2;
    static String digit3;
    static String digit4;

    /// пароль
    public static void PasswordLogin(final MainBabyActivity homeActivity, final String mPassword) {
        dialog = new Dialog(homeActivity, android.R.style.Theme_NoTitleBar);
        // Local copy so OK and cancel close this password dialog even after another show method
        // replaces the static field.
        final Dialog passwordDialog = dialog;

        // Value 2 picks the cat layout and 1 or 3 the plain one; any other value sets no layout,
        // so the view lookups below return null.
        switch (ProgramPreference.getWhatIsAnimal(homeActivity)) {

            case 1: {
                dialog.setContentView(R.layout.dialog_password);
            }
            break;
            case 2: {
                dialog.setContentView(R.layout.dialog_password_cat);
            }
            break;
            case 3: {
                dialog.setContentView(R.layout.dialog_password);
            }
            break;
            default:
                break;
        }

        // Alpha 90 of 255 gives a translucent black backdrop behind the dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        final EditText change_password_digit1 = (EditText) dialog.findViewById(R.id.change_password_digit1);
        final EditText change_password_digit2 = (EditText) dialog.findViewById(R.id.change_password_digit2);
        final EditText change_password_digit3 = (EditText) dialog.findViewById(R.id.change_password_digit3);
        final EditText change_password_digit4 = (EditText) dialog.findViewById(R.id.change_password_digit4);
        ImageButton buttonOk = (ImageButton) dialog.findViewById(R.id.parent_cabinet_login_ib_ok);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.relativeLayout_password_dialog);

        change_password_digit1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only a field holding exactly one character counts: its text is stored and focus
                // jumps to the next field, so typing moves left to right through the four boxes.
                if (!"".equals(change_password_digit1.getText().toString())) {
                    if (change_password_digit1.length() == 1) {
                        digit1 = change_password_digit1.getText().toString();

                        change_password_digit1.clearFocus();
                        change_password_digit2.requestFocus();
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        change_password_digit2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!"".equals(change_password_digit2.getText().toString())) {
                    if (change_password_digit2.length() == 1) {
                        digit2 = change_password_digit2.getText().toString();

                        change_password_digit2.clearFocus();
                        change_password_digit3.requestFocus();
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        change_password_digit3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!"".equals(change_password_digit3.getText().toString())) {
                    if (change_password_digit3.length() == 1) {
                        digit3 = change_password_digit3.getText().toString();

                        change_password_digit3.clearFocus();
                        change_password_digit4.requestFocus();
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        change_password_digit4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!"".equals(change_password_digit4.getText().toString())) {
                    if (change_password_digit4.length() == 1) {
                        digit4 = change_password_digit4.getText().toString();

                        // After the fourth digit the keyboard is toggled when an input method is
                        // active, instead of moving focus.
                        InputMethodManager inputMethodManager = (InputMethodManager) homeActivity.getSystemService(homeActivity.INPUT_METHOD_SERVICE);
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change to the fourth field and keeps the window's soft input
                // state hidden.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptiness is checked on the live fields, while the comparison uses the stored
                // digits: fields 1, 2, 3, 4 give "1234", which must equal mPassword exactly.
                if ("".equals(change_password_digit1.getText().toString()) ||
                        "".equals(change_password_digit2.getText().toString()) ||
                        "".equals(change_password_digit3.getText().toString()) ||
                        "".equals(change_password_digit4.getText().toString())) {
                    ShowDialogWrongPassword(homeActivity);
                } else {
                    String password_user = digit1 + digit2 + digit3 + digit4;
                    if (mPassword.equals(password_user)) {
                        // On a match the parent screen starts first and the dialog closes
                        // afterwards; on a mismatch the notice opens on top and the password
                        // dialog stays open.
                        Intent intent = new Intent(homeActivity,
                                ParentActivity.class);
                        homeActivity.startActivity(intent);
                        passwordDialog.cancel();
                    } else {
                        ShowDialogWrongPassword(homeActivity);
                    }
                }
            }
        });

        ImageButton buttonCancel = (ImageButton) dialog.findViewById(R.id.parent_cabinet_login_ib_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                passwordDialog.cancel();
            }
        });
        dialog.show();
    }

    //// окно для неправильной пробы пароля
    private static void ShowDialogWrongPassword(MainBabyActivity homeActivity) {
        // Kept in a local variable, so the static field, and with it dismissDialog, still refers
        // to the password dialog.
        final Dialog dialog = new Dialog(homeActivity,
                android.R.style.Theme_Holo_NoActionBar);
        final int width_screen = homeActivity.widthScreen;
        final int height_screen = homeActivity.heightScreen;

        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        // Phones get three quarters of each screen side, tablets 60 percent: a 1080 pixel width
        // gives 810 on a phone and 648 on a tablet; the phone formula multiplies before dividing
        // to keep integer precision.
        if (!Consts.isTablet) {
            lp.width = width_screen * 3 / 4;
            lp.height = height_screen * 3 / 4;
        } else {// for tablets
            lp.width = (int) ((float) width_screen * 0.6f);
            lp.height = (int) ((float) height_screen * 0.6f);
        }


        // Window size is applied before the content view is set.
        dialog.getWindow().setAttributes(lp);


        dialog.setContentView(R.layout.alert_password_dialog);
        dialog.setCancelable(true);
        final Button button = (Button) dialog
                .findViewById(R.id.button_alert_password_dialog);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /// окно три месяца
    public static void ShowDialogThreeMonth(MainBabyActivity homeActivity) {
        dialog = new Dialog(homeActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.dialog_three_month);
        dialog.setCancelable(true);

        // The listener closes whatever the static field holds when clicked, not necessarily this
        // dialog.
        final Button button = (Button) dialog.findViewById(R.id.button_dialog_three_month);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        dialog.show();
    }

    /// первое приветствие
    public static void ShowDialogGreetingFirst(final MainBabyActivity homeActivity) {
        dialog = new Dialog(homeActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.dialog_greeting_first);
        dialog.setCancelable(true);

        final Button button = (Button) dialog.findViewById(R.id.button_dialog_greeting_first);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Clears the greeting flag, then shows the second greeting one second later. The
                // delay is posted on the activity's window, and the dialog is skipped if the
                // activity has gone meanwhile.
                ProgramPreference.setGreeting(homeActivity, false);
                homeActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Действие, которое должно быть выполнено через 1 секунду
                        if (!homeActivity.isFinishing()
                                && homeActivity.getWindow().getDecorView().getWindowToken() != null) {
                            Dialogs.ShowDialogGreetingSecond(homeActivity);
                        }
                    }
                }, 1000);

            }
        });
        dialog.show();
    }

    ///// второе приветствие
    public static void ShowDialogGreetingSecond(final MainBabyActivity homeActivity) {
        dialog = new Dialog(homeActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.dialog_greeting_second);
        dialog.setCancelable(true);

        final Button buttonSettings = (Button) dialog.findViewById(R.id.button1_dialog_greeting_second);
        buttonSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before ParentActivity starts; the second button only closes
                // it.
                dialog.cancel();
                Intent intent = new Intent(homeActivity, ParentActivity.class);
                homeActivity.startActivity(intent);

            }
        });

        final Button buttonSee = (Button) dialog.findViewById(R.id.button2_dialog_greeting_second);
        buttonSee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    ///// если какой-то параметр не заполнен
    public static void BabyDataWarning(ParentActivity mParentActivity,
                                       String warning) {
        // Uses the same layout as BabyDietWarning and shows the caller's text; the two methods
        // differ only in the order of the window calls.
        dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.alert_wrong_data_baby_dialog);
        dialog.setCancelable(true);

        final TextView textView = (TextView) dialog.findViewById(R.id.textView_alert_wrong_data_dialog);
        textView.setText(warning);

        final Button button = (Button) dialog .findViewById(R.id.button_alert_password_dialog);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public static void BabyDietWarning(ParentActivity mParentActivity,
                                       String warning) {
        dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.setContentView(R.layout.alert_wrong_data_baby_dialog);
        dialog.setCancelable(true);

        final TextView textView = (TextView) dialog.findViewById(R.id.textView_alert_wrong_data_dialog);
        textView.setText(warning);

        final Button button = (Button) dialog.findViewById(R.id.button_alert_password_dialog);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    //// при самом первом запуске приложения
    public static void firstOpen(final ParentActivity mParentActivity) {
        dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.alert_first_open_dialog);
        dialog.setCancelable(true);

        final Button button = (Button) dialog .findViewById(R.id.button_alert_first_open_dialog);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is written before closing, and only by this button, so a back-key
                // cancel leaves first-open unset.
                ProgramPreference.setFirstOpen(mParentActivity, true);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    //// при добавление в рационе
    public static void ShowDialogAddOrUpdateItemHomeMenu(final ParentActivity mParentActivity) {
        dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.alert_home_menu_add_or_update);
        dialog.setCancelable(true);

        final Button button = (Button) dialog .findViewById(R.id.button_alert_home_menu_add_or_update);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
