/*
 * Lets the user set a password typed as four digits across four EditText fields. A watcher on each
 * field moves focus to the next field once it holds text; after the fourth it focuses the confirm
 * button and hides the soft keyboard. Confirming with all four fields filled joins them into one
 * string, stores it and the has-password flag in ProgramPreference, and shows it in a dialog whose
 * button returns to ParentFragment through closePasswordFragment. If any field is empty, a
 * different dialog appears and nothing is saved.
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
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

public class PasswordFragment extends Fragment implements
		View.OnClickListener {

	public static final String TAG = "PasswordFragment";
	private ParentActivity mParentActivity;
	/**
	 * Assigned in onViewCreated and read by the text watchers and by onClick, so they must not be
	 * touched before the view exists.
	 */
	private EditText change_password_digit1, change_password_digit2,
			change_password_digit3, change_password_digit4;
	FragmentManager _fragmentManager;
	FragmentTransaction _fragmentTransaction;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = (ParentActivity) activity;
		this.mParentActivity.mNowFragment = TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.password_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.mParentActivity.mTitleActionBar.setText(getResources().getText(
				R.string.fragment_password));

		// The current screen is recorded both in the activity field set in onAttach and in
		// ProgramPreference.
		ProgramPreference.setNowFragment(mParentActivity, TAG);

		mParentActivity.mHelpActionbar.setVisibility(View.INVISIBLE);
		mParentActivity.rotateMenuImage();

		// On tablets the minimum height excludes the action bar and title, while on phones it is
		// the full screen height; with 1920, 144 and 72 the tablet minimum is 1704.
		if (Consts.isTablet) {
			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.linerLayout_password_fragment);
			linearLayout.setMinimumHeight(mParentActivity.mHeightScreen
					- mParentActivity.mActionBarHeight
					- mParentActivity.mTitle);
			linearLayout.setMinimumWidth(mParentActivity.mWidthScreen);
		} else {
			RelativeLayout relativeLayout_password_fragment = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_password_fragment);
			relativeLayout_password_fragment
					.setMinimumHeight(mParentActivity.mHeightScreen);
			relativeLayout_password_fragment
					.setMinimumWidth(mParentActivity.mWidthScreen);
		}

		// Declared final so the fourth field's watcher can capture it and move focus onto it.
		final Button change_password_button_confirm = (Button) view
				.findViewById(R.id.change_password_button_confirm);
		change_password_button_confirm.setOnClickListener(this);

		change_password_digit1 = (EditText) view
				.findViewById(R.id.change_password_digit1);
		change_password_digit1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// afterTextChanged also fires on deletion, so an emptied field keeps focus and the
			// digit can be retyped. The watcher runs only after all four fields are assigned, so
			// the forward reference is resolved by then.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0)
					return;
				change_password_digit1.clearFocus();
				change_password_digit2.requestFocus();
			}
		});

		change_password_digit2 = (EditText) view
				.findViewById(R.id.change_password_digit2);
		// Same chain as the first field: a non-empty second field hands focus to the third.
		change_password_digit2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0)
					return;
				change_password_digit2.clearFocus();
				change_password_digit3.requestFocus();
			}
		});

		change_password_digit3 = (EditText) view
				.findViewById(R.id.change_password_digit3);
		change_password_digit3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0)
					return;
				change_password_digit3.clearFocus();
				change_password_digit4.requestFocus();
			}
		});

		change_password_digit4 = (EditText) view
				.findViewById(R.id.change_password_digit4);
		// The last link ends the chain at the confirm button instead of another field.
		change_password_digit4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0)
					return;
				change_password_digit4.clearFocus();
				change_password_button_confirm.requestFocus();
				// getCurrentFocus can return null, in which case the keyboard is left as it is.
				View view = mParentActivity.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) mParentActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		// A password is saved only when all four fields are non-empty; otherwise the else branch
		// shows the no-password dialog.
		if (!"".equals(change_password_digit1.getText().toString())
				&& !"".equals(change_password_digit2.getText().toString())
				&& !"".equals(change_password_digit3.getText().toString())
				&& !"".equals(change_password_digit4.getText().toString())) {
			// Each Editable is turned into text by string concatenation, so the digits 1, 2, 3 and
			// 4 become "1234".
			String password = change_password_digit1.getText() + ""
					+ change_password_digit2.getText() + ""
					+ change_password_digit3.getText() + ""
					+ change_password_digit4.getText() + "";
			// The password and flag are stored before the dialog opens. If the dialog is dismissed
			// with Back, the password stays saved and the user remains on this screen.
			ProgramPreference.setPassword(mParentActivity, password);
			ProgramPreference.setIsPassword(mParentActivity, true);
			yourPassword(mParentActivity, password);
		} else
			isPassword(mParentActivity);
	}

	private void yourPassword(ParentActivity mParentActivity, String password) {
		final Dialog dialog = new Dialog(mParentActivity,
				android.R.style.Theme_Holo_NoActionBar);
		// A black backdrop at alpha 90 of 255, so the screen behind stays visible but dimmed.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(90, 0, 0, 0)));
		dialog.getWindow().setWindowAnimations(
				R.style.ShowDialog_Notification);
		dialog.setContentView(R.layout.alert_your_password_dialog);
		dialog.setCancelable(true);
		TextView textView = (TextView) dialog
				.findViewById(R.id.textView_alert_your_password_2);
		textView.setText(password);
		Button button = (Button) dialog
				.findViewById(R.id.button_alert_your_password);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled first, then the fragment is replaced by the parent menu.
				dialog.cancel();
				closePasswordFragment();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the dialog used when a field is empty; it stores nothing, and its button only closes
	 * the dialog.
	 */
	private void isPassword(ParentActivity mParentActivity) {
		final Dialog dialog = new Dialog(mParentActivity,
				android.R.style.Theme_Holo_NoActionBar);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(90, 0, 0, 0)));
		dialog.getWindow().setWindowAnimations(
				R.style.ShowDialog_Notification);
		dialog.setContentView(R.layout.alert_no_password_dialog);
		dialog.setCancelable(true);
		Button button = (Button) dialog
				.findViewById(R.id.button_alert_your_password);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	public void closePasswordFragment() {
		// Clears the main container and shows the menu container again, reversing what
		// ParentFragment.onClick hid. On tablets the menu is placed in the menu container, on
		// phones in the main container.
		mParentActivity.mConteiner.removeAllViews();
		mParentActivity.mConteinerMenu.setVisibility(View.VISIBLE);

		_fragmentManager = this.getActivity().getFragmentManager();
		_fragmentTransaction = _fragmentManager.beginTransaction();
		if (Consts.isTablet)
			_fragmentTransaction.replace(R.id.conteinerMenu,
					new ParentFragment(), ParentFragment.TAG);
		else
			_fragmentTransaction.replace(R.id.conteiner, new ParentFragment(),
					ParentFragment.TAG);
		_fragmentTransaction.commit();
	}
}
