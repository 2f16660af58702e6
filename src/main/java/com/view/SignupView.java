/*
 * Runs a sign-up form. isValid() checks the fields in order and toasts the first problem;
 * SignupThread then sends them to WebService.signup. On a result of 0 it saves the XMPP
 * credentials and login state, and opens a screen chosen by LoginActivity.type_action_activity. It
 * then logs into XMPP and stamps the current user model with version 2. openMenuScreen always
 * starts UpdateProfileActivity as well.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.activity.UpdateProfileActivity;
import com.lib.DecoratorPattern;
import com.lib.view.LoadingDialogHelper;
import com.obritor.BookingCard;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.IOSystem;
import com.utils.SharedPrefsUtils;
import com.utils.SystemUtils;
import com.utils.Ulti;
import com.welvelix.XMPPHelper;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SignupView extends LinearLayout implements View.OnClickListener  {
	private Activity mContext;
	/**
	 * Assigned only by openEventScreen(), with a booking dated tomorrow.
	 */
	BookingCard mBookingCard;
	public SignupView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity) ctxt;
		setupViews();
	}

	public SignupView(Context context) {
		super(context);
		mContext = (Activity) context;
		setupViews();
	}
	EditText edit_password_confirmation, edit_email,edit_password, edit_firstname, edit_lastname;
	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.view_signup, this, true);
		 Button signup_action_btn = (Button)findViewById(R.id.signup_action_btn);
		 signup_action_btn.setOnClickListener(this);
		 
		 edit_firstname = (EditText) findViewById(R.id.edit_firstname);
		 edit_lastname = (EditText) findViewById(R.id.edit_lastname);
		 edit_email = (EditText) findViewById(R.id.edit_email);
		 edit_password = (EditText) findViewById(R.id.edit_password);
		 edit_password_confirmation = (EditText) findViewById(R.id.edit_password_confirmation);
	}

	/**
	 * Checks top to bottom and stops at the first failure, so each click shows at most one toast.
	 * For example, an empty last name plus a bad email reports only the last name. The password
	 * must be non-empty, at least 8 characters long, and equal to the confirmation.
	 */
	public boolean isValid() {
		boolean isValid = false;
		String value = edit_firstname.getText().toString();
		if(TextUtils.isEmpty(value)) {
			Toast.makeText(mContext, mContext.getString(R.string.please_input_your_first_name), Toast.LENGTH_LONG).show();
		} else {
			 value = edit_lastname.getText().toString();
			 if(TextUtils.isEmpty(value)) {
				 Toast.makeText(mContext, mContext.getString(R.string.please_input_your_last_name), Toast.LENGTH_LONG).show();
			 } else {
				 value = edit_email.getText().toString();
				 if(TextUtils.isEmpty(value) || !DecoratorPattern.isEmail(value)) {
					 Toast.makeText(mContext, mContext.getString(R.string.your_email_is_invalid_format), Toast.LENGTH_LONG).show();
				 } else {
					 String password = edit_password.getText().toString();
					 if(TextUtils.isEmpty(password)) {
						 Toast.makeText(mContext, mContext.getString(R.string.please_input_password), Toast.LENGTH_LONG).show();
					 }  else if (password.length() < 8) {
							Toast.makeText(mContext, mContext.getString(R.string.password_requires_8_characters), Toast.LENGTH_LONG).show();
						 } else {
						 String password_confirmation = edit_password_confirmation.getText().toString();
						 if(!password.equals(password_confirmation)) {
							 Toast.makeText(mContext, mContext.getString(R.string.passwords_do_not_match), Toast.LENGTH_LONG).show();
						 } else {
							 isValid = true;
						 }
					 }
				 }
			 }
		}
		return isValid;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signup_action_btn:
			if(isValid()) {
				// The keyboard is hidden only after validation passes, so it stays open while the
				// user corrects a field.
				SystemUtils.hideKeyboard(mContext);
				SignupThread thread = new SignupThread();
				thread.execute();
			}
			break;

		default:
			break;
		}
	}

	private class SignupThread extends
	AsyncTask<Integer, Integer, Integer> {
LoadingDialogHelper diagHelper;
/**
 * Values are copied from the EditTexts in onPreExecute, on the UI thread, so doInBackground works
 * on fixed strings.
 */
String first_name = "", last_name  = "", email  = "", username  = "", password  = "", password_confirmation = "";
/**
 * Gender is not on the form; it is always sent as "M".
 */
String gender = "M";
@Override
protected void onPreExecute() {
	diagHelper = new LoadingDialogHelper(mContext);
	diagHelper.showLoadingDialog();
	 first_name = edit_firstname.getText().toString();
	 last_name  = edit_lastname.getText().toString();
	 email  = edit_email.getText().toString();
	 // The email also serves as the username sent to the server.
	 username = email;
	 password  = edit_password.getText().toString();
	 password_confirmation = edit_password_confirmation.getText().toString();
}

 

@Override
protected Integer doInBackground(Integer... key) {
	 return WebService.signup(email, first_name, last_name, username, password, password_confirmation, gender, mContext);
}

@Override
protected void onPostExecute(Integer result) {
	diagHelper.hideDialog();
	if(result==0){
		String nameXMPP = edit_email.getText().toString().replace("@", "%40");
		IOSystem.saveUserNameXMPP(mContext,nameXMPP);
		String pass = edit_password.getText().toString();
		IOSystem.savePassWordXMPP(mContext,pass);

		// Navigation happens before the XMPP login. finish() does not end this method, so the
		// login and the version stamp still run.
		openMenuScreen();
		XMPPHelper.getInstance().login(nameXMPP, pass);
		SharedPrefsUtils.setUserModelVersion(getContext(), User.getCurrentUser(), 2);
	}
}
}
	
	/**
	 * Saves login state, then maps type_action_activity to a screen: 1 is MainFragment, 2 is
	 * MainEventFragment, 3 is MainNotificationFragment and 4 is MainSettingsFragment. Any other
	 * value only finishes this activity. UpdateProfileActivity is started after the switch in
	 * every case.
	 */
	private void openMenuScreen() {
		IOSystem.saveLoginState(mContext);
		switch (LoginActivity.type_action_activity) {
		case 1:
			this.openGolfCourse();
			break;
		case 2:
			this.openEvent();
			break;
		case 3:
			this.openRoundAnalysis();
			break;
		case 4:
			this.openSetting();
			break;

		default:
			mContext.finish();
			break;
		}

		mContext.startActivity(new Intent(mContext, UpdateProfileActivity.class));
	}
	/**
	 * Each open* helper passes a fragment class name to MainActivity in the FRAGMENT_TAG extra and
	 * then finishes this activity.
	 */
	private void openGolfCourse() {
		Intent intent = new Intent(mContext,
				MainActivity.class);
		intent.putExtra("FRAGMENT_TAG",
				"selretor.com.ludiino.MainFragment");
		mContext.startActivity(intent);
		mContext.finish();
	}

	private void openEvent() {
		Intent intent = new Intent(mContext,
				MainActivity.class);
		intent.putExtra("FRAGMENT_TAG",
				"selretor.com.ludiino.MainEventFragment");
		mContext.startActivity(intent);
		mContext.finish();
	}
	private void openSetting() {
		Intent intent = new Intent(mContext,
				MainActivity.class);
		intent.putExtra("FRAGMENT_TAG",
				"android.support.v4.MainSettingsFragment");
		mContext.startActivity(intent);
		mContext.finish();
	}

	private void openRoundAnalysis() {
		Intent intent = new Intent(mContext,
				MainActivity.class);
		intent.putExtra("FRAGMENT_TAG",
				"android.support.v4.MainNotificationFragment");
		mContext.startActivity(intent);
		mContext.finish();
	}
	/**
	 * Saves tomorrow as a yyyy-MM-dd preference under R.string.dateset and builds mBookingCard for
	 * the same day. It then opens the golf course screen and finishes this activity. A setDate
	 * failure is only printed.
	 */
	private void openEventScreen() {
		Calendar calendar = Calendar.getInstance();
		calendar.getTime();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		Date tomorrow = calendar.getTime();
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String tomorrowAsString = dateFormatter.format(tomorrow);
		Ulti.setSharepreference(mContext, 
				mContext.getString(R.string.dateset), tomorrowAsString);
		GregorianCalendar gc = new GregorianCalendar();
		gc.add(GregorianCalendar.DAY_OF_MONTH, 1);
		mBookingCard = new BookingCard();
		try {
			mBookingCard.setDate(gc);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Golfconnect24Application.startGolfCourseActivity(mContext);
		mContext.finish();
	}

	
}
