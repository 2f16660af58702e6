/*
 * Shows the golf courses of one city as a searchable list. load stores the city and starts
 * GetPlaceThread, which fetches that city's courses in the background, puts an "all" entry first
 * and passes the list to settupList. A SearchThread, started by load or by a text change, filters
 * the fetched list by the typed text. settupList sorts whichever list it gets, builds a new
 * adapter and sends row taps to the registered OnChooseGolfcourseListener. The static
 * isRunningSearch flag stops a new SearchThread from starting while one is flagged as running.
 */
package com.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.adapter.GolfcourseBookingAdapter;
import com.obritor.CityObject;
import com.obritor.PlaceObject;
import com.services.ResourceManager;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FindGolfercourseBooingView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	/**
	 * City whose courses GetPlaceThread fetches; it is read on the background thread.
	 */
	CityObject place;
	ListView lv_find;
	EditText mEditSearch;
	ProgressBar progressBar_nearby;
	/**
	 * Courses fetched for place, with the "all" entry at index 0; it is null until the first fetch
	 * ends and is the source for both filtering and the empty-text list.
	 */
	ArrayList<PlaceObject> arrayPlace;

	public FindGolfercourseBooingView(Context context){
		super(context);
		mContext = context;
		setupViews();
	}

	public FindGolfercourseBooingView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = ctxt;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_find_golfcouse_booking, this, true);
		lv_find = (ListView) findViewById(R.id.lv_find); 
		mEditSearch = (EditText) findViewById(R.id.edit_search_golfcourse);
		progressBar_nearby = (ProgressBar) findViewById(R.id.progressBar_nearby);
		setupSearch();
	}
	public void load(CityObject p) {
		place = p;
		// A fetch starts when nothing was fetched yet or the last fetch left items. A completed
		// fetch always leaves at least the "all" entry, so later calls fetch again.
		if(arrayPlace == null || arrayPlace.size() > 0) {
			GetPlaceThread getPlace = new GetPlaceThread();
			getPlace.execute();
			// This search can finish before the fetch does. With empty text it calls
			// settupList(arrayPlace), which does nothing while arrayPlace is still null.
			if(!isRunningSearch) {
				new SearchThread().execute();
			}
		}

	}

	private void setupSearch() {
		mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing during a running search still counts, because the running SearchThread
				// rereads the field after each pass.
				if(!isRunningSearch) {
					new SearchThread().execute();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void settupList(ArrayList<PlaceObject> array) {
		if(array != null) {
			// The sort works in place, so the list passed in keeps the new order; with empty text
			// that list is arrayPlace itself.
			Collections.sort(array, new NameComparator());
			GolfcourseBookingAdapter adapter = new GolfcourseBookingAdapter(mContext);
			adapter.setArrayItem(array);
			lv_find = (ListView) findViewById(R.id.lv_find); 
			lv_find.setAdapter(adapter);
			lv_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					if(onChooseGolfcourseListener != null) {
						// array is the sorted list that was handed to this adapter.
						onChooseGolfcourseListener.ChooseGolfcourseListener(array.get(position));
					}
				}
			});
		}
	}
	private class GetPlaceThread extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Replaces arrayPlace with a fresh list for the current city.
			arrayPlace = ResourceManager.getGolfcourseByCity(mContext, place.getId());
			//Add item All
			PlaceObject placeObj = new PlaceObject();
			placeObj.setGolfcourse_id("-1");
			placeObj.setId("-1");
			placeObj.setName(mContext.getString(R.string.all));
			placeObj.setNameUnsigned(mContext.getString(R.string.all));
			arrayPlace.add(0,placeObj);
			// After the insert above the size is at least 1, so a returned list always yields 0.
			if(arrayPlace.size() > 0) {
				return 0;
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer i) {
			hideLoading();
			// hideLoading has already shown the list view; only a 0 result refills it.
			if(i == 0) {
				settupList(arrayPlace);
			}
		}
	}

	/**
	 * Orders entries whose unsigned name equals R.string.all first, then by String.compareTo on
	 * unsigned names, which puts capitals before lowercase; e.g. all, "Bac", "An" sorts to all,
	 * "An", "Bac".
	 */
	public class NameComparator implements Comparator<PlaceObject> {
		@Override
		public int compare(PlaceObject object1, PlaceObject object2) {
			String all = mContext.getString(R.string.all);
			boolean all1 = all.equals(object1.getNameUnsigned());
			boolean all2 = all.equals(object2.getNameUnsigned());
			if(all1 != all2) {
				return all1 ? -1 : 1;
			}
			return object1.getNameUnsigned().compareTo(object2.getNameUnsigned());
		}
	}
	/**
	 * Static, so one flag is shared by every instance of this view.
	 */
	static boolean isRunningSearch = false;
	/**
	 * Text the last search pass used; onPostExecute reads it to choose between the full list and
	 * the matches.
	 */
	String inputText = "";
	public class SearchThread extends AsyncTask<Integer, Integer, Integer> {
		ArrayList<PlaceObject> array;

		@Override
		protected void onPreExecute() {
			isRunningSearch = true;
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// Only the query is lowercased, and names are compared as stored, so a match needs the
			// stored unsigned name to contain the lowercased text.
			String text = mEditSearch.getText().toString().toLowerCase();
			// Passes repeat until the field equals the text just filtered: typing "ha" during a
			// pass on "h" gives a second pass on "ha", and then the loop ends.
			while (true) {
				array = new ArrayList<PlaceObject>();
				// Empty text leaves array empty, and onPostExecute then shows the full arrayPlace.
				if(!TextUtils.isEmpty(text)) {
					if(arrayPlace != null) {
						for(int i = 0; i < arrayPlace.size(); i++) {
							PlaceObject place = arrayPlace.get(i);
							String name = place.getNameUnsigned(); 
							if(name.contains(text)) {
								array.add(place);
							}
						}
					}
				}
				inputText = text;

				text = mEditSearch.getText().toString().toLowerCase();
				if(text.equals(inputText)) {
					break;
				}
			}
			// The flag is cleared here in the background and again in onPostExecute, so a new
			// search can start before this one's results reach the list.
			isRunningSearch = false;
			return 0;
		}

		@Override
		protected void onPostExecute(Integer i) {
			if(TextUtils.isEmpty(inputText)) {
				settupList(arrayPlace);
			} else {
				settupList(array);
			}
			isRunningSearch = false;
		}
	}
	
	private OnChooseGolfcourseListener onChooseGolfcourseListener;
	public void setOnChooseGolfcourseListener(OnChooseGolfcourseListener onChooseGolfcourseListener) {
		this.onChooseGolfcourseListener = onChooseGolfcourseListener;
	}
	public interface OnChooseGolfcourseListener {
		void ChooseGolfcourseListener(PlaceObject place);
	}
	void showLoading() {
		// The list is hidden while GetPlaceThread runs and shown again by hideLoading.
		progressBar_nearby.setVisibility(VISIBLE);
		lv_find.setVisibility(GONE);
	}
	void hideLoading() {
		progressBar_nearby.setVisibility(GONE);
		lv_find.setVisibility(VISIBLE);
	}
}
