/*
 * Drives the lab-test order screen from attach to result. onAttach keeps the host ParentActivity,
 * which every later step uses as its context. onViewCreated sets up the host's title bar, binds
 * the fields and prefills them and the city spinner from stored data. A tap either swaps the intro
 * for the form or runs send, which checks the fields top to bottom, saves the contact data and
 * enqueues the request. The Retrofit callback reaches showResult, which moves to the UI thread and
 * shows TestResultDialog only while the fragment is still added.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.adapter.CitySpinnerAdapter;
import com.velnebex.supermelight.gui.classes.TestResultDialog;
import com.velnebex.supermelight.network.NetworkApi;
import com.velnebex.supermelight.network.models.Response;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Lab-test order: an intro layer, then a form filled from BabyPreference. Send checks the fields,
 * saves surname, middle name, phone, e-mail and city, and asks the lab service (NetworkApi) for an
 * order; TestResultDialog shows the order number and short name, or its error layer.
 * The birth date goes as dd.MM.yyyy and the gender as F (stored sex true) or M.
 */
public class TestsFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "TestsFragment";

    /**
     * Set in onAttach; the cast means this fragment can only be attached to a ParentActivity, and
     * any other host throws ClassCastException.
     */
    private ParentActivity mParentActivity;
    private View mIntroLayer, mFormLayer;
    private EditText mName, mSurname, mMiddleName, mBornDate, mPhone, mMail;
    private Spinner mCitySpinner;
    private CitySpinnerAdapter mCityAdapter;
    /**
     * Spinner positions index this array directly when the city is saved and sent, so the adapter
     * must be built from this same array, in the same order.
     */
    private String[] mCities;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (ParentActivity) activity;
        mParentActivity.mNowFragment = TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tests_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProgramPreference.setNowFragment(mParentActivity, TAG);
        mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_request_tests));
        mParentActivity.mHelpActionbar.setVisibility(View.INVISIBLE);
        mParentActivity.rotateMenuImage();

        mIntroLayer = view.findViewById(R.id.test_fragment_intro_layer);
        mFormLayer = view.findViewById(R.id.test_fragment_form_layer);
        mName = (EditText) view.findViewById(R.id.test_fragment_name);
        mSurname = (EditText) view.findViewById(R.id.test_fragment_surname);
        mMiddleName = (EditText) view.findViewById(R.id.test_fragment_middle_name);
        mBornDate = (EditText) view.findViewById(R.id.test_fragment_born_date);
        mCitySpinner = (Spinner) view.findViewById(R.id.test_fragment_city_spinner);
        mPhone = (EditText) view.findViewById(R.id.test_fragment_phone);
        mMail = (EditText) view.findViewById(R.id.test_fragment_mail);
        view.findViewById(R.id.test_fragment_make_order).setOnClickListener(this);
        view.findViewById(R.id.test_fragment_send).setOnClickListener(this);

        mName.setText(BabyPreference.getBabyNamePref(mParentActivity));
        mSurname.setText(BabyPreference.getBabySurNamePref(mParentActivity));
        mMiddleName.setText(BabyPreference.getBabyMiddleNamePref(mParentActivity));
        int day = BabyPreference.getBirthDayPref(mParentActivity);
        int month = BabyPreference.getBirthMonthPref(mParentActivity);
        int year = BabyPreference.getBirthYearPref(mParentActivity);
        // The field is prefilled only when all three parts are nonzero, zero-padded: day 5, month
        // 3, year 2016 gives 05.03.2016. Otherwise it stays empty, and send stops at the birth
        // date check unless the user types a date.
        if (day != 0 && month != 0 && year != 0) {
            mBornDate.setText(String.format("%02d.%02d.%d", day, month, year));
        }
        mPhone.setText(BabyPreference.getPhone(mParentActivity));
        mMail.setText(BabyPreference.getEmail(mParentActivity));

        // The adapter hides the last name, the prompt; selecting position getCount() shows it.
        mCities = getResources().getStringArray(R.array.cityNames);
        mCityAdapter = new CitySpinnerAdapter(mParentActivity, R.layout.test_fragment_city_item,
                R.layout.test_fragment_city_dropdown_item, mCities);
        mCitySpinner.setAdapter(mCityAdapter);
        int city = Arrays.asList(mCities).indexOf(BabyPreference.getCity(mParentActivity));
        // indexOf gives -1 when the stored city is not in the list; that, like any index outside
        // the adapter's count, selects getCount(), the hidden prompt. For example, with four names
        // the count is 3: a stored city at index 1 selects 1, and an unknown one selects 3.
        mCitySpinner.setSelection(city >= 0 && city < mCityAdapter.getCount() ? city : mCityAdapter.getCount());
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.test_fragment_make_order:
                mIntroLayer.setVisibility(View.GONE);
                mFormLayer.setVisibility(View.VISIBLE);
                break;
            case R.id.test_fragment_send:
                send();
                break;
        }
    }

    private void send() {
        String name = mName.getText().toString().trim();
        String surname = mSurname.getText().toString().trim();
        String middleName = mMiddleName.getText().toString().trim();
        String bornDate = mBornDate.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String mail = mMail.getText().toString().trim();
        // This is getCount() while the prompt is still selected, and -1 when nothing is selected;
        // both fail the city check below.
        int city = mCitySpinner.getSelectedItemPosition();

        if (name.isEmpty()) {
            showMessage(R.string.fill_empty_field_name);
        } else if (surname.isEmpty()) {
            showMessage(R.string.fill_empty_field_surname);
        } else if (middleName.isEmpty()) {
            // TestResultDialog makes the short name from three words.
            showMessage(R.string.fill_empty_field_middle_name);
        } else if (bornDate.isEmpty()) {
            // Only emptiness is checked here; the text is sent exactly as typed.
            showMessage(R.string.fill_empty_field_birth_date);
        } else if (city < 0 || city >= mCityAdapter.getCount()) {
            showMessage(R.string.city_error_message);
        } else if (phone.isEmpty()) {
            showMessage(R.string.fill_empty_field_phone);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            showMessage(R.string.email_error_message);
        } else {
            // Name and birth date are not written back; only these contact fields and the city
            // are, so they come back prefilled the next time the form opens.
            BabyPreference.setBabySurNamePref(mParentActivity, surname);
            BabyPreference.setBabyMiddleNamePref(mParentActivity, middleName);
            BabyPreference.setPhone(mParentActivity, phone);
            BabyPreference.setEmail(mParentActivity, mail);
            BabyPreference.setCity(mParentActivity, mCities[city]);
            String gender = BabyPreference.getSex(mParentActivity) ? "F" : "M";
            // The call is asynchronous: send returns at once, and exactly one of the two callbacks
            // below reports the outcome.
            NetworkApi.createService()
                    .sendTest(mCities[city], surname, name, middleName, bornDate, gender, phone, mail)
                    .enqueue(new Callback<Response>() {
                        @Override
                        public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                            // Success needs both a 2xx status and a parsed body; any other status,
                            // or a null body, shows the error layer.
                            if (response.isSuccessful() && response.body() != null) {
                                showResult(TestResultDialog.RESPONSE_SUCCESS, response.body());
                            } else {
                                showResult(TestResultDialog.RESPONSE_ERROR, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<Response> call, Throwable t) {
                            // Reached when the request fails to complete, for example on a network
                            // error or a body that cannot be converted.
                            showResult(TestResultDialog.RESPONSE_ERROR, null);
                        }
                    });
        }
    }

    private void showMessage(int text) {
        Toast.makeText(mParentActivity, getResources().getString(text), Toast.LENGTH_SHORT).show();
    }

    /**
     * data is non-null only together with RESPONSE_SUCCESS, as both call sites pass null on error.
     */
    private void showResult(final int responseType, final Response data) {
        // Retrofit calls back on the main thread on a device, on OkHttp's thread on a plain JVM
        // (Robolectric): runOnUiThread covers both. The screen may be gone by then.
        mParentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the fragment has left its activity, the dialog would be built on a host
                // that is no longer showing this screen.
                if (!isAdded()) {
                    return;
                }
                TestResultDialog dialog = new TestResultDialog(mParentActivity, android.R.style.Theme_Holo_Light_NoActionBar);
                // setData needs the views that the dialog binds in onCreate, i.e. on show().
                dialog.show();
                dialog.setData(responseType, data);
            }
        });
    }
}
