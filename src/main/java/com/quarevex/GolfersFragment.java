/*
 * Shows a paged list of golfers from a REST API, with keyword search kept in its own list and its
 * own page counter. The isSearching flag chooses which list and counter every method reads and
 * writes. A load-more event increments the active counter and fetches that page. The response
 * handler then replaces the list on page 1, appends to it on later pages, and marks the end when
 * the server returns no next page. Closing the search view returns to the full list. Buddy events
 * arriving through EventBus mark the matching user in both lists.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;

import com.activity.ChatGroupActivity;
import com.activity.ProfilePlayerActivity;
import com.adapter.GolfersAdapter;
import com.customview.LoadMoreListView;
import com.velmetia.UserActionNotifier;
import com.obritor.ResponseGolferList;
import com.obritor.newmodel.User;
import com.services.RestfulService;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentGolfersBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GolfersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, GolfersAdapter.GolfersAdapterListener {

    private FragmentGolfersBinding viewBinding;
    /**
     * Full golfer list; the adapter points at this list or at searchUserList depending on
     * isSearching.
     */
    private List<User> userList;
    private List<User> searchUserList;
    /**
     * Page counters start at 1, and the two are paged independently so that a search does not
     * disturb the position in the full list.
     */
    private int indexLoading = 1;
    private int indexSearch = 1;
    private GolfersAdapter adapter;
    private boolean isSearching;
    /**
     * Set when the server reports no next page or when the first page comes back empty; while it
     * is set, load-more only ends its spinner.
     */
    private boolean isFinish;
    /**
     * Suppresses the full-screen overlay during paging and tells onFailure to undo the page
     * increment.
     */
    private boolean isLoadingMore;
    private String currentSearchText = "";
    /**
     * When true, closing the search refreshes the full list from page 1; when false, it redisplays
     * the userList already held.
     */
    private boolean shouldReloadGolferList;
    /**
     * Captured in onCreateView and passed to RestfulService for every request.
     */
    private Activity _mActivity;

    public static GolfersFragment newInstance() {

        GolfersFragment fragment = new GolfersFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _mActivity = getActivity();
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_golfers, container, false);

        userList = new ArrayList<>();
        searchUserList = new ArrayList<>();
        viewBinding.srlEvents.setOnRefreshListener(this);
        viewBinding.srlEvents.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Example: browsing at page 2, a load-more sets indexLoading to 3 and requests page 3; if
        // that request fails, onFailure sets it back to 2.
        viewBinding.lvGoflCourse.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isFinish) {
                    isLoadingMore = true;
                    if(isSearching) {
                        indexSearch++;
                        getGolferList(currentSearchText);
                    } else {
                        indexLoading++;
                        getGolferList(null);
                    }
                } else {
                    viewBinding.lvGoflCourse.onLoadMoreComplete();
                }
            }
        });

        setupSearch();
        // Initial fetch of page 1 of the full list, with no keyword.
        getGolferList(null);

        return viewBinding.getRoot();
    }

    private void setupSearch() {
        viewBinding.svGolfCourse.setOnQueryTextListener(this);
        // Looks up the platform's close-button id by name and attaches this listener to that
        // button, which replaces the button's default click handling.
        int searchCloseButtonId = viewBinding.svGolfCourse.getContext().getResources().
                getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) viewBinding.svGolfCourse.findViewById(searchCloseButtonId);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBinding.svGolfCourse.setQuery("", false);
                viewBinding.svGolfCourse.clearFocus();
                // Leaves search mode but keeps searchUserList. Pull-to-refresh is re-enabled here
                // because updateUI disables it while searching.
                isSearching = false;
                isFinish = false;
                currentSearchText = "";
                viewBinding.tvPullToRefresh.setVisibility(View.VISIBLE);
                viewBinding.srlEvents.setEnabled(true);
                if (shouldReloadGolferList) {
                    viewBinding.srlEvents.setRefreshing(true);
                    onRefresh();
                } else {
                    updateUI();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        userList.clear();
        indexLoading = 1;
        isFinish = false;
        getGolferList(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewBinding.svGolfCourse.clearFocus();
        // onResume can run many times while unregistering happens only in onDestroy, and EventBus
        // rejects a second registration of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        isSearching = true;
        isFinish = false;
        currentSearchText = s;
        indexSearch = 1;
        getGolferList(s);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone does not search; only submit does.
        return false;
    }

    @Override
    public void onClickAvatar(int position) {
        Intent intent = new Intent(getActivity(), ProfilePlayerActivity.class);
        intent.putExtra("user", (Serializable) adapter.getArray().get(position));
        startActivity(intent);
    }

    @Override
    public void onClickCell(int position) {
        Intent intent = new Intent(getActivity(), ChatGroupActivity.class);
        intent.putExtra("profile", (Serializable) adapter.getArray().get(position));
        startActivity(intent);
    }

    /**
     * A null keySearch asks for the full list. The page sent comes from the active counter.
     */
    private void getGolferList(String keySearch) {
        // The overlay is shown only when neither the swipe spinner nor the load-more footer is
        // showing progress.
        if (!viewBinding.srlEvents.isRefreshing() && !isLoadingMore) {
            viewBinding.rlLoading.setVisibility(View.VISIBLE);
        }
        // search results are paged separately from the full list
        int page = isSearching ? indexSearch : indexLoading;
        // enqueue runs the request asynchronously, and Retrofit on Android delivers both callbacks
        // on the main thread.
        RestfulService.getServiceAPI(_mActivity).getGolferList(page, keySearch).enqueue(new Callback<ResponseGolferList>() {
            @Override
            public void onResponse(Call<ResponseGolferList> call, Response<ResponseGolferList> response) {
                isLoadingMore = false;
                // Exceptions from these view updates are ignored, so the response is still
                // processed.
                try {
                    viewBinding.rlLoading.setVisibility(View.GONE);
                    viewBinding.lvGoflCourse.onLoadMoreComplete();
                    viewBinding.srlEvents.setRefreshing(false);
                } catch (Exception ignored) {
                }
                if (response != null && response.isSuccessful()) {
                    // A null next marks the last page. It is checked before the size check, so
                    // even a non-empty last page stops further loads.
                    if (response.body() != null && response.body().getNext() == null) {
                        isFinish = true;
                    }
                    if (response.body() != null && response.body().getGolferList().size() > 0) {
                        // Page 1 replaces the active list and later pages append to it. For
                        // example, a 20-item first page gives 20 rows, and a 5-item second page
                        // brings the total to 25.
                        if (isSearching && indexSearch == 1) {
                            searchUserList.clear();
                        } else if (!isSearching && indexLoading == 1) {
                            userList.clear();
                        }
                        if (isSearching) {
                            searchUserList.addAll(response.body().getGolferList());
                        } else {
                            userList.addAll(response.body().getGolferList());
                        }

                        updateUI();
                    } else if ((isSearching ? indexSearch : indexLoading) == 1) {
                        isFinish = true;
                        viewBinding.lvGoflCourse.setVisibility(View.INVISIBLE);
                        viewBinding.rlNoEvents.setVisibility(View.VISIBLE);
                        if (isSearching) {
                            viewBinding.tvPullToRefresh.setVisibility(View.GONE);
                            viewBinding.srlEvents.setEnabled(false);
                        }
                    } else if (isSearching) {
                        indexSearch--;
                    } else {
                        indexLoading--;
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseGolferList> call, Throwable t) {
                // Only a load-more has incremented a counter; refresh and submit set their
                // counters to 1 directly, so those need no rollback.
                if (isLoadingMore) {
                    if (isSearching) {
                        indexSearch--;
                    } else {
                        indexLoading--;
                    }
                }
                isLoadingMore = false;
                try {
                    viewBinding.rlLoading.setVisibility(View.GONE);
                    viewBinding.lvGoflCourse.onLoadMoreComplete();
                    viewBinding.srlEvents.setRefreshing(false);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Shows the list, hides the empty view, keeps refresh disabled while searching, and points the
     * adapter at whichever list is active.
     */
    private void updateUI() {
        viewBinding.lvGoflCourse.setVisibility(View.VISIBLE);
        viewBinding.rlNoEvents.setVisibility(View.GONE);
        if (isSearching) {
            viewBinding.srlEvents.setEnabled(false);
        }
        if (adapter == null) {
            adapter = new GolfersAdapter(getActivity(), GolfersAdapter.GolferViewMode.NORMAL, this);
            if (isSearching) {
                adapter.setArrayItem(searchUserList);
            } else {
                adapter.setArrayItem(userList);
            }
            viewBinding.lvGoflCourse.setAdapter(adapter);
        } else {
            if (isSearching) {
                adapter.setArrayItem(searchUserList);
            } else {
                adapter.setArrayItem(userList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly. For ADD_BUDDIE, the
     * first user in each list whose id matches the event's user is marked as a friend; other
     * states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserActionNotifier event) {
        switch (event.getState()) {
            case ADD_BUDDIE:
                if (event.getUser() != null) {
                    for (User user: searchUserList) {
                        if (user.getId().equals(event.getUser().getId())) {
                            user.setYourFriend(true);
                            break;
                        }
                    }
                    for (User user: userList) {
                        if (user.getId().equals(event.getUser().getId())) {
                            user.setYourFriend(true);
                            break;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onResume.
        EventBus.getDefault().unregister(this);
    }
}
