/*
 * Settings screen offering logout, password change, country change and the policy page. Logout
 * runs LogoutThread off the UI thread: it signs out of the social login, calls the logout web
 * service, and on status 0 flags the recent-course list for reload, opens the login screen on a
 * cleared task, and wipes the stored user, chat and session data. A country change first empties
 * the local golf-course database and then restarts at country selection.
 */
package com.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.widget.LoginButton;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.brivenia.MySnappyImpl;
import com.utils.IOSystem;
import com.utils.SharedPrefsUtils;
import com.utils.UIUtils;
import com.welvelix.XMPPHelper;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

public class SettingsActivity extends ParentActivityV2 implements View.OnClickListener {
	
	/**
	 * Holds this activity as the Context used by the logout task and the helpers it calls.
	 */
	private SettingsActivity instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView(R.layout.activity_settings);
		instance = SettingsActivity.this;
		GoogleAnalyticsHelper.setupEvent(this, "Settings Screen", "Open Action", "");
		setTitle(getString(R.string.settings));

		setupView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	private void setupView(){

		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
		
		findViewById(R.id.layout_logout).setOnClickListener(this);
		findViewById(R.id.layout_change_pass).setOnClickListener(this);
		findViewById(R.id.layout_change_country).setOnClickListener(this);
		findViewById(R.id.llPolicy).setOnClickListener(this);
	}

	private void openLoginActivity(){
		IOSystem.saveLogoutState(instance);
		Intent mIntent = new Intent(this, LoginActivity.class);
		// Clearing the task removes the signed-in screens, so pressing back cannot return to them.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mIntent.putExtra("action_login", 4);
		startActivity(mIntent);
	}

	private void openChangePass(){
		Intent mIntent = new Intent(this, ChangePass.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
	}

	/**
	 * Open select country after delete golfcouse
	 * 
	 */
	void openSelectCountry(){
		MySnappyImpl mySnappyDB = new MySnappyImpl(getApplicationContext());
		// If the removal fails, an error toast is shown and the saved country is kept unchanged.
		boolean isRemoved = mySnappyDB.removeAllGolfCourseDB();
		if (!isRemoved) {
			UIUtils.showToast(this, getString(R.string.error_change_country));
			return;
		}
		// Clears the saved country so the country screen starts with none chosen, then replaces
		// the task with that screen.
		IOSystem.saveCountryToShare(this, "");
		Intent intent = new Intent(this, SelectCountryActivityV2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
		finish();
	}
	
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {

		case R.id.layout_logout:
			new LogoutThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;

		case R.id.layout_change_pass:
			openChangePass();
			break;

		case R.id.button_left:
			// The left header button opens the side menu rather than going back.
			getMenu().showMenu();
			break;
			
		case R.id.layout_change_country :
			openSelectCountry();
			break;
			
		case R.id.llPolicy :
			Intent intent = new Intent(this, PolicyActivity.class);
			startActivity(intent);
			break;
		}

	}
	
	private class LogoutThread extends AsyncTask<Integer, Integer, Integer> {
		LoadingDialogHelper diagHelper;
		@Override
		protected void onPreExecute() {
			diagHelper = new LoadingDialogHelper(instance);
			diagHelper.showLoadingDialog();
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			LoginButton.callFacebookLogout(instance);
			// onPostExecute treats status 0 as success; any other value only hides the dialog and
			// leaves the local session in place.
			int status = WebService.logout(instance, UserGolf.getInstance(instance).getToken());
			return status;
		}

		@Override
		protected void onPostExecute(Integer value) {
			diagHelper.hideDialog();
			if (value == 0) {
				/**
				 * Need reload the recent golf course list
				 */
				Golfconnect24Application.getInstance().isNeedReloadRecent = true;

				// The login screen is started before the local clean-up below, and both happen in
				// this same main-thread callback.
				openLoginActivity();
				SharedPrefsUtils.setPreferenceBool(instance, false, "first_login");
				// XMPP clean data
				XMPPHelper.getInstance().logout();
				UserGolf.getInstance(instance).logout(instance);
				SharedPrefsUtils.setPreference(instance, "", "phone_key");
				IOSystem.saveUserNameXMPP(instance, "");
				IOSystem.savePassWordXMPP(instance, "");
                User.logout();
			}
		}
	}
}
