/*
 * Shows the ranking for one game total and sends the user back to the main screen's leaderboard
 * fragment. The game is taken from saved state when recreated, otherwise from the intent extra
 * "game", and is saved again in onSaveInstanceState. When a game is present it is also handed to
 * the OnlineHelper singleton, passed to the ranking view's load and used as the title. Without
 * one, the ranking view loads with no argument and the title stays unchanged.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.adapter.EventAdapter;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.obritor.EventGolf;
import com.obritor.GameTotal;
import com.utils.OnlineHelper;
import com.view.EventControlView;
import com.view.RankingView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class ReportsLeaderboardDetailActivity extends ParentActivity implements
		OnClickListener {
	static ReportsLeaderboardDetailActivity instance;
	ArrayList<EventGolf> mArrayTotal;
	ListView listview;
	GameTotal mGame;
	EventAdapter adapter;
	RankingView rankingView;
	String[] emailList;
	EventControlView mEventControlView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set content
		initView(R.layout.activity_reports_leaderboard_detail);
		instance = this;

		GoogleAnalyticsHelper.setupEvent(this,
				"Reports Leaderboard Detail screen", "Action open", "");

		if (savedInstanceState != null) {
			mGame = (GameTotal) savedInstanceState.getSerializable("game");
		} else {
			mGame = (GameTotal) getIntent().getSerializableExtra("game");
		}

		rankingView = (RankingView) findViewById(R.id.RankingView);
		
		if(mGame != null)
		{
			OnlineHelper.getInstance(instance).setmGameTotal(mGame);
			rankingView.load(mGame);
		}
		else{
			rankingView.load();
		}
		
		if (mGame != null) {
			setTitle(mGame.eventName);
		}
		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);

		// The progress bar stays visible until the ranking view reports that its load is done.
		rankingView.setOnLoadFinished(new RankingView.OnLoadFinished() {
			@Override
			public void onLoadFinished() {
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
			}	
		});
		// Replaces the shared static player list of AddPlayerOnlineLeaderboardActivity with a new
		// empty one each time this screen is created.
		AddPlayerOnlineLeaderboardActivity.arrayPlayers = new ArrayList<>();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("game", mGame);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	int[] monthArray;
	ArrayList<EventGolf> arrayMonth;
	int currentMonthIndex = 0;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_left:
			// Back restarts the main activity in a cleared task on the leaderboard fragment
			// instead of returning to whatever launched this screen.
			Intent itent = new Intent(this, MainActivity.class);
			itent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainLeaderBoardFragment");
			itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(itent);
			finish();
			break;
		}
	}
}
