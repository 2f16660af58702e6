/*
 * Shows a pull-to-refresh, searchable list of golf courses and opens a detail screen for a tapped
 * course. Depending on the saved country, it fetches either page by page with infinite scroll
 * (GetPartialGolfcourse) or the whole list in one request (GetVietnamPartialGolfcourse). Both
 * tasks append or replace rows in arrayGolfcourse, push them to the adapter through updateUI and
 * store them via mySnappy. On failure they fall back to the last stored list. A generation
 * counter, bumped on each refresh, lets paged tasks started earlier discard their results.
 */
package com.quarevex;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.SearchView;

import com.activity.GolfCourseInfoActivity;
import com.adapter.GolfCourseAdapter;
import com.customview.LoadMoreListView;
import com.obritor.GolfCourseObject;
import com.services.WebService;
import com.brivenia.MySnappyImpl;
import com.utils.IOSystem;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.FragmentGolfcoursesBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GolfCourseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Backing list handed to the adapter by reference; paged loads append to it, while refreshes
     * and single-request loads clear it first.
     */
    private List<GolfCourseObject> arrayGolfcourse = new ArrayList<GolfCourseObject>();
    /**
     * Static, so the first nonzero list height measured is kept for every instance of this
     * fragment.
     */
    public static int lvGolfCourseHeight;
    private GolfCourseAdapter adapter;
    /**
     * 1-based page number of the last page requested; load-more increments it before starting the
     * task.
     */
    private int indexLoading = 1;
    private boolean isFinish, isLoadingMore, isVietnam;
    /**
     * Incremented on the UI thread by onRefresh and read from background threads, hence volatile;
     * paged tasks compare it with the value they captured at creation.
     */
    private volatile int loadGeneration;
    private FragmentGolfcoursesBinding viewBinding;
    private MySnappyImpl mySnappy;

    public static GolfCourseFragment newInstance() {
        GolfCourseFragment fragment = new GolfCourseFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mySnappy = new MySnappyImpl(getContext());

        String country = IOSystem.getCountryFromShare(getContext());
        // Any other country code, or none matched, selects paged loading.
        if (country.equals("vn")) {
            isVietnam = true;
        }

        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_golfcourses, container, false);
        viewBinding.srlEvents.setOnRefreshListener(this);
        viewBinding.srlEvents.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        viewBinding.lvGoflCourse.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the last page has been reached, or the whole list came in one request, the
                // footer is completed at once so the list stops waiting for more.
                if (!isFinish && !isVietnam) {
                    isLoadingMore = true;
                    indexLoading += 1;
                    new GetPartialGolfcourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    viewBinding.lvGoflCourse.onLoadMoreComplete();
                }
            }
        });

        ViewTreeObserver vto = viewBinding.lvGoflCourse.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only the first layout pass that yields a height of at least 1 is kept; later
                // layouts leave the value unchanged.
                if (lvGolfCourseHeight < 1) {
                    lvGolfCourseHeight = viewBinding.lvGoflCourse.getHeight();
                }
            }
        });

        if (isVietnam)
            new GetVietnamPartialGolfcourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new GetPartialGolfcourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        viewBinding.svGolfCourse.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The adapter exists only after the first successful load, so typing before then
                // filters nothing.
                if (adapter != null)
                    adapter.getFilter().filter(query);
                return false;
            }
        });

        return viewBinding.getRoot();
    }

    @Override
    public void onRefresh() {
        // Any paged task still running keeps its old generation and drops its result in
        // onPostExecute, so stale pages are not appended after the list is cleared.
        loadGeneration++;
        arrayGolfcourse.clear();
        indexLoading = 1;
        isFinish = false;
        if (isVietnam)
            new GetVietnamPartialGolfcourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new GetPartialGolfcourse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewBinding.svGolfCourse.clearFocus();
    }

    private class GetPartialGolfcourse extends
            AsyncTask<Integer, Integer, List<GolfCourseObject>> {

        /**
         * Captured when the task is constructed on the UI thread, i.e. the generation at the
         * moment the request was started.
         */
        private final int generation = loadGeneration;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The full-screen overlay shows only for the initial load; the swipe spinner or list
            // footer already indicate refreshes and load-more.
            if (!viewBinding.srlEvents.isRefreshing() && !isLoadingMore)
                viewBinding.rlLoading.setVisibility(View.VISIBLE);
        }


        @Override
        protected List<GolfCourseObject> doInBackground(Integer... params) {
            JSONObject jsonObject = WebService.getGolfCouresByPage(getActivity(), indexLoading);
            if (jsonObject != null) {
                if (jsonObject.has("next")) {
                    try {
                        // A "next" field reading "null" marks the last page; the generation check
                        // keeps a superseded request from ending paging for a newer refresh.
                        if (generation == loadGeneration && jsonObject.getString("next").equals("null"))
                            isFinish = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                List<GolfCourseObject> list = new ArrayList<GolfCourseObject>();
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        GolfCourseObject golfcourse = new GolfCourseObject(json);

                        list.add(golfcourse);

                    }

                    // An empty results array falls through to return null, so an empty page is
                    // handled the same as a failed request.
                    if (list.size() > 0) {
                        return list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<GolfCourseObject> result) {
            // A refresh happened after this task started, so its page belongs to an abandoned list
            // and none of its UI updates are applied.
            if (generation != loadGeneration)
                return;

            viewBinding.rlLoading.setVisibility(View.GONE);
            viewBinding.lvGoflCourse.onLoadMoreComplete();
            viewBinding.srlEvents.setRefreshing(false);

            if (result != null && result.size() > 0) {
                viewBinding.rlNoEvents.setVisibility(View.GONE);

                // Appends rather than replaces, so after pages 1 to 3 the list holds all three
                // pages in order.
                arrayGolfcourse.addAll(result);
                updateUI();
                mySnappy.saveCurrentGolfCourse(arrayGolfcourse);
            } else {
                // Only a failed first page uses the stored list; it then counts as finished
                // because the stored copy cannot be paged further.
                if (indexLoading == 1) {
                    List<GolfCourseObject> temp = mySnappy.getCurrentGolfCourse();

                    if (temp != null) {
                        arrayGolfcourse.clear();
                        arrayGolfcourse.addAll(temp);

                        updateUI();

                        isFinish = true;
                    } else {
                        viewBinding.rlNoEvents.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Rolls back the failed page so the next load-more requests it again, e.g.
                    // page 3 fails, index returns to 2, and the next scroll asks for 3 again.
                    indexLoading--;
                }
            }
        }
    }

    /**
     * Creates the adapter and click handler on the first call; later calls just hand over the list
     * again and refresh the view.
     */
    private void updateUI() {
        if (adapter == null) {
            adapter = new GolfCourseAdapter(getActivity());
            adapter.setArrayItem(arrayGolfcourse);
            viewBinding.lvGoflCourse.setAdapter(adapter);

            viewBinding.lvGoflCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    GolfCourseObject object = (GolfCourseObject) parent
                            .getItemAtPosition(position);

                    Intent i = new Intent(getActivity(), GolfCourseInfoActivity.class);
                    // The tapped course is passed whole under the "GOLFCOURSE" key; the item comes
                    // from the adapter, so positions follow any active search filter.
                    i.putExtra("GOLFCOURSE", object);
                    startActivity(i);
                }
            });
        } else {
            adapter.setArrayItem(arrayGolfcourse);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Fetches every course for the saved country in one request, replacing the list instead of
     * paging; it does not check loadGeneration.
     */
    private class GetVietnamPartialGolfcourse extends
            AsyncTask<Integer, Integer, List<GolfCourseObject>> {

        long start;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            start = System.currentTimeMillis();

            if (!viewBinding.srlEvents.isRefreshing() && !isLoadingMore)
                viewBinding.rlLoading.setVisibility(View.VISIBLE);
        }


        @Override
        protected List<GolfCourseObject> doInBackground(Integer... params) {

            // The country is read again here rather than reusing isVietnam, so the request uses
            // whatever code is currently stored.
            return WebService.getAllGolfCourse(IOSystem.getCountryFromShare(getContext()));
        }

        @Override
        protected void onPostExecute(List<GolfCourseObject> result) {
            viewBinding.rlLoading.setVisibility(View.GONE);
            viewBinding.lvGoflCourse.onLoadMoreComplete();
            viewBinding.srlEvents.setRefreshing(false);

            // Set whether or not the request succeeded, so load-more never pages in this mode.
            isFinish = true;

            if (result != null && result.size() > 0) {
                viewBinding.rlNoEvents.setVisibility(View.GONE);

                arrayGolfcourse.clear();
                arrayGolfcourse.addAll(result);

                updateUI();
                mySnappy.saveCurrentGolfCourse(arrayGolfcourse);
            } else {
                // On failure or an empty result, the last stored list is shown if there is one;
                // otherwise the empty-state view appears.
                List<GolfCourseObject> temp = mySnappy.getCurrentGolfCourse();

                if (temp != null) {
                    arrayGolfcourse.clear();
                    arrayGolfcourse.addAll(temp);

                    updateUI();
                } else {
                    viewBinding.rlNoEvents.setVisibility(View.VISIBLE);
                }
            }

            // Logs the elapsed milliseconds from onPreExecute to the end of onPostExecute.
            Log.v("aa", "time: " + (System.currentTimeMillis() - start));
        }
    }
}
