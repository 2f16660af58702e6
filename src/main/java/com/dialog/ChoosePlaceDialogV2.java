/*
 * Lets the user pick a golf course from a searchable list and hands the choice to a registered
 * callback. The constructor's type argument picks the data source. With 0 it fetches the booking
 * course list from the web service for the country stored in shared settings. With 1 it reads the
 * locally cached course list, goes to the web service only when that cache is empty, and then
 * saves what comes back. Each load path fills the shared adapter and attaches it to the list;
 * typing filters that adapter, and tapping a row reports the item and closes the dialog.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.adapter.PlaceAdapterV2;
import com.obritor.GolfCourseObject;
import com.services.WebService;
import com.brivenia.MySnappyImpl;
import com.utils.IOSystem;

import selretor.com.ludiino.R;

import java.util.List;

public class ChoosePlaceDialogV2 extends Dialog {
    private EditText searchView;
    private ListView lvGolfCourse;
    private List<GolfCourseObject> golfCourseObjectList;
    private PlaceAdapterV2 mAdapter;
    private TextView tvLoading;
    private ProgressBar mProgressBar;
    OnChooseGolfCourse onChoosePlace;
    private MySnappyImpl mySnappy;

    /**
     * typr selects the data source; any value other than 0 or 1 starts no load, so the list is
     * left without an adapter.
     */
    public ChoosePlaceDialogV2(Context context, int typr) {
        super(context);
        mySnappy = new MySnappyImpl(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_place_v2);
        lvGolfCourse = (ListView) findViewById(R.id.lvGoflCourse);
        mProgressBar = (ProgressBar) findViewById(R.id.pbLoading);
        searchView = (EditText) findViewById(R.id.svGolfCourse);
        tvLoading = (TextView) findViewById(R.id.tvLoading);
        // The adapter exists before any data arrives so the text watcher can filter it at once; it
        // is attached to the list only after items are set on it.
        mAdapter = new PlaceAdapterV2(getContext());
        switch (typr) {
            case 0:
                new GetAllGolfCourseByBooking().execute();
                break;
            case 1:
                showAllGolfCourse();
                break;
        }
        lvGolfCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> adapterView, View view, int position, long l) {
                if (onChoosePlace != null) {
                    // Reads the item from the adapter at the tapped position; the dialog closes
                    // whether or not a callback has been set.
                    onChoosePlace.choosePlace(mAdapter.getItem(position));
                }
                searchView.clearFocus();
                dismiss();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAdapter != null)
                    mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uses the cache when it holds at least one course; a null or empty cache starts the web load
     * by country, which refills the cache on success.
     */
    private void showAllGolfCourse() {
        golfCourseObjectList = mySnappy.getAllGolfCourses();
        if (golfCourseObjectList != null && golfCourseObjectList.size() > 0) {
            mAdapter.setArrayItem(golfCourseObjectList);
            lvGolfCourse.setAdapter(mAdapter);
        } else
            new GetAllGolfCourseByCountry().execute();
    }

    public interface OnChooseGolfCourse {
        String choosePlace(GolfCourseObject golfCourse);
    }

    public void setOnChoosePlace(OnChooseGolfCourse onChoosePlace) {
        this.onChoosePlace = onChoosePlace;
    }

    private class GetAllGolfCourseByBooking extends AsyncTask<Integer, Integer, List<GolfCourseObject>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<GolfCourseObject> doInBackground(Integer... params) {
            return WebService.getGolfcourseBooking(IOSystem.getCountryFromShare(getContext()));
        }

        @Override
        protected void onPostExecute(List<GolfCourseObject> result) {
            // A null or empty reply leaves the list without an adapter and shows the text view
            // instead; the progress bar is hidden in both cases.
            if (result != null && result.size() > 0) {
                mAdapter.setArrayItem(result);
                lvGolfCourse.setAdapter(mAdapter);
            } else {
                tvLoading.setVisibility(View.VISIBLE);
            }
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private class GetAllGolfCourseByCountry extends AsyncTask<Integer, Integer, List<GolfCourseObject>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<GolfCourseObject> doInBackground(Integer... params) {
            return WebService.getAllGolfCourse(IOSystem.getCountryFromShare(getContext()));
        }

        @Override
        protected void onPostExecute(List<GolfCourseObject> result) {
            if (result != null && result.size() > 0) {
                // Only a non-empty reply is cached, so a later dialog of type 1 can skip the
                // network.
                mySnappy.saveAllGolfCourses(result);
                mAdapter.setArrayItem(result);
                lvGolfCourse.setAdapter(mAdapter);
            } else {
                tvLoading.setVisibility(View.VISIBLE);
            }
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
