/*
 * Lists the leaderboards the signed-in user can join, with a live name filter, but first deals
 * with any game still in progress. onCreate runs checkGameFinished: if a game is running, the user
 * either resumes it in HoleInputOnlineLeaderboardActivity or cancels it through
 * GameReponsitoryImpl. Only a cancel that returns 0, or having no running game, leads on to
 * setupUI. setupUI starts GetDataThread, which fetches the list off the main thread into
 * arrayJoinLeaderboardObject; on success the search box is wired and setupListView shows the full
 * list. A tapped row is handed to PopupJoinLeaderboard, which either asks for a pass code or joins
 * directly.
 */
package com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.adapter.JoinLeaderboardAdapter;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.obritor.GameTotal;
import com.obritor.JoinLeaderboardObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.AlertHelper;
import com.utils.OnlineHelper;
import com.view.PopupJoinLeaderboard;

import selretor.com.ludiino.R;

import java.util.ArrayList;

import mvp.reponsitory.game.GameReponsitoryImpl;

import tek912.com.multithreadmanager.TAsyncCallback;
import tek912.com.multithreadmanager.TError;

public class JoinLeaderBoardActivity extends ParentActivity implements View.OnClickListener {
	
	/**
	 * Set in onCreate and used as the Context for the alert, the fetch and the adapter; because it
	 * is static, it refers to whichever screen was created most recently.
	 */
	static JoinLeaderBoardActivity instance;
	ListView lv_leaderboard;
	JoinLeaderboardAdapter joinLeaderboardAdapter;
	/**
	 * Full list from the server. It stays null until the fetch succeeds, and the filter never
	 * changes it: filtering builds new lists instead.
	 */
	ArrayList<JoinLeaderboardObject> arrayJoinLeaderboardObject;
	View mView;
	PopupJoinLeaderboard popupJoinLeaderboard;
	
	EditText mEditSearch;
	
	 @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         GoogleAnalyticsHelper.setupEvent(this, "Join Leaderboard Screen", "Action open", "");
         // Must be assigned before checkGameFinished, which passes it to the alert dialog.
         instance = this;
         mView = initView(R.layout.activity_join_leaderboard);
         setTitle(getString(R.string.join_leaderboard));
         
         checkGameFinished();
         
         mEditSearch = (EditText) findViewById(R.id.edit_search);
         
         // Empties the player list held statically by AddPlayerOnlineLeaderboardActivity, so each
         // visit to this screen starts that list from empty.
         AddPlayerOnlineLeaderboardActivity.arrayPlayers = new ArrayList<>();
	}
	
	/**
	 * Called only from GetDataThread.onPostExecute after a successful fetch, which runs after
	 * onCreate has returned, so mEditSearch has already been found.
	 */
	private void setupSearch(){
		mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		
		mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing is ignored until the list has loaded.
                if(arrayJoinLeaderboardObject!=null){
                	if(s.length()!=0){
                		// Matching is a case-insensitive substring test on the trimmed text:
                		// typing "Club " gives the keyword "club", which keeps "Sunday Club Cup".
                		// Text made only of spaces passes the length check but trims to an empty
                		// keyword, which every name contains, so every row is kept.
                		String keyword = s.toString().trim().toLowerCase();
                    	
                    	ArrayList<JoinLeaderboardObject> arrayResult = new ArrayList<JoinLeaderboardObject>();
                    	
                    	int count2 = arrayJoinLeaderboardObject.size();
                    	for(int i=0;i<count2;i++){
                    		JoinLeaderboardObject information = arrayJoinLeaderboardObject.get(i);
                    		
                    		String name = information.getLeaderboardName().toLowerCase();
                    		if(name.contains(keyword)){
                    			arrayResult.add(information);
                    		}
                    	}
                    	
                    	// Each keystroke builds a new adapter on the filtered copy, so click
                    	// positions index into this copy.
                    	setupListView(arrayResult);
                	}else{
                		// Clearing the text restores the full list.
                		setupListView(arrayJoinLeaderboardObject);
                	}
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
	}
	
	// An unfinished game can be resumed or cancelled before the leaderboards are listed
	private void checkGameFinished(){
		OnlineHelper onlineHelper = OnlineHelper.getInstance(this);
		boolean bln = onlineHelper.isGameRunning(this);
		if(bln){
			AlertHelper.showMessageAlertYesNo(instance, 
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Resume path: opens the saved game for hole input
												// and closes this screen.
												openHoleInputScreen();
												finish();
											}
										}, 
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Cancel path: the current leaderboard game is
												// cancelled through the repository while a loading
												// indicator is shown.
												showLoadingNoPadding();
												GameReponsitoryImpl gameRepos = new GameReponsitoryImpl(getApplicationContext());
												gameRepos.cancelCurrentLeaderboardGame(new TAsyncCallback<Integer>() {
													
													@Override
													public void onSuccess(Integer responseData) {
														hideLoading();
														
														// A response of 0 counts as a successful cancel, and
														// the screen goes on to list leaderboards; any other
														// value, or an error, closes the screen.
														if(responseData == 0) {
															setupUI();
														} else {
															finish();
														}
													}
													
													@Override
													public void onError(TError error) {
														hideLoading();
														finish();
													}
												});
											}
										}, 
										getString(R.string.message), 
										getString(R.string.your_game_have_not_finished_yet), 
										getString(R.string.Continue), 
										getString(R.string.cancel));
		}else{
			setupUI();
		}
	}
	
	/**
	 * Runs only once no game is pending; the popup starts hidden until a row is tapped.
	 */
	private void setupUI(){
		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
        
        popupJoinLeaderboard = (PopupJoinLeaderboard) findViewById(R.id.popupJoinLeaderboard);
        popupJoinLeaderboard.hide();
        
        // Runs on the thread pool, so this fetch does not wait behind other AsyncTasks queued on
        // the default serial executor.
        new GetDataThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {
		
		@Override
		protected void onPreExecute() {
			showLoadingNoPadding();
		}
		
		@Override
		protected Integer doInBackground(Integer... params){
			Integer returnCode = 0;

			// Network call on the background thread; it writes the shared field that the filter
			// later reads on the main thread.
			arrayJoinLeaderboardObject = WebService.getLeaderboards(instance, UserGolf.getInstance(mActivity).getToken(), "");
			// A null list means the fetch failed; onPostExecute then only hides the loading
			// indicator and shows no list.
			if(arrayJoinLeaderboardObject == null){
				returnCode = 1;
			}
			
			return returnCode;
		}
		@Override
		protected void onPostExecute(Integer result) {
			hideLoading();
			
			if(result==0){
				setupSearch();
				setupListView(arrayJoinLeaderboardObject);
			}
		}
	}
	
	private void openHoleInputScreen(){
		OnlineHelper onlineHelper = OnlineHelper.getInstance(this);
		// Loads the locally saved in-progress game and passes it to the hole input screen under
		// the key "mGameTotal".
		GameTotal game = onlineHelper.load(this);

		Intent intent = new Intent(this, HoleInputOnlineLeaderboardActivity.class);
		intent.putExtra("mGameTotal", game);

		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
	}
	
	/**
	 * Accepts either the full list or a filtered copy; the click listener captures that same list,
	 * so a tapped position maps to the row shown.
	 */
	private void setupListView(final ArrayList<JoinLeaderboardObject> arrayLeaderboard){
		lv_leaderboard = (ListView) findViewById(R.id.lv_leaderboard);
		joinLeaderboardAdapter = new JoinLeaderboardAdapter(instance, arrayLeaderboard, popupJoinLeaderboard);
        lv_leaderboard.setAdapter(joinLeaderboardAdapter);
        
        lv_leaderboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JoinLeaderboardObject joinLeaderboardObject = arrayLeaderboard.get(position);
				boolean needPassCode = joinLeaderboardObject.needPassCode();
				// Leaderboards that need a pass code open the popup to collect it; any other
				// leaderboard is joined at once through the popup without showing it.
				if(needPassCode){
					popupJoinLeaderboard.show(arrayLeaderboard.get(position));
				}else{
					popupJoinLeaderboard.joinLeaderboard(joinLeaderboardObject);
				}
			}
		});
        
        // The search box is only ever made visible, here, once a list with rows is shown; it is
        // not hidden again when a filter matches nothing.
        if(arrayLeaderboard.size()>0){
        	mEditSearch.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.button_left:{
				overridePendingTransition(R.anim.nothing, R.anim.slide_left_out);
				finish();
				overridePendingTransition(R.anim.nothing, R.anim.slide_left_out);
				break;
			}
		}
	}
}
