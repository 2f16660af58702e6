/*
 * Runs the hole-by-hole score entry screen for one game, using a GameTotal and an optional Event
 * that come from the saved state or the launching intent. Three tabs (info, play and summary)
 * share one content area. The left and right buttons, the hole picker popup and the back key
 * change the game's current hole and then refresh whichever tab is shown. On the last hole, once
 * every hole has a score, the right button first shows the summary and then submits the game in a
 * background task. Success leads to a share or course-rating dialog and clears the locally stored
 * game and event.
 */
package mvp.ui.holeinput;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.activity.ChatRoomActivityV2;
import com.activity.GolfCourseRatingActivity;
import com.activity.MainActivity;
import com.activity.ParentActivity;
import com.dialog.RateGolfCourseDialog;
import com.dialog.ShareEScoreCard;
import com.quarevex.GolfCourseInfoFragment;
import com.lib.Amazone;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.GameTotal;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.services.WebService;
import com.utils.AlertHelper;
import com.utils.SystemUtils;
import com.view.InfoView1;
import com.view.InfoViewZoom;
import com.view.PlayView;
import com.view.PopupChooseHole;
import com.view.SummaryView;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import mvp.reponsitory.game.EventReponsitoryImpl;
import mvp.reponsitory.game.GameReponsitoryImpl;

public class HoleInputActivity extends ParentActivity implements View.OnClickListener, HoleInputView{
	
	/**
	 * Set when a submit starts and cleared only when it fails. Repeated presses on the finish
	 * button therefore cannot post the game twice, while a failed post can still be retried.
	 */
	private boolean isLoading ;
	private Button btn_info, btn_play, btn_summary;
	private InfoView1 infoView;
	private InfoViewZoom infoViewZoom;
	private PlayView playView;
	private SummaryView summaryView;
	private Button button_right ;
	
	/**
	 * Tab identifiers compared with currentTap. currentTap starts at -1, so the first
	 * changeViewPlay call in onCreate passes its guard and builds the play view.
	 */
	private int tap_info = 0;
	private int tap_play= 1;
	private int tap_summary = 2;
	private int currentTap = -1;

	private GameTotal mGameTotal;

	/**
	 * Kept as a field so the end-game dialog's negative button can dismiss it.
	 */
	private AlertDialog alertDialog;
	private PopupChooseHole popupChooseHole;
	private Event mEventGolf;
	private HoleInputPresenter mPresenter;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never leaves the screen directly. It asks whether to end the game, and the yes
		// button deletes the stored game before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialogConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected int getParentLayoutId() {
		return R.layout.activity_parent_hole_input;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.activity_hole_input);

		GoogleAnalyticsHelper.setupEvent(this, "Hole Input Screen", "Action open", "");

		// A recreated activity reads the values written by onSaveInstanceState, and a fresh start
		// reads the same keys from the intent. The rest of onCreate assumes mGameTotal is
		// non-null.
		if (savedInstanceState != null) {
			mGameTotal = (GameTotal) savedInstanceState.getSerializable("mGameTotal");
			mEventGolf = (Event) savedInstanceState.getSerializable("event");
		} else {
			mGameTotal = (GameTotal) getIntent().getSerializableExtra("mGameTotal");
			mEventGolf = (Event) getIntent().getSerializableExtra("event");
		}



		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);


		button_right = (Button) findViewById(R.id.btn_right);
		button_right.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_right_image).setVisibility(View.VISIBLE);
		button_right.setOnClickListener(this);
		findViewById(R.id.iv_parent_title).setOnClickListener(this);

		// resume at the first hole without a score, if any
		int continueOldGame = mGameTotal.isInputAllHole();
		// Only a positive index resumes play. Zero or a negative value (rightAction treats
		// negative as every hole scored) restarts at the starting hole.
		if (continueOldGame>0) {
			mGameTotal.setCurrentHole(continueOldGame);
		}else{
			mGameTotal.setCurrentHole(mGameTotal.getCurrentStartingHole());
		}
		updateTitle();

		popupChooseHole = new PopupChooseHole(HoleInputActivity.this, mGameTotal);
		popupChooseHole.setOnWheelClickedListener(new PopupChooseHole.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// Positions past the last hole are clamped to the final index, and then the
				// right-button action runs the finish check. With 18 holes, position 18 sets hole
				// 17 and goes on to rightAction.
				if (position >= mGameTotal.getMaxHole()) {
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
		
		btn_summary = (Button) findViewById(R.id.btn_summary);
		btn_summary.setOnClickListener(this);
		
		playView = (PlayView) findViewById(R.id.PlayView);
		infoViewZoom = (InfoViewZoom) findViewById(R.id.infoViewZoom);
		infoView =(InfoView1) findViewById(R.id.InfoView);
		summaryView = (SummaryView) findViewById(R.id.SummaryView);


		// Play is the first tab shown. This call must come after the view lookups above because it
		// uses all four content views.
		changeViewPlay();

		// The event, if there is one, and the game are stored through the repositories while
		// scoring goes on. delete clears both when the game ends.
		mPresenter = new HoleInputPresenter(this,new GameReponsitoryImpl(this), new EventReponsitoryImpl(this));
		if (mEventGolf != null) {
			mPresenter.saveCurrentEvent(mEventGolf);
		}
		mPresenter.saveCurrentGame(mGameTotal);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same keys that onCreate reads back on recreation.
		outState.putSerializable("event", mEventGolf);
		outState.putSerializable("mGameTotal", mGameTotal);
		super.onSaveInstanceState(outState);
	}

	private void showDialogConfirm() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setMessage(R.string.message_end_game);
		alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface arg0, int arg1) {

				// Removes the stored game and event before closing, so an abandoned round is not
				// kept.
				mPresenter.delete();
				HoleInputActivity.this.finish();
				
			}
		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				alertDialog.dismiss();
				
			}
		});

		alertDialog = alertDialogBuilder.create();
	
		alertDialog.show();
	}
	
	private void updateTitle() {
		setTitleHoleInput(getString(R.string.hole) + " " + mGameTotal.getCurrentHoleUI());
	}
	
	private void changeViewInfo(){
		// Does nothing if the info tab is already shown, so repeated taps neither reload it nor
		// log another analytics event.
		if (currentTap != tap_info) {
            GoogleAnalyticsHelper.setupEvent(this, "Hole Input Screen", "Info view", "");
			playView.hidePopup();
			currentTap = tap_info;

			btn_info.setTextColor(getResources().getColor(R.color.white));
			btn_info.setBackgroundColor(getResources().getColor(R.color.blue_1));

			btn_play.setTextColor(getResources().getColor(R.color.blue_1));
			btn_play.setBackgroundColor(getResources()
					.getColor(R.color.yellow));

			btn_summary.setTextColor(getResources().getColor(R.color.blue_1));
			btn_summary.setBackgroundColor(getResources()
					.getColor(R.color.yellow));

			// A hole whose photo value is non-empty and does not contain the text null gets the
			// zoomable view. Any other hole gets the plain info view.
			if (!TextUtils.isEmpty(mGameTotal.getcurrentHOLE().getPhoto()) && !mGameTotal.getcurrentHOLE().getPhoto().contains("null")) {
				infoViewZoom.setVisibility(View.VISIBLE);
				infoViewZoom.load(mGameTotal);

				infoView.setVisibility(View.GONE);
			}else
			{
				infoView.setVisibility(View.VISIBLE);
				infoView.load(mGameTotal);
				infoViewZoom.setVisibility(View.GONE);
			}
			PlayView playView = (PlayView) findViewById(R.id.PlayView);
			playView.setVisibility(View.GONE);

			summaryView.setVisibility(View.GONE);
			SystemUtils.hideKeyboard(this);

		}
	}
	
	private void changeViewPlay(){
		// Selecting the play tab reloads the whole game into PlayView each time.
		if (currentTap != tap_play) {
            GoogleAnalyticsHelper.setupEvent(this, "Hole Input Screen", "Play view", "");
            currentTap = tap_play;

			btn_info.setTextColor(getResources().getColor(R.color.blue_1));
			btn_info.setBackgroundColor(getResources().getColor(R.color.yellow));

			btn_play.setTextColor(Color.WHITE);
			btn_play.setBackgroundColor(getResources()
					.getColor(R.color.blue_1));

			btn_summary.setTextColor(getResources().getColor(R.color.blue_1));
			btn_summary.setBackgroundColor(getResources()
					.getColor(R.color.yellow));

			infoViewZoom.setVisibility(View.GONE);
			infoView.setVisibility(View.GONE);
			playView.setVisibility(View.VISIBLE);
			playView.load(mGameTotal);
			playView.hidePopup();

			SummaryView summaryView = (SummaryView) findViewById(R.id.SummaryView);
			summaryView.setVisibility(View.GONE);
			SystemUtils.hideKeyboard(this);
		}
	}
	
	private void changeViewSummary(){
		if (currentTap != tap_summary) {
            GoogleAnalyticsHelper.setupEvent(this, "Hole Input Screen", "Summary view", "");
			playView.hidePopup();
			currentTap = tap_summary;

			btn_info.setTextColor(getResources().getColor(R.color.blue_1));
			btn_info.setBackgroundColor(getResources().getColor(R.color.yellow));

			btn_play.setTextColor(getResources().getColor(R.color.blue_1));
			btn_play.setBackgroundColor(getResources()
					.getColor(R.color.yellow));

			btn_summary.setTextColor(Color.WHITE);
			btn_summary.setBackgroundColor(getResources().getColor(R.color.blue_1));

			infoViewZoom.setVisibility(View.GONE);
			infoView.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			summaryView.setVisibility(View.VISIBLE);

			// The summary is rebuilt from the full game on each selection, using the activity's
			// fragment manager.
			summaryView.load(mGameTotal, getSupportFragmentManager());
		}
	}

	/**
	 * Hands the event and the uploaded image URL to the chat room, then closes this screen.
	 */
	private void openChatRoomActivity(String photoURl) {
		Intent intent = new Intent(this, ChatRoomActivityV2.class);
		intent.putExtra("EVENT_KEY",mEventGolf);
		intent.putExtra("ShareBitmap", photoURl);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The new-task and clear-task flags drop this screen and the rest of the back stack.
	 * MainActivity then opens as the only task entry, on the notification fragment tag.
	 */
	private void openStatisticsActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("FRAGMENT_TAG", "android.support.v4.MainNotificationFragment");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Refreshes the title, the right button and the visible tab for the current hole. Nothing
	 * changes unless the index is below maxHole.
	 */
	private void updateHoleNumber() {
		playView.hidePopup();

		int maxHole = mGameTotal.getMaxHole();
		if (mGameTotal.getCurrentHole() < maxHole) {
			updateTitle();
			// On the last index the right button becomes the finish button; with 18 holes that is
			// index 17. Every earlier hole shows the arrow image instead.
			if (mGameTotal.getCurrentHole() == maxHole - 1) {
				findViewById(R.id.btn_right_image).setVisibility(View.GONE);
				button_right.setText(getString(R.string.finish));
				button_right.setTextColor(getResources().getColor(
						R.color.white));
				button_right.setBackgroundResource(R.drawable.bg_finish_button);
			} else {
				findViewById(R.id.btn_right_image).setVisibility(View.VISIBLE);
				button_right.setText("");
				button_right.setBackgroundResource(0);
			}
			// The play tab only moves to the new hole, while the summary and info tabs reload from
			// the game.
			if (currentTap == tap_play) {
				playView.updateUI(mGameTotal.getCurrentHole());
			} else if( currentTap == tap_summary){
				summaryView.setVisibility(View.VISIBLE);
				summaryView.load(mGameTotal, getSupportFragmentManager());
			}else if( currentTap == tap_info)
			{
				if (!TextUtils.isEmpty(mGameTotal.getcurrentHOLE().getPhoto()) && !mGameTotal.getcurrentHOLE().getPhoto().contains("null")) {
					infoViewZoom.setVisibility(View.VISIBLE);
					infoViewZoom.load(mGameTotal);

					infoView.setVisibility(View.GONE);
				}else
				{
					infoView.setVisibility(View.VISIBLE);
					infoView.load(mGameTotal);
					infoViewZoom.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Advances one hole, except on the last hole, where it runs the finish flow instead.
	 */
	private void rightAction() {
		playView.hidePopup();
		synchronized (Integer.valueOf(mGameTotal.getCurrentHole())) {
			int maxHole = mGameTotal.getMaxHole();
			if (mGameTotal.getCurrentHole() == maxHole - 1) {
				// A negative result means every hole has a score. Any other value is the hole to
				// go back to.
				final int hole = mGameTotal.isInputAllHole();
				
				if (hole < 0) {
					// all holes scored: show the summary first, then submit the game
					if (currentTap != tap_summary) {
						changeViewSummary();
						return;
					} else {
						// isLoading stops a second press from starting another submit, whether one
						// is still pending or has already succeeded.
						if (!isLoading) {
							isLoading = true;
							AddGameThread thread = new AddGameThread();
							thread.execute();
						}
						return;
					}

				} else {
					// Some hole still lacks a score. OK jumps to that hole, and cancel stays on
					// the last hole.
					AlertHelper
							.createDialogYesNo(
									this,
									getString(R.string.message),
									getString(R.string.back_to_first_missing_hole),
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
											mGameTotal.setCurrentHole(mGameTotal.getMaxHole() -1);
										}
									}).show();
					return;
				}

			}
			// Reached only when not on the last hole, so the increment stays below maxHole.
			mGameTotal.increaseCurrentHole();
			updateHoleNumber();
		}
	}
	
	/**
	 * Steps back one hole. On the first hole it offers to end the game instead.
	 */
	private void leftAction() {
		playView.hidePopup();
		synchronized (Integer.valueOf(mGameTotal.getCurrentHole())) {
			if (mGameTotal.getCurrentHole() <= 0) {
				showDialogConfirm();
			} else {
				mGameTotal.reductionCurrentHole();
				if (mGameTotal.getCurrentHole() >= 0) {
					updateTitle();
					// The right button goes back to its arrow form, with the text and the finish
					// background cleared.
					findViewById(R.id.btn_right_image).setVisibility(View.VISIBLE);
					button_right.setText("");
					button_right.setBackgroundResource(0);
					if (currentTap == tap_play) {
						playView.updateUI(mGameTotal.getCurrentHole());
					} else if( currentTap == tap_summary){
						summaryView.setVisibility(View.VISIBLE);
						summaryView.load(mGameTotal, getSupportFragmentManager());
					}else if( currentTap == tap_info)
					{
						if (!TextUtils.isEmpty(mGameTotal.getcurrentHOLE().getPhoto()) && !mGameTotal.getcurrentHOLE().getPhoto().contains("null")) {
							infoViewZoom.setVisibility(View.VISIBLE);
							infoViewZoom.load(mGameTotal);

							infoView.setVisibility(View.GONE);
						}else
						{
							infoView.setVisibility(View.VISIBLE);
							infoView.load(mGameTotal);
							infoViewZoom.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_right:
			// The text Share is set only after a successful submit for an event, so this reopens
			// the share dialog. Cancel goes to the main screen, and OK uploads the summary image.
			if (button_right.getText().toString().equals("Share")) {
				ShareEScoreCard shareEScoreCard = new ShareEScoreCard(mActivity);
				shareEScoreCard.setOnClickDialogButton(new ShareEScoreCard.IOnClickDialogButton() {
					@Override
					public void onCancelClicked() {
						openStatisticsActivity();
					}

					@Override
					public void onOkClicked() {
						new SendImageThread().execute();
					}
				});
				shareEScoreCard.show();
			}else{
				rightAction();
			}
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
		case R.id.btn_summary:
			changeViewSummary();
			break;
		case R.id.iv_parent_title:
			popupChooseHole.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the course rating screen leads to the main screen, whatever the result
		// code.
		if (requestCode == GolfCourseInfoFragment.RATING_CODE) {
			openStatisticsActivity();
		}
	}

	/**
	 * Posts the finished game with the user's token. A result of 0 counts as success and any other
	 * value as failure.
	 */
	private class AddGameThread extends AsyncTask<Integer, Integer, Integer> {
		LoadingDialogHelper diagHelper;
		 
	    @Override
	    protected void onPreExecute() {
	    	diagHelper = new LoadingDialogHelper(HoleInputActivity.this);
	        diagHelper.showLoadingDialog(false);
	    }
	 
	    @Override
	    protected Integer doInBackground(Integer... params) {
	    	int result = WebService.addGame(mGameTotal, UserGolf.getInstance(mActivity).getToken(), HoleInputActivity.this);
	    	return result;
	    }
	 
	    @Override
	    protected void onPostExecute(Integer i) {
	    	diagHelper.hideDialog();
	
	    	if (i == 0) {
	    		// Flags the application so the recent-games list reloads.
	    		Golfconnect24Application.getInstance().isNeedReloadRecent = true;

				// Games linked to an event offer to share the score card, and other games offer to
				// rate the course. Both cancel paths lead to the main screen.
				if (mEventGolf != null) {
					button_right.setText("Share");
					ShareEScoreCard shareEScoreCard = new ShareEScoreCard(mActivity);
					shareEScoreCard.setOnClickDialogButton(new ShareEScoreCard.IOnClickDialogButton() {
						@Override
						public void onCancelClicked() {
							openStatisticsActivity();
						}

						@Override
						public void onOkClicked() {
							new SendImageThread().execute();
						}
					});
					shareEScoreCard.show();
				}else{
					RateGolfCourseDialog rateGolfCourseDialog = new RateGolfCourseDialog(mActivity);
					rateGolfCourseDialog.setOnClickDialogButton(new RateGolfCourseDialog.IOnClickDialogButton() {
						@Override
						public void onCancelClicked() {
							openStatisticsActivity();

						}

						@Override
						public void onOkClicked() {
							Intent intent = new Intent(mActivity, GolfCourseRatingActivity.class);
							intent.putExtra("id", mGameTotal.getCurrentSubgolfcourse().getGolfcourse());
							startActivityForResult(intent, GolfCourseInfoFragment.RATING_CODE);
						}
					});
					rateGolfCourseDialog.show();
				}
	    		// Once the server accepts the game, the locally stored game and event are removed.
	    		mPresenter.delete();
                GoogleAnalyticsHelper.setupEvent(HoleInputActivity.this, "Hole Input Screen", "Game Finished", "");
	    	} else {
				// Clearing the flag lets the finish button retry the submit.
				isLoading = false;
	    		Toast.makeText(HoleInputActivity.this, getString(R.string.socket_timeout_exception), Toast.LENGTH_LONG).show();
	    	}
	    }
	}
	
	
	/**
	 * Uploads a picture of the summary and, if a URL comes back, opens the chat room with it.
	 */
	private class SendImageThread extends AsyncTask<Integer, Integer, Integer> {
		 LoadingDialogHelper diagHelper;
		 Bitmap photoData;
		 String photoURl;
		 
	    @Override
	    protected void onPreExecute() {
	    	diagHelper = new LoadingDialogHelper(HoleInputActivity.this);
	        diagHelper.showLoadingDialog();
	        // The bitmap is taken from the summary view on the UI thread, before the background
	        // work starts.
	        photoData = summaryView.saveImage();
	    }
	 
	    @Override
	    protected Integer doInBackground(Integer... params) {
	    	// The return value is not used. onPostExecute judges success by whether photoURl is
	    	// empty.
	    	photoURl = Amazone.getS3Detail(HoleInputActivity.this, UserGolf.getInstance(HoleInputActivity.this).getToken(), photoData, "");

	    	return 0;
	    }
	 
	    @Override
	    protected void onPostExecute(Integer i) {
			diagHelper.hideDialog();
	
	    	// An empty URL only hides the loading dialog and leaves the user on this screen.
	    	if (!TextUtils.isEmpty(photoURl)) {
				openChatRoomActivity(photoURl);
	    	}
	    }
	}
}
