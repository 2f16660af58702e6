/*
 * Shows the players a user recently played with, minus anyone already in the caller's chosen list,
 * and caches the fetched list in arrayUser. load() either fetches through GetRecentPlayerThread or
 * reuses the cache. Both paths end in removeUser() and then settupList(). A search box wired by
 * setupSearch() filters the cache by display name on a background task. isRunningSearch stops a
 * second search task from starting while one is running.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adapter.UserAdapter;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecentPlayerView extends LinearLayout implements View.OnClickListener {
	private Activity mContext;
	ListView lv_find;
	public ArrayList<UserGolf> arrayUser;
	ArrayList<UserGolf> mArrayChoosePlayers;

	public RecentPlayerView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity) ctxt;
		setupViews();
	}

	public RecentPlayerView(Context context) {
		super(context);
		mContext = (Activity) context;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.view_recent_player, this, true);
		lv_find = (ListView) findViewById(R.id.lv_find);
		
	}

	/**
	 * The chosen list is stored first because both paths call removeUser(), which reads it. A null
	 * or empty cache triggers a network fetch. Otherwise the cache is filtered and shown at once,
	 * so players chosen since the last call drop out.
	 */
	public void load(ArrayList<UserGolf> arrayChoosePlayers) {
		mArrayChoosePlayers = arrayChoosePlayers;
		if(arrayUser==null||arrayUser.size()==0) {
			GetRecentPlayerThread thread = new GetRecentPlayerThread();
			thread.execute();
		} else {
			removeUser();
			settupList(arrayUser);
		}
		
	}
	 EditText mEditSearch;
	private void setupSearch() {
		mEditSearch = (EditText) findViewById(R.id.edit_search);
		mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!isRunningSearch) {
					SearchThread thread = new SearchThread();
					thread.execute();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
	}
	
	/**
	 * Static, so it is shared by every instance of this view. It is set in onPreExecute and
	 * cleared in onPostExecute, both on the UI thread.
	 */
	static boolean isRunningSearch = false;
	
	public class SearchThread extends AsyncTask<Integer, Integer, Integer> {
		ArrayList<UserGolf> array;
		@Override
		protected void onPreExecute() {
			isRunningSearch = true;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			String text = mEditSearch.getText().toString().toLowerCase();
			// filter again while the search text changed during the last pass
			do {
				array = new ArrayList<UserGolf>();
				
				if (!TextUtils.isEmpty(text)) {
					for (int i=0;i<arrayUser.size();i++) {
						UserGolf object = arrayUser.get(i);
						String name = object.getDisplay_name().toLowerCase();
						if(name.contains(text)) {
							array.add(object);
						}
					}
				}
				// inputText records the text this pass filtered with. The loop repeats until the
				// box still holds that text, so the result matches the latest input.
				inputText = text;
				text = mEditSearch.getText().toString().toLowerCase();
			} while (!text.equals(inputText));
			return 0;
		}
		

		@Override
		protected void onPostExecute(Integer i) {
			// Empty text shows the whole cache. Otherwise matching is a case-insensitive substring
			// test, e.g. "an" matches "Daniel" and "ANNA".
			if(TextUtils.isEmpty(inputText)) {
				settupList(arrayUser);
			} else {
				settupList(array);	
			}
			isRunningSearch=false;
			
		}
	}
	String inputText = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	

	/**
	 * Sorts the given list in place, which can reorder arrayUser itself, then binds it through a
	 * fresh UserAdapter. A null list leaves the current adapter as it was.
	 */
	private void settupList(ArrayList<UserGolf> array) {
		if (array != null) {
			Collections.sort(array, new NameComparator());
			lv_find = (ListView) findViewById(R.id.lv_find);
			UserAdapter adapter = new UserAdapter(mContext);
			adapter.setArrayItem(array);
			lv_find.setAdapter(adapter);
		}
	}

	private class GetRecentPlayerThread extends
			AsyncTask<Integer, Integer, Integer> {
		LoadingDialogHelper diagHelper;

		@Override
		protected void onPreExecute() {
			diagHelper = new LoadingDialogHelper(mContext);
			diagHelper.showLoadingDialog();
		}

		@Override
		protected Integer doInBackground(Integer... key) {
			arrayUser = WebService.getRecentPlayer(mContext,
					UserGolf.getInstance(mContext).getToken(), "");
			// An empty result maps to -1, so nothing is shown and the next load() fetches again.
			return arrayUser.size()>0?0:-1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			diagHelper.hideDialog();
			if (result == 0) {
				removeUser();
				settupList(arrayUser);
				
			}
		}


	}
	
	/**
	 * Removes matching players from arrayUser in place, so they stay out of the cache for later
	 * calls. i steps back after each removal because the next element shifts into index i.
	 */
	private void removeUser() {
		if (mArrayChoosePlayers != null) {
			if (arrayUser != null) {
			
			for (int i = 0; i < arrayUser.size(); i++) {
				UserGolf  user = arrayUser.get(i);
				if (contains(mArrayChoosePlayers,user)) {
					arrayUser.remove(i);
					i--;
				}
			}
			} 
		}
	}
	
	public class NameComparator implements
	Comparator<UserGolf> {
@Override
public int compare(UserGolf paramT1,
		UserGolf paramT2) {
	return paramT1.getDisplay_name()
			.compareTo(paramT2.getDisplay_name());
}
}

	/**
	 * Matches on getId() equality rather than object identity.
	 */
	private boolean contains(ArrayList<UserGolf> array, UserGolf user) {
		for (UserGolf object : array) {
			String name = object.getId();
			String name2 = user.getId();
			if (name.equals(name2)) {
				return true;
			}
		}
		return false;
	}

}
