/*
 * Shows the device's phone contacts in a list with live name filtering, for picking golf players.
 * On its first call, load() runs GetContactsThread behind a loading dialog to read the contacts.
 * It then passes them through UserGolf.removeUser with the already chosen players and shows them;
 * later calls reuse the cached arrayUser. Each edit of the search field starts a SearchThread
 * unless one is running, which filters arrayUser by display name off the UI thread. Both paths end
 * in settupList, which sorts the list it is given and binds a new ContactAdapter.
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

import com.adapter.ContactAdapter;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.utils.ContactHelper;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactView extends LinearLayout implements
        View.OnClickListener {
    private Activity mContext;

    ListView lv_find;
    EditText mEditSearch;
    /**
     * Static, so one flag is shared by every ContactView instance; it is set in
     * SearchThread.onPreExecute and cleared in onPostExecute, keeping at most one search running
     * at a time.
     */
    static boolean isRunningSearch = false;
    /**
     * Last query SearchThread filtered on; an empty value makes onPostExecute show the full
     * contact list.
     */
    String inputText = "";
    public ArrayList<UserGolf> arrayUser;
    ArrayList<UserGolf> mArrayChoosePlayers;

    public ContactView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        // The cast requires the view to be created with an Activity context; any other Context
        // throws ClassCastException.
        mContext = (Activity) ctxt;
        setupViews();
    }

    public ContactView(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_contacts, this,
                true);

        lv_find = (ListView) findViewById(R.id.lv_find);
        setupSearch();
    }
    
    public void load(ArrayList<UserGolf> arrayChoosePlayers) {
    	this.mArrayChoosePlayers = arrayChoosePlayers;
        // Contacts are fetched only while the cache is empty; a cached list is shown as it is, and
        // removeUser runs only after a fresh fetch.
        if (arrayUser == null || arrayUser.size() == 0) {
        	GetContactsThread thread = new GetContactsThread();
        	thread.execute();
        }else {
			settupList(arrayUser);
		}
    }
    
    private class GetContactsThread extends AsyncTask<Integer, Integer, Integer> {
    	LoadingDialogHelper diagHelper;
        
        @Override
        protected void onPreExecute() {
        	diagHelper = new LoadingDialogHelper(mContext);
        	diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
        	arrayUser = ContactHelper.getAllPhoneContact(mContext);
        	// 0 means at least one contact was read; -1 skips the list update in onPostExecute,
        	// leaving the previous adapter in place.
        	return arrayUser.size() > 0 ? 0 : -1;
        }

        @Override
        protected void onPostExecute(Integer i) {
        	diagHelper.hideDialog();
            if (i == 0) {
            	arrayUser = UserGolf.removeUser(mArrayChoosePlayers, arrayUser);
                settupList(arrayUser);
            }
        }
    }

    public class NameComparator implements Comparator<UserGolf> {
        @Override
        public int compare(UserGolf left, UserGolf right) {
            return left.getDisplay_name().compareTo(right.getDisplay_name());
        }
    }	

    private void setupSearch() {
        mEditSearch = (EditText) findViewById(R.id.edit_search);
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);		
		mEditSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Edits made while a search runs start no new task; the running task picks them up
				// by re-reading the field before it finishes.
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

        ArrayList<UserGolf> array;

        @Override
        protected void onPreExecute() {
            isRunningSearch  = true;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            String text = mEditSearch.getText().toString().toLowerCase();
            // Repeat until the search text stops changing while filtering
            do {
                array = new ArrayList<UserGolf>();

                // An empty query leaves array empty; onPostExecute then shows arrayUser instead.
                if (!TextUtils.isEmpty(text) && arrayUser != null) {
                    for (int i = 0; i < arrayUser.size(); i++) {
                    	UserGolf object = arrayUser.get(i);
                        String name = object.getDisplay_name().toLowerCase();
                        if (name.contains(text)) {
                            array.add(object);
                        }
                    }
                }

                inputText = text;
                // Example: filtering starts for "jo" while the user types "joh"; after the pass
                // inputText is "jo", this re-read gives "joh", the strings differ, and the loop
                // filters again for "joh".
                text = mEditSearch.getText().toString().toLowerCase();
            } while (!text.equals(inputText)) ;

            return 0;
        }

        @Override
        protected void onPostExecute(Integer i) {
            if (TextUtils.isEmpty(inputText)) {
                settupList(arrayUser);
            }else {
                settupList(array);
            }
            
            isRunningSearch  = false;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void settupList(ArrayList<UserGolf> array) {
        if (array != null) {
        	// Sorts the passed list in place with case-sensitive String order, so arrayUser itself
        	// stays in name order after it is shown.
        	Collections.sort(array, new NameComparator());
            lv_find = (ListView) findViewById(R.id.lv_find);

            ContactAdapter adapter = new ContactAdapter(mContext);
            adapter.setArrayItem(array);

            lv_find.setAdapter(adapter);

        }
    }

}
