/*
 * Shows golf courses near the user's location in a list that supports pull-to-refresh. A location
 * comes from the LocationProvider callback, from a copy cached in shared preferences for five
 * minutes, or from a one-off MyLocation request, and is stored in the `location` field. Each of
 * these paths then starts a GetPartialGolfcourse task, which queries WebService with that latitude
 * and longitude on a worker thread and hands the result to updateUI on the UI thread. The provider
 * connects in onResume and disconnects in onPause. The first location setup is triggered from
 * setUserVisibleHint when the fragment is shown.
 */
package com.quarevex;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.activity.GolfCourseInfoActivity;
import com.adapter.GolfCourseAdapter;
import com.lib.MyLocation;
import com.lib.androidLib;
import com.listener.OnLocationFinishListener;
import com.obritor.GolfCourseObject;
import com.services.WebService;
import com.utils.AlertHelper;
import com.utils.LocationProvider;
import com.utils.SharedPrefsUtils;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentGolfcoursesBinding;

import java.util.ArrayList;
import java.util.List;

public class GolfCourseNearbyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
                                                                LocationProvider.LocationCallback {

    /**
     * Created in onCreateView, so every method that touches the UI assumes the view already
     * exists.
     */
    private FragmentGolfcoursesBinding viewBinding;
    private List<GolfCourseObject> arrayGolfcourse;
    /**
     * Page marker that is reset to 1 on refresh; onPostExecute shows the empty view only when it
     * is 1 and decrements it otherwise.
     */
    private int indexLoading = 1;
    private GolfCourseAdapter adapter;
    /**
     * Static, so the value is shared by all instances; it is captured from the first layout pass
     * that gives the list a nonzero height and is kept from then on.
     */
    public static int lvGolfCourseHeight;
    /**
     * Created in onCreateView; setUserVisibleHint checks it for null because the pager can call
     * that before the view exists.
     */
    private LocationProvider mLocationProvider;
    /**
     * Gates handleNewLocation and setUserVisibleHint; only setUserVisibleHint clears it, and only
     * after the provider reports it is connected.
     */
    private boolean isFirstime = true;
    /**
     * Last known fix, read by the background task on a worker thread; when it is null the task
     * returns an empty list.
     */
    private Location location;

    public static GolfCourseNearbyFragment newInstance() {

        GolfCourseNearbyFragment fragment = new GolfCourseNearbyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_golfcourses, container, false);

        arrayGolfcourse = new ArrayList<>();
        viewBinding.srlEvents.setOnRefreshListener(this);
        viewBinding.srlEvents.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The shared layout contains a search view that this screen hides, disables and unfocuses.
        viewBinding.svGolfCourse.setVisibility(View.GONE);

        ViewTreeObserver observer = viewBinding.lvGoflCourse.getViewTreeObserver();
        // The listener stays registered and runs on every layout pass; the guard below makes only
        // the first nonzero height stick.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (lvGolfCourseHeight < 1) {
                    lvGolfCourseHeight = viewBinding.lvGoflCourse.getHeight();
                }

            }
        });
        viewBinding.svGolfCourse.setEnabled(false);
        viewBinding.svGolfCourse.clearFocus();

        // Only constructed here; onResume does the connecting.
        mLocationProvider = new LocationProvider(getContext(), this);

        return viewBinding.getRoot();
    }

    @Override
    public void onRefresh() {
        // When the provider is disconnected, setupLocation tries to reconnect and may start its
        // own fetch from the cached or one-off location.
        if(!mLocationProvider.isConnected()){
            setupLocation();
        }

        // The list is emptied before the fetch so that the task's result replaces what was shown
        // rather than adding to it.
        arrayGolfcourse.clear();
        indexLoading = 1;
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing on the default serial executor.
        new GetPartialGolfcourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connects only when location services are on; onPause disconnects, so the connection
        // lasts only while the fragment is resumed.
        if (mLocationProvider.isLocationServiceAvailable()) {
            mLocationProvider.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocationProvider.disconnect();
    }

    @Override
    public void handleNewLocation(Location location) {
        // Fixes are acted on only while isFirstime is set; each accepted fix is cached for five
        // minutes before the fetch starts.
        if (location != null && isFirstime) {
            saveLocation(location);
            new GetPartialGolfcourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onConnectFailed() {
        // The fallback runs only while the fragment is marked visible to the user.
        if (getUserVisibleHint()) {
            getLocationByLocationManager();
        }
    }

    /**
     * Tries the cached fix first and fetches at once if it is still valid; otherwise it asks
     * MyLocation and fetches when that answers.
     */
    private void getLocationByLocationManager() {
        if (getLocation()) {
            new GetPartialGolfcourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            MyLocation.getInstance().getLocation(getActivity(), new OnLocationFinishListener() {
                @Override
                public void onLocationFinishListener(Location location) {
                    if (location != null ) {
                        saveLocation(location);
                        // A null context means the fragment is detached; a non-empty list means
                        // results are already on screen, so no second fetch is made.
                        if(getContext() != null && arrayGolfcourse.isEmpty()) {
                            // AsyncTask must be started on the UI thread, so the start is posted
                            // there in case the listener runs on another thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new GetPartialGolfcourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * With location services on, this connects and tries the cached or one-off fix at once; with
     * them off, it shows a yes/no dialog whose OK opens the system location settings and whose
     * Cancel does nothing. Any exception, such as getString on a detached fragment, is printed and
     * swallowed.
     */
    private void setupLocation() {
        try{
            if (mLocationProvider.isLocationServiceAvailable()) {
                mLocationProvider.connect();
                getLocationByLocationManager();
            }else{
                AlertHelper.createDialogYesNo(getContext(), getString(R.string.message), getString(R.string.do_you_want_to_activate_your_location_setting), getString(R.string.ok), getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidLib.openSettingLocationScreen(getActivity());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true, and sets `location`, only when an expiry is stored, it has not passed, both
     * coordinate strings are non-empty, and they are not both zero. For example, a fix saved at
     * time T expires at T+300000; a check at T+200000 passes, but one at T+400000 returns false.
     */
    private boolean getLocation(){
        long expireTime = SharedPrefsUtils.getPreferenceLong(getContext(), "MyLocationExpire");
        Location cached=new Location("");

        String longT = SharedPrefsUtils.getPreference(getContext(), "MyLocationLong");
        String latT = SharedPrefsUtils.getPreference(getContext(), "MyLocationLat");

        if (expireTime != 0) {
            if ((System.currentTimeMillis() < expireTime)) {

                if(longT.isEmpty() || latT.isEmpty()){
                    return false;
                }
                cached.setLongitude( Double.parseDouble(longT));
                cached.setLatitude( Double.parseDouble(latT));
                // A point at exactly 0,0 is treated as no fix at all.
                if(cached.getLatitude() != 0 || cached.getLongitude() != 0){
                    location = cached;
                    return true;
                }
                else{
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Updates the in-memory fix and caches it in preferences. Any exception is dropped silently,
     * which can leave the field updated while the stored copy is not.
     */
    private void saveLocation(Location location){
        try{
            this.location= location;
            // 1000*60*5 = 300000 ms, so a cached fix stays valid for five minutes.
            SharedPrefsUtils.setLongPreference(getContext(), System.currentTimeMillis()+ 1000*60*5, "MyLocationExpire");
            SharedPrefsUtils.setPreference(getContext(), location.getLongitude()+"", "MyLocationLong");
            SharedPrefsUtils.setPreference(getContext(), location.getLatitude()+"", "MyLocationLat");
        }catch (Exception ex){
        }
    }

    /**
     * Can be called before onCreateView, hence the null check on the provider. If the provider is
     * not yet connected, isFirstime stays set, so the next time the fragment becomes visible setup
     * runs again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstime && mLocationProvider != null) {
            setupLocation();
            if (mLocationProvider.isConnected()) {
                isFirstime = false;
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * the task ignores its Integer parameters.
     */
    private class GetPartialGolfcourse extends AsyncTask<Integer, Integer, List<GolfCourseObject>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The full-screen overlay is skipped when the swipe spinner is already showing
            // progress.
            if (!viewBinding.srlEvents.isRefreshing()) {
                viewBinding.rlLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<GolfCourseObject> doInBackground(Integer... params) {

            if (location == null) {
                return new ArrayList<>();
            }
            return WebService.getNearbyGolfCourese(location.getLatitude() + "", location.getLongitude() + "");
        }

        @Override
        protected void onPostExecute(List<GolfCourseObject> result) {
            viewBinding.rlLoading.setVisibility(View.GONE);
            viewBinding.lvGoflCourse.onLoadMoreComplete();
            viewBinding.srlEvents.setRefreshing(false);
            // A non-empty result replaces the list contents in place, so each fetch shows only the
            // latest result.
            if(result != null && result.size() > 0) {
                viewBinding.rlNoEvents.setVisibility(View.GONE);

                arrayGolfcourse.clear();
                arrayGolfcourse.addAll(result);

                updateUI();
            } else if (indexLoading == 1) {
                viewBinding.rlNoEvents.setVisibility(View.VISIBLE);
            } else {
                indexLoading--;
            }
        }

    }

    /**
     * The first call creates the adapter and the click handler; later calls re-set the list and
     * notify the adapter.
     */
    private void updateUI() {
        if (adapter == null) {
            adapter = new GolfCourseAdapter(getActivity());
            adapter.setArrayItem(arrayGolfcourse);
            viewBinding.lvGoflCourse.setAdapter(adapter);
            viewBinding.lvGoflCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GolfCourseObject object = (GolfCourseObject) parent.getItemAtPosition(position);
                    //start info
                    Intent intent = new Intent(getActivity(), GolfCourseInfoActivity.class);
                    // The clicked course is passed to the info screen under the "GOLFCOURSE" key.
                    intent.putExtra("GOLFCOURSE", object);
                    startActivity(intent);
                }
            });
        } else {
            adapter.setArrayItem(arrayGolfcourse);
            adapter.notifyDataSetChanged();
        }
    }

}
