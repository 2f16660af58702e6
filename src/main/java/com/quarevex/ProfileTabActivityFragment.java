/*
 * Shows a paged feed of profile activities in a list. It loads page 1 when the fragment is first
 * created and the next page each time scrolling stops at the bottom. Each page is a Retrofit call
 * for a friend's feed when the host is a ProfilePlayerActivity, otherwise for the user's own feed.
 * The response is filtered, then either replaces the adapter data (page 1) or is appended to it.
 * The flags isLoadMoreRunning and isLoadingMoreFinished keep to one request at a time and stop
 * paging once the server reports no next page, while a failed request rolls the page counter back
 * so the same page is asked for again.
 */
package com.quarevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.activity.BaseLoadingFragment;
import com.activity.ProfileActivity;
import com.activity.ProfilePlayerActivity;
import com.adapter.ProfileActivityAdapter;
import com.adapter.ProfileActivityAdapterV2;
import com.common.Defines;
import com.obritor.ActivityInfo;
import com.obritor.ResponseGetActivity;
import com.services.RestfulService;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileTabActivityFragment extends BaseLoadingFragment {
    private static final String TAG = ProfileTabActivityFragment.class.getSimpleName();

    private ProfileActivity activity;

    /**
     * onActivityCreated runs again whenever the view is rebuilt, and this flag keeps the
     * first-page request to once per fragment instance.
     */
    private boolean isFragmentCreatedBefore;

    private ProfileActivityAdapterV2 activityAdapter;
    private ListView lvActivity;

    /**
     * Set from whether the response's next field is empty, and once true no further pages are
     * requested from scrolling.
     */
    private boolean isLoadingMoreFinished;
    /**
     * True from the start of a request until its response or failure is handled, and it blocks a
     * second overlapping page load.
     */
    private boolean isLoadMoreRunning;

    /**
     * The page of the latest request, starting at 1. It is incremented before a load-more call and
     * decremented back if that call fails.
     */
    private int currentPageNumber = 1;

    /**
     * Only redraws the rows already held by the adapter and fetches nothing.
     */
    private BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive: " + intent.getAction());
            if (Defines.ACTION_COMMENT_CHANGE.equalsIgnoreCase(intent.getAction())) {
                if (activityAdapter != null) {
                    activityAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public ProfileTabActivityFragment() {
    }

    public static ProfileTabActivityFragment newInstance() {
        ProfileTabActivityFragment profileTabActivityFragment = new ProfileTabActivityFragment();
        return profileTabActivityFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // The host must be a ProfileActivity, otherwise this cast throws ClassCastException.
        activity = (ProfileActivity) getActivity();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the fragment.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(commentReceiver, new IntentFilter(Defines.ACTION_COMMENT_CHANGE));
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(commentReceiver);
        super.onDestroy();
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view rebuilds, so the list keeps its adapter. The
        // scroll listener is attached again on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_profile_tab_activity, container, false);
        }
        lvActivity = (ListView) rootView.findViewById(R.id.lv_activities);
        lvActivity.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int mVisibleItemCount;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == OnScrollListener.SCROLL_STATE_IDLE) {
                    // More is loaded only when the list cannot scroll further down and more than
                    // one row is visible, with the count taken from onScroll. For example, 20 rows
                    // scrolled to the end and left idle lead to a request for page 2.
                    boolean loadMore = !lvActivity.canScrollVertically(1) && mVisibleItemCount > 1;
                    if (loadMore) {
                        Log.i(TAG, "onScrollStateChanged: loadmore");
                        if (!isLoadingMoreFinished && !isLoadMoreRunning) {
                            // The counter advances before the call, and the callbacks undo this if
                            // the request does not succeed.
                            currentPageNumber++;
                            callGetActivityAPI(currentPageNumber, true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mVisibleItemCount = visibleItemCount;
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isFragmentCreatedBefore) {
            isFragmentCreatedBefore = true;
            callGetActivityAPI(currentPageNumber, true);
        }
    }

    /**
     * pageNumber counts from 1 and each page asks for 20 items. isLoading is only written to the
     * log.
     */
    private void callGetActivityAPI(int pageNumber, boolean isLoading) {
        Log.i(TAG, String.format("callGetActivityAPI: %s, %s", pageNumber, isLoading));
        isLoadMoreRunning = true;
        Call<ResponseGetActivity> call;
        if (activity instanceof ProfilePlayerActivity) {
            // Uses the displayed user's id from the host activity to request that friend's
            // activities.
            call = RestfulService.getServiceAPI(getContext()).getFriendActivities(pageNumber, 20, activity.mUser.getId());
        } else {
            call = RestfulService.getServiceAPI(getContext()).getProfileActivities(pageNumber, 20);
        }
        showLoadingNoPadding();
        call.enqueue(new Callback<ResponseGetActivity>() {

            @Override
            public void onResponse(Call<ResponseGetActivity> call, Response<ResponseGetActivity> response) {
                // The callback can arrive after the fragment is detached, so views and state are
                // left untouched in that case.
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                if (response.isSuccessful()) {
                    Log.i(TAG, "onResponse: " + response.body().results.size());
                    ResponseGetActivity activityResponse = response.body();
                    List<ActivityInfo> activityInfos = filterCreateGameAndEvent(activityResponse.results);
                    Log.i(TAG, "onResponse: activityInfos = " + activityInfos.size());
                    // A null or empty next link means this was the last page.
                    isLoadingMoreFinished = TextUtils.isEmpty(activityResponse.next);
                    // The first successful response creates the adapter whatever its page number.
                    // Afterwards page 1 replaces the data and any other page is appended.
                    if (activityAdapter == null) {
                        activityAdapter = new ProfileActivityAdapterV2(activityInfos, ProfileTabActivityFragment.this.activity.mUser);
                        lvActivity.setAdapter(activityAdapter);
                    } else {
                        if (pageNumber == 1) {
                            activityAdapter.setData(activityInfos);
                        } else {
                            activityAdapter.addData(activityInfos);
                        }
                    }
                } else if (pageNumber > 1) {
                    // On an error status the counter goes back to the previous page, so the next
                    // scroll to the bottom retries the same page. Page 1 is left as it is.
                    currentPageNumber = pageNumber - 1;
                }
                // Cleared in every branch, so scrolling can trigger the next request.
                isLoadMoreRunning = false;
            }

            @Override
            public void onFailure(Call<ResponseGetActivity> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                if (pageNumber > 1) {
                    currentPageNumber = pageNumber - 1;
                }
                isLoadMoreRunning = false;
            }
        });
    }

    /**
     * Keeps entries that pass isActivityInfoWrong, plus rate-golf-course entries even when they
     * fail it. For example, a create-game entry with no partners is dropped, while a rating entry
     * with an empty name is kept. A null input yields an empty list.
     */
    private List<ActivityInfo> filterCreateGameAndEvent(List<ActivityInfo> inputInfos) {
        List<ActivityInfo> result = new ArrayList<>();
        if (inputInfos != null) {
            for (ActivityInfo activityInfo : inputInfos) {
                if (!isActivityInfoWrong(activityInfo)) {
                    result.add(activityInfo);
                } else {
                    if (ProfileActivityAdapter.TYPE_RATE_GOLFCOURSE.equalsIgnoreCase(activityInfo.verb)) {
                        result.add(activityInfo);
                    }
                }
            }
        }
        return result;
    }

    /**
     * A create-game entry counts as wrong when it has no partners. Any other verb counts as wrong
     * when its name, eventName or dateStart is empty. relatedObject must be present, because it is
     * dereferenced unconditionally.
     */
    private boolean isActivityInfoWrong(ActivityInfo activityInfo) {
        ActivityInfo.RelatedObject relatedObject = activityInfo.relatedObject;
        if (ProfileActivityAdapter.TYPE_CREATE_GAME.equalsIgnoreCase(activityInfo.verb)) {
            return relatedObject.partners == null || relatedObject.partners.isEmpty();
        } else {
            return TextUtils.isEmpty(relatedObject.name) || TextUtils.isEmpty(relatedObject.eventName) || TextUtils.isEmpty(relatedObject.dateStart);
        }
    }
}
