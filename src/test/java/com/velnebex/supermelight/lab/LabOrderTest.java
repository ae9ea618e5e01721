/*
 * Tests the lab-test order screen against a local stub of the lab service, whose address the app
 * takes from the supermelight.api system property. setUp starts the stub and stores the child's
 * name, birth date and sex, and tearDown clears the property and stops the stub. The tests cover
 * the intro and form layers, the send checks and their toasts, what an order sends and saves, and
 * the success and error dialogs. LabScreen opens the screen the way a user does and waits for the
 * dialog that the network answer brings.
 */
package com.velnebex.supermelight.lab;

import static com.velnebex.supermelight.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.fragment.TestsFragment;
import com.velnebex.supermelight.labstub.LabServiceStub;
import com.velnebex.supermelight.preference.BabyPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LabOrderTest {
    /**
     * A fresh stub for each test. Its lastOrder gives the fields the app sent, or null if nothing
     * was sent.
     */
    private LabServiceStub mLab;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // The stub is started with 0 as its argument, and baseUrl and getPort report where it
        // actually listens.
        mLab = LabServiceStub.start(0);
        // The property is read at send time: answerShowsTheOrderOrTheErrorLayer changes it between
        // sends, and the next call follows the change.
        System.setProperty("supermelight.api", mLab.baseUrl());
        mContext = app();
        resetStatics();
        // The name and birth date stored here fill the form, and the date's three stored parts
        // come out as "05.03.2012".
        BabyPreference.setBabyNamePref(mContext, "Олена");
        BabyPreference.setBirthDayPref(mContext, 5);
        BabyPreference.setBirthMonthPref(mContext, 3);
        BabyPreference.setBirthYearPref(mContext, 2012);
        // Sex true is sent in the order as gender "F".
        BabyPreference.setSex(mContext, true);
    }

    @After
    public void tearDown() {
        System.clearProperty("supermelight.api");
        mLab.stop();
    }

    /** What a previous order saved. */
    private void lastOrderSaved(String city) {
        // The form is expected to read these five values back, so any test that calls this finds
        // them prefilled.
        BabyPreference.setBabySurNamePref(mContext, "Петренко");
        BabyPreference.setBabyMiddleNamePref(mContext, "Іванівна");
        BabyPreference.setPhone(mContext, "+380501234567");
        BabyPreference.setEmail(mContext, "mama@example.com");
        BabyPreference.setCity(mContext, city);
    }

    @Test
    public void introLeadsToTheFormFilledFromTheStoredData() {
        lastOrderSaved("Львів");
        ParentActivity activity = LabScreen.open();
        assertEquals(activity.getString(R.string.fragment_request_tests), activity.mTitleActionBar.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.test_fragment_intro_layer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.test_fragment_form_layer).getVisibility());

        // make_order hides the intro layer and shows the form layer, already filled from the
        // stored preferences.
        activity.findViewById(R.id.test_fragment_make_order).performClick();
        idle(0);
        assertEquals(View.GONE, activity.findViewById(R.id.test_fragment_intro_layer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.test_fragment_form_layer).getVisibility());
        assertEquals("Олена", text(activity, R.id.test_fragment_name));
        assertEquals("Петренко", text(activity, R.id.test_fragment_surname));
        assertEquals("Іванівна", text(activity, R.id.test_fragment_middle_name));
        assertEquals("05.03.2012", text(activity, R.id.test_fragment_born_date));
        assertEquals("+380501234567", text(activity, R.id.test_fragment_phone));
        assertEquals("mama@example.com", text(activity, R.id.test_fragment_mail));
        Spinner city = (Spinner) activity.findViewById(R.id.test_fragment_city_spinner);
        // The city spinner selects the stored city by its text.
        assertEquals("Львів", ((TextView) city.getSelectedView()).getText().toString());

        // The menu button opens the menu and brings this screen back; Back leaves for the menu.
        activity.findViewById(R.id.imageButton_menu_actionbar).performClick();
        idle();
        assertEquals("ParentFragment", activity.mNowFragment);
        activity.findViewById(R.id.imageButton_menu_actionbar).performClick();
        idle();
        assertEquals(TestsFragment.TAG, activity.mNowFragment);
        // Back from the tests screen goes to the parent menu.
        activity.onBackPressed();
        idle();
        assertEquals("ParentFragment", activity.mNowFragment);
    }

    @Test
    public void sendChecksTheFormThenSavesItAndOrders() throws Exception {
        Activity activity = LabScreen.open();
        activity.findViewById(R.id.test_fragment_make_order).performClick();
        Spinner city = (Spinner) activity.findViewById(R.id.test_fragment_city_spinner);
        idle(0);
        // No city chosen yet: the spinner shows the hidden last entry, the prompt.
        assertEquals(mContext.getString(R.string.test_fragment_city_prompt),
                ((TextView) city.getSelectedView()).getText().toString());

        fill(activity, R.id.test_fragment_surname, "Петренко");
        fill(activity, R.id.test_fragment_phone, "+380501234567");
        fill(activity, R.id.test_fragment_mail, "mama@example.com");
        // The checks stop at the first failure, in a fixed order: the missing middle name is
        // reported before the unchosen city, and the city before a bad email.
        activity.findViewById(R.id.test_fragment_send).performClick();
        assertEquals(mContext.getString(R.string.fill_empty_field_middle_name), ShadowToast.getTextOfLatestToast());

        fill(activity, R.id.test_fragment_middle_name, "Іванівна");
        activity.findViewById(R.id.test_fragment_send).performClick();
        assertEquals(mContext.getString(R.string.city_error_message), ShadowToast.getTextOfLatestToast());

        // Spinner position 4 holds Львів, as the saved city at the end of this test shows.
        city.setSelection(4);
        // An address without @ fails the email check.
        fill(activity, R.id.test_fragment_mail, "mama.example.com");
        activity.findViewById(R.id.test_fragment_send).performClick();
        assertEquals(mContext.getString(R.string.email_error_message), ShadowToast.getTextOfLatestToast());
        // A failing check sends nothing and saves nothing: the stub has no order, and the surname
        // preference is still empty.
        assertNull(mLab.lastOrder());
        assertEquals("", BabyPreference.getBabySurNamePref(mContext));

        fill(activity, R.id.test_fragment_mail, "mama@example.com");
        // The form passes now, and the wait returns once the answer's dialog is showing.
        LabScreen.clickAndAwaitDialog(activity, R.id.test_fragment_send);
        Map<String, String> order = mLab.lastOrder();
        // The order maps the form to the service's keys: location, lname, fname, mname, birthday,
        // gender, phone and email.
        assertEquals(Map.of("location", "Львів", "lname", "Петренко", "fname", "Олена", "mname", "Іванівна",
                "birthday", "05.03.2012", "gender", "F", "phone", "+380501234567", "email", "mama@example.com"), order);
        // Once the answer has come, the form's values are stored in the preferences.
        // lastOrderSaved imitates this state for the other tests.
        assertEquals("Петренко", BabyPreference.getBabySurNamePref(mContext));
        assertEquals("Іванівна", BabyPreference.getBabyMiddleNamePref(mContext));
        assertEquals("+380501234567", BabyPreference.getPhone(mContext));
        assertEquals("mama@example.com", BabyPreference.getEmail(mContext));
        assertEquals("Львів", BabyPreference.getCity(mContext));
    }

    @Test
    public void answerShowsTheOrderOrTheErrorLayer() throws Exception {
        lastOrderSaved("Київ");
        Activity activity = LabScreen.open();
        activity.findViewById(R.id.test_fragment_make_order).performClick();

        // The stub answers this first order with id 1001. The dialog shows it as "№ 1001", and
        // shows the name as the surname plus initials, "Петренко О. І.".
        Dialog dialog = LabScreen.clickAndAwaitDialog(activity, R.id.test_fragment_send);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.result_dialog_success_layer).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.result_dialog_error_layer).getVisibility());
        assertEquals("№ 1001", ((TextView) dialog.findViewById(R.id.result_dialog_order_id)).getText().toString());
        assertEquals("Петренко О. І.", ((TextView) dialog.findViewById(R.id.result_dialog_order_name)).getText().toString());
        // The dialog's own button closes it.
        dialog.findViewById(R.id.button_alert_first_open_dialog).performClick();
        assertEquals(false, dialog.isShowing());

        // An error status: the address answers 404.
        System.setProperty("supermelight.api", "http://127.0.0.1:" + mLab.getPort() + "/none/");
        dialog = LabScreen.clickAndAwaitDialog(activity, R.id.test_fragment_send);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.result_dialog_error_layer).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.result_dialog_success_layer).getVisibility());

        // A failed call: nothing listens any more.
        System.setProperty("supermelight.api", mLab.baseUrl());
        // With the stub stopped, the call itself fails, and a dialog still appears, this time with
        // the error layer.
        mLab.stop();
        dialog = LabScreen.clickAndAwaitDialog(activity, R.id.test_fragment_send);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.result_dialog_error_layer).getVisibility());
    }
}
