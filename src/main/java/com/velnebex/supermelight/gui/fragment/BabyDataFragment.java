/*
 * Shows a form for the child's name, birth date, sex, insulin type, daily insulin doses and target
 * glycemia bounds. Each field is loaded from BabyPreference and written back as the user edits it.
 * Each numeric field is checked when it loses focus: a value out of range gets a red stroke and
 * red text and a Dialogs.BabyDataWarning, while text Consts.isNumber rejects is replaced by the
 * stored value. The birth date comes from a DatePickerDialog whose callback clears focus, and that
 * loss of focus is where the age in whole years is computed and stored. The diet button checks
 * every stored value and moves on to BabyDietFragment only when all are in range; otherwise it
 * calls ParentActivity.enterBabyData.
 */
package com.velnebex.supermelight.gui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.classes.Dialogs;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The fragment itself handles only the diet button click; every other widget gets an anonymous
 * listener built in onViewCreated. These handlers share the fragment's fields: the date picker
 * hands the picked date to the focus handler through mNewDate, and the age fields below hold the
 * last computed difference.
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility" })
@SuppressWarnings("deprecation")
public class BabyDataFragment extends Fragment implements OnClickListener {

	// Same text as the literal passed to ProgramPreference.setNowFragment in onViewCreated, so
	// both records name this screen the same way.
	public static final String TAG = "BabyDataFragment";

	// Pattern dd.MM.yyyy, created in onViewCreated before the picker dialog exists, because
	// onDateSet formats the picked date with it.
	private SimpleDateFormat mDateFormatter;

	// Public form fields, each bound in onViewCreated and each mirroring one BabyPreference value
	// that its listener saves.
	public EditText mBabyName, mRecomendedTargetGlikemyMin,
			mRecomendedTargetGlikemyMax, mInsulinOverallDailyDoze,
			mShortInsulinOverallDailyDoze, mBazalInsulinMorning,
			mBazalInsulinEvening;

	// Shows the birth date; a click or focus gain opens the picker instead of typing.
	public EditText mBornDate;

	// Built once by setDateTimeField; onDestroy cancels it, so onDestroy depends on onViewCreated
	// having run first.
	private DatePickerDialog mDatePickerDialog;

	// Each group's checked button maps to one boolean preference: male and the peak type are
	// false, female and the ultraThin type are true.
	RadioGroup mRadioGroupMale, mInsulineType;

	// Assigned only in onClick, when the screen moves on to the diet fragment.
	FragmentManager mFragmentManager;
	FragmentTransaction mFragmentTransaction;

	// Stays null until the user picks a date during this fragment's life; while it is null, the
	// birth date focus handler does nothing, so the stored birth data is left as it was.
	private Calendar mNewDate;

	// Set in onAttach; every preference call and shared action bar access goes through it, so
	// attachment must come before onViewCreated.
	private ParentActivity mParentActivity;

	private Button mTransitionToDiet;

	// Scratch values for the age calculation in the birth date focus handler: mYearBaby becomes
	// whole years, mMonth the 1-based birth month, and mMonthBaby and mDayBaby the month and day
	// differences from the birth date to today.
	int mYearBaby = 0;
	int mMonth = 0;
	int mMonthBaby = 0;
	int mDayBaby = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast throws ClassCastException if the host is not a ParentActivity; the tag tells
		// that activity which screen is showing.
		mParentActivity = (ParentActivity) activity;
		mParentActivity.mNowFragment = TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the layout_ attributes on the layout's root are not applied
		// from a container.
		return inflater.inflate(R.layout.baby_data_fragment_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// The setBackground calls below need API 16, which this annotation marks.
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mParentActivity.mTitleActionBar.setText(getResources().getText(
				R.string.fragment_baby_data));
		ProgramPreference.setNowFragment(mParentActivity, "BabyDataFragment");
		mParentActivity.mHelpActionbar.setVisibility(View.VISIBLE);
		// Focus goes to the activity's own focus layout rather than to a field of this form.
		mParentActivity.mFocuslayout.requestFocus();

		mParentActivity.rotateMenuImage();

		final LinearLayout lay = (LinearLayout) view
				.findViewById(R.id.linerLayout_baby_data_fragment);

		// On tablets the form is stretched to at least the area under the action bar and title;
		// for example, a height of 1280 minus 96 minus 64 gives a minimum height of 1120 pixels.
		if (Consts.isTablet) {
			lay.setMinimumHeight(mParentActivity.mHeightScreen
					- mParentActivity.mActionBarHeight - mParentActivity.mTitle);
			lay.setMinimumWidth(mParentActivity.mWidthScreen);
		}

		mTransitionToDiet = (Button) view
				.findViewById(R.id.baby_data_fragment_button_transition_to_diet);
		// Passing the fragment itself sends the tap to onClick at the bottom of the class.
		mTransitionToDiet.setOnClickListener(BabyDataFragment.this);

		mBabyName = (EditText) view.findViewById(R.id.editText_baby_name);
		mBabyName.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		mBabyName.setText(BabyPreference.getBabyNamePref(mParentActivity));
		// An empty stored name starts red; the watcher below turns the field normal once text
		// appears.
		if ("".equals(BabyPreference.getBabyNamePref(mParentActivity))) {
			mBabyName.setBackground(mParentActivity.getResources().getDrawable(
					R.drawable.shape_edittext_red_stroke));
			mBabyName.setTextColor(getResources().getColor(
					R.color.color_red_restriction_writing));
		}

		mBabyName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Only non-empty text is styled normal and saved. Deleting "Ann" one character at
				// a time saves "An" and then "A" but nothing for the empty text, so the preference
				// keeps "A" and the red styling does not come back.
				if (!"".equals(mBabyName.getText().toString())) {
					mBabyName.setBackground(mParentActivity.getResources()
							.getDrawable(
									R.drawable.shape_baby_data_edittext_name_background));
					mBabyName.setTextColor(getResources().getColor(
							R.color.color_main_text_blue));
					BabyPreference.setBabyNamePref(mParentActivity, mBabyName
							.getText().toString());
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

		OnTouchListener baby_name = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true consumes the touch, so the EditText's own touch handling never
				// runs; the handler takes focus itself, moves the cursor to the end and asks for
				// the soft keyboard.
				mBabyName.requestFocus();
				mBabyName.setSelection(mBabyName.getText().length());
				InputMethodManager inputMethodManager = (InputMethodManager) mParentActivity
						.getSystemService(mParentActivity.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(mBabyName, 0);
				return true;
			}
		};

		mBabyName.setOnTouchListener(baby_name);

		mBornDate = (EditText) view.findViewById(R.id.editText_born_date);
		// The date is shown only when day, month and year are all stored as non-zero. The text is
		// built from the raw integers without padding, so day 5 and month 3 show as "5.3."
		// followed by the year, while the picker writes "05.03." followed by the year.
		if (BabyPreference.getBirthDayPref(mParentActivity) != 0
				&& BabyPreference.getBirthMonthPref(mParentActivity) != 0
				&& BabyPreference.getBirthYearPref(mParentActivity) != 0) {
			mBornDate.setText(String.valueOf(BabyPreference
					.getBirthDayPref(mParentActivity))
					+ "."
					+ String.valueOf(BabyPreference
							.getBirthMonthPref(mParentActivity))
					+ "."
					+ String.valueOf(BabyPreference
							.getBirthYearPref(mParentActivity)));
		}
		// An empty field is marked red; the age check below can mark it red again and also turns
		// the text red.
		if ("".equals(mBornDate.getText().toString())) {
			mBornDate.setBackground(mParentActivity.getResources().getDrawable(
					R.drawable.shape_edittext_red_stroke));
		}
		// A stored age in whole years must be 6 to 18 inclusive, the same bounds the focus handler
		// and onClick use; on load an age out of range is styled red but no warning is shown.
		if (BabyPreference.getYearBabyPref(mParentActivity) < 6
				|| BabyPreference.getYearBabyPref(mParentActivity) > 18) {
			mBornDate.setBackground(mParentActivity.getResources().getDrawable(
					R.drawable.shape_edittext_red_stroke));
			mBornDate.setTextColor(getResources().getColor(
					R.color.color_red_restriction_writing));

		}
		// setDateTimeField must run before either listener below can show the dialog, and the
		// formatter must exist before it runs.
		mDateFormatter = new SimpleDateFormat("dd.MM.yyyy");
		setDateTimeField();

		mBornDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDatePickerDialog.show();
			}
		});

		// Focus gain opens the picker, just as a click does. Focus loss, which onDateSet triggers
		// through clearFocus, computes the age from mNewDate and stores the date.
		mBornDate.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mDatePickerDialog.show();
				} else {
					Calendar c = Calendar.getInstance();// Инициализация
														// календаря

					if (mNewDate != null) {
						// The age is the difference in years, minus one when this year's birthday
						// is still ahead. With a year difference of 9 and a birth date of month 9,
						// day 15: today at month 3, day 10 gives mMonthBaby = 3 - 9 = -6, so the
						// age is 8; today at month 9, day 10 gives mMonthBaby 0 and mDayBaby -5,
						// also 8; today at month 9, day 15 keeps 9.
						mYearBaby = c.get(Calendar.YEAR)
								- mNewDate.get(Calendar.YEAR);
						mMonth = mNewDate.get(Calendar.MONTH);
						// Calendar.MONTH is 0-based, so this increment stores months as 1 to 12
						// and keeps the non-zero checks on the stored birth month meaningful.
						mMonth++;
						mMonthBaby = c.get(Calendar.MONTH) + 1 - mMonth;
						mDayBaby = c.get(Calendar.DAY_OF_MONTH)
								- mNewDate.get(Calendar.DAY_OF_MONTH);

						if (mMonthBaby < 0) {
							mYearBaby--;
						} else if (mMonthBaby == 0) {
							if (mDayBaby < 0) {
								mYearBaby--;
							}
						}

						// The day, the 1-based month and the year are stored separately, then the
						// age; the range check below reads the stored age back rather than using
						// mYearBaby.
						BabyPreference.setBirthDayPref(mParentActivity,
								mNewDate.get(Calendar.DAY_OF_MONTH));
						BabyPreference.setBirthMonthPref(mParentActivity, mMonth);
						BabyPreference.setBirthYearPref(mParentActivity,
								mNewDate.get(Calendar.YEAR));

						BabyPreference.setYearBabyPref(mParentActivity,
								mYearBaby);

						if (BabyPreference.getYearBabyPref(mParentActivity) < 6
								|| BabyPreference
										.getYearBabyPref(mParentActivity) > 18) {
							mBornDate.setBackground(mParentActivity
									.getResources().getDrawable(
											R.drawable.shape_edittext_red_stroke));
							mBornDate.setTextColor(getResources().getColor(
									R.color.color_red_restriction_writing));
							String warning = getResources().getString(
									R.string.notification_warnings_baby_year);
							Dialogs.BabyDataWarning(mParentActivity, warning);
						} else {
							mBornDate.setBackground(mParentActivity
									.getResources().getDrawable(
											R.drawable.shape_edittext_normal_stroke));
							mBornDate.setTextColor(getResources().getColor(
									R.color.color_main_text_blue));
						}
					}
				}
			}
		});

		mInsulinOverallDailyDoze = (EditText) view
				.findViewById(R.id.editText_insulin_overall_daily_doze);
		// On load the same 1 to 80 range as the focus handler and onClick is applied, but only the
		// styling changes and no warning is shown.
		if (BabyPreference.getInsulinOverallDailyDoze(mParentActivity) < 1
				|| BabyPreference.getInsulinOverallDailyDoze(mParentActivity) > 80) {
			mInsulinOverallDailyDoze.setBackground(mParentActivity
					.getResources().getDrawable(
							R.drawable.shape_edittext_red_stroke));
			mInsulinOverallDailyDoze.setTextColor(getResources().getColor(
					R.color.color_red_restriction_writing));
		}
		mInsulinOverallDailyDoze.setText(String.valueOf(BabyPreference
				.getInsulinOverallDailyDoze(mParentActivity)));
		mInsulinOverallDailyDoze
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// On focus loss, a value Consts.isNumber accepts is checked against 1 and
						// 80, styled, warned about if outside that range, and then saved; any
						// other text is replaced by the last stored value. On focus gain the text
						// is cleared so the user types a new value.
						if (!hasFocus) {
							if (Consts.isNumber(mInsulinOverallDailyDoze.getText()
									.toString())) {
								if (Float.parseFloat(mInsulinOverallDailyDoze
										.getText().toString()) < 1) {
									String warning = getResources()
											.getString(
													R.string.notification_warnings_insulin_overall_daily_doze_min);
									Dialogs.BabyDataWarning(mParentActivity,
											warning);
									/** CHANGE EDITTEXT STATE COLOR TO RED **/
									mInsulinOverallDailyDoze
											.setBackground(mParentActivity
													.getResources()
													.getDrawable(
															R.drawable.shape_edittext_red_stroke));
									mInsulinOverallDailyDoze
											.setTextColor(getResources()
													.getColor(
															R.color.color_red_restriction_writing));
								} else {
									if (Float
											.parseFloat(mInsulinOverallDailyDoze
													.getText().toString()) > 80) {
										/** CHANGE EDITTEXT STATE COLOR TO RED **/
										mInsulinOverallDailyDoze
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_red_stroke));
										mInsulinOverallDailyDoze
												.setTextColor(getResources()
														.getColor(
																R.color.color_red_restriction_writing));
										String warning = getResources()
												.getString(
														R.string.notification_warnings_insulin_overall_daily_doze_max);
										Dialogs.BabyDataWarning(
												mParentActivity, warning);
									} else {
										/** CHANGE EDITTEXT STATE COLOR TO NORMAL **/
										mInsulinOverallDailyDoze
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_normal_stroke));
										mInsulinOverallDailyDoze
												.setTextColor(getResources()
														.getColor(
																R.color.color_main_text_blue));
									}
								}
								// Saved even when out of range, which is why onClick checks the
								// stored range again before moving on.
								BabyPreference
										.setInsulinOverallDailyDoze(
												mParentActivity,
												Float.parseFloat(mInsulinOverallDailyDoze
														.getText().toString()));
							} else {
								mInsulinOverallDailyDoze
										.setText(String
												.valueOf(BabyPreference
														.getInsulinOverallDailyDoze(mParentActivity)));
							}
						} else {
							mInsulinOverallDailyDoze.getText().clear();
						}
					}
				});

		mBazalInsulinMorning = (EditText) view
				.findViewById(R.id.editText_bazal_insulin_morning);
		// The morning basal dose is bounded by 0 and the stored morning day limit rather than by a
		// constant; that limit is set only by this field's own focus handler below.
		if (BabyPreference.getBazalniiInsulinMorning(mParentActivity) < 0
				|| BabyPreference.getBazalniiInsulinMorning(mParentActivity) > BabyPreference
						.getBazalniiInsulinMorningDay(mParentActivity)) {
			mBazalInsulinMorning.setBackground(mParentActivity.getResources()
					.getDrawable(R.drawable.shape_edittext_red_stroke));
			mBazalInsulinMorning.setTextColor(getResources().getColor(
					R.color.color_red_restriction_writing));
		}
		mBazalInsulinMorning.setText(String.valueOf(BabyPreference
				.getBazalniiInsulinMorning(mParentActivity)));
		mBazalInsulinMorning
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							if (Consts.isNumber(mBazalInsulinMorning.getText()
									.toString())) {
								// Saved before any check, so the value is stored whatever the
								// result.
								BabyPreference.setBazalniiInsulinMorning(
										mParentActivity, Float
												.parseFloat(mBazalInsulinMorning
														.getText().toString()));
								if (Float.parseFloat(mBazalInsulinMorning
										.getText().toString()) < 0) {
									String warning = getResources()
											.getString(
													R.string.notification_warnings_bazal_insulin_morning_min);
									Dialogs.BabyDataWarning(mParentActivity,
											warning);
									/** CHANGE EDITTEXT STATE COLOR TO RED **/
									mBazalInsulinMorning
											.setBackground(mParentActivity
													.getResources()
													.getDrawable(
															R.drawable.shape_edittext_red_stroke));
									mBazalInsulinMorning
											.setTextColor(getResources()
													.getColor(
															R.color.color_red_restriction_writing));
								} else {
									// Compared with the morning limit as it was before this edit,
									// because the limit is updated only after these checks.
									if (Float
											.parseFloat(mBazalInsulinMorning
													.getText().toString()) > BabyPreference
											.getBazalniiInsulinMorningDay(mParentActivity)) {
										/** CHANGE EDITTEXT STATE COLOR TO RED **/
										mBazalInsulinMorning
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_red_stroke));
										mBazalInsulinMorning
												.setTextColor(getResources()
														.getColor(
																R.color.color_red_restriction_writing));
										// The warning text ends with the current limit after a
										// space, so the user sees the number that was exceeded.
										String warning = getResources()
												.getString(
														R.string.notification_warnings_bazal_insulin_morning_max)
												+ " "
												+ BabyPreference
														.getBazalniiInsulinMorningDay(mParentActivity);
										Dialogs.BabyDataWarning(
												mParentActivity, warning);
									} else {
										/** CHANGE EDITTEXT STATE COLOR TO NORMAL **/
										mBazalInsulinMorning
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_normal_stroke));
										mBazalInsulinMorning
												.setTextColor(getResources()
														.getColor(
																R.color.color_main_text_blue));
									}
								}
								// Any value up to 40 becomes the new morning limit, and the rest
								// of 40 becomes the evening limit: 12 gives a morning limit of 12
								// and an evening limit of 28, and -5 gives -5 and 45. A value
								// above 40 leaves both limits unchanged. After a value up to 40,
								// the stored morning dose equals its limit, so the limit part of
								// onClick's morning check holds.
								if (Float.parseFloat(mBazalInsulinMorning
										.getText().toString()) <= 40) {
									BabyPreference
											.setBazalniiInsulinMorningDay(
													mParentActivity,
													Float.parseFloat(mBazalInsulinMorning
															.getText()
															.toString()));
									float z = 40 - Float
											.parseFloat(mBazalInsulinMorning
													.getText().toString());
									BabyPreference
											.setBazalniiInsulinEveningDay(
													mParentActivity, z);
								}
							} else {
								mBazalInsulinMorning
										.setText(String
												.valueOf(BabyPreference
														.getBazalniiInsulinMorning(mParentActivity)));
							}
						} else {
							mBazalInsulinMorning.getText().clear();
						}
					}
				});

		mBazalInsulinEvening = (EditText) view
				.findViewById(R.id.editText_bazal_insulin_evenig);
		// Bounded by 0 and the evening limit; only the morning field's handler sets that limit, as
		// 40 minus the morning dose.
		if (BabyPreference.getBazalniiInsulinEvening(mParentActivity) < 0
				|| BabyPreference.getBazalniiInsulinEvening(mParentActivity) > BabyPreference
						.getBazalniiInsulinEveningDay(mParentActivity)) {
			mBazalInsulinEvening.setBackground(mParentActivity.getResources()
					.getDrawable(R.drawable.shape_edittext_red_stroke));
			mBazalInsulinEvening.setTextColor(getResources().getColor(
					R.color.color_red_restriction_writing));
		}
		mBazalInsulinEvening.setText(String.valueOf(BabyPreference
				.getBazalniiInsulinEvening(mParentActivity)));
		mBazalInsulinEvening
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							if (Consts.isNumber(mBazalInsulinEvening.getText()
									.toString())) {
								// Saved before any check; unlike the morning handler, this one
								// never changes either day limit.
								BabyPreference.setBazalniiInsulinEvening(
										mParentActivity, Float
												.parseFloat(mBazalInsulinEvening
														.getText().toString()));
								if (Float.parseFloat(mBazalInsulinEvening
										.getText().toString()) < 0) {
									String warning = getResources()
											.getString(
													R.string.notification_warnings_bazal_insulin_evening_min);
									Dialogs.BabyDataWarning(mParentActivity,
											warning);
									/** CHANGE EDITTEXT STATE COLOR TO RED **/
									mBazalInsulinEvening
											.setBackground(mParentActivity
													.getResources()
													.getDrawable(
															R.drawable.shape_edittext_red_stroke));
									mBazalInsulinEvening
											.setTextColor(getResources()
													.getColor(
															R.color.color_red_restriction_writing));
								} else {
									if (Float
											.parseFloat(mBazalInsulinEvening
													.getText().toString()) > BabyPreference
											.getBazalniiInsulinEveningDay(mParentActivity)) {
										/** CHANGE EDITTEXT STATE COLOR TO RED **/
										mBazalInsulinEvening
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_red_stroke));
										mBazalInsulinEvening
												.setTextColor(getResources()
														.getColor(
																R.color.color_red_restriction_writing));
										String warning = getResources()
												.getString(
														R.string.notification_warnings_bazal_insulin_evening_max)
												+ " "
												+ BabyPreference
														.getBazalniiInsulinEveningDay(mParentActivity);
										Dialogs.BabyDataWarning(
												mParentActivity, warning);
									} else {
										/** CHANGE EDITTEXT STATE COLOR TO NORMAL **/
										mBazalInsulinEvening
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_normal_stroke));
										mBazalInsulinEvening
												.setTextColor(getResources()
														.getColor(
																R.color.color_main_text_blue));
									}
								}
							} else {
								mBazalInsulinEvening
										.setText(String
												.valueOf(BabyPreference
														.getBazalniiInsulinEvening(mParentActivity)));
							}
						} else {
							mBazalInsulinEvening.getText().clear();
						}
					}
				});

		mShortInsulinOverallDailyDoze = (EditText) view
				.findViewById(R.id.editText_short_insulin_overall_daily_doze);
		// Range 1 to 35, the same bounds the focus handler and onClick use; on load only the
		// styling changes.
		if (BabyPreference.getShortInsulinOverallDailyDoze(mParentActivity) < 1
				|| BabyPreference
						.getShortInsulinOverallDailyDoze(mParentActivity) > 35) {
			mShortInsulinOverallDailyDoze.setBackground(mParentActivity
					.getResources()
					.getDrawable(R.drawable.shape_edittext_red_stroke));
			mShortInsulinOverallDailyDoze.setTextColor(getResources().getColor(
					R.color.color_red_restriction_writing));
		}
		mShortInsulinOverallDailyDoze
				.setText(String.valueOf(BabyPreference
						.getShortInsulinOverallDailyDoze(mParentActivity)));
		mShortInsulinOverallDailyDoze
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							if (Consts.isNumber(mShortInsulinOverallDailyDoze
									.getText().toString())) {
								// Each branch saves the parsed value itself, so the dose is stored
								// whether or not it is in range.
								if (Float
										.parseFloat(mShortInsulinOverallDailyDoze
												.getText().toString()) < 1) {
									String warning = getResources()
											.getString(
													R.string.notification_warnings_short_insulin_overall_daily_doze_min);
									Dialogs.BabyDataWarning(mParentActivity,
											warning);
									/** CHANGE EDITTEXT STATE COLOR TO RED **/
									mShortInsulinOverallDailyDoze
											.setBackground(mParentActivity
													.getResources()
													.getDrawable(
															R.drawable.shape_edittext_red_stroke));
									mShortInsulinOverallDailyDoze
											.setTextColor(getResources()
													.getColor(
															R.color.color_red_restriction_writing));
									BabyPreference
											.setShortInsulinOverallDailyDoze(
													mParentActivity,
													Float.parseFloat(mShortInsulinOverallDailyDoze
															.getText()
															.toString()));
								} else {
									if (Float
											.parseFloat(mShortInsulinOverallDailyDoze
													.getText().toString()) > 35) {
										String warning = getResources()
												.getString(
														R.string.notification_warnings_short_insulin_overall_daily_doze_max);
										Dialogs.BabyDataWarning(
												mParentActivity, warning);
										/** CHANGE EDITTEXT STATE COLOR TO RED **/
										mShortInsulinOverallDailyDoze
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_red_stroke));
										mShortInsulinOverallDailyDoze
												.setTextColor(getResources()
														.getColor(
																R.color.color_red_restriction_writing));
										BabyPreference
												.setShortInsulinOverallDailyDoze(
														mParentActivity,
														(float) Float
																.parseFloat(mShortInsulinOverallDailyDoze
																		.getText()
																		.toString()));
									} else {
										/** CHANGE EDITTEXT STATE COLOR TO NORMAL **/
										mShortInsulinOverallDailyDoze
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_normal_stroke));
										mShortInsulinOverallDailyDoze
												.setTextColor(getResources()
														.getColor(
																R.color.color_main_text_blue));
										BabyPreference
												.setShortInsulinOverallDailyDoze(
														mParentActivity,
														(float) Float
																.parseFloat(mShortInsulinOverallDailyDoze
																		.getText()
																		.toString()));
									}
								}
							} else {
								mShortInsulinOverallDailyDoze
										.setText(String
												.valueOf(BabyPreference
														.getShortInsulinOverallDailyDoze(mParentActivity)));
							}
						} else {
							mShortInsulinOverallDailyDoze.getText().clear();
						}
					}
				});

		mRecomendedTargetGlikemyMin = (EditText) view
				.findViewById(R.id.editText_recomended_target_glikemy_min);

		// A stored 0 counts as unset: the field shows 5 and 5 is saved, with no styling. Any other
		// value outside 3.5 to 6 starts red and is shown as stored.
		if (BabyPreference.getRecomended_target_glikemy_min(mParentActivity) == 0) {
			mRecomendedTargetGlikemyMin.setText("5");
			BabyPreference.setRecomended_target_glikemy_min(mParentActivity, 5);
		} else if (BabyPreference
				.getRecomended_target_glikemy_min(mParentActivity) < 3.5
				|| BabyPreference
						.getRecomended_target_glikemy_min(mParentActivity) > 6) {
			mRecomendedTargetGlikemyMin.setBackground(mParentActivity
					.getResources().getDrawable(
							R.drawable.shape_edittext_red_stroke));
			mRecomendedTargetGlikemyMin.setTextColor(getResources().getColor(
					R.color.color_red_restriction_writing));
			mRecomendedTargetGlikemyMin.setText(String.valueOf(BabyPreference
					.getRecomended_target_glikemy_min(mParentActivity)));
		} else {
			mRecomendedTargetGlikemyMin.setText(String
					.valueOf(BabyPreference
							.getRecomended_target_glikemy_min(mParentActivity)));
		}
		mRecomendedTargetGlikemyMin
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							if (Consts.isNumber(mRecomendedTargetGlikemyMin.getText()
									.toString())) {
								// Checked against 3.5 and 6; every branch saves the parsed value,
								// and the out-of-range branches also show their warning.
								if (Float
										.parseFloat(mRecomendedTargetGlikemyMin
												.getText().toString()) < 3.5) {
									/** CHANGE EDITTEXT STATE COLOR TO RED **/
									mRecomendedTargetGlikemyMin
											.setBackground(mParentActivity
													.getResources()
													.getDrawable(
															R.drawable.shape_edittext_red_stroke));
									mRecomendedTargetGlikemyMin
											.setTextColor(getResources()
													.getColor(
															R.color.color_red_restriction_writing));
									BabyPreference
											.setRecomended_target_glikemy_min(
													mParentActivity,
													Float.parseFloat(mRecomendedTargetGlikemyMin
															.getText()
															.toString()));
									String warning = getResources()
											.getString(
													R.string.notification_warnings_recomended_target_glikemy_min_min);
									Dialogs.BabyDataWarning(mParentActivity,
											warning);
								} else {
									if (Float
											.parseFloat(mRecomendedTargetGlikemyMin
													.getText().toString()) > 6) {
										/** CHANGE EDITTEXT STATE COLOR TO RED **/
										mRecomendedTargetGlikemyMin
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_red_stroke));
										mRecomendedTargetGlikemyMin
												.setTextColor(getResources()
														.getColor(
																R.color.color_red_restriction_writing));
										BabyPreference
												.setRecomended_target_glikemy_min(
														mParentActivity,
														(float) Float
																.parseFloat(mRecomendedTargetGlikemyMin
																		.getText()
																		.toString()));
										String warning = getResources()
												.getString(
														R.string.notification_warnings_recomended_target_glikemy_min_max);
										Dialogs.BabyDataWarning(
												mParentActivity, warning);
									} else {
										/** CHANGE EDITTEXT STATE COLOR TO NORMAL **/
										mRecomendedTargetGlikemyMin
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_normal_stroke));
										mRecomendedTargetGlikemyMin
												.setTextColor(getResources()
														.getColor(
																R.color.color_main_text_blue));
										BabyPreference
												.setRecomended_target_glikemy_min(
														mParentActivity,
														(float) Float
																.parseFloat(mRecomendedTargetGlikemyMin
																		.getText()
																		.toString()));
									}
								}
							} else {
								// Text that Consts.isNumber rejects is replaced by the stored
								// minimum.
								mRecomendedTargetGlikemyMin.getText().clear();
								mRecomendedTargetGlikemyMin
										.setText(String
												.valueOf(BabyPreference
														.getRecomended_target_glikemy_min(mParentActivity)));

							}
						} else {
							mRecomendedTargetGlikemyMin.getText().clear();
						}
					}
				});

		mRecomendedTargetGlikemyMax = (EditText) view
				.findViewById(R.id.editText_recomended_target_glikemy_max);
		// As with the minimum, a stored 0 counts as unset and becomes 10; other values outside 8
		// to 13.5 start red.
		if (BabyPreference.getRecomended_target_glikemy_max(mParentActivity) == 0) {
			mRecomendedTargetGlikemyMax.setText("10");
			BabyPreference
					.setRecomended_target_glikemy_max(mParentActivity, 10);
		} else if (BabyPreference
				.getRecomended_target_glikemy_max(mParentActivity) < 8
				|| BabyPreference
						.getRecomended_target_glikemy_max(mParentActivity) > 13.5) {
			mRecomendedTargetGlikemyMax.setBackground(mParentActivity
					.getResources().getDrawable(
							R.drawable.shape_edittext_red_stroke));
			mRecomendedTargetGlikemyMax.setTextColor(getResources().getColor(
					R.color.color_red_restriction_writing));
			mRecomendedTargetGlikemyMax.setText(String.valueOf(BabyPreference
					.getRecomended_target_glikemy_max(mParentActivity)));
		} else {
			mRecomendedTargetGlikemyMax.setText(String
					.valueOf(BabyPreference
							.getRecomended_target_glikemy_max(mParentActivity)));
		}
		mRecomendedTargetGlikemyMax
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							if (Consts.isNumber(mRecomendedTargetGlikemyMax
									.getText().toString())) {
								// Checked against 8 and 13.5, with the value saved in every
								// branch, as in the minimum field's handler.
								if (Float
										.parseFloat(mRecomendedTargetGlikemyMax
												.getText().toString()) < 8) {
									/** CHANGE EDITTEXT STATE COLOR TO RED **/
									mRecomendedTargetGlikemyMax
											.setBackground(mParentActivity
													.getResources()
													.getDrawable(
															R.drawable.shape_edittext_red_stroke));
									mRecomendedTargetGlikemyMax
											.setTextColor(getResources()
													.getColor(
															R.color.color_red_restriction_writing));
									BabyPreference
											.setRecomended_target_glikemy_max(
													mParentActivity,
													Float.parseFloat(mRecomendedTargetGlikemyMax
															.getText()
															.toString()));
									String warning = getResources()
											.getString(
													R.string.notification_warnings_recomended_target_glikemy_max_min);
									Dialogs.BabyDataWarning(mParentActivity,
											warning);
								} else {
									if (Float
											.parseFloat(mRecomendedTargetGlikemyMax
													.getText().toString()) > 13.5) {
										/** CHANGE EDITTEXT STATE COLOR TO RED **/
										mRecomendedTargetGlikemyMax
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_red_stroke));
										mRecomendedTargetGlikemyMax
												.setTextColor(getResources()
														.getColor(
																R.color.color_red_restriction_writing));
										BabyPreference
												.setRecomended_target_glikemy_max(
														mParentActivity,
														(float) Float
																.parseFloat(mRecomendedTargetGlikemyMax
																		.getText()
																		.toString()));
										String warning = getResources()
												.getString(
														R.string.notification_warnings_recomended_target_glikemy_max_max);
										Dialogs.BabyDataWarning(
												mParentActivity, warning);
									} else {
										/** CHANGE EDITTEXT STATE COLOR TO NORMAL **/
										mRecomendedTargetGlikemyMax
												.setBackground(mParentActivity
														.getResources()
														.getDrawable(
																R.drawable.shape_edittext_normal_stroke));
										mRecomendedTargetGlikemyMax
												.setTextColor(getResources()
														.getColor(
																R.color.color_main_text_blue));
										BabyPreference
												.setRecomended_target_glikemy_max(
														mParentActivity,
														(float) Float
																.parseFloat(mRecomendedTargetGlikemyMax
																		.getText()
																		.toString()));
									}
								}
							} else {
								mRecomendedTargetGlikemyMax
										.setText(String
												.valueOf(BabyPreference
														.getRecomended_target_glikemy_max(mParentActivity)));
							}
						} else {
							mRecomendedTargetGlikemyMax.getText().clear();
						}
					}
				});

		mRadioGroupMale = (RadioGroup) view.findViewById(R.id.radioGroup_sex);
		// false selects male and true selects female; the listener below writes the same mapping
		// back.
		if (BabyPreference.getSex(mParentActivity) == false) {
			mRadioGroupMale.check(R.id.radio_baby_male);
		} else {
			mRadioGroupMale.check(R.id.radio_baby_female);
		}

		mRadioGroupMale
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
						// The button is looked up by checkedId within the group; any id other than
						// the male button is saved as true.
						RadioButton checkedRadioButton = (RadioButton) rGroup
								.findViewById(checkedId);

						if (checkedRadioButton.getId() == R.id.radio_baby_male) {
							BabyPreference.setSex(mParentActivity, false);
						} else {
							BabyPreference.setSex(mParentActivity, true);
						}
					}
				});

		mInsulineType = (RadioGroup) view
				.findViewById(R.id.radioGroup_insuline_type);
		// false maps to the peak button and true to the ultraThin one, both when loading and in
		// the listener below.
		if (BabyPreference.getInsuline_type(mParentActivity) == false) {
			mInsulineType.check(R.id.radioButtonInsuline_type_peak);
		} else {
			mInsulineType.check(R.id.radioButtonInsuline_type_ultraThin);
		}

		mInsulineType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
						RadioButton checkedRadioButton = (RadioButton) rGroup
								.findViewById(checkedId);

						// Any id other than the peak button is saved as true.
						if (checkedRadioButton.getId() == R.id.radioButtonInsuline_type_peak) {
							BabyPreference.setInsuline_type(mParentActivity,
									false);
						} else {
							BabyPreference.setInsuline_type(mParentActivity,
									true);
						}
					}
				});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The picker was created on the parent activity, so it is cancelled and dismissed here;
		// this needs setDateTimeField to have run, otherwise mDatePickerDialog is null.
		mDatePickerDialog.cancel();
		mDatePickerDialog.dismiss();

		Dialog dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
		dialog.setContentView(R.layout.empty);
		dialog.setCancelable(true);
		dialog.show();
		dialog.cancel();
		dialog.dismiss();

	}

	/** DEFAULT DATA DIALOG **/
	@SuppressWarnings({ "deprecation", "static-access" })
	private void setDateTimeField() {

		// Each time the picker is built it opens on today's date, not on the stored birth date.
		Calendar newCalendar = Calendar.getInstance();
		mDatePickerDialog = new DatePickerDialog(mParentActivity,
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// Calendar.getInstance keeps the current time of day; only the year, the
						// month (0-based, as the picker gives it) and the day are replaced.
						mNewDate = Calendar.getInstance();
						mNewDate.set(year, monthOfYear, dayOfMonth);
						mBornDate.setText(mDateFormatter.format(mNewDate.getTime()));
						// Clearing focus fires the birth date focus handler with hasFocus false,
						// and that handler computes the age and saves everything. Without this
						// call, the picked date would only be shown, and saved later when focus
						// left the field some other way.
						mBornDate.clearFocus();

					}
				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {

		// Moving focus to the name field makes whichever field held focus lose it first, so that
		// field's handler checks and saves its pending text before the stored values are read
		// below.
		mBabyName.clearFocus();
		mBabyName.requestFocus();

		// Only stored preferences are checked, not field texts: a non-empty name, a non-zero birth
		// day and month, age 6 to 18, overall dose 1 to 80, short dose 1 to 35, glycemia minimum
		// 3.5 to 6 and maximum 8 to 13.5, and each basal dose between 0 and its day limit. Any
		// failing check sends control to enterBabyData.
		if (!"".equals(BabyPreference.getBabyNamePref(mParentActivity))
				&& BabyPreference.getBirthDayPref(mParentActivity) != 0
				&& BabyPreference.getBirthMonthPref(mParentActivity) != 0
				&& BabyPreference.getYearBabyPref(mParentActivity) >= 6
				&& BabyPreference.getYearBabyPref(mParentActivity) <= 18

				&& BabyPreference.getInsulinOverallDailyDoze(mParentActivity) >= 1
				&& BabyPreference.getInsulinOverallDailyDoze(mParentActivity) <= 80
				&& BabyPreference
						.getShortInsulinOverallDailyDoze(mParentActivity) >= 1
				&& BabyPreference
						.getShortInsulinOverallDailyDoze(mParentActivity) <= 35
				&& BabyPreference
						.getRecomended_target_glikemy_min(mParentActivity) >= 3.5
				&& BabyPreference
						.getRecomended_target_glikemy_min(mParentActivity) <= 6
				&& BabyPreference
						.getRecomended_target_glikemy_max(mParentActivity) >= 8
				&& BabyPreference
						.getRecomended_target_glikemy_max(mParentActivity) <= 13.5
				&& BabyPreference
						.getBazalniiInsulinMorning(mParentActivity) >= 0
				&& BabyPreference
						.getBazalniiInsulinMorning(mParentActivity) <= BabyPreference
							.getBazalniiInsulinMorningDay(mParentActivity)
				&& BabyPreference
						.getBazalniiInsulinEvening(mParentActivity) >= 0
				&& BabyPreference
						.getBazalniiInsulinEvening(mParentActivity) <= BabyPreference
							.getBazalniiInsulinEveningDay(mParentActivity)) {
			// Replaces the activity's conteiner view with a new BabyDietFragment using the slide
			// animations; the transaction is committed without being added to the back stack.
			mFragmentManager = getActivity().getFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction
					.setCustomAnimations(
							R.animator.anim_trans_menu_slide_right_open,
							R.animator.anim_trans_menu_slide_right_close);

			Fragment fragment = new BabyDietFragment();
			mFragmentTransaction.replace(R.id.conteiner, fragment,
					"BabyDietFragment");
			mFragmentTransaction.commit();
		} else {
			mParentActivity.enterBabyData();
		}
	}

}
