/*
 * Shows the child-side password dialog that guards entry to the parent activity, and a failure
 * alert when the entry does not match. PasswordLogin builds a dialog of four single-character
 * fields whose watchers copy each character into the static digit fields and move focus to the
 * next field. OK joins the four stored digits, compares them with the given password, and either
 * starts ParentActivity or calls ShowDialogWrongPassword. The two warning methods just show a
 * short toast.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;

public class Notification {
	/**
	 * The digits live in static fields, so they outlive each dialog and are shared by every
	 * PasswordLogin call; a field's value changes only when its input box holds exactly one
	 * character.
	 */
	static String digit1, digit2, digit3, digit4;
	
	/**
	 * show dialog password child
	 * @param homeActivity
	 * @param mPassword
	 */
	public static void PasswordLogin(final MainBabyActivity homeActivity, final String mPassword) 
	{
	    // Theme_NoTitleBar gives a full-window dialog with no title bar; the window background on
	    // the next lines is then tinted to semi-transparent black (alpha 90 of 255).
	    final Dialog dialog = new Dialog(homeActivity,
	    		android.R.style.Theme_NoTitleBar);
		dialog.setContentView(R.layout.dialog_password);
	    
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
	    
	    final EditText change_password_digit1, change_password_digit2, change_password_digit3, change_password_digit4;
	    
	    change_password_digit1 = (EditText)dialog.findViewById(R.id.change_password_digit1);
	    change_password_digit2 = (EditText)dialog.findViewById(R.id.change_password_digit2);
	    change_password_digit3 = (EditText)dialog.findViewById(R.id.change_password_digit3);
	    change_password_digit4 = (EditText)dialog.findViewById(R.id.change_password_digit4);
		
	    // Each watcher fires on every edit but acts only when its field holds exactly one
	    // character. It stores that character and hands focus to the next box, so typing four
	    // digits fills the boxes in order. Clearing a box leaves its stored digit unchanged.
	    change_password_digit1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!"".equals(change_password_digit1.getText().toString())) {
					
					if (change_password_digit1.length()==1) {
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!"".equals(change_password_digit2.getText().toString())) {
					
					if (change_password_digit2.length()==1) {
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!"".equals(change_password_digit3.getText().toString())) {
					
					if (change_password_digit3.length()==1) {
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!"".equals(change_password_digit4.getText().toString())) {
					if (change_password_digit4.length()==1) {
						digit4 = change_password_digit4.getText().toString();
						// The fourth box is the last one, so it gives up focus without passing it
						// on.
						change_password_digit4.clearFocus();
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
	    
	    
	    ImageButton buttonOk = (ImageButton)dialog.findViewById(R.id.parent_cabinet_login_ib_ok);
	    buttonOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The emptiness check reads the boxes themselves, while the password is built from
				// the static digits. An entry is accepted only when all four boxes are non-empty.
				if (!"".equals(change_password_digit1.getText().toString()) && 
						!"".equals(change_password_digit2.getText().toString()) &&
						!"".equals(change_password_digit3.getText().toString()) &&
						!"".equals(change_password_digit4.getText().toString())) {
					
						// Plain string concatenation: boxes filled with 1, 2, 3 and 4 give "1234",
						// which must equal mPassword exactly.
						String password_user = digit1+digit2+digit3+digit4;
						
						if (mPassword.equals(password_user)) {//CALL PARENT ACTIVITY
							// On a match the parent activity is started first and the password
							// dialog is then cancelled; any other outcome leaves the password
							// dialog open beneath the alert.
							Intent intent = new Intent(homeActivity, ParentActivity.class);
							homeActivity.startActivity(intent);
							dialog.cancel();
						} else {ShowDialogWrongPassword(homeActivity);}
					
				} else {ShowDialogWrongPassword(homeActivity);}
			}});
	    
	    
	    ImageButton buttonCancel = (ImageButton)dialog.findViewById(R.id.parent_cabinet_login_ib_cancel);
	    buttonCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
	    });
		
		dialog.show();
	}
		
	/**
	 * ALERT WRONG PASSWORD FOR ENTER PARENT CABINET
	 * @param homeActivity
	 */
	private static void ShowDialogWrongPassword(MainBabyActivity homeActivity) {
		final Dialog dialog = new Dialog(homeActivity,
				android.R.style.Theme_Holo_NoActionBar);
	
		// The alert is sized to three quarters of the activity's stored screen size in each
		// direction, e.g. 1080 by 1920 gives 810 by 1440.
		int width_screen = homeActivity.widthScreen; 
		int height_screen = homeActivity.heightScreen;
		
		dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification); // animation hide/show
	    
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copying the window's current attributes first keeps every other attribute intact, so
		// only the width and height are overridden.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = (width_screen*3) / 4;
		lp.height = (height_screen*3) / 4;
		dialog.getWindow().setAttributes(lp);
		
		dialog.setContentView(R.layout.alert_password_dialog);
		// Cancelable, so Back closes the alert as well as its own button.
		dialog.setCancelable(true);
		
		Button button = (Button) dialog.findViewById(R.id.button_alert_password_dialog);
		button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		dialog.show();
	}
	
	public static void BabyDataWarning(ParentActivity mParentActivity,
			String warning) {
		// Concatenating with an empty string turns a null warning into the text "null" rather than
		// passing null to the toast.
		Toast.makeText(mParentActivity, ""+warning, Toast.LENGTH_SHORT).show();
	}
	
	public static void BabyDietWarning(ParentActivity mParentActivity,
			String warning) {
		// Same toast as BabyDataWarning; the two methods differ only in name.
		Toast.makeText(mParentActivity, ""+warning, Toast.LENGTH_SHORT).show();
	}
}
