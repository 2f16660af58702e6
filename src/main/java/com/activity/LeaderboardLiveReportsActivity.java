/*
 * Shows the live event leaderboards returned by WebService.getLiveLeaderboard and opens a report
 * detail screen for the row the user taps. onCreate wires the back button and starts
 * GetDataThread, which stores the fetched list in mArrayTotal; only a non-null result reaches
 * setupList. Tapping a row turns its LiveEventLeaderboard into a GameTotal and passes that to
 * ReportsLeaderboardDetailActivity.
 */
package com.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.adapter.LiveEventLeaderboardAdapter;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.obritor.GameTotal;
import com.obritor.LiveEventLeaderboard;
import com.obritor.UserGolf;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class LeaderboardLiveReportsActivity  extends ParentActivity implements View.OnClickListener {
	
	static LeaderboardLiveReportsActivity instance;
	ListView listview;
	LiveEventLeaderboardAdapter adapter;
	ArrayList<LiveEventLeaderboard> mArrayTotal;
	
	 @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         initView(R.layout.activity_leaderboard_live_reports);
         instance = this;
         GoogleAnalyticsHelper.setupEvent(instance, "Reports Leaderboard screen", "Action open", "");
         setTitle(getString(R.string.live_leaderboard));
         
         Button button_left = (Button) findViewById(R.id.button_left);
         button_left.setVisibility(View.VISIBLE);
         button_left.setOnClickListener(this);
         
         new GetDataThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Called only after mArrayTotal has been fetched non-null; the click listener indexes the same
	 * list the adapter displays.
	 */
	public void setupList(){
		adapter = new LiveEventLeaderboardAdapter(instance, mArrayTotal); 
		
		listview = (ListView) findViewById(R.id.lv_report);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReportsLeaderboardDetailActivity(mArrayTotal.get(position));
			}
		});
	}
	
	/**
	 * Wraps the tapped entry in a GameTotal, which is passed under the key "game" for the detail
	 * screen to read.
	 */
	private void ReportsLeaderboardDetailActivity(LiveEventLeaderboard liveEventLeaderboard){
		GameTotal game = new GameTotal(liveEventLeaderboard);
		Intent intent = new Intent(this, ReportsLeaderboardDetailActivity.class);
		intent.putExtra("game", game);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
				
			// Both the left layout and the left button simply close the screen.
			case R.id.layout_left:{			
				finish();
				break;
				
			}
			case R.id.button_left:{			
				finish();
				break;
			}
		}
	}
	
	private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {
		
		@Override
		protected void onPreExecute() {
			showLoadingNoPadding();
		}
		
		@Override
		protected Integer doInBackground(Integer... params){
			// Starts as failure (-1) and becomes 0 only when the server returned a list, which may
			// still be empty.
			Integer returnCode = -1;
			mArrayTotal = WebService.getLiveLeaderboard(instance, UserGolf.getInstance(mActivity).getToken(), "");
			if(mArrayTotal!=null){
				returnCode = 0;
			}
			return returnCode;
		}
		@Override
		protected void onPostExecute(Integer result) {
			hideLoading();
			// On failure the loading indicator is hidden and no list is shown, with no message to
			// the user.
			if(result==0){
				setupList();
			}
		}
	}
}
