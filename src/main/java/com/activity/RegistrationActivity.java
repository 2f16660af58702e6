/*
 * Shows a registration form for the tournament passed in by the caller and, once the form reports
 * completion, swaps it for a thank-you panel and opens the main screen on its event fragment two
 * seconds later. The tournament comes from saved state when the activity is recreated, otherwise
 * from the launching intent. It is written back in onSaveInstanceState so a recreated screen gets
 * the same object. A Timer created on completion drives the delayed navigation and is cancelled in
 * onDestroy.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.obritor.TournamentObject;
import com.utils.SystemUtils;
import com.view.RegisterView;

import selretor.com.ludiino.R;

import java.util.Timer;
import java.util.TimerTask;

public class RegistrationActivity extends Activity implements OnClickListener {
	Button button_left;
	TournamentObject mTournament;
	LinearLayout layout_thank_you;
	RegisterView mRegisterView;
	RegistrationActivity instance;
	Timer mTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // register screen
	    GoogleAnalyticsHelper.setupEvent(this, "Registration Tounament", "Action open", "");

	    setContentView(R.layout.activity_registration);

	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	    // A non-null bundle means the activity is being recreated, so the tournament saved under
	    // the same key is preferred over the intent extra.
	    if (savedInstanceState != null){
	        // Restore value of members from saved state
	        mTournament = (TournamentObject) savedInstanceState.getSerializable("TournamentObject");
	    } else {
	        mTournament = (TournamentObject) getIntent().getSerializableExtra("TournamentObject");
	    }

	    instance = this;
	    setTitle(getString(R.string.registration));
	    button_left = (Button) findViewById(R.id.button_left);
	    button_left.setVisibility(View.VISIBLE);
	    button_left.setOnClickListener(this);

	    layout_thank_you = (LinearLayout) findViewById(R.id.layout_thank_you);
	    layout_thank_you.setVisibility(View.GONE);

	    mRegisterView = (RegisterView) findViewById(R.id.RegisterView);
	    mRegisterView.setVisibility(View.VISIBLE);
	    // The form gets the tournament and a callback; on completion the form is hidden, the
	    // thank-you panel shown, and navigation scheduled 2000 ms later.
	    mRegisterView.setupView(mTournament,new RegisterView.OnRegisterFinished() {
			
				@Override
				public void onRegisterFinished() {
					layout_thank_you.setVisibility(View.VISIBLE);
					mRegisterView.setVisibility(View.GONE);
					
					mTimer = new Timer();
					mTimer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							openEventScreen();
							
						}
					}, 2000);
				}
			});
	}

	private void openEventScreen(){
		Intent mIntent = new Intent(RegistrationActivity.this, MainActivity.class);
			mIntent.putExtra("open_my_event",true);
		mIntent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
		// NEW_TASK with CLEAR_TASK drops every activity in the current task, so back from the main
		// screen cannot return here.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    outState.putSerializable("TournamentObject", mTournament);
	    super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The timer is null if registration never finished; cancelling stops a pending navigation
		// from firing after the screen is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.button_left:
			SystemUtils.hideKeyboard(RegistrationActivity.this);
			finish();
			overridePendingTransition(R.anim.nothing, R.anim.slide_left_out);
			break;
		}
	}
}
