/*
 * Shows a searchable, name-sorted list of PlaceObject entries and reports a tapped entry to an
 * OnChoosePlaceListener. On the first load, a background task fetches the full list from
 * ResourceManager into arrayPlace. Later loads redisplay that cached list and rerun the current
 * filter. Each text change in the search field starts a SearchThread unless one is already
 * running, and a running task keeps refiltering until the shared searchText stops changing, so
 * typing during a search is still applied. Every list that is shown goes through settupList, which
 * sorts a copy and wires item taps to that sorted order.
 */
package com.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.adapter.PlaceAdapter;
import com.listener.OnChoosePlaceListener;
import com.obritor.PlaceObject;
import com.services.ResourceManager;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FindViewLeaderboard extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    EditText mEditSearch;

    /**
     * Query used by the last finished filtering pass; onPostExecute reads it to choose between the
     * full list and the filtered list.
     */
    String inputText = "";
    /**
     * Latest lowercased query. Text watchers write it on the UI thread and the background filter
     * loop reads it, hence volatile.
     */
    volatile String searchText = "";

    /**
     * Full list from ResourceManager, filled by GetPlaceThread; while it is null or empty, load()
     * fetches again.
     */
    ArrayList<PlaceObject> arrayPlace;
    ListView lv_find;
    ProgressBar progressBar_nearby;

    /**
     * Static, so one flag is shared by every instance. While it is true, text changes only update
     * searchText, and the running task picks that up.
     */
    static boolean isRunningSearch = false;
    OnChoosePlaceListener onChoosePlaceListener;

    public FindViewLeaderboard(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = ctxt;
        setupViews();
    }

    public FindViewLeaderboard(Context context) {
        super(context);
        mContext = context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_find, this, true);

        lv_find = findViewById(R.id.lv_find);

        // Always true during construction, so the inner search field is taken from the layout and
        // hidden; load(EditText) later replaces it with an outside field.
        if (mEditSearch == null) {
            mEditSearch = findViewById(R.id.edit_search);
            mEditSearch.setVisibility(GONE);
        }
        progressBar_nearby = findViewById(R.id.progressBar_nearby);

        setupSearch();
    }

    /**
     * Fetches on first use. Otherwise it shows the cached list at once and reapplies the current
     * query, unless a search is already running.
     */
    public void load() {
        if (arrayPlace == null || arrayPlace.size() == 0) {
            GetPlaceThread thread = new GetPlaceThread();
            thread.execute();
        } else {
            settupList(arrayPlace);
            if (!isRunningSearch) {
                SearchThread thread = new SearchThread();
                thread.execute();
            }
        }
    }

    /**
     * The watcher is attached before loading, so from then on SearchThread reads its query from
     * the given field.
     */
    public void load(EditText input) {
        setupSearch(input);
        load();
    }

    private void setupSearch(EditText input) {
        mEditSearch = input;
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                String text = mEditSearch.getText().toString();
                searchText = text.toLowerCase();

                // Unlike the inner field's watcher, this one starts no search for an empty query.
                if (!isRunningSearch && !TextUtils.isEmpty(text)) {
                    SearchThread thread = new SearchThread();
                    thread.execute();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    private void setupSearch() {
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                searchText = mEditSearch.getText().toString().toLowerCase();
                if (!isRunningSearch) {
                    SearchThread thread = new SearchThread();
                    thread.execute();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public class SearchThread extends AsyncTask<Integer, Integer, Integer> {
        ArrayList<PlaceObject> array;

        @Override
        protected void onPreExecute() {
            isRunningSearch = true;
            // Rereads the field on the UI thread so the task starts from the current text even if
            // no watcher fired.
            searchText = mEditSearch.getText().toString().toLowerCase();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Example: filtering for "a" while the user types "b" makes searchText "ab". The first
            // pass ends with inputText "a" and text "ab", so the loop filters again and stops once
            // two reads agree.
            String text = searchText;
            // repeat the filtering until the input no longer changes while searching
            do {
                array = new ArrayList<PlaceObject>();
                // An empty query leaves array empty; onPostExecute then shows the whole arrayPlace
                // instead.
                if (!TextUtils.isEmpty(text) && arrayPlace != null) {
                    for (int i = 0; i < arrayPlace.size(); i++) {

                        PlaceObject place = arrayPlace.get(i);
                        String name = place.getNameUnsigned();
                        // Only the query is lowercased; each name is matched as getNameUnsigned
                        // returns it, as a substring.
                        if (name.contains(text)) {
                            array.add(place);
                        }
                    }
                }

                inputText = text;
                text = searchText;
            } while (!text.equals(inputText));
            // Cleared in the background so that a watcher firing before onPostExecute can start a
            // new task; onPostExecute clears it again.
            isRunningSearch = false;
            return 0;
        }

        @Override
        protected void onPostExecute(Integer i) {
            // Uses the query of the final pass rather than searchText, so the choice matches what
            // array actually holds.
            if (TextUtils.isEmpty(inputText))
                settupList(arrayPlace);
            else
                settupList(array);

            isRunningSearch = false;
        }
    }

    private void settupList(final ArrayList<PlaceObject> array) {
        if (array != null) {
            // Sorting a copy leaves arrayPlace in its fetched order.
            final ArrayList<PlaceObject> sorted = new ArrayList<PlaceObject>(array);
            Collections.sort(sorted, new NameComparator());
            PlaceAdapter adapter = new PlaceAdapter(mContext);
            adapter.setArrayItem(sorted);

            lv_find = findViewById(R.id.lv_find);
            lv_find.setAdapter(adapter);
            // The listener captures sorted, so position indexes the same order the adapter shows.
            lv_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                        long arg3) {
                    if (onChoosePlaceListener != null) {
                        onChoosePlaceListener.onOpenPlace(sorted.get(position));
                    }
                }
            });
        }
    }

    public void setOnChoosePlaceListener(OnChoosePlaceListener onChoosePlaceListener) {
        this.onChoosePlaceListener = onChoosePlaceListener;
    }

    private class GetPlaceThread extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            arrayPlace = ResourceManager.getGolfcourseByCountry();
            // 0 means at least one place was found; on -1, onPostExecute only hides the spinner
            // and fills no list.
            return (arrayPlace.size() > 0) ? 0 : -1;
        }

        @Override
        protected void onPostExecute(Integer i) {
            hideLoading();
            if (i == 0)
                settupList(arrayPlace);
        }
    }

    /**
     * Swaps the list for the progress bar while places load; hideLoading swaps them back.
     */
    void showLoading() {
        progressBar_nearby.setVisibility(VISIBLE);
        lv_find.setVisibility(GONE);
    }

    void hideLoading() {
        progressBar_nearby.setVisibility(GONE);
        lv_find.setVisibility(VISIBLE);
    }

    public class NameComparator implements Comparator<PlaceObject> {
        @Override
        public int compare(PlaceObject left, PlaceObject right) {
            // Plain String.compareTo, so the order is by UTF-16 code units and is case-sensitive.
            return left.getNameUnsigned().compareTo(right.getNameUnsigned());
        }
    }
}
