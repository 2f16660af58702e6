/*
 * Hub screen for the leaderboard feature: four tappable layouts lead to creating a leaderboard,
 * joining one, the reports list and the live reports list. onCreate registers this activity as
 * their click listener, and onClick picks the target by view id. Each target is started on top of
 * this screen with a slide-in animation.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.EventGolf;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class ListLiveLeaderboardActivity extends ParentActivity implements View.OnClickListener {
	
	ListLiveLeaderboardActivity instance;
	ListView listview;
	ArrayList<EventGolf> arrayMonth;
	LoadingDialogHelper diagHelper;
	int[] monthArray;
	int currentMonthIndex = 0;
	
	 @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         initView(R.layout.activity_list_live_leaderboard);
         instance = this;
         GoogleAnalyticsHelper.setupEvent(instance, "Leaderboard Screen", "Action open", "");
         setTitle(getString(R.string.live_leaderboard));
         
         
         // Each of these four tiles is routed through onClick, which chooses the screen to open by
         // view id.
         findViewById(R.id.layout_create_leaderboard).setOnClickListener(this);
         findViewById(R.id.layout_join).setOnClickListener(this);
         findViewById(R.id.layout_report).setOnClickListener(this);
         findViewById(R.id.layout_live).setOnClickListener(this);
	}
	
	private void openNewLeaderboardActivity(){
		Intent intent = new Intent(this, NewLeaderboardActivity.class);
		startActivity(intent);
		// slide_left_in animates the incoming screen and R.anim.nothing is used as this screen's
		// exit animation; this screen is not finished, so back returns here.
		overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
	}
	
	private void openJoinLeaderBoardActivity(){
		Intent intent = new Intent(this, JoinLeaderBoardActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
	}
	
	private void reportsLeaderboardActivityActivity(){
		Intent intent = new Intent(this, LeaderboardReportsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
	}
	
	private void listLiveLeaderboardActivity(){
		Intent intent = new Intent(this, LeaderboardLiveReportsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
				
			// The left header control opens the menu rather than finishing this screen.
			case R.id.layout_left:{			
				showMenu();
				break;
				
			}
			case R.id.layout_create_leaderboard:{
				openNewLeaderboardActivity();
				break;
			}
			case R.id.layout_join:{
				openJoinLeaderBoardActivity();
				break;
			}
			// layout_live opens the live event list, while layout_report opens the reports list.
			case R.id.layout_live:{
				listLiveLeaderboardActivity();
				break;
			}
			case R.id.layout_report:{
				reportsLeaderboardActivityActivity();
				break;
			}
		}
	}
}
