/*
 * Shows the round setup screen for one place, taking the place and an optional event from the
 * launching intent or from saved state. A background task loads the sub courses, from the web
 * service when online, otherwise from the place itself or from the cached golf course JSON. Once
 * the list is non-empty, setupView wires three buttons to popups for sub course, tee box and
 * starting hole. The choices live in the index fields currentSubCource, currentTeeColor and
 * currentStartingHole, and picking a new sub course resets the other two to 0. Submit copies the
 * choices into a GameTotal and the UserGolf tee type, then opens AddPlayerActivityV2.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.WheelView;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.obritor.EventGolf;
import com.obritor.GameTotal;
import com.obritor.Hole;
import com.obritor.HoleTee;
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

/**
 * The activity is the click listener for all five buttons and also receives the starting-hole done
 * callback in onChooseHoleDome.
 */
public class RoundSetupActivity extends ParentActivity implements View.OnClickListener,
		PopupChooseStartingHole.OnWheelHoleDoneListener {
	
	private View mView;
	private PopupChooseSubCource mPopupChooseSubCource;
	private Button Button_subCourse;
	private ArrayList<Subgolfcourse> arraySubgolfcourse;
	private Subgolfcourse subgolfcourse;
	
	private int currentSubCource = 0;
	private PopupChooseTeeBox mPopupChooseTeeBox;
	private int currentTeeType   = 0;
	/**
	 * Static, so it outlives this instance; onDestroy clears it only when it still belongs to this
	 * activity.
	 */
	public static Button btn_teebox;
	
	
	private PopupChooseStartingHole mPopupChooseStartingHole;
	private Button Btn_starting_hole;
	/**
	 * Zero-based index into the sub course's holes; buttons show it plus one, so index 0 reads "1
	 * >".
	 */
	private int currentStartingHole = 0;
	/**
	 * One index used for both the sub course's tee type list and each hole's HoleTee list, as
	 * getCurrentTeeType and getcurrentHoleTee show.
	 */
	private int currentTeeColor     = 0;
	
	private PlaceObject place;
	/**
	 * Its currenTeeColor holds a tee type value, not an index; 0 or less means none chosen yet,
	 * and openAddPlayerScreen fills it in.
	 */
	private GameTotal mGameTotal;
	private EventGolf  mEventGolf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		mView = initView(R.layout.activity_round_setup);
		
		// Empties the shared player list so a new round starts with no players left from an
		// earlier one.
		if (AddPlayerActivityV2.arrayPlayers != null) {
			AddPlayerActivityV2.arrayPlayers.clear();
		}
		
		setTitle(getString(R.string.round_setup));
		
		// Restored state takes priority over the intent; the new PlaceObject is replaced right
		// away by the stored one, and place must not be null by the analytics call below.
		if (savedInstanceState != null) {
			// getting the place object
			if (place == null) {
				place = new PlaceObject();
			}
			place = (PlaceObject) savedInstanceState.getSerializable("place");
			//get the event object
			mEventGolf = (EventGolf) savedInstanceState.getSerializable("event");
		} else {
			// getting the place object
			if (place == null) {
				place = new PlaceObject();
			}
			place = (PlaceObject) getIntent().getSerializableExtra("place");
			// get the event object
			mEventGolf = (EventGolf) getIntent().getSerializableExtra("event");
		}
		GoogleAnalyticsHelper.setupEvent(this, "Round Setup Screen", "Open " + place.getName(), "");
		
		TextView txt_place_name = (TextView) findViewById(R.id.txt_place_name);
		String placeName = place.getName().toUpperCase();
		txt_place_name.setText(placeName);
		
		// back button
		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
		
		// submit button
		Button button_right = (Button) findViewById(R.id.btn_right);
		button_right.setVisibility(View.VISIBLE);
		button_right.setOnClickListener(this);
		
		
		// Provisional list; the background task overwrites it before setupView reads it.
		try {
			arraySubgolfcourse = place.getSubGolfCourse();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new GetDataThread().execute();
		
		mGameTotal = new GameTotal();
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys match the ones onCreate reads back.
		outState.putSerializable("place", place);
		outState.putSerializable("event", mEventGolf);
		super.onSaveInstanceState(outState);
	}
	
	private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			showLoadingNoPadding();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Offline with no sub courses on the place, the cached JSON array is scanned for
			// entries whose golfcourse_id equals the id, ignoring case; if several match, the last
			// one wins.
			String id = place.getGolfcourse_id();
			String token = UserGolf.getInstance(mActivity).getToken();
			if (isOnline()) {
				// load the sub courses from the web service
				arraySubgolfcourse = WebService.getSubgolfcourse(mActivity, id, token, "");
			} else {
				if (place.getSubGolfCourse() == null) {
					try {
						String data = IOSystem.getGolfCourse(getBaseContext());
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							// This local shadows the field, so the screen's place stays unchanged.
							PlaceObject place = new PlaceObject(json);
							if (id.equalsIgnoreCase(place.getGolfcourse_id())) {
								arraySubgolfcourse = place.getSubGolfCourse();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					arraySubgolfcourse = place.getSubGolfCourse();
				}
			}
			// A null or empty list gives -1, which onPostExecute turns into a toast and finish.
			if (arraySubgolfcourse == null || arraySubgolfcourse != null && arraySubgolfcourse.size() <= 0) {
				return -1;
			}
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer i) {
			hideLoading();
			UserGolf.getInstance(mActivity).getToken();
			// setupView runs only after a successful load, so the popups exist only when there is
			// at least one sub course.
			if (i == 0) {
				setupView();
			} else {
				Toast.makeText(mActivity, getString(R.string.socket_timeout_exception), Toast.LENGTH_LONG).show();
				finish();
			}
		}
		
	}
	
	/**
	 * Any exception, such as a null active network when there is no connection, leaves the result
	 * false and sends loading down the offline path.
	 */
	private boolean isOnline() {
		boolean check = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			check = cm.getActiveNetworkInfo().isConnectedOrConnecting();
		} catch (Exception e) {
		}
		return check;
	}
	
	private void setupView() {
		// update a new course
		Button_subCourse = (Button) findViewById(R.id.Button_subCourse);
		Button_subCourse.setOnClickListener(this);
		
		try {
			// With the default index 0 this shows the first sub course's name followed by " >".
			String name = arraySubgolfcourse.get(currentSubCource).getName() + " >";
			Button_subCourse.setText(name);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mPopupChooseSubCource = new PopupChooseSubCource(this, arraySubgolfcourse);
		mPopupChooseSubCource.setOnWheelChangedListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Indices from the old sub course may not exist in the new one, so hole and tee go
				// back to 0, and currenTeeColor goes back to 0 so submit recomputes it.
				currentSubCource = newValue;
				currentStartingHole = 0;
				currentTeeColor = 0;
				mGameTotal.currenTeeColor = 0;
				// update to ui
				try {
					String name = arraySubgolfcourse.get(currentSubCource).getName() + " >";
					Button_subCourse.setText(name);
					Btn_starting_hole.setText(currentStartingHole + 1 + " >");
					// Uses the freshly reset indices, which gives hole 0's first HoleTee.
					btn_teebox.setText(getcurrentHoleTee().getColor() + " >");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// update teebox
				mPopupChooseTeeBox.updateUI(arraySubgolfcourse.get(currentSubCource), 0, true);
				// update starting hole
				mPopupChooseStartingHole.updateUI(arraySubgolfcourse.get(currentSubCource), 0);
			}
		});
		mPopupChooseSubCource.setOnWheelChooseSubGolfDoneListener(new PopupChooseSubCource.OnWheelChooseSubGolfListener() {
			
			@Override
			public void onChooseSubGolfDome(int newvalue) {
				// update to ui
				try {
					// Ignores newvalue and relies on currentSubCource, which onChanged has already
					// set.
					String name = arraySubgolfcourse.get(currentSubCource).getName() + " >";
					Button_subCourse.setText(name);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// update teebox
				mPopupChooseTeeBox.updateUI(arraySubgolfcourse.get(currentSubCource), 0, true);
				// update starting hole
				mPopupChooseStartingHole.updateUI(arraySubgolfcourse.get(currentSubCource), 0);
			}
		});
		
		// creat popupwindow ChooseTeeBox
		btn_teebox = (Button) findViewById(R.id.btn_teebox);
		btn_teebox.setOnClickListener(this);
		// get default teetype box
		HoleTee hole = getcurrentHoleTee();
		String text = hole.getColor() + " >";
		btn_teebox.setText(text);
		mPopupChooseTeeBox = new PopupChooseTeeBox(this, mView, getCurrentSubgolfcourse(), true);
		mPopupChooseTeeBox.setOnWheelChangedListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				currentTeeColor = newValue;
				// Stores the tee type value. For example, newValue 2 stores getTeeType of the
				// third tee type.
				mGameTotal.currenTeeColor = getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor).getTeeType();
				// reload teebox;
				mPopupChooseTeeBox.updateUI(arraySubgolfcourse.get(currentSubCource), currentStartingHole, true);
				String text = getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor).getColor();
				btn_teebox.setText(text);
			}
		});
		mPopupChooseTeeBox.setOnWheelDoneListener(new PopupChooseTeeBox.OnWheelDoneListener() {
			
			@Override
			public void onDone(int newValue) {
				currentTeeColor = newValue;
				mGameTotal.currenTeeColor = getCurrentSubgolfcourse().getArrayTeeType().get(newValue).getTeeType();
				String text = getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor).getColor();
				btn_teebox.setText(text);
			}
		});
		
		// starting hole
		Btn_starting_hole = (Button) findViewById(R.id.Btn_starting_hole);
		Btn_starting_hole.setOnClickListener(this);
		// With currentStartingHole 0 this reads "1 >".
		Btn_starting_hole.setText(currentStartingHole + 1 + " >");
		mPopupChooseStartingHole = new PopupChooseStartingHole(this, getCurrentSubgolfcourse());
		// listen for starting hole changes
		mPopupChooseStartingHole.setOnWheelChangedListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new starting hole keeps the tee index, and the tee box popup is rebuilt for
				// that hole.
				currentStartingHole = newValue;
				Btn_starting_hole.setText(currentStartingHole + 1 + " >");
				// update tee_box
				mPopupChooseTeeBox.updateUI(arraySubgolfcourse.get(currentSubCource), currentStartingHole, true);
				
			}
		});
	}
	
	/**
	 * Returns null when there is no list or the index is out of range; the other getters chain on
	 * it without a check, so they need a loaded list and a valid index.
	 */
	private Subgolfcourse getCurrentSubgolfcourse() {
		if (arraySubgolfcourse == null || currentSubCource >= arraySubgolfcourse.size()) {
			return null;
		}
		return arraySubgolfcourse.get(currentSubCource);
	}
	
	private TeeType getCurrentTeeType() {
		return getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor);
	}
	
	private HoleTee getcurrentHoleTee() {
		// Walks from sub course to hole to HoleTee. For example, hole index 3 and tee index 1 give
		// the fourth hole's second HoleTee.
		return getCurrentSubgolfcourse().getArrayHole().get(currentStartingHole).getArrayHoleTee().get(currentTeeColor);
	}
	
	/**
	 * Copies the HoleTee's tee_type id and yard onto the current TeeType, then stores it on the
	 * UserGolf singleton, so the yardage is the starting hole's.
	 */
	private void openAddPlayerScreen() {
		subgolfcourse = arraySubgolfcourse.get(currentSubCource);
		// set obj TeeType
		TeeType teeType = getCurrentTeeType();
		HoleTee hole = getcurrentHoleTee();
		teeType.setId(hole.getTee_type());
		teeType.setYard(hole.getYard());
		UserGolf tempUserGolf = UserGolf.getInstance(mActivity);
		tempUserGolf.setTeeType(teeType);
		
		mGameTotal.setCurrentStartingHole(currentStartingHole);
		mGameTotal.setCurrentSubgolfcourse(subgolfcourse);
		mGameTotal.setContent_type(place.getContent_type());
		mGameTotal.setEventName(place.getName());
		mGameTotal.event_id = place.getEvent_id();
		// Used when no tee box was picked, or after a sub course change reset it: falls back to
		// the tee type at the current index.
		if (mGameTotal.currenTeeColor <= 0) {
			mGameTotal.currenTeeColor = getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor).getTeeType();
		}
		mGameTotal.setCurrenYard(hole.getYard());
		
		Intent intent = new Intent(RoundSetupActivity.this, AddPlayerActivityV2.class);
		// The round settings and the event travel as extras; the next screen reads them by these
		// keys.
		intent.putExtra("mGameTotal", mGameTotal);
		intent.putExtra("event", mEventGolf);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_right:
				openAddPlayerScreen();
				break;
			case R.id.button_left:
				finish();
				overridePendingTransition(R.anim.nothing, R.anim.slide_left_out);
				break;
			case R.id.Button_subCourse:
				// open sub course
				mPopupChooseSubCource.show();
				// Each button shows its own popup and hides the other two, so only one is open at
				// a time.
				mPopupChooseTeeBox.hide();
				mPopupChooseStartingHole.hide();
				break;
			case R.id.Btn_starting_hole:
				// open starting hole
				mPopupChooseSubCource.hide();
				mPopupChooseTeeBox.hide();
				mPopupChooseStartingHole.show();
				break;
			case R.id.btn_teebox:
				// open tee box
				mPopupChooseSubCource.hide();
				mPopupChooseTeeBox.show();
				mPopupChooseStartingHole.hide();
				break;
		
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// A newer instance may have replaced the static button, so only a reference owned by this
		// activity is cleared.
		if (btn_teebox != null && btn_teebox.getContext() == this) {
			btn_teebox = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onChooseHoleDome(int newvalue) {
		currentStartingHole = newvalue;
		Btn_starting_hole.setText(currentStartingHole + 1 + " >");
		// update tee_box
		mPopupChooseTeeBox.updateUI(arraySubgolfcourse.get(currentSubCource), currentStartingHole, true);
	}
	
}
