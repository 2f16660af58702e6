/*
 * Shows three golfer tabs in the MainTabsFragment pager, and the extra "OPEN_MY_BUDDIES" can open
 * it on the buddies tab. The nested MyBuddiesFragment pages the buddy list from the server using
 * page, isLoading and isFinish. Scrolling to the end asks for the next page, a refresh starts
 * again at page 1, and each AsyncTask appends its results to the one list the adapter shows.
 */
package com.quarevex;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.ChatGroupActivity;
import com.activity.ProfilePlayerActivity;
import com.adapter.BuddiesAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obritor.newmodel.Buddie;
import com.services.WebService;

import org.json.JSONObject;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentMyBuddiesBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Golfers: all golfers, golfers near the user, and the user's buddies. "OPEN_MY_BUDDIES" opens on
 * the buddies.
 */
public class MainGolfersFragment extends MainTabsFragment {

    public static MainGolfersFragment newInstance() {
        return new MainGolfersFragment();
    }

    @Override
    protected int getTitle() {
        return R.string.golfers;
    }

    @Override
    protected int[] getTabTitles() {
        // These titles follow the same order as createPage's positions, and index 2 is the buddies
        // tab that getFirstPage may choose.
        return new int[] {R.string.golfers, R.string.near_me, R.string.my_buddies};
    }

    @Override
    protected Fragment createPage(int position) {
        switch (position) {
            case 0:
                return GolfersFragment.newInstance();
            case 1:
                return NearbyGolfersFragment.newInstance();
            default:
                return new MyBuddiesFragment();
        }
    }

    @Override
    protected int getFirstPage() {
        return getActivity().getIntent().getBooleanExtra("OPEN_MY_BUDDIES", false) ? 2 : 0;
    }

    /**
     * The user's buddies, ten a page, more as the list is scrolled to its end.
     */
    public static class MyBuddiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
            BuddiesAdapter.BuddiesAdapterListener {
        private FragmentMyBuddiesBinding viewBinding;
        private BuddiesAdapter adapter;
        /**
         * The adapter shows this same list object, so the fragment mutates it and then notifies
         * the adapter instead of replacing it.
         */
        private final List<Buddie> buddies = new ArrayList<>();
        /**
         * page is the highest page asked for. isLoading blocks a second scroll load, and isFinish
         * is set once the server reports no next page.
         */
        private int page = 1;
        private boolean isLoading, isFinish;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_buddies, container, false);
            // This layout's search view is not used for buddies, so it is hidden.
            viewBinding.svGolfCourse.setVisibility(View.GONE);
            viewBinding.srlEvents.setOnRefreshListener(this);
            adapter = new BuddiesAdapter(getActivity(), this);
            adapter.setArrayItem(buddies);
            viewBinding.lvUsers.setAdapter(adapter);
            viewBinding.lvUsers.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                    // A load starts when the last row is visible. For example, with total 10,
                    // first 3 and visible 7, 3 + 7 >= 10, so page becomes 2. The total > 0 check
                    // stops an empty list from paging. isLoading is set in onPreExecute, which
                    // runs at once on the main thread, so further onScroll calls do not start
                    // another task.
                    if (total > 0 && first + visible >= total && !isLoading && !isFinish) {
                        page++;
                        new GetBuddiesThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
            new GetBuddiesThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return viewBinding.getRoot();
        }

        @Override
        public void onRefresh() {
            // A refresh starts again from page 1 and clears isFinish so that paging can resume.
            // The page-1 result then replaces the list.
            page = 1;
            isFinish = false;
            new GetBuddiesThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onClickAvatar(int position) {
            Intent intent = new Intent(getActivity(), ProfilePlayerActivity.class);
            // The position indexes into the shared buddies list, so it must match the adapter's
            // rows.
            intent.putExtra("user", buddies.get(position).getBuddie());
            startActivity(intent);
        }

        @Override
        public void onClickCell(int position) {
            Intent intent = new Intent(getActivity(), ChatGroupActivity.class);
            intent.putExtra("profile", buddies.get(position).getBuddie());
            startActivity(intent);
        }

        private class GetBuddiesThread extends AsyncTask<Integer, Integer, List<Buddie>> {
            /**
             * The page is captured when the task is created, so a later scroll or refresh that
             * changes page does not change which page this task loads or how it stores the result.
             */
            private final int loadingPage = page;

            @Override
            protected void onPreExecute() {
                isLoading = true;
            }

            @Override
            protected List<Buddie> doInBackground(Integer... params) {
                JSONObject response = WebService.getBuddiesPaging(loadingPage);
                if (response == null) {
                    return null;
                }
                // optString gives "null" both when "next" is missing and when it is JSON null, so
                // either case ends paging.
                isFinish = "null".equals(response.optString("next", "null"));
                // A response without "results" parses as an empty list, not null, so only a failed
                // request yields null.
                return new Gson().fromJson(response.optJSONArray("results") == null ? "[]" : response.optJSONArray("results").toString(),
                        new TypeToken<List<Buddie>>() {
                        }.getType());
            }

            @Override
            protected void onPostExecute(List<Buddie> result) {
                isLoading = false;
                // A failed load of a later page takes back the increment, so the next scroll asks
                // for the same page again. For example, if page 3 fails, page goes back to 2 and
                // the next scroll retries 3. This happens only if nothing has changed page since
                // the task began.
                if (result == null && loadingPage > 1 && page == loadingPage) {
                    page--;
                }
                // isLoading is cleared before this check, so paging is not left blocked after the
                // fragment is detached.
                if (getActivity() == null) {
                    return;
                }
                viewBinding.srlEvents.setRefreshing(false);
                // A page-1 result replaces the list, and later pages are appended to it.
                if (loadingPage == 1) {
                    buddies.clear();
                }
                if (result != null) {
                    buddies.addAll(result);
                }
                adapter.setArrayItem(buddies);
                adapter.notifyDataSetChanged();
                viewBinding.rlNoEvents.setVisibility(buddies.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
