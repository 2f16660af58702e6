/*
 * Shows the stored countries and lets the user pick one, then saves the choice and syncs that
 * country's golf courses before opening the main screen. onCreate loads the list from the local
 * database and preselects the entry flagged as selected; the adapter callback updates
 * currentCountry as the user taps. The continue button writes the selection flags back and runs
 * GetAllGolfCourseByCountry, whose onPostExecute stores the courses and opens MainActivity. Typing
 * in the search view filters the adapter.
 */
package com.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import com.adapter.CountryAdapter;
import com.obritor.CountryObject;
import com.obritor.GolfCourseObject;
import com.services.WebService;
import com.brivenia.MySnappyDB;
import com.brivenia.MySnappyImpl;
import com.utils.IOSystem;
import com.utils.UIUtils;

import selretor.com.ludiino.R;

import java.util.List;

public class SelectCountryActivityV2 extends Activity implements View.OnClickListener, SearchView.OnQueryTextListener {

	private ListView listview_country;
	private Button btn_continue;
	private List<CountryObject> arrayCountry;
	private MySnappyDB mySnappyDB;
	private CountryObject currentCountry;
	private CountryAdapter mCountryAdapter;
	private SearchView mSearchView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_country);

		listview_country = (ListView) findViewById(R.id.listview_country);
		btn_continue = (Button) findViewById(R.id.btn_continue);
		mSearchView = (SearchView) findViewById(R.id.searchView);
		mSearchView.setOnQueryTextListener(this);

		btn_continue.setOnClickListener(this);

		mySnappyDB = new MySnappyImpl(this);
		// When the list is null no adapter is set, and search filtering then does nothing.
		arrayCountry = mySnappyDB.getCountryList();
		if (arrayCountry != null) {
			// If several entries are flagged, the last one wins.
			for (CountryObject coutnry : arrayCountry) {
				if (coutnry.isSelect()) {
					currentCountry = coutnry;
				}
			}
		}
		setupListView();
	}

	public void setupListView() {
		if (arrayCountry != null) {
			mCountryAdapter = new CountryAdapter(this, arrayCountry, new CountryAdapter.OnChooceCountry() {

				@Override
				public void onChooceCountry(CountryObject country, int position) {
					currentCountry = country;
				}
			});
			listview_country.setAdapter(mCountryAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_continue:

			if (currentCountry != null) {

				// Clears the stored golf course and saves the country short name; the background
				// task reads that short name back to fetch courses, so it must be saved before the
				// task starts.
				IOSystem.saveGolfCourseToShare(getBaseContext(), "");
				IOSystem.saveCountryToShare(getApplicationContext(), currentCountry.getShort_name());

				// Flags only the country whose id matches the choice, so exactly one entry is
				// selected when the list is written back.
				for (CountryObject countryObject : arrayCountry) {
					if (countryObject.getId().equals(currentCountry.getId())) {
						countryObject.setSelect(true);
					} else {
						countryObject.setSelect(false);
					}
				}

				mySnappyDB.saveCountryList(arrayCountry);

				// sync all golfcourse in country
				new GetAllGolfCourseByCountry().execute();

			} else {
				UIUtils.showToast(this, "Please select a country");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to SearchView; filtering already happens as the
		// text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if (mCountryAdapter != null) {
			mCountryAdapter.getFilter().filter(newText);
		}
		return false;
	}

	/**
	 * Open golfcourse screen.
	 */
	private void startGolfCourseActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainFragment");
		startActivity(intent);
	}

	private class GetAllGolfCourseByCountry extends AsyncTask<Integer, Integer, List<GolfCourseObject>> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(SelectCountryActivityV2.this);
			dialog.setMessage(getString(R.string.loading_golfcourse));
			dialog.show();
		}

		@Override
		protected List<GolfCourseObject> doInBackground(Integer... arg0) {
			return WebService.getAllGolfCourse(IOSystem.getCountryFromShare(getApplicationContext()));
		}

		@Override
		protected void onPostExecute(List<GolfCourseObject> result) {
			// A null or empty result keeps the existing stored courses, and the main screen opens
			// whatever the outcome.
			if (result != null && result.size() > 0) {
				mySnappyDB.saveAllGolfCourses(result);
			}
			mSearchView.clearFocus();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			startGolfCourseActivity();
		}
	};
}
