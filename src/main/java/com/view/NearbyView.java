/*
 * Shows a list of nearby places for the device's current position. Nothing happens until load()
 * runs: it inflates the layout, checks the GPS provider, and either offers to open the location
 * settings or gets a location. Once a location arrives, GetDataThread fetches places off the UI
 * thread, stores them in array and fills the list. A tapped row is passed to the
 * OnChoosePlaceListener. The array is kept and reused by later calls, and showLoading needs the
 * views that setupViews binds, so load() must run before load1() or onActivityResult().
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.adapter.PlaceAdapter;
import com.lib.MyLocation;
import com.lib.androidLib;
import com.listener.OnChoosePlaceListener;
import com.listener.OnLocationFinishListener;
import com.obritor.PlaceObject;
import com.services.WebService;
import com.utils.AlertHelper;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class NearbyView extends LinearLayout implements View.OnClickListener {
    public static boolean isNearly = false;
    ProgressBar progressBar_nearby;
    ArrayList<PlaceObject> array;
    ListView lv_nearby;
    OnChoosePlaceListener onChoosePlaceListener;
    MyLocation location;
    private Activity mContext;

    /**
     * The context is cast to Activity, so the view must be created with an Activity context or
     * construction throws ClassCastException.
     */
    public NearbyView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = (Activity) ctxt;
    }

    public NearbyView(Context context) {
        super(context);
        mContext = (Activity) context;
    }

    private void setupViews() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.view_nearby, this, true);

        lv_nearby = (ListView) findViewById(R.id.lv_nearby);
        progressBar_nearby = (ProgressBar) findViewById(R.id.progressBar_nearby);
    }

    public void load() {
        setupViews();
        LocationManager service = null;
        if (service == null) {
            service = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }
        // Only the GPS provider is checked; the network provider does not count as enabled here.
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enabled == false) {

            // OK opens the system location settings. Cancel does nothing, so the list stays
            // unloaded until getLocation is reached again.
            AlertHelper.createDialogYesNo(mContext, mContext.getString(R.string.message), mContext.getString(R.string.do_you_want_to_activate_your_location_setting), mContext.getString(R.string.ok), mContext.getString(R.string.cancel), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    androidLib.openSettingLocationScreen(mContext);
                }

            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                }

            }).show();
        } else {
            getLocation();

        }
    }

    /**
     * Fetches the location again whatever the request and result codes are, so a return from the
     * settings screen retries the lookup.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getLocation();
    }

    private void getLocation() {

        // A non-empty array from an earlier fetch is reused without new location or network calls.
        // Only null or empty triggers a fetch.
        if (array == null || array.size() == 0) {
            showLoading();
            // The callback's Location argument is unused; GetDataThread reads
            // MyLocation.getCurrentLocation itself. The work is posted with runOnUiThread because
            // it touches views and starts an AsyncTask.
            MyLocation.getInstance().getLocation(mContext, new OnLocationFinishListener() {

                @Override
                public void onLocationFinishListener(Location location) {
                    mContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideLoading();
                            GetDataThread thread = new GetDataThread();
                            thread.execute();

                        }
                    });
                }
            });
        } else {
            settupList();
        }

    }

    /**
     * Same caching rule as getLocation, but it skips the location request and the GPS check and
     * starts the fetch directly.
     */
    public void load1() {
        if (array == null || array.size() == 0) {
            GetDataThread thread = new GetDataThread();
            thread.execute();
        } else {
            settupList();
        }
    }


    public void onClick(View v) {
        int id = v.getId();
        switch (id) {


        }
    }

    /**
     * A new PlaceAdapter is built over the current array on every call.
     */
    private void settupList() {
        lv_nearby = (ListView) findViewById(R.id.lv_nearby);
        PlaceAdapter adapter = new PlaceAdapter((Activity) mContext);
        adapter.setArrayItem(array);
        lv_nearby.setAdapter(adapter);
        lv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (onChoosePlaceListener != null) {
                    // The position indexes the same array given to the adapter, so rows and places
                    // line up.
                    onChoosePlaceListener.onOpenPlace(array.get(position));
                }
            }
        });

    }

    public void setOnChoosePlaceListener(OnChoosePlaceListener onChoosePlaceListener) {
        this.onChoosePlaceListener = onChoosePlaceListener;
    }

    private class GetDataThread extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            MyLocation.getInstance();
            Location location = MyLocation.getCurrentLocation(mContext);
            // Latitude and longitude are sent as decimal strings with an empty third argument. The
            // result replaces array from the background thread.
            array = WebService.getNearbyPlace(mContext, "" + location.getLatitude(), "" + location.getLongitude(), "");
            // 0 means places were found and -1 means an empty result.
            if (array.size() > 0) {
                return 0;

            } else {
                return -1;
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            hideLoading();
            // On -1 only the spinner is hidden and no new adapter is set. isNearly is static, so
            // it stays true for every instance after any success.
            if (result == 0) {
                isNearly = true;
                settupList();
            }
        }

    }

    /**
     * The progress bar and the list are shown one at a time; showLoading and hideLoading swap
     * them.
     */
    void showLoading() {
        progressBar_nearby.setVisibility(View.VISIBLE);
        lv_nearby.setVisibility(View.GONE);
    }

    void hideLoading() {
        progressBar_nearby.setVisibility(View.GONE);
        lv_nearby.setVisibility(View.VISIBLE);

    }

}
