/*
 * Feeds a list with one row per player in the list handed to setArrayItem, inflating
 * item_user_add_player rows and reusing them through a ViewHolder kept in each row's tag. Each
 * bind in setupItem rewires the handicap field so that typed text writes back into that row's
 * UserGolf. It also wires the controls that show the accept button and remove a player. A tap on
 * the avatar fetches the player's full record off the UI thread and then opens the profile screen.
 * setArrayItem must be called before the adapter is attached, because getCount reads mArray
 * directly.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.ProfilePlayerActivity;
import com.lib.androidLib;
import com.lib.view.LoadingDialogHelper;
import com.obritor.Subgolfcourse;
import com.obritor.TeeType;
import com.obritor.UserGolf;
import com.services.WebService;
import com.view.UserAvatarView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class UserAddPlayerAdapter extends BaseAdapter {
	private Activity	 mContext;
	Subgolfcourse mSubgolfcourse;
	/**
	 * When true, the tee-box button is hidden as each row is inflated, and setupPopupChooseTeeBox
	 * skips setting its label and listener; nothing here changes it.
	 */
	private		 boolean removeTeeBox = true;

	private ArrayList<UserGolf> mArray;

	/**
	 * mView is not kept, and mArray stays null until setArrayItem supplies a list.
	 */
	public UserAddPlayerAdapter(Activity context,View mView,Subgolfcourse subgolfcourse) {
		this.mContext = context;
		this.mSubgolfcourse = subgolfcourse;
	}

	public ArrayList<UserGolf> getArray() {
		return mArray;
	}

	/**
	 * A null argument is ignored and the previous list is kept; the list is held by reference, so
	 * handicap edits and row removals show up in the caller's list too.
	 */
	public void setArrayItem(ArrayList<UserGolf> array) {
		if (array != null)
			mArray = array;
	}

	@Override
	public int getCount() {
		return mArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the ids of later rows shift when a row is removed.
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final UserGolf object = mArray.get(position);
		ViewHolder holder = null;

		// Only a freshly inflated row looks up its children and hides the tee box; a recycled row
		// reuses the holder from its tag, so every per-player setting has to be reapplied in
		// setupItem.
		if (convertView == null) {
			holder = new ViewHolder();
			final LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_user_add_player, null);
			holder.edit_input_HDCP = (EditText) convertView.findViewById(R.id.txt_handicap);
			holder.txt_hdcp = (TextView) convertView.findViewById(R.id.txt_hdcp);
			holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
			holder.userAvatar = (UserAvatarView) convertView.findViewById(R.id.UserAvatarView);
			holder.layout_answare = (LinearLayout) convertView.findViewById(R.id.layout_answare);
			holder.btn_accept = (Button)convertView.findViewById(R.id.btn_accept);
			holder.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);
			holder.layout_user = (RelativeLayout) convertView.findViewById(R.id.layout_user);
			holder.btn_teebox = (Button) convertView.findViewById(R.id.btn_teebox);
			
			if (removeTeeBox) 
				holder.btn_teebox.setVisibility(View.GONE);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setupItem(holder, object, position);
		return convertView;
	}

	private void setupHandicap(final ViewHolder holder, final UserGolf object,
			final int position) {

		// The old watcher must be detached before setText on a recycled row; otherwise setting
		// this player's handicap would fire the previous player's watcher and write the value into
		// that other UserGolf.
		if (holder.hdcpWatcher != null)
			holder.edit_input_HDCP.removeTextChangedListener(holder.hdcpWatcher);
		holder.edit_input_HDCP.setInputType(InputType.TYPE_CLASS_PHONE);
		holder.edit_input_HDCP.setText(object.getHandicapUI());
		
		// A new watcher is made for each bind so that it captures this row's current UserGolf; it
		// is kept in the holder so the next bind can remove it.
		holder.hdcpWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke writes the whole current text back, so the model always matches
				// what the field shows.
				String hcp = holder.edit_input_HDCP.getText().toString();
				object.setHandicap(hcp);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		holder.edit_input_HDCP.addTextChangedListener(holder.hdcpWatcher);

	}

	private void setupItem(final ViewHolder holder, final UserGolf object, final int position) {
		setupHandicap(holder, object, position);
		// Rows are recycled, so the confirm panel's visibility is set on every bind from the
		// player's deleteUser flag.
		if (object.deleteUser) {
			holder.layout_answare.setVisibility(View.VISIBLE);
		} else {
			holder.layout_answare.setVisibility(View.GONE);
		}
		
		holder.userAvatar.updateUI(object);
		
		holder.userAvatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new task is created per tap, because an AsyncTask instance can only be
				// executed once.
				new GetUserThread(object.getId()).execute();
			}
		});
		
		holder.txt_hdcp.setOnClickListener(new OnClickListener() {
			
			@Override 
			public void onClick(View v) {
				// Tapping the handicap label toggles the accept button: GONE becomes VISIBLE, and
				// any other state, INVISIBLE included, becomes GONE.
				if (holder.btn_accept.getVisibility() == View.GONE) {
					holder.btn_accept.setVisibility(View.VISIBLE);
				}else{
					holder.btn_accept.setVisibility(View.GONE);
				}
			}
		});

		holder.btn_accept.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This removes the player at the position captured at bind time, then
				// notifyDataSetChanged rebinds the visible rows so their captured positions match
				// the shorter list; removing index 1 of 3 moves the third player to index 1, and
				// that row is rebound with position 1.
				mArray.remove(position);
				notifyDataSetChanged();
			}
		});
		
		holder.tv_remove.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mArray.remove(position);
				notifyDataSetChanged();				
			}
		});
		
		setupPopupChooseTeeBox(holder ,object, position);
		
	}
	
	/**
	 * Shows a loading dialog on the UI thread, fetches the player in doInBackground, then hides
	 * the dialog and opens the profile; the result travels in the userGolf field, not through the
	 * Integer return value.
	 */
	private class GetUserThread extends AsyncTask<Integer, Integer, Integer>
	{
		String userId;
		LoadingDialogHelper diagHelper;
		public GetUserThread(String _userId) 
		{
			userId = _userId;
		}
		@Override
		protected void onPreExecute(){
			diagHelper = new LoadingDialogHelper(mContext);
			diagHelper.showLoadingDialog(true);
		};
		UserGolf userGolf;
		@Override
		protected Integer doInBackground(Integer... params) 
		{
			// The lookup of userId is authorised with the token from UserGolf.getInstance.
			String myToken = UserGolf.getInstance(mContext).getToken();
			userGolf = WebService.getUserGolf(myToken, userId);
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer integer)
		{
			// The dialog is hidden whether or not the fetch succeeded; a null result just leaves
			// the user on the list.
			diagHelper.hideDialog();
			if(userGolf != null)
				ProfilePlayersScreen(mContext, userGolf);
		}
	}
	
	/**
	 * The fetched player goes into the "user" extra, so UserGolf has to be Serializable or
	 * Parcelable; the result comes back with request code 0.
	 */
	private void ProfilePlayersScreen(Activity ac,UserGolf user){
		Intent intent = new Intent(ac, ProfilePlayerActivity.class);
		intent.putExtra("user", user);
		ac.startActivityForResult(intent, 0);		
	}
	
	/**
	 * Keeps the confirm panel open on at most one row: it clears deleteUser on every player before
	 * flagging this one, and calling it on a row whose panel is already open closes that panel.
	 */
	@SuppressWarnings("unused")
	private void removePlayerUI(ViewHolder holder,UserGolf object) {
		
		
		if (holder.layout_answare.getVisibility() == View.GONE) {
			
			
			for(UserGolf u:mArray){
				u.deleteUser = false;
			}
			
			object.deleteUser = true;
			holder.layout_answare.setVisibility(View.VISIBLE);
		} else {
			object.deleteUser = false;
			holder.layout_answare.setVisibility(View.GONE);
		}
		
		UserAddPlayerAdapter.this.notifyDataSetChanged();
	}
	
	private void setupPopupChooseTeeBox(ViewHolder holder ,UserGolf object,final int pos){	
		TeeType tee = object.getTeeType();
		
		// Without a tee type, the row hands control to androidLib.reStartAcivity; otherwise the
		// button is only labelled when the tee box is shown.
		if (tee == null) {
			androidLib.reStartAcivity(mContext);
		}else{
			if (!removeTeeBox) {
				String strTee = tee.getName();
				// A tee named "Blue" is shown as "Blue >".
				strTee += " >";
				holder.btn_teebox.setText(strTee);
				holder.btn_teebox.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
		
		
		
	}
	
	
	@SuppressWarnings("unused")
	class ViewHolder {
		public EditText edit_input_HDCP;
		public TextView txt_hdcp;
		public ImageView img_arrow;
		LinearLayout layout_answare;
		RelativeLayout layout_user;
		Button btn_cancel;
		Button btn_accept;
		TextView tv_remove;
		public UserAvatarView userAvatar;
		Button btn_teebox;
		TextWatcher hdcpWatcher;
		
	}

}
