/*
 * Asks the server to send a password reset for the typed email. The button starts
 * RecoverPasswordThread, which reads the email and shows a loading dialog on the UI thread, then
 * calls WebService.recoverPassword in the background. The JSON reply is then handled by its status
 * field: 200 shows a success dialog that closes the screen, 400 shows the server's message for the
 * email field, and anything else shows a generic failure dialog.
 */
package com.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.androidLib;
import com.lib.view.LoadingDialogHelper;
import com.services.WebService;

import selretor.com.ludiino.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecoverPasswordActivity extends Activity implements View.OnClickListener {

	/**
	 * Activity reference used by the inner task to build the loading dialog and call the web
	 * service.
	 */
	RecoverPasswordActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recover_password);
		instance = this;
		// Records an analytics event each time the screen is created.
		GoogleAnalyticsHelper.setupEvent(this, "RecoverPassword Screen", "Open Action", "");
		Button txt_recover_password = (Button) findViewById(R.id.txt_recover_password);
		txt_recover_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_recover_password:
			RecoverPasswordThread thread = new RecoverPasswordThread();
			thread.execute();
			break;
		}
	}

	private class RecoverPasswordThread extends AsyncTask<Integer, Integer, String> {
		String email;
		LoadingDialogHelper diagHelper;

		@Override
		protected void onPreExecute() {
			// The email is read in onPreExecute because views may only be touched on the UI
			// thread, not in doInBackground.
			EditText edtEmail = (EditText) findViewById(R.id.edit_email);
			email = edtEmail.getText().toString();
			diagHelper = new LoadingDialogHelper(instance);
			diagHelper.showLoadingDialog();
		}

		@Override
		protected String doInBackground(Integer... params) {
			return WebService.recoverPassword(email, instance);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			try {
				diagHelper.hideDialog();
				AlertDialog.Builder builder = new AlertDialog.Builder(RecoverPasswordActivity.this, R.style.ThemeDialog);
				JSONObject json = new JSONObject(result);

				// A reply without a status yields 0, which falls through to the generic failure
				// dialog.
				int status = androidLib.getInt(json, "status", 0);
				if (status == 200) {
					builder.setTitle("Recover Password Successful!")
							.setMessage("Please check your email to reset your password!")
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									RecoverPasswordActivity.this.finish();

								}
							}).show();
				} else if (status == 400) {
					// The first validation message for the email field is shown
					JSONObject detail = new JSONObject(androidLib.getString(json, "detail", ""));
					// The detail value is a JSON string whose email entry is itself a JSON array
					// string, for example {"email":["msg"]} gives the message "msg".
					String mgs = new JSONArray(androidLib.getString(detail, "email", "")).get(0).toString();
					builder.setTitle("Recover Password Fail!").setMessage(mgs)
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							}).show();
				} else {
					showRecoverFail();
				}
			} catch (JSONException e) {
				// A reply that is not JSON, or a detail part that does not parse, ends in the
				// generic failure dialog.
				e.printStackTrace();
				showRecoverFail();
			}

		}

		private void showRecoverFail() {
			new AlertDialog.Builder(RecoverPasswordActivity.this, R.style.ThemeDialog).setTitle("Recover Password Fail!")
					.setMessage("Unable to recover password. Please try again later.")
					.setPositiveButton(android.R.string.yes, null).show();
		}

	}

}
