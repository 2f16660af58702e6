/*
 * Drives hole-by-hole score entry for an online game, with play, info and ranking tabs. mGameTotal
 * comes from the intent or from saved state and is saved again on recreation. Its current hole is
 * the shared state that the title, the right button's look and the visible tab all read. onCreate
 * picks the first hole and registers the game with OnlineHelper under today's date. The right
 * button saves and advances; on the last hole it either offers to return to the first missing hole
 * or saves, finishes the game online and opens the leaderboard detail screen. The left button
 * steps back or leaves, and tapping the title opens a hole picker.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.androidLib;
import com.obritor.GameTotal;
import com.obritor.UserGolf;
import com.utils.AlertHelper;
import com.utils.DateHelper;
import com.utils.OnlineHelper;
import com.view.InfoView;
import com.view.PlayView;
import com.view.PopupChooseHole;
import com.view.RankingView;

import selretor.com.ludiino.R;

import java.util.Calendar;

public class HoleInputOnlineLeaderboardActivity extends ParentActivity implements View.OnClickListener {

	/**
	 * Set in onCreate; used as the context for OnlineHelper calls and dialogs, and to post
	 * gameFinished to the UI thread.
	 */
	static HoleInputOnlineLeaderboardActivity instance;
	GameTotal mGameTotal;
	int endingHole = 0;

	PopupChooseHole popupChooseHole;

	Button btn_info;
	Button btn_play;
	Button btn_ranking;

	/**
	 * These three values identify the tabs, and currentTap records which one is shown so that hole
	 * changes refresh only that view; the play tab is shown first.
	 */
	int tap_info = 0;
	int tap_play = 1;
	int tap_ranking = 2;
	int currentTap = tap_play;
	
	// View
	// play view
	PlayView playView;
	// info view
	InfoView infoView;
	// ranking view 
	RankingView rankingView;

	@Override
	protected int getParentLayoutId() {
		return R.layout.activity_parent_hole_input;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.activity_hole_input_online);

		GoogleAnalyticsHelper.setupEvent(this, "Hole Input Screen",
				"Action open", "");

		instance = this;
		
		if (savedInstanceState != null)
        	mGameTotal = (GameTotal) savedInstanceState.getSerializable("mGameTotal");
        else
        	mGameTotal = (GameTotal) getIntent().getSerializableExtra("mGameTotal");

		// Set info for left button
		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);

		// Set info for right button
		Button button_right = (Button) findViewById(R.id.btn_right);
		button_right.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_right_image).setVisibility(View.VISIBLE);
		button_right.setOnClickListener(this);

		TextView txt_title = (TextView) findViewById(R.id.txt_parent_title);
		txt_title.setOnClickListener(this);

		// A positive result resumes at that hole. Any other result, including 0, starts at the
		// configured starting hole.
		int continueOldGame = mGameTotal.isInputAllHole();
		// old game
		if (continueOldGame > 0) {
			mGameTotal.setCurrentHole(continueOldGame);
		} else {
			// new game, start at the starting hole
			mGameTotal.setCurrentHole(mGameTotal.getCurrentStartingHole());
		}
		
		updateTitle();

		popupChooseHole = new PopupChooseHole(this, mGameTotal);
		popupChooseHole.setOnWheelClickedListener(new PopupChooseHole.OnItemClickListener() {

			@Override
			public void onClick(int position) {
				// Any position at or beyond the hole count means "finish". For example, with 18
				// holes, position 18 sets hole 17 and then runs the last-hole path of rightAction.
				if (position >= mGameTotal.getMaxHole()) {
					// Show finish game
					mGameTotal.setCurrentHole(mGameTotal.getMaxHole() - 1);
					updateHoleNumber();
					rightAction();
				} else {
					mGameTotal.setCurrentHole(position);
					updateHoleNumber();
				}
			}
		});
		
		btn_info = (Button) findViewById(R.id.btn_info);
		btn_info.setOnClickListener(this);
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_play.setOnClickListener(this);
		btn_ranking = (Button) findViewById(R.id.btn_ranking);
		btn_ranking.setOnClickListener(this);
		
		// play view
		playView = (PlayView) findViewById(R.id.PlayView);
		// info view
		infoView = (InfoView) findViewById(R.id.InfoView);
		// ranking view 
		rankingView = (RankingView) findViewById(R.id.RankingView);
		// Set view
		changeViewPlay();
		
		// Runs on every onCreate, including recreation from saved state, so the date is reset to
		// today and NewGame is sent again.
		Calendar cal = Calendar.getInstance();
		String time = DateHelper.parse(cal.getTime(), "yyyy-MM-dd");
		mGameTotal.setDate(time);
		OnlineHelper.getInstance(instance).NewGame(instance, mGameTotal, UserGolf.getInstance(instance).getToken());
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("mGameTotal", mGameTotal);
		super.onSaveInstanceState(outState);
	}

	private void updateTitle() {
		// Update title
		setTitle(getString(R.string.hole) + " " + mGameTotal.getCurrentHoleUI());
	}

	private void changeViewInfo() {
		GoogleAnalyticsHelper.setupEvent(this, "Hole Input Screen",
				"Info view", "");

		// The play view's popup is closed before that view is hidden, so it does not stay on top
		// of the info tab.
		playView.hidePopup();
		
		currentTap = tap_info;
		btn_info.setTextColor(getResources().getColor(R.color.white));
		btn_info.setBackgroundColor(getResources().getColor(R.color.blue_1));

		btn_play.setTextColor(getResources().getColor(R.color.blue_1));
		btn_play.setBackgroundColor(getResources().getColor(R.color.yellow));

		btn_ranking.setTextColor(getResources().getColor(R.color.blue_1));
		btn_ranking.setBackgroundColor(getResources().getColor(R.color.yellow));

		infoView.setVisibility(View.VISIBLE);
		infoView.load(mGameTotal);
		playView.setVisibility(View.GONE);
		rankingView.setVisibility(View.GONE);
		
		// Hides the keyboard so it does not stay open from the play view after the tab change.
		androidLib.hideKeyboard(this);
	}

	private void changeViewPlay() {
		GoogleAnalyticsHelper.setupEvent(this, "Hole Input Screen",
				"Play view", "");

		currentTap = tap_play;
		btn_info.setTextColor(getResources().getColor(R.color.blue_1));
		btn_info.setBackgroundColor(getResources().getColor(R.color.yellow));

		btn_play.setTextColor(Color.WHITE);
		btn_play.setBackgroundColor(getResources().getColor(R.color.blue_1));

		btn_ranking.setTextColor(getResources().getColor(R.color.blue_1));
		btn_ranking.setBackgroundColor(getResources().getColor(R.color.yellow));
		
		infoView.setVisibility(View.GONE);
		playView.setVisibility(View.VISIBLE);
		playView.load(mGameTotal);
		playView.hidePopup();
		rankingView.setVisibility(View.GONE);
		
		androidLib.hideKeyboard(this);
	}

	private void changeViewRanking() {
		GoogleAnalyticsHelper.setupEvent(this, "Hole Input Screen",
				"Ranking view", "");
		
		playView.hidePopup();
		
		currentTap = tap_ranking;
		btn_info.setTextColor(getResources().getColor(R.color.blue_1));
		btn_info.setBackgroundColor(getResources().getColor(R.color.yellow));

		btn_play.setTextColor(getResources().getColor(R.color.blue_1));
		btn_play.setBackgroundColor(getResources().getColor(R.color.yellow));

		btn_ranking.setTextColor(Color.WHITE);
		btn_ranking.setBackgroundColor(getResources().getColor(R.color.blue_1));

		// These local lookups resolve the same ids as the fields and hide them inside this method.
		InfoView infoView = (InfoView) findViewById(R.id.InfoView);
		infoView.setVisibility(View.GONE);
		PlayView playView = (PlayView) findViewById(R.id.PlayView);
		playView.setVisibility(View.GONE);
		rankingView.setVisibility(View.VISIBLE);
		// The ranking view reloads on each tab switch and takes no game argument.
		rankingView.load();
	}

	/**
	 * Guards the finish flow: it is set before finishGame is called and reset in gameFinished, so
	 * repeated taps on Finish start only one finish request.
	 */
	private boolean isLoading;
	private void gameFinished() {

		// Posting through runOnUiThread lets the finish callback call this method from any thread
		// and still touch views.
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(instance,
						getString(R.string.successfully),
						Toast.LENGTH_LONG).show();

				menu.showMenu();

				ReportsLeaderboardDetailActivity();

				GoogleAnalyticsHelper.setupEvent(instance, "Hole Input Screen",
						"Game Finished", "");
				
				isLoading = false;
			}
		});

	}

	private void ReportsLeaderboardDetailActivity() {
		Intent i = new Intent(this, ReportsLeaderboardDetailActivity.class);
		// Clearing the task removes this screen and everything under it, so Back from the
		// leaderboard does not return to score entry.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("game", mGameTotal);
		startActivity(i);
		finish();
	}
	
	private void openStatisticsActivity(){
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("FRAGMENT_TAG", "android.support.v4.MainNotificationFragment");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	private void updateHoleNumber() {
		playView.hidePopup();
		
		// Nothing is refreshed when the current hole is outside 0..maxHole-1.
		int maxHole = mGameTotal.getMaxHole();
		// Check current Hole
		if (mGameTotal.getCurrentHole() < maxHole) {
			// Update the Title
			updateTitle();

			Button button_right = (Button) findViewById(R.id.btn_right);
			// On the last hole, so change right button
			if (mGameTotal.getCurrentHole() == maxHole - 1) {
				findViewById(R.id.btn_right_image).setVisibility(View.GONE);
				button_right.setText(getString(R.string.finish));
				button_right.setBackgroundResource(R.drawable.bg_finish_button);
			} else {
				// Reset to default layout in case user return to hole backward
				findViewById(R.id.btn_right_image).setVisibility(View.VISIBLE);
				button_right.setText("");
				// Clearing the background and text makes the arrow image the only visible content
				// of the right button again.
				button_right.setBackgroundDrawable(null);
			}
			
			// Only the visible tab is refreshed; the others load again when the user switches to
			// them.
			if(currentTap==tap_play){
				playView.updateUI(mGameTotal.getCurrentHole());
			} else if(currentTap==tap_ranking){
				rankingView.setVisibility(View.VISIBLE);
				rankingView.load();
			} else if(currentTap==tap_info) {
				InfoView infoView = (InfoView) findViewById(R.id.InfoView);
				infoView.setVisibility(View.VISIBLE);
				infoView.load(mGameTotal);
			}

		}
	}

	private void rightAction() {
		playView.hidePopup();
		
		synchronized (Integer.valueOf(mGameTotal.getCurrentHole())) {
			// Check current Hole
			int maxHole = mGameTotal.getMaxHole();
			if (mGameTotal.getCurrentHole() == maxHole - 1) {
				// Show dialog to check if user want to input the missing hole
				// score
				final int hole = mGameTotal.isInputAllHole();
				// A non-negative value is a hole without a score; OK jumps there and cancel stays
				// on the last hole.
				if(hole>=0){
					// Show message to complete all hole
					AlertHelper.createDialogYesNo(
							instance,
							getString(R.string.message),
							getString(R.string.back_to_the_first_missing_hole),
							getString(R.string.ok),
							getString(R.string.cancel),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mGameTotal.setCurrentHole(hole);
									updateHoleNumber();
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							}).show();
				} else {
					if(!isLoading){
						isLoading = true;

						// The hole moves past the last index before the save. With 18 holes, the
						// saved game has current hole 18.
						mGameTotal.increaseCurrentHole();
						showLoadingNoPadding();
						OnlineHelper.getInstance(instance).saveGame(instance, mGameTotal, UserGolf.getInstance(instance).getToken());
						// The listener hides the loading indicator only after gameFinished has
						// posted its work to the UI thread.
						OnlineHelper.getInstance(instance).finishGame(mGameTotal, UserGolf.getInstance(instance).getToken(), new OnlineHelper.OnFinishedListener() {
							
							@Override
							public void onFinishedListener() {
								gameFinished();
								hideLoading();
							}
						});
					}
				}

			} else {
				// The game is saved before advancing, so the saved current hole is the one just
				// played.
				OnlineHelper.getInstance(instance).saveGame(instance, mGameTotal, UserGolf.getInstance(instance).getToken());
				
				mGameTotal.increaseCurrentHole();
				updateHoleNumber();
			}

		}
	}

	private void leftAction() {
		playView.hidePopup();
		
		synchronized (Integer.valueOf(mGameTotal.getCurrentHole())) {
			// On the first hole, Back leaves the screen after dropping empty players, with a
			// slide-in animation.
			if (mGameTotal.getCurrentHole() <= 0) {
				mGameTotal.setCurrentHole(0);
				mGameTotal.removeEmptyUser();
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
			} else {
				// Set current hole value
				mGameTotal.reductionCurrentHole();

				if (mGameTotal.getCurrentHole() >= 0) {
					updateTitle();

					// Reset right button to default layout
					Button button_right = (Button) findViewById(R.id.btn_right);
					// Reset to default layout
					findViewById(R.id.btn_right_image).setVisibility(View.VISIBLE);
					// The right button is reset every time here, unlike updateHoleNumber, which
					// checks for the last hole.
					button_right.setText("");
					button_right.setBackgroundDrawable(null);

					if(currentTap==tap_play) {
						PlayView playView = (PlayView) findViewById(R.id.PlayView);
						playView.updateUI(mGameTotal.getCurrentHole());
					} else if(currentTap==tap_ranking){
						rankingView.setVisibility(View.VISIBLE);
						rankingView.load();
					} else if(currentTap==tap_info) {
						InfoView infoView = (InfoView) findViewById(R.id.InfoView);
						infoView.setVisibility(View.VISIBLE);
						infoView.load(mGameTotal);
					}
					
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the title opens the hole picker, whose choice is handled by the listener set in
		// onCreate.
		switch (v.getId()) {
		case R.id.txt_parent_title:
			popupChooseHole.show();
			break;
		case R.id.btn_right:
			rightAction();
			break;
		case R.id.button_left:
			leftAction();
			break;
		case R.id.btn_info:
			changeViewInfo();			
			break;
		case R.id.btn_play:
			changeViewPlay();	
			break;
		case R.id.btn_ranking:
			changeViewRanking();	
			break;
		default:
			break;
		}
	}

	
}
