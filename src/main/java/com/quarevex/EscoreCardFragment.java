/*
 * Lets the user pick a sub-course, tee box and starting hole for a golf round, then opens the
 * add-player screen with a GameTotal built from those choices. loadData first reads the sub-course
 * list from the local store in initView; when that is empty, GetDataThread fetches it from the web
 * service, or offline from the course object or a cached JSON file. When loading finishes, the
 * fragment either builds the pickers in setupView or goes straight to openAddPlayerScreen,
 * depending on openAddGolferAc. The three selection indexes are shared by the wheel listeners, the
 * button labels and the GameTotal that is sent on. A broadcast with action
 * "EscorecardNextReceiver" sets openAddGolferAc and reruns the load, so the add-player screen
 * opens once data is ready.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.activity.AddPlayerActivityV2;
import com.activity.BaseLoadingFragment;
import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.WheelView;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.listener.EscorecardNextReceiver;
import com.obritor.GameTotal;
import com.obritor.GolfCourseObject;
import com.obritor.Hole;
import com.obritor.HoleTee;
import com.obritor.PlaceObject;
import com.obritor.Subgolfcourse;
import com.obritor.TeeType;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.services.WebService;
import com.brivenia.MySnappyImpl;
import com.utils.IOSystem;
import com.utils.UIUtils;
import com.view.PopupChooseStartingHole;
import com.view.PopupChooseStartingHoleView;
import com.view.PopupChooseSubCourceView;
import com.view.PopupChooseTeeBoxView;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EscoreCardFragment extends BaseLoadingFragment implements View.OnClickListener, PopupChooseStartingHole.OnWheelHoleDoneListener{

	PopupChooseSubCourceView mPopupChooseSubCource;
	PopupChooseStartingHoleView mPopupChooseStartingHole;
	PopupChooseTeeBoxView mPopupChooseTeeBox;
	/**
	 * Static, so it is shared by every instance of this fragment; onDestroyView clears it only
	 * when it still holds this instance's button.
	 */
	public static Button btn_teebox;
	Button Btn_starting_hole;
	Button Button_subCourse;
	/**
	 * Index into arraySubgolfcourse; the other selection indexes are relative to the sub-course it
	 * picks.
	 */
	int currentSubCource = 0;
	/**
	 * currentTeeColor indexes both the sub-course's tee types and each hole's tee list;
	 * currentStartingHole is zero-based, while the button shows it one-based.
	 */
	int currentTeeType = 0, currentStartingHole = 0, currentTeeColor = 0;
	View mView;
	GolfCourseObject mGolfCourseObject;
	Subgolfcourse subgolfcourse;
	GameTotal mGameTotal;
	Event mEventGolf;
	List<Subgolfcourse> arraySubgolfcourse;
	/**
	 * When true, a finished load opens the add-player screen instead of building the setup view.
	 * Only onDestroy resets it.
	 */
	boolean openAddGolferAc = false;
	private EscorecardNextReceiver onNotice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the static player list shared with the add-player screen, so a new round setup
		// starts with no players.
		if (AddPlayerActivityV2.arrayPlayers != null) {
			AddPlayerActivityV2.arrayPlayers.clear();
		}
		onNotice = new EscorecardNextReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Reload the data, then go on to the add-player screen
				openAddGolferAc = true;
				new GetDataThread().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);

			}
		};
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment instance.
		getActivity().registerReceiver(onNotice,
				new IntentFilter("EscorecardNextReceiver"));

	}

	@Override
	public void onDestroy() {
		openAddGolferAc = false;
		if (onNotice != null)
			getActivity().unregisterReceiver(onNotice);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The identity check keeps a button belonging to another live instance from being cleared.
		if (mView != null && btn_teebox == mView.findViewById(R.id.btn_teebox))
			btn_teebox = null;
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onActivityCreated before loadData runs, so initView still has a course after
		// recreation.
		outState.putSerializable("place", mGolfCourseObject);
		outState.putSerializable("event", mEventGolf);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(R.layout.fragment_escorecard, container, false);
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.get("place") != null) {
				mGolfCourseObject = (GolfCourseObject) savedInstanceState
						.getSerializable("place");
			}

			if (savedInstanceState.get("event") != null) {
				mEventGolf = (Event) savedInstanceState.getSerializable("event");
			}
		}
		// If setUserVisibleHint already loaded with the view attached, this skips a second load.
		if (!isViewShown)
			loadData();
	}

	private boolean isViewShown = false;

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null) {
			isViewShown = true;
			loadData();
		} else {
			isViewShown = false;
		}
	}

	private void loadData() {

		if (Golfconnect24Application.checkLogin(getActivity(), 1)) {

			initView();
			// initView has just reloaded from the local store, so the network or file fetch runs
			// only when that store had nothing.
			if (arraySubgolfcourse == null || arraySubgolfcourse.size() == 0) {
				new GetDataThread().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				if (openAddGolferAc) {
					openAddPlayerScreen();
				} else {
					setupView();
				}
			}

		}
	}

	public void setData(GolfCourseObject golfCourseObject, Event eventGolf) {
		mGolfCourseObject = golfCourseObject;
		mEventGolf = eventGolf;
	}

	private void initView() {
		GoogleAnalyticsHelper.setupEvent(getActivity(), "Round Setup Screen",
				"Open " + mGolfCourseObject.getName(), "");
		// Needs mGolfCourseObject, set by setData or by restored state, before this runs. The
		// local store is keyed by getId(), while the fetch uses getGolfcourse_id().
		arraySubgolfcourse = new MySnappyImpl(getContext()).getSubGoldCourse(mGolfCourseObject.getId());
		mGameTotal = new GameTotal();
	}

	private void setupView() {
		Button_subCourse = (Button) mView.findViewById(R.id.eButton_subCourse);
		Button_subCourse.setOnClickListener(this);
		// If the list is empty or the index is out of range, the exception leaves the button text
		// unchanged.
		try {
			String name = arraySubgolfcourse.get(currentSubCource).getName()
					+ " >";
			Button_subCourse.setText(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPopupChooseSubCource = new PopupChooseSubCourceView(getActivity());
		mPopupChooseSubCource.loadData(arraySubgolfcourse, mView);
		mPopupChooseSubCource
				.setOnWheelChangedListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						// Changing sub-course resets the tee and hole indexes to the first
						// entries, because the previous indexes may not exist in the new
						// sub-course. Setting currenTeeColor to 0 also makes openAddPlayerScreen
						// derive the tee type again.
						currentSubCource = newValue;
						currentTeeType = 0;
						currentTeeColor = 0;
						currentStartingHole = 0;
						mGameTotal.currenTeeColor = 0;
						Btn_starting_hole.setText(currentStartingHole + 1 + " >");
						try {
							String name = arraySubgolfcourse
									.get(currentSubCource).getName() + " >";
							Button_subCourse.setText(name);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Rebuilds both popups for the new sub-course, starting from hole index 0.
						mPopupChooseTeeBox.updateUI(
								arraySubgolfcourse.get(currentSubCource), 0,
								true);
						mPopupChooseStartingHole.updateUI(arraySubgolfcourse
								.get(currentSubCource), 0);
					}
				});
		mPopupChooseSubCource
				.setOnWheelChooseSubGolfDoneListener(new PopupChooseSubCourceView.OnWheelChooseSubGolfListener() {

					@Override
					public void onChooseSubGolfDome(int newvalue) {
						// The newvalue argument is not used; currentSubCource was already updated
						// by the wheel change listener.
						try {
							String name = arraySubgolfcourse
									.get(currentSubCource).getName() + " >";
							Button_subCourse.setText(name);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mPopupChooseTeeBox.updateUI(
								arraySubgolfcourse.get(currentSubCource), 0,
								true);
						mPopupChooseStartingHole.updateUI(arraySubgolfcourse
								.get(currentSubCource), 0);
					}
				});
		btn_teebox = (Button) mView.findViewById(R.id.btn_teebox);
		btn_teebox.setOnClickListener(this);
		// The first label comes from the hole tee at the current hole and colour indexes; if that
		// lookup fails, the layout's own text stays.
		HoleTee hole = getcurrentHoleTee();
		if (hole != null) {
			btn_teebox.setText(hole.getColor() + " >");
		}
		mPopupChooseTeeBox = new PopupChooseTeeBoxView(getActivity());
		mPopupChooseTeeBox.loadData(mView, getCurrentSubgolfcourse(), true);
		mPopupChooseTeeBox
				.setOnWheelChangedListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						currentTeeColor = newValue;

						// Stores the TeeType's tee type value, not the wheel index, which stays in
						// currentTeeColor.
						mGameTotal.currenTeeColor = getCurrentSubgolfcourse()
								.getArrayTeeType().get(newValue).getTeeType();
						// The tee box popup is refreshed for the current starting hole, so its
						// values reflect that hole.
						mPopupChooseTeeBox.updateUI(
								arraySubgolfcourse.get(currentSubCource),
								currentStartingHole, true);
						String text = getCurrentSubgolfcourse()
								.getArrayTeeType().get(currentTeeColor)
								.getColor();
						btn_teebox.setText(text);
					}
				});
		mPopupChooseTeeBox
				.setOnWheelDoneListener(new PopupChooseTeeBoxView.OnWheelDoneListener() {

					@Override
					public void onDone(int newValue) {
						currentTeeColor = newValue;

						mGameTotal.currenTeeColor = getCurrentSubgolfcourse()
								.getArrayTeeType().get(newValue).getTeeType();
						String text = getCurrentSubgolfcourse()
								.getArrayTeeType().get(currentTeeColor)
								.getColor();
						btn_teebox.setText(text);

					}
				});
		Btn_starting_hole = (Button) mView.findViewById(R.id.Btn_starting_hole);
		Btn_starting_hole.setOnClickListener(this);
		// Index 0 shows as "1 >".
		Btn_starting_hole.setText(currentStartingHole + 1 + " >");
		mPopupChooseStartingHole = new PopupChooseStartingHoleView(
				getActivity());
		mPopupChooseStartingHole.loadData(getCurrentSubgolfcourse(), mView);
		mPopupChooseStartingHole
				.setOnWheelChangedListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						currentStartingHole = newValue;
						Btn_starting_hole.setText(currentStartingHole + 1
								+ " >");
						mPopupChooseTeeBox.updateUI(
								arraySubgolfcourse.get(currentSubCource),
								currentStartingHole, true);
					}
				});
		mView.findViewById(R.id.btNext).setOnClickListener(this);
	}

	private Subgolfcourse getCurrentSubgolfcourse() {
		// Returns null when the list is not loaded or the index is past its end; callers such as
		// getCurrentTeeType dereference the result directly.
		if (arraySubgolfcourse != null
				&& currentSubCource < arraySubgolfcourse.size()) {
			return arraySubgolfcourse.get(currentSubCource);
		}
		return null;
	}

	private TeeType getCurrentTeeType() {
		return getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeType);
	}

	/**
	 * Any missing level (no sub-course, hole index or tee index out of range) throws, is logged,
	 * and yields null.
	 */
	private HoleTee getcurrentHoleTee() {
		HoleTee holetee = null;
		try {
			holetee = (HoleTee) getCurrentSubgolfcourse().getArrayHole()
					.get(currentStartingHole).getArrayHoleTee()
					.get(currentTeeColor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return holetee;
	}

	/**
	 * Copies the chosen hole tee's colour, tee type id and yard into the current TeeType, stores
	 * it on the UserGolf singleton, fills GameTotal and starts AddPlayerActivityV2. If no hole tee
	 * is found, it shows a toast and returns without changing openAddGolferAc.
	 */
	private void openAddPlayerScreen() {
		TeeType mTeeType = getCurrentTeeType();
		HoleTee hole = getcurrentHoleTee();
		if (hole != null) {
			mTeeType.setColor(hole.getColor());
			mTeeType.setId(hole.getTee_type());
			mTeeType.setYard(hole.getYard());
		} else {
			Toast.makeText(getActivity(), R.string.some_thing_went_wrong,
					Toast.LENGTH_LONG).show();
			return;
		}
		// Stays true after this, so a later loadData with a loaded list comes straight back here
		// instead of calling setupView.
		openAddGolferAc = true;
		subgolfcourse = getCurrentSubgolfcourse();
		UserGolf.getInstance(getActivity()).setTeeType(mTeeType);
		if (mGameTotal == null) {
			mGameTotal = new GameTotal();
		}

		mGameTotal.setCurrentStartingHole(currentStartingHole);
		mGameTotal.setCurrentSubgolfcourse(subgolfcourse);
		mGameTotal.setContent_type(mGolfCourseObject.getContent_type());
		mGameTotal.setEventName(mGolfCourseObject.getName());
		mGameTotal.event_id = mGolfCourseObject.getEvent_id();
		// Covers the case where the tee wheel was never moved or the sub-course was changed. For
		// example, currenTeeColor 0 with currentTeeColor 0 takes the tee type of the first
		// TeeType.
		if(mGameTotal.currenTeeColor <=0 ){
			mGameTotal.currenTeeColor = getCurrentSubgolfcourse().getArrayTeeType().get(currentTeeColor).getTeeType();
		}
		
		mGameTotal.setCurrenYard(hole.getYard());
		Intent intent = new Intent(getActivity(), AddPlayerActivityV2.class);

		// Both objects travel as extras, so GameTotal and Event must be serializable to be put
		// into the intent.
		intent.putExtra("mGameTotal", mGameTotal);
		intent.putExtra("event", mEventGolf);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_left_in,
				R.anim.nothing);
	}

	@Override
	public void onClick(View view) {
		// Each selector button opens its own popup and hides the other two, so only one picker is
		// shown at a time.
		switch (view.getId()) {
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
		case R.id.btNext:
			UIUtils.hoverView(view);
			openAddPlayerScreen();
			break;
		case R.id.eButton_subCourse:
			mPopupChooseSubCource.show();
			mPopupChooseTeeBox.hide();
			mPopupChooseStartingHole.hide();
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the sub-course list in this order: keep an existing list, fetch online, use the
	 * course's embedded list, then search the cached course JSON.
	 */
	private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			showLoadingNoPadding();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			String id = mGolfCourseObject.getGolfcourse_id();
			String token = UserGolf.getInstance(getActivity()).getToken();
			// This early success is what the broadcast path relies on when the list is already
			// loaded: onPostExecute then opens the add-player screen at once.
			if (arraySubgolfcourse != null && arraySubgolfcourse.size() > 0) {
				return 0;
			} else if (isOnline())
				arraySubgolfcourse = WebService.getSubgolfcourse(
						getActivity(), id, token, "");
			else {
				// Offline search matches golfcourse_id case-insensitively; if several entries
				// match, the last one wins. A parse error leaves the list as it was.
				if (mGolfCourseObject.getSubGolfCourse() == null) {
					try {
						String data = IOSystem
								.getGolfCourse(getActivity()
										.getApplicationContext());
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							PlaceObject place = new PlaceObject(json);
							if (id.equalsIgnoreCase(place.getGolfcourse_id())) {
								arraySubgolfcourse = place.getSubGolfCourse();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					arraySubgolfcourse = mGolfCourseObject.getSubGolfCourse();
				}

			}
			// 0 means a non-empty list is loaded; -1 leads to the timeout toast in onPostExecute.
			return arraySubgolfcourse != null
					&& arraySubgolfcourse.size() > 0 ? 0 : -1;
		}

		@Override
		protected void onPostExecute(Integer i) {
			// The task can finish after the fragment has left its activity, so UI work is skipped
			// in that case.
			if (getActivity() == null || getActivity().isFinishing())
				return;
			//hide loading screen
			hideLoading();

			UserGolf.getInstance(getActivity()).getToken();
			if (i == 0) {
				if (openAddGolferAc) {
					openAddPlayerScreen();
				} else {
					setupView();
					// Saving under getId() lets the next initView find the list locally and skip
					// the fetch. This happens only on the setup path.
					new MySnappyImpl(getContext()).saveSubGolfCourse(
							arraySubgolfcourse,
							mGolfCourseObject.getId());
				}
			}else{
				Toast.makeText(getActivity(), getString(R.string.socket_timeout_exception),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Any exception, including a null active network, leaves the result false, so the offline
	 * branch is used.
	 */
	private boolean isOnline() {
		boolean isConnectedOrConnecting = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);

			isConnectedOrConnecting = cm.getActiveNetworkInfo()
					.isConnectedOrConnecting();
		} catch (Exception e) {
		}

		return isConnectedOrConnecting;
	}

	@Override
	public void onChooseHoleDome(int newvalue) {
		currentStartingHole = newvalue;
		Btn_starting_hole.setText(currentStartingHole + 1 + " >");
		mPopupChooseTeeBox.updateUI(arraySubgolfcourse.get(currentSubCource),
				currentStartingHole, true);
	}

}
