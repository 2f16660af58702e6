/*
 * Lists golfers to pick from, either all users or the signed-in user's buddies, with a text
 * filter. load and loadBuddies set the players already chosen and the mode. They then either reuse
 * arrayUser or start GetAllUserThread, which fetches the list for that mode behind a loading
 * dialog, drops users without a display name and passes the rest to settupList. settupList flags
 * chosen users in arrayUser as invited and shows only users who are not chosen, in a new
 * UserAdapter. SearchThread filters arrayUser by display name while ignoring accents, and
 * getAllPlayers reads back the adapter's players.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adapter.UserAdapter;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.services.ResourceManager;
import com.services.WebService;

import selretor.com.ludiino.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;

public class FindPlayerView extends LinearLayout implements View.OnClickListener{

	/**
	 * Cast from the given context, so the view must be created with an Activity, or construction
	 * throws ClassCastException.
	 */
	private Activity mContext;
	ListView lv_find;
	EditText mEditSearch;
	/**
	 * Last fetched list; which users it holds depends on isLoadBuddy when it was fetched, and
	 * settupList sets invite flags on its entries.
	 */
	public ArrayList<UserGolf> arrayUser;	
	/**
	 * Players the caller has already chosen, matched by id; settupList leaves them out of the
	 * shown list.
	 */
	ArrayList<UserGolf> mArrayChoosePlayers;
	UserAdapter adapter;

	public FindPlayerView(Context context){
		super(context);
		mContext = (Activity) context;
		setupViews();
	}

	public FindPlayerView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity) ctxt;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_find_player, this, true);
		lv_find = (ListView) findViewById(R.id.lv_find); 
		//set recycle listview
		lv_find.setRecyclerListener(new AbsListView.RecyclerListener() {
			// Runs when a row scrolls off and is kept for reuse, so a reused row starts from the
			// default avatar.
			public void onMovedToScrapHeap(View view) {
				// reset the avatar of a recycled row
				ImageView imageView = (ImageView) view.findViewById(R.id.img_avatar);
				if (imageView != null) {
					imageView.setImageResource(R.drawable.avatar_default);
				}
			}
		});
		setupSearch();
	}
	//loadBuddy
	private boolean isLoadBuddy = false;
	public void load(ArrayList<UserGolf> arrayChoosePlayers) {
		mArrayChoosePlayers = arrayChoosePlayers;
		boolean modeChanged = isLoadBuddy;
		isLoadBuddy = false;
		// Fetches when nothing is cached, the cache is empty, or the previous call was
		// loadBuddies. Otherwise the cached users are shown again against the new chosen list.
		if(arrayUser == null || arrayUser.size() == 0 || modeChanged) {
			GetAllUserThread getUser = new GetAllUserThread();
			getUser.execute();
		} else {
			settupList(arrayUser);
		}
	}
	public void loadBuddies(ArrayList<UserGolf> arrayChoosePlayers) {
		mArrayChoosePlayers = arrayChoosePlayers;
		boolean modeChanged = !isLoadBuddy;
		isLoadBuddy = true;
		if(arrayUser == null || arrayUser.size() == 0 || modeChanged) {
			GetAllUserThread getUser = new GetAllUserThread();
			getUser.execute();
		} else {
			settupList(arrayUser);
		}
	}

	private void setupSearch() {
		mEditSearch = (EditText) findViewById(R.id.edit_search);
		mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEditSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!isRunningSearch) {
					new SearchThread().execute();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void settupList(ArrayList<UserGolf> array) {
		if(array != null) {
			// Invite flags are set on arrayUser itself and stay there after this call.
			removeUser();	
			ArrayList<UserGolf> shown = new ArrayList<UserGolf>();
			for (UserGolf user : array) {
				// Chosen players are matched by id: with chosen ids {3} and users {1,3,5}, the
				// list shows {1,5}.
				if (mArrayChoosePlayers == null || !contains(mArrayChoosePlayers, user)) {
					shown.add(user);
				}
			}
			lv_find = (ListView) findViewById(R.id.lv_find); 
			adapter = new UserAdapter(mContext);
			adapter.setArrayItem(shown);
			lv_find.setAdapter(adapter);
		}
	}
	
	private class GetAllUserThread extends AsyncTask<Integer, Integer, Integer> {
		LoadingDialogHelper diagHelper;
		@Override
		protected void onPreExecute() {
			diagHelper = new LoadingDialogHelper(mContext);
			diagHelper.showLoadingDialog();
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			// isLoadBuddy is read here at run time, so the mode is whatever the latest load call
			// set.
			if(isLoadBuddy) {
				arrayUser = WebService.getBuddies(mContext, UserGolf.getInstance(mContext).getToken(), "", false);
			} else {
				arrayUser = ResourceManager.getAllUsers(mContext, UserGolf.getInstance(mContext).getToken());
			}
			// Decrementing after a removal keeps the next element from being skipped: with names
			// "", "", "Ann", both blanks go and "Ann" ends at index 0.
			for (int i = 0; i < arrayUser.size(); i++) {
				UserGolf user = arrayUser.get(i);
				if (TextUtils.isEmpty(user.getDisplay_name())) {
					arrayUser.remove(i);
					i--;
				}
			}
			
			// -1 when no named user remains, and onPostExecute then leaves the shown list as it
			// was.
			if(arrayUser.size() > 0) {
				return 0;
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer i) {
			diagHelper.hideDialog();
			if(i == 0) {
				settupList(arrayUser);
			}
		}
	}

	private boolean contains(ArrayList<UserGolf> array, UserGolf user) {
		for(UserGolf object : array) {
			if(object.getId().equals(user.getId())) {
				return true;
			}
		}
		return false;
	}

	public class NameComparator implements Comparator<UserGolf> {
		@Override
		public int compare(UserGolf object1, UserGolf object2) {
			// String.compareTo on display names, so the order is case-sensitive, with capitals
			// first.
			return object1.getDisplay_name().compareTo(object2.getDisplay_name());
		}
	}
	/**
	 * Static, so one flag is shared by every instance of this view.
	 */
	static boolean isRunningSearch = false;
	String inputText = "";

	public class SearchThread extends AsyncTask<Integer, Integer, Integer> {
		ArrayList<UserGolf> array;
		String text;
		/**
		 * NFD splits each accented letter into a base letter plus combining marks, and the regex
		 * drops the marks, so "é" becomes "e".
		 */
		private String decompose(String source) {
			source = Normalizer.normalize(source, Normalizer.Form.NFD);
			return source.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		}

		@Override
		protected void onPreExecute() {
			isRunningSearch = true;
			// The first query is read on the UI thread before the task starts; later passes reread
			// the field in doInBackground.
			text =  mEditSearch.getText().toString().toLowerCase();
		}
		@Override
		protected Integer doInBackground(Integer... arg0) {
			while (true) {
				array = new ArrayList<UserGolf>();
				if(!TextUtils.isEmpty(text) && arrayUser != null) {
					// Both query and name are lowercased and stripped of marks, so "jose" finds
					// "José".
					String key = decompose(text).toLowerCase();
					for(int i = 0; i < arrayUser.size(); i++) {
						UserGolf object = arrayUser.get(i);
						String name = object.getDisplay_name().toLowerCase(); 
						if(decompose(name).contains(key)) {
							array.add(object);
						}
					}
				}
				inputText = text;
				// Repeats until the field equals the text just filtered, so edits made during a
				// pass get one more pass.
				text = mEditSearch.getText().toString().toLowerCase();
				if(text.equals(inputText)) {
					break;
				}
			}

			return 0;
		}
		@Override
		protected void onPostExecute(Integer i) {
			// An empty final text shows the full arrayUser instead of the empty match list.
			if(TextUtils.isEmpty(inputText)) {
				settupList(arrayUser);
			} else {
				settupList(array);
			}
			// Cleared only once results are shown; edits made before then are picked up by the
			// loop and start no new task.
			isRunningSearch = false;
		}
	}

	private void removeUser() {
		if(mArrayChoosePlayers != null && arrayUser != null) {
			for (int i = 0; i < arrayUser.size(); i++) {
				UserGolf user = arrayUser.get(i);
				if(contains(mArrayChoosePlayers, user)) {
					arrayUser.get(i).invite = true;
				}
			}
		}
	}
	
	/**
	 * Falls back to an empty list when the lookup throws, as when no list has been shown yet and
	 * adapter is still null.
	 */
	public ArrayList<UserGolf> getAllPlayers() {
		try {
			return adapter.arrayPlayers;
		} catch (Exception e) {
			return new ArrayList<UserGolf>();
		}
	}
}
