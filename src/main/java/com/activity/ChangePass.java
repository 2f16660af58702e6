/*
 * Lets the user change their password. The old, new and confirmation fields are checked on the
 * main thread. The old and new passwords are then sent with the stored UserGolf token through
 * WebService.changePassWord, in an AsyncTask behind a loading dialog. Only a result of 0 produces
 * feedback, a success toast.
 */
package com.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.services.WebService;

import selretor.com.ludiino.R;

public class ChangePass extends ParentActivity implements View.OnClickListener {
	static ChangePass instance;
	LoadingDialogHelper diagHelper;
	EditText edit_pass_1;
	EditText edit_pass_2;
	EditText edit_old_pass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalyticsHelper.setupEvent(ChangePass.this, "Change Pass Screen", "Action open", "");

		initView(R.layout.view_change_pass);
		instance = this;
		setTitle(getString(R.string.change_password));
		setupView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void setupView() {
		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
		findViewById(R.id.btn_change_pass).setOnClickListener(this);

		edit_pass_1 = (EditText) findViewById(R.id.edit_pass_1);
		edit_pass_2 = (EditText) findViewById(R.id.edit_pass_2);
		edit_old_pass = (EditText) findViewById(R.id.edit_old_pass);
	}

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and returns false. For
	 * example, an old password "abc" with new password "1234567" passes the empty checks but stops
	 * at the length test, since 7 is below 8.
	 */
	boolean isValid() {
		boolean result = false;
		String pass1 = edit_pass_1.getText().toString();
		String pass2 = edit_pass_2.getText().toString();
		String oldpass = edit_old_pass.getText().toString();
		if (TextUtils.isEmpty(oldpass)) {
			Toast.makeText(instance, getString(R.string.enter_old_password),
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(pass1)) {
			Toast.makeText(instance, getString(R.string.please_enter_password),
					Toast.LENGTH_LONG).show();
		} else if (pass1.length() < 8) {
			Toast.makeText(instance,
					getString(R.string.password_requires_8_characters),
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(pass2)) {
			Toast.makeText(instance, getString(R.string.please_enter_confirm_password),
					Toast.LENGTH_LONG).show();
		} else if (!pass1.equals(pass2)) {
			Toast.makeText(
					instance,
					getString(R.string.the_current_password_is_incorrect),
					Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_left:
			finish();
			// Applies a slide-out exit animation to the finishing screen.
			overridePendingTransition(R.anim.nothing, R.anim.slide_left_out);
			break;

		case R.id.btn_change_pass:
			if (isValid()) {
				new ChangePassThread().execute();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The Integer parameters are not read; the task is started with no arguments and its result is
	 * the service's return code.
	 */
	private class ChangePassThread extends AsyncTask<Integer, Integer, Integer> {
		LoadingDialogHelper diagHelper;

		@Override
		protected void onPreExecute() {
			// Each task creates its own loading dialog, which is separate from the activity's
			// unused diagHelper field.
			diagHelper = new LoadingDialogHelper(instance);
			diagHelper.showLoadingDialog();
		}

		@Override
		protected Integer doInBackground(Integer... pa) {
			// Only the first new-password field is sent; the confirmation field serves solely for
			// the match check in isValid.
			Integer result = WebService.changePassWord(instance,
					UserGolf.getInstance(instance).getToken(), edit_old_pass
							.getText().toString(), edit_pass_1.getText()
							.toString());
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is hidden for every result, and any result other than 0 ends without a
			// message.
			diagHelper.hideDialog();
			if (result == 0) {
				Toast.makeText(instance,
						getString(R.string.password_sucessfully_changed),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
