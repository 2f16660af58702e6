/*
 * Shows a paged list of nearby users, fetched from the web service around the device's position,
 * with pull-to-refresh and load-more. The position comes from one of three sources: the first fix
 * from LocationProvider, a cached copy in shared preferences, or a one-off MyLocation lookup.
 * GetGolfersList reads the shared fields indexLoading and location in the background and appends
 * each page to userList. That list is the same one handed to the adapter. Location setup starts
 * only once the tab becomes visible. An EventBus subscription, registered in onCreateView and
 * removed in onDestroyView, marks users as friends.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.ChatGroupActivity;
import com.activity.ProfilePlayerActivity;
import com.adapter.GolfersAdapter;
import com.customview.LoadMoreListView;
import com.velmetia.UserActionNotifier;
import com.lib.MyLocation;
import com.lib.androidLib;
import com.listener.OnLocationFinishListener;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.AlertHelper;
import com.utils.LocationProvider;
import com.utils.SharedPrefsUtils;
import com.utils.Ulti;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentNearbyGolfersBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyGolfersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        LocationProvider.LocationCallback, GolfersAdapter.GolfersAdapterListener {
    private FragmentNearbyGolfersBinding viewBinding;
    private GolfersAdapter adapter;
    private List<User> userList;
    /**
     * One-based page number sent to the service: incremented on load-more, reset to 1 on refresh,
     * and stepped back when a later page comes back empty.
     */
    private int indexLoading = 1;
    /**
     * Set when a load-more starts; onPreExecute checks it to keep the full-screen loading overlay
     * hidden while the list footer spinner is showing.
     */
    private boolean isLoadingMore;
    /**
     * Set when page 1 returns nothing; load-more then does no fetch until onRefresh clears it.
     */
    private boolean isFinish;
    private LocationProvider mLocationProvider;
    /**
     * Stays true until the first non-empty page arrives; it gates the first-fix fetch in
     * handleNewLocation and location setup in setUserVisibleHint.
     */
    private boolean isFirstime = true;
    /**
     * Position sent with every page request; written by saveLocation and by getLocation.
     */
    private Location location;

    public static NearbyGolfersFragment newInstance() {
        NearbyGolfersFragment fragment = new NearbyGolfersFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_nearby_golfers, container, false);

        userList = new ArrayList<>();
        viewBinding.srlEvents.setOnRefreshListener(this);
        viewBinding.srlEvents.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        viewBinding.lvGoflCourse.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without this call in the finished case, the list would keep its load-more footer
                // waiting.
                if (!isFinish) {
                    isLoadingMore = true;
                    indexLoading++;
                    new GetGolfersList().execute();
                } else {
                    viewBinding.lvGoflCourse.onLoadMoreComplete();
                }
            }
        });

        // Created here but connected only in onResume and disconnected in onPause, so fixes arrive
        // only while the fragment is resumed.
        mLocationProvider = new LocationProvider(getContext(), this);
        EventBus.getDefault().register(this);
        return viewBinding.getRoot();
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying first stops the list from showing old rows while page 1 reloads.
        userList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        indexLoading = 1;
        isFinish = false;
        new GetGolfersList().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocationProvider.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocationProvider.disconnect();
    }

    @Override
    public void handleNewLocation(Location location) {
        // Only the first fix starts a fetch; once a page has loaded, isFirstime is false and later
        // fixes are ignored.
        if (location != null && isFirstime) {
            saveLocation(location);
            new GetGolfersList().execute();
        }
    }

    @Override
    public void onConnectFailed() {
        // The manual fallback runs only when this tab is the one the user sees.
        if (getUserVisibleHint()) {
            getLocationByLocationManager();
        }
    }

    private void getLocationByLocationManager() {
        // A cached position that is still unexpired is used directly. Otherwise MyLocation is
        // asked, and its callback re-posts the fetch to the UI thread because AsyncTask must be
        // started from the main thread.
        if (getLocation()) {
            new GetGolfersList().execute();
        } else {
            MyLocation.getInstance().getLocation(getActivity(), new OnLocationFinishListener() {
                @Override
                public void onLocationFinishListener(Location location) {
                    if (location != null) {
                        saveLocation(location);
                        // Skips the fetch if the fragment is detached or a page has already filled
                        // the list.
                        if (getContext() != null && userList.isEmpty()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new GetGolfersList().execute();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClickAvatar(int position) {
        Intent intent = new Intent(getActivity(), ProfilePlayerActivity.class);
        // The position indexes the adapter's array, which is userList itself after updateUI.
        intent.putExtra("user", (Serializable) adapter.getArray().get(position));
        startActivity(intent);
    }

    @Override
    public void onClickCell(int position) {
        Intent intent = new Intent(getActivity(), ChatGroupActivity.class);
        intent.putExtra("profile", (Serializable) adapter.getArray().get(position));
        startActivity(intent);
    }

    private class GetGolfersList extends AsyncTask<String, String, List<User>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay appears only on initial loads, not during swipe refresh or load-more,
            // which have their own spinners.
            if (!viewBinding.srlEvents.isRefreshing() && !isLoadingMore) {
                viewBinding.rlLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<User> doInBackground(String... params) {
            return WebService.getNearbyGolfers(indexLoading, location);
        }

        @Override
        protected void onPostExecute(List<User> result) {
            // All three indicators are cleared whatever the result, so a failed request never
            // leaves a spinner running.
            viewBinding.rlLoading.setVisibility(View.GONE);
            viewBinding.lvGoflCourse.onLoadMoreComplete();
            viewBinding.srlEvents.setRefreshing(false);

            // A null result is treated as an empty one. Example: if page 3 comes back empty,
            // indexLoading goes back to 2, so the next load-more requests page 3 again.
            if (result == null || result.isEmpty()) {
                if (indexLoading == 1) {
                    isFinish = true;
                    viewBinding.lvGoflCourse.setVisibility(View.INVISIBLE);
                    viewBinding.rlNoEvents.setVisibility(View.VISIBLE);
                } else {
                    indexLoading--;
                }
            } else {
                // Page 1 replaces any rows left from before a refresh; later pages append.
                if (indexLoading == 1) {
                    userList.clear();
                }
                userList.addAll(result);
                isFirstime = false;
                updateUI();
            }
        }
    }

    /**
     * The adapter is created on the first successful page. Afterwards the list is set again and
     * the adapter notified.
     */
    private void updateUI() {
        viewBinding.lvGoflCourse.setVisibility(View.VISIBLE);
        viewBinding.rlNoEvents.setVisibility(View.GONE);
        if (adapter == null) {
            adapter = new GolfersAdapter(getActivity(), GolfersAdapter.GolferViewMode.NEARBY, this);
            adapter.setArrayItem(userList);
            viewBinding.lvGoflCourse.setAdapter(adapter);
        } else {
            adapter.setArrayItem(userList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Location setup is repeated on each show until data has loaded once.
            if (isFirstime) {
                setupLocation();
            }
            return;
        }
    }

    private void setupLocation() {
        try {
            String[] locationPermissions = {android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};
            // The permission request (code 112) does not block; setup goes on at once with the GPS
            // check.
            if (!Ulti.isPermissionListGranted(getContext(), locationPermissions)) {
                Ulti.addPermissions(getActivity(), locationPermissions, 112);
            }
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;

            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // If GPS is off, the user is asked to open location settings; cancel does nothing, and
            // no fetch is started from here.
            if (!gps_enabled) {
                AlertHelper.createDialogYesNo(getContext(), getString(R.string.message),
                        getString(R.string.do_you_want_to_activate_your_location_setting), getString(R.string.ok),
                        getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                androidLib.openSettingLocationScreen(getActivity());
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();

            } else {
                // Both sources are started; whichever delivers first triggers the fetch, and
                // isFirstime and the userList.isEmpty check limit repeats.
                getLocationByLocationManager();
                mLocationProvider.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an expiry is stored and not yet passed, both coordinates are
     * non-empty, and latitude is non-zero. Example: saved at time T, it expires at T+300000 ms, so
     * a check at T+200000 ms reuses it. The location field is replaced with a new Location object
     * even when this returns false.
     */
    private boolean getLocation() {
        long expireTime = SharedPrefsUtils.getPreferenceLong(getContext(), "MyLocationExpire");
        location = new Location("");

        String longT = SharedPrefsUtils.getPreference(getContext(), "MyLocationLong");
        String latT = SharedPrefsUtils.getPreference(getContext(), "MyLocationLat");
        if (expireTime != 0 && System.currentTimeMillis() < expireTime && !longT.isEmpty() && !latT.isEmpty()) {
            location.setLongitude(Double.parseDouble(longT));
            location.setLatitude(Double.parseDouble(latT));
            if (location.getLatitude() != 0) {
                return true;
            }
        }
        return false;
    }

    private void saveLocation(Location location) {
        try {
            this.location = location;
            // Cached location stays valid for five minutes
            SharedPrefsUtils.setLongPreference(getContext(), System.currentTimeMillis() + 5 * 60000, "MyLocationExpire");
            // Coordinates are stored as decimal strings and read back with Double.parseDouble in
            // getLocation.
            SharedPrefsUtils.setPreference(getContext(), "" + location.getLongitude(), "MyLocationLong");
            SharedPrefsUtils.setPreference(getContext(), "" + location.getLatitude(), "MyLocationLat");
        } catch (Exception ex) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 112:
                super.onResume();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so a recreated view does not register
        // twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent (UserActionNotifier event) {
        // Only ADD_BUDDIE is handled: the first user whose id matches gets the friend flag set in
        // place.
        switch (event.getState()) {
            case ADD_BUDDIE:
                if (event.getUser() != null) {
                    for (User user : userList) {
                        if (user.getId().equals(event.getUser().getId())) {
                            user.setYourFriend(true);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
