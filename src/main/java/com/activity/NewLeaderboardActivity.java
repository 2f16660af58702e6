/*
 * Starts creating a leaderboard: it takes a name and a passcode, stores both in a
 * LeaderboardObject made in onCreate, and opens the round setup screen with it as an extra.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.adapter.EventAdapter;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.EventGolf;
import com.obritor.LeaderboardObject;
import com.utils.AlertHelper;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class NewLeaderboardActivity extends ParentActivity implements View.OnClickListener {
	static NewLeaderboardActivity instance;
	int[] monthArray;
	int currentMonthIndex = 0;
	ArrayList<EventGolf> mArrayTotal;
	ArrayList<EventGolf> arrayMonth;
	LoadingDialogHelper diagHelper;
	EventAdapter adapter;
	ListView listview;
	EditText txt_name;
	EditText txt_passcode;

	/**
	 * Made once per activity instance and filled only on continue, so pressing continue again
	 * after coming back overwrites the name and passcode.
	 */
	LeaderboardObject leaderboardObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.activity_new_leaderboard);
		instance = this;
		GoogleAnalyticsHelper.setupEvent(this, "New Leaderboard Screen", "Action open", "");

		setTitle(getString(R.string.new_leaderboard));

		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
		
		findViewById(R.id.bnt_continue).setOnClickListener(this);

		txt_name = (EditText) findViewById(R.id.txt_name);
		txt_passcode = (EditText) findViewById(R.id.txt_passcode);

		leaderboardObject = new LeaderboardObject();
	}

	/**
	 * Only the name is required; an empty name shows a toast and stops, while an empty passcode
	 * still passes and is stored as an empty string.
	 */
	private boolean isValid() {
		String name = txt_name.getText().toString();
		if (TextUtils.isEmpty(name)) {
			AlertHelper.showToast(instance, getString(R.string.please_enter_leaderboard_name));
			return false;
		}

		String passCode = txt_passcode.getText().toString();
		if (TextUtils.isEmpty(passCode)) {
		}
		return true;
	}

	private void openLeaderboardRoundSetupActivity() {
		if (isValid()) {
			leaderboardObject.setName(txt_name.getText().toString());
			leaderboardObject.setPassCode(txt_passcode.getText().toString());

			Intent intent = new Intent(this, RoundSetupLeaderboardActivity.class);
			intent.putExtra("leaderboardObject", leaderboardObject);
			startActivity(intent);
			// The next screen slides in from the left while this one stays still; leaving with the
			// back button plays slide_left_out instead.
			overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.button_left: {
				finish();
				overridePendingTransition(R.anim.nothing, R.anim.slide_left_out);
				break;
			}

			case R.id.bnt_continue: {
				openLeaderboardRoundSetupActivity();
				break;
			}
			default:
				break;
		}

	}
}
