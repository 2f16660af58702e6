/*
 * Loads cities in the background as soon as the dialog is built, then shows them in a list that
 * the search box filters as the user types. GetCities picks the source by type and fills mAdapter,
 * and only then attaches it to the list; until then the list is empty and the progress bar shows.
 * A tapped row hands the adapter's item at that position to OnChooseCity and closes the dialog.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adapter.CityAdapterV2;
import com.obritor.CityObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.IOSystem;

import selretor.com.ludiino.R;

import java.util.List;

/**
 * Picks a city, searchable by name: with type 0 one of the cities that have golf courses to book,
 * with type 1 any city of the user's country.
 */
public class ChooseCityDialogV2 extends Dialog {
    private final CityAdapterV2<CityObject> mAdapter;
    private final ListView lvCity;
    private final ProgressBar mProgressBar;
    private final TextView tvLoading;
    private final Activity mActivity;
    /**
     * 0 asks for the booking cities, using the user's token; any other value asks for all cities
     * of the country IOSystem keeps.
     */
    private final int type;
    private OnChooseCity onChooseCity;

    public interface OnChooseCity {
        String chooseCity(CityObject city);
    }

    public ChooseCityDialogV2(Activity activity, int type) {
        super(activity);
        mActivity = activity;
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_place_v2);
        lvCity = (ListView) findViewById(R.id.lvGoflCourse);
        mProgressBar = (ProgressBar) findViewById(R.id.pbLoading);
        tvLoading = (TextView) findViewById(R.id.tvLoading);
        EditText searchView = (EditText) findViewById(R.id.svGolfCourse);
        // Created empty and attached to lvCity only after data arrives, so typing before that
        // filters an adapter no list shows yet.
        mAdapter = new CityAdapterV2<>(activity);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (onChooseCity != null) {
                    // Read from the adapter that drew the rows, so the item matches the row at
                    // that position. With no listener set, the dialog still closes.
                    onChooseCity.chooseCity(mAdapter.getItem(position));
                }
                dismiss();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the adapter's filter on every change of the text.
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The fetch starts from the constructor, whether or not show() is called.
        new GetCities().execute();
    }

    public void setOnChooseCity(OnChooseCity onChooseCity) {
        this.onChooseCity = onChooseCity;
    }

    private class GetCities extends AsyncTask<Integer, Integer, List<CityObject>> {
        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<CityObject> doInBackground(Integer... params) {
            if (type == 0) {
                return WebService.getAllCityBooking(mActivity, UserGolf.getInstance(mActivity).getToken(), null);
            }
            return WebService.getAllCity(IOSystem.getCountryFromShare(mActivity));
        }

        @Override
        protected void onPostExecute(List<CityObject> result) {
            // A null or empty answer leaves the list without an adapter and shows tvLoading
            // instead. The progress bar hides in both cases.
            if (result != null && result.size() > 0) {
                mAdapter.setArrayItem(result);
                lvCity.setAdapter(mAdapter);
            } else {
                tvLoading.setVisibility(View.VISIBLE);
            }
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
