/*
 * Lists bookable cities from ResourceManager, headed by an "all" entry, with live filtering and a
 * callback when one is picked. load() runs GetPlaceThread on the first call to fetch the cities
 * behind a progress bar. Afterwards it shows the cached list and re-runs the search so the current
 * query still applies. The built-in search field is hidden, and load(EditText) lets the host
 * supply its own field. SearchThread filters arrayPlace by unsigned name off the UI thread, and
 * settupList binds the result and reports taps through OnChooseCityListener.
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

import com.adapter.CityAdapter;
import com.obritor.CityObject;
import com.services.ResourceManager;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Comparator;

public class FindCityView extends LinearLayout implements
        View.OnClickListener {
    private Context mContext;

    ArrayList<CityObject> arrayPlace;
    ListView lv_find;
    EditText mEditSearch;
    /**
     * Static, so it is shared by all FindCityView instances; while true, text changes start no new
     * SearchThread.
     */
    static boolean isRunningSearch = false;
    ProgressBar progressBar_nearby;
    /**
     * Last query SearchThread filtered on; empty means the whole arrayPlace is shown.
     */
    String inputText = "";
    OnChooseCityListener onChooseCityListener;

    public FindCityView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = ctxt;
        setupViews();
    }

    public FindCityView(Context context) {
        super(context);
        mContext = context;
        // Only this constructor initialises the ResourceManager database; the XML constructor does
        // not.
        ResourceManager.initDB(context);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_find, this,
                true);

        lv_find = (ListView) findViewById(R.id.lv_find);

    	// mEditSearch is still null during construction, so this always binds the layout's own
    	// field and hides it; load(EditText) later replaces it.
    	if (mEditSearch == null) {
            mEditSearch = (EditText) findViewById(R.id.edit_search);
            mEditSearch.setVisibility(View.GONE);
		}

        progressBar_nearby = (ProgressBar) findViewById(R.id.progressBar_nearby);
        setupSearch();
    }

    public void load() {
        if (arrayPlace == null || arrayPlace.size() == 0) {
            GetPlaceThread thread = new GetPlaceThread();
            thread.execute();
        } else {
            settupList(arrayPlace);
            // Re-filters the cached list with whatever text the search field holds, so a returning
            // view keeps its filter.
            if (!isRunningSearch) {
                new SearchThread().execute();
			}
        }
    }

    public void load(EditText editText) {
    	setupSearch(editText);
    	load();
    }
    
    private void setupSearch(EditText editText) {
        // From here on, searches read the supplied field, while the hidden built-in field keeps
        // the watcher added by setupSearch().
        mEditSearch = editText;
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mEditSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Like the built-in field's watcher, empty text also starts a search here, so
                // clearing this field shows the whole list again.
                if (!isRunningSearch) {
                    new SearchThread().execute();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void setupSearch() {
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mEditSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!isRunningSearch) {
                    new SearchThread().execute();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public class SearchThread extends AsyncTask<Integer, Integer, Integer> {

        ArrayList<CityObject> array;

        @Override
        protected void onPreExecute() {
            isRunningSearch = true;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            String text = mEditSearch.getText().toString().toLowerCase().trim();
            // Repeat until the search text stops changing while filtering
            do {
                array = new ArrayList<>();

                // arrayPlace is null when a search starts before GetPlaceThread has finished; the
                // result is then empty.
                if (!TextUtils.isEmpty(text) && arrayPlace != null) {
                    for (int i = 0; i < arrayPlace.size(); i++) {
                    	CityObject object = arrayPlace.get(i);
                        // The unsigned name is matched as stored against the lowercased query, so
                        // the query "ha" matches a name containing "ha" but not one containing
                        // only "HA".
                        String name = object.getNameUnsigned();
                        if (name.contains(text)) {
                            array.add(object);
                        }
                    }
                }

                inputText = text;
                text = mEditSearch.getText().toString().toLowerCase().trim();
            } while (!text.equals(inputText));

            // Also cleared here, on the background thread, so a text change can start the next
            // search before this result reaches the list.
            isRunningSearch = false;

            return 0;
        }

        @Override
        protected void onPostExecute(Integer i) {
            if (TextUtils.isEmpty(inputText)) {
                settupList(arrayPlace);
            } else {
                settupList(array);
            }

            isRunningSearch = false;
            if (!mEditSearch.getText().toString().toLowerCase().trim().equals(inputText)) {
                new SearchThread().execute();
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void settupList(final ArrayList<CityObject> array) {
        if (array != null) {
            CityAdapter adapter = new CityAdapter(mContext);
            adapter.setArrayItem(array);
            lv_find = (ListView) findViewById(R.id.lv_find);
            lv_find.setAdapter(adapter);

            // Positions index the list passed in, so a tap on a filtered row reports the matching
            // city from the filtered list.
            lv_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (onChooseCityListener != null) {
                        onChooseCityListener.onOpenPlace(array.get(position));
                    }
                }
            });
        }
    }

    public class NameComparator implements Comparator<CityObject> {
        @Override
        public int compare(CityObject left, CityObject right) {
            // Case-sensitive String order on the unsigned names.
            return left.getNameUnsigned().compareTo(right.getNameUnsigned());
        }
    }

    private class GetPlaceThread extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Runs on a background thread; the "all" entry below is inserted at index 0 of the
            // list returned here.
            arrayPlace = ResourceManager.getAllCityBooking(mContext, false);

            // Entry for "all" placed at the top of the list
            CityObject cityObj = new CityObject();
            cityObj.country_id = "-1";
            cityObj.setCity(mContext.getString(R.string.all));
            cityObj.setCountry_name(mContext.getString(R.string.all));
            cityObj.setNameUnsigned(mContext.getString(R.string.all));
            cityObj.setGolfcourse_id("-1");
            cityObj.setId("-1");
            cityObj.setName(mContext.getString(R.string.all));

            arrayPlace.add(0, cityObj);

            // After the insert the list has at least one entry, so this returns 0 whenever the
            // fetch returns a list.
            return arrayPlace.size() > 0 ? 0 : -1;
        }

        @Override
        protected void onPostExecute(Integer i) {
            hideLoading();
            if (i == 0) {
                settupList(arrayPlace);
            }
        }
    }

    /**
     * The list is hidden while loading and shown again by hideLoading, which onPostExecute calls
     * before its result check.
     */
    void showLoading() {
        progressBar_nearby.setVisibility(VISIBLE);
        lv_find.setVisibility(GONE);
    }

    void hideLoading() {
        progressBar_nearby.setVisibility(GONE);
        lv_find.setVisibility(VISIBLE);
    }

    public void setOnChooseCityListener(OnChooseCityListener onChoosePlaceListener) {
        this.onChooseCityListener = onChoosePlaceListener;
    }

    public interface OnChooseCityListener {
        public void onOpenPlace(CityObject place);
    }

}
