/*
 * Shows one user's picture, or a placeholder when the user has none, and can instead show a read
 * or unread notification icon. Tapping the picture loads that user's full record in the background
 * and opens the player profile screen with it. updateUI must run before a tap, since the tap
 * handler reads the id of the user it stored.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.ProfilePlayerActivity;
import com.lib.RoundedImageView;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.UIUtils;

import selretor.com.ludiino.R;

/**
 * Used for displaying user avatar 
 *
 */
public class UserAvatarView extends LinearLayout implements View.OnClickListener {

	Context mContext;
	RoundedImageView img_avatar;
	ImageView img_bg;
	TextView txt_avatar;
	UserGolf mUser;

	public UserAvatarView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		this.mContext = ctxt;
		setupViews();
	}

	public UserAvatarView(Context context) {
		super(context);
		this.mContext = context;
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_user_avatar, this,
				true);
		img_avatar = (RoundedImageView) findViewById(R.id.img_avatar);
		img_bg = (ImageView) findViewById(R.id.img_bg);
		txt_avatar = (TextView) findViewById(R.id.txt_avatar);
		findViewById(R.id.img_avatar).setOnClickListener(this);
	}

	/**
	 * An empty or null picture link shows the placeholder background and text; otherwise only the
	 * rounded image is shown and the picture is loaded into it.
	 */
	public void updateUI(UserGolf user) {
		mUser = user;

		String url = user.getPic();
		if (TextUtils.isEmpty(user.getPic())) {
			img_avatar.setVisibility(View.GONE);
			img_bg.setVisibility(View.VISIBLE);
			txt_avatar.setVisibility(View.VISIBLE);
		} else {
			img_bg.setVisibility(View.GONE);
			txt_avatar.setVisibility(View.GONE);
			img_avatar.setVisibility(View.VISIBLE);
			UIUtils.loadAvatar(getContext(), img_avatar, user.getPic());
		}
	}

	// isRead = true -> read else unread
	public void setNotifyAvatar(Boolean isRead) {
		// Both branches hide the picture and text and show the background; only the drawable
		// differs.
		if (isRead) {
			img_bg.setVisibility(View.VISIBLE);
			txt_avatar.setVisibility(View.GONE);
			img_avatar.setVisibility(View.GONE);
			img_bg.setImageResource(R.drawable.icon_read_notify);
		} else {
			img_bg.setVisibility(View.VISIBLE);
			txt_avatar.setVisibility(View.GONE);
			img_avatar.setVisibility(View.GONE);
			img_bg.setImageResource(R.drawable.icon_unread_notify);
		}
	}

	/**
	 * Only the rounded image has this listener, so taps start here only while a picture is shown.
	 */
	@Override
	public void onClick(View view) {
		GetUserThread getUserThread = new GetUserThread(mUser.getId());
		getUserThread.execute();
	}

	/*
	 * Open Profile Player Screen
	 */
	private void ProfilePlayersScreen(Activity ac, UserGolf user) {
		Intent intent = new Intent(ac, ProfilePlayerActivity.class);
		intent.putExtra("user", user);
		ac.startActivityForResult(intent, 0);
	}
	
	/**
	 * Loads the user and opens the profile player screen
	 * 
	 */
	private class GetUserThread extends AsyncTask<Integer, Integer, Integer> {

		LoadingDialogHelper diagHelper;
		String userId;
		UserGolf userGolf;
		
		public GetUserThread(String userId){
			this.userId = userId;
		}
		
		@Override
		protected void onPreExecute() {
			diagHelper = new LoadingDialogHelper(mContext);
			diagHelper.showLoadingDialog(true);
		}

		/**
		 * Uses the stored signed-in user's token to fetch the tapped user; the result is kept in
		 * userGolf for onPostExecute.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {

			String token = UserGolf.getInstance(mContext).getToken();
			userGolf = WebService.getUserGolf(token, userId);

			return null;
		}

		/**
		 * The dialog is always closed, and the profile opens only when the fetch returned a user;
		 * mContext must be an Activity for this cast.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			
			diagHelper.hideDialog();
			if(userGolf != null){
				ProfilePlayersScreen((Activity) mContext, userGolf);
			}
		}
	}
}
