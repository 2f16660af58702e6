/*
 * Lets the user choose a sub-course, tee box and starting hole for a leaderboard round, then
 * passes the choices in a GameTotal to the add-player screen. onCreate restores the place and join
 * object from saved state or the intent and starts GetDataThread to load the sub-courses. The list
 * comes from the web service when online, or otherwise from the place itself or the cached
 * golf-course JSON. Only after a successful load does setupView label the three buttons and build
 * their popups. The three current* indexes are shared state: the getters read them, and the wheel
 * callbacks and the tee-box done listener write them.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.WheelView;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.obritor.GameTotal;
import com.obritor.JoinLeaderboardObject;
import com.obritor.PlaceObject;
import com.obritor.Subgolfcourse;
import com.obritor.TeeType;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.IOSystem;
import com.view.PopupChooseStartingHole;
import com.view.PopupChooseSubCource;
import com.view.PopupChooseTeeBox;

import selretor.com.ludiino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoundSetupOnlineLeaderboardActivity extends ParentActivity implements View.OnClickListener, OnWheelChangedListener {
	View mView;
	Button btn_teebox ;
	/**
	 * Zero-based indexes into arraySubgolfcourse, into that sub-course's tee-type list, and into
	 * its holes; a sub-course change in onChanged resets the other two to 0.
	 */
	int currentSubCource = 0;
	int currentTeeType = 0;
	int currentStartingHole = 0;

	PopupChooseSubCource mPopupChooseSubCource;
	PopupChooseTeeBox mPopupChooseTeeBox;
	PopupChooseStartingHole mPopupChooseStartingHole;
	ArrayList<Subgolfcourse> arraySubgolfcourse;
	Button Button_subCourse;
	Button Btn_starting_hole;
	PlaceObject place;
	GameTotal mGameTotal;
	JoinLeaderboardObject mJoinLeaderboardObject;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mView = initView(R.layout.activity_round_setup);

		setTitle(getString(R.string.round_setup));

		// The saved bundle takes priority so place and the join object survive recreation;
		// onSaveInstanceState writes the same two keys, and place must be non-null here because
		// its name is read right after.
		if(savedInstanceState != null){
			place = (PlaceObject) savedInstanceState.getSerializable("place");
			mJoinLeaderboardObject = (JoinLeaderboardObject) savedInstanceState.getSerializable("mJoinLeaderboardObject");
		}else{
			place = (PlaceObject) getIntent().getSerializableExtra("place");
			mJoinLeaderboardObject = (JoinLeaderboardObject) getIntent().getSerializableExtra("mJoinLeaderboardObject");
		}
		GoogleAnalyticsHelper.setupEvent(this, "Round Setup Screen", "Open " + place.getName(), "");
		TextView txt_place_name = (TextView) findViewById(R.id.txt_place_name);
		txt_place_name.setText(place.getName().toUpperCase());
		txt_place_name.setVisibility(View.VISIBLE);

		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
		
		Button button_right = (Button) findViewById(R.id.btn_right);
		button_right.setVisibility(View.VISIBLE);
		button_right.setOnClickListener(this);
		findViewById(R.id.btNext).setOnClickListener(this);
		

		// The popups and the sub-course, tee and starting-hole buttons are created only in
		// setupView, which runs from this task's onPostExecute once loading succeeds.
		new GetDataThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		// Init GameTotal
		mGameTotal = new GameTotal();
		// Marks the round as a leaderboard round named after the place's leaderboard; event_id and
		// the course choices are filled in later by openAddPlayerScreen.
		mGameTotal.isLeaderBoard = true;
		mGameTotal.eventName = place.leaderboardName;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("place", place);
		outState.putSerializable("mJoinLeaderboardObject", mJoinLeaderboardObject);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Returns 0 when a non-empty sub-course list is available and -1 otherwise; onPostExecute uses
	 * that code to either build the view or show a timeout toast and close the screen.
	 */
	private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			showLoadingNoPadding();
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {

			String golf_course_id = place.getGolfcourse_id();
			String token = UserGolf.getInstance(mActivity).getToken();

			// Loading is skipped when a non-empty list is already held.
			if (arraySubgolfcourse == null || arraySubgolfcourse.size() <= 0) {

				if (isOnline()) {
					arraySubgolfcourse = WebService.getSubgolfcourse(mActivity, golf_course_id, token, "");
					
				} else {

					// Offline fallback: uses the place's own sub-courses if it has them, otherwise
					// scans the cached golf-course JSON array for an entry whose id matches
					// case-insensitively (the last match wins); a parse error leaves the list
					// null, which yields -1.
					if(place.getSubGolfCourse() == null){
						try {
							Context mContext = mActivity.getApplicationContext();
							String json = IOSystem.getGolfCourse(mContext);
							JSONArray mJSONArrayCountry = new JSONArray(json);
							for (int i = 0; i < mJSONArrayCountry.length(); i++) {
								JSONObject mJSONObject = mJSONArrayCountry.getJSONObject(i);
								PlaceObject temp = new PlaceObject(mJSONObject);
								if (golf_course_id.equalsIgnoreCase(temp.getGolfcourse_id())) {
									arraySubgolfcourse = temp.getSubGolfCourse();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						arraySubgolfcourse = place.getSubGolfCourse();
					}
				}

				if (arraySubgolfcourse == null || arraySubgolfcourse.size() <= 0) {
					return -1;
				}

			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer value) {
			// The loader is not hidden when the activity is already finishing.
			if(!mActivity.isFinishing()){
				hideLoading();
			}
			String token = UserGolf.getInstance(mActivity).getToken();
			if(value == 0){
				setupView();
			}else{
				Toast.makeText(mActivity, getString(R.string.socket_timeout_exception), Toast.LENGTH_LONG).show();
				finish();
			}
			
			
		}
		

	}

	/**
	 * Requires a non-empty arraySubgolfcourse and current indexes valid for it; each button shows
	 * the current choice followed by " >", and each popup is bound to the current sub-course with
	 * this activity as its wheel listener.
	 */
	private void setupView() {

		Button_subCourse = (Button) findViewById(R.id.Button_subCourse);
		Button_subCourse.setOnClickListener(this);
		String subcourse = getCurrentSubgolfcourse().getName() + " >";
		Button_subCourse.setText(subcourse);
		mPopupChooseSubCource = new PopupChooseSubCource(this, arraySubgolfcourse);
		mPopupChooseSubCource.setOnWheelChangedListener(this);

		btn_teebox = (Button) findViewById(R.id.btn_teebox);
		btn_teebox.setOnClickListener(this);
		String tee = getCurrentTeeType().getName() + " >";
		btn_teebox.setText(tee);
		mPopupChooseTeeBox = new PopupChooseTeeBox(this, mView, getCurrentSubgolfcourse(), true);
		mPopupChooseTeeBox.setOnWheelChangedListener(this);

		// The tee-box choice is applied when the popup reports done, not on each wheel change, and
		// is also stored on the user singleton.
		mPopupChooseTeeBox.setOnWheelDoneListener(new PopupChooseTeeBox.OnWheelDoneListener() {
			@Override
			public void onDone(int value) {
				currentTeeType = value;
				
				btn_teebox.setText(getCurrentTeeType().getName() + " >");
				
				UserGolf mUserGolf = UserGolf.getInstance(mActivity);
				mUserGolf.setTeeType(getCurrentTeeType());
			}
		});

		Btn_starting_hole = (Button) findViewById(R.id.Btn_starting_hole);
		Btn_starting_hole.setOnClickListener(this);
		// The starting hole is kept zero-based, so index 0 is shown as "1 >".
		Btn_starting_hole.setText((currentStartingHole + 1) + " >");
		mPopupChooseStartingHole = new PopupChooseStartingHole(this, getCurrentSubgolfcourse());
		mPopupChooseStartingHole.setOnWheelChangedListener(this);

	}

	/**
	 * Returns null when the index is past the end, e.g. index 3 on a three-item list.
	 */
	private Subgolfcourse getCurrentSubgolfcourse() {
		if(currentSubCource < arraySubgolfcourse.size())
			return arraySubgolfcourse.get(currentSubCource);
		return null;

	}

	private TeeType getCurrentTeeType() {
		// Indexes the current sub-course's tee-type list; the element is cast because the list's
		// element type is not known here.
		return (TeeType) getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeType);
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network; the resulting exception
	 * is caught, so the method reports false in that case.
	 */
	private boolean isOnline() {
		boolean result = false;
		try {
			android.content.Context context = mActivity.getApplicationContext();
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			result = netInfo.isConnectedOrConnecting();
		} catch (Exception e) {
			// Ignore Exception
		}
	    return result;
	}

	/**
	 * Copies the current sub-course, tee type and starting hole into mGameTotal, stores the tee
	 * type on the user, and starts AddPlayerOnlineLeaderboardActivity; this screen stays on the
	 * back stack.
	 */
	private void openAddPlayerScreen() {
		
		Subgolfcourse mSubgolfcourse = arraySubgolfcourse.get(currentSubCource);

		TeeType mTeeType = getCurrentTeeType();
		UserGolf mUserGolf = UserGolf.getInstance(mActivity);
		mUserGolf.setTeeType(mTeeType);
		
		mGameTotal.event_id = place.getEvent_id();
		mGameTotal.setCurrentStartingHole(currentStartingHole);
		mGameTotal.setCurrentSubgolfcourse(mSubgolfcourse);
		Intent mIntent = new Intent(this, AddPlayerOnlineLeaderboardActivity.class);
		mIntent.putExtra("mGameTotal", mGameTotal);
		mIntent.putExtra("mJoinLeaderboardObject", mJoinLeaderboardObject);
		startActivity(mIntent);
		
		
		
	}

	@Override
	public void onClick(View arg0) {

		super.onClick(arg0);
		// The header's right button and btNext both advance. Each selection button shows its own
		// popup and hides the other two, so only one popup is open at a time.
		switch (arg0.getId()) {
		case R.id.btn_right:
			openAddPlayerScreen();
			break;

		case R.id.button_left:
			finish();
			break;

		case R.id.btNext:
			
			openAddPlayerScreen();
			break;

		case R.id.Button_subCourse:
			mPopupChooseSubCource.show();
			mPopupChooseTeeBox.hide();
			mPopupChooseStartingHole.hide();
			break;

		case R.id.Btn_starting_hole:
			mPopupChooseSubCource.hide();
			mPopupChooseTeeBox.hide();
			mPopupChooseStartingHole.show();
			break;

		case R.id.btn_teebox:
			mPopupChooseSubCource.hide();
			mPopupChooseTeeBox.show();
			mPopupChooseStartingHole.hide();
			break;

		default:
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A new sub-course resets tee type and starting hole to 0, because the old indexes refer
		// to the previous course's lists, and it refreshes both dependent popups. Tee-type changes
		// are not handled here; they arrive through the done listener.
		switch (wheel.getId()) {
		case R.id.sub_cource:
			currentSubCource = newValue;
			currentTeeType = 0;
			currentStartingHole = 0;

			Button_subCourse.setText(getCurrentSubgolfcourse().getName() + " >");
			btn_teebox.setText(getCurrentTeeType().getName() + " >");
			Btn_starting_hole.setText((currentStartingHole + 1) + " >");
			mPopupChooseTeeBox.updateUI(getCurrentSubgolfcourse(), 0, true);
			mPopupChooseStartingHole.updateUI(getCurrentSubgolfcourse(), 0);
			break;
		case R.id.starting_hole:
			currentStartingHole = newValue;
			Btn_starting_hole.setText((currentStartingHole + 1) + ">");
			break;
		}
	}

}
