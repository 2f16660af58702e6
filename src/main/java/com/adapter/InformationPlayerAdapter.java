/*
 * Lists players with a name, an avatar and a status icon: status A shows a check and anything else
 * a waiting icon. Tapping an avatar fetches that player's full profile in a background task behind
 * a loading dialog. The profile screen opens only if the fetch returns a user.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.ProfilePlayerActivity;
import com.lib.imageLoader.ImageLoader;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.services.WebService;
import com.view.CircleImageView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class InformationPlayerAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<UserGolf> mArray;

	public InformationPlayerAdapter(Activity context, ArrayList<UserGolf> array) {
		super();
		mContext = context;
		mArray = array;
	}

	public ArrayList<UserGolf> getArray() {
		return mArray;
	}

	/**
	 * A null list is ignored. The adapter is not notified here, so rows change only after it is
	 * next notified or redrawn.
	 */
	public void setArrayItem(ArrayList<UserGolf> array) {
		if (array != null) {
			this.mArray = array;
		}

	}

	@Override
	public int getCount() {
		return this.mArray.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views, found once when a row is inflated and reused from the tag
	 * afterwards.
	 */
	class ViewHolder {
		public TextView txt_player_name;
		public CircleImageView userAvatar;
		ImageView ivStatus;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserGolf object = mArray.get(position);
		ViewHolder holder;
		View row = convertView;
		if (row == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater
					.inflate(R.layout.item_information_player, null);
			holder.txt_player_name = (TextView) row
					.findViewById(R.id.txt_player_name);
			holder.userAvatar = (CircleImageView) row
					.findViewById(R.id.UserAvatarView);
			holder.ivStatus = (ImageView) row.findViewById(R.id.ivStatus);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		setupItem(holder, object, position);
		return row;
	}

	private void setupItem(ViewHolder holder, final UserGolf object,
			int position) {
		holder.txt_player_name.setText(object.getDisplay_name());

		// An empty or null picture URL clears the avatar so that a recycled row does not keep the
		// previous player's image.
		String urlPic = object.getPic();
		// Download image
		if (!TextUtils.isEmpty(urlPic)) {
			ImageLoader.DisplayImage(object.getPic(), holder.userAvatar);
		} else {
			holder.userAvatar.setImageDrawable(null);
		}

		holder.userAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetUserThread(object.getId()).execute();

			}
		});

		// Status is compared ignoring case, so "a" also counts as A and shows the check icon.
		if (object.getStatus().equalsIgnoreCase("A")) {
			holder.ivStatus
					.setBackgroundResource(R.drawable.icon_check_golfer);
		} else {
			holder.ivStatus
					.setBackgroundResource(R.drawable.icon_waiting_golfer);
		}
	}

	/**
	 * Shows a loading dialog and fetches the user by id with the signed-in user's token off the UI
	 * thread. It then hides the dialog and opens the profile only for a non-null result.
	 */
	private class GetUserThread extends AsyncTask<Integer, Integer, Integer> {

		LoadingDialogHelper diagHelper;
		String userId;
		UserGolf userGolf;

		public GetUserThread(String userId) {
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			diagHelper = new LoadingDialogHelper(mContext);
			diagHelper.showLoadingDialog(true);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			userGolf = WebService.getUserGolf(UserGolf.getInstance(mContext)
					.getToken(), userId);

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			diagHelper.hideDialog();
			if (userGolf != null) {
				ProfilePlayersScreen(mContext, userGolf);
			}

		}
	}

	/**
	 * Request code 0 routes any result to the host activity's onActivityResult.
	 */
	private void ProfilePlayersScreen(Activity ac, UserGolf user) {
		Intent intent = new Intent(ac, ProfilePlayerActivity.class);
		intent.putExtra("user", user);
		ac.startActivityForResult(intent, 0);
	}
}
