/*
 * Shows a comment feed, one row per comment, with the author's avatar and name, a relative time,
 * and either the text or a media preview. Text comments with no content are dropped whenever a
 * list is set. Tapping a preview opens a full-screen photo or a video player built from the
 * comment's content. Tapping an avatar fetches that author's profile on a background task behind a
 * loading dialog, then opens the profile screen.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.PhotoFullActivity;
import com.activity.ProfilePlayerActivity;
import com.activity.VideoActivity;
import com.lib.view.LoadingDialogHelper;
import com.obritor.CommentObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.UIUtils;
import com.view.CircleImageView;
import com.welvelix.models.Msg;
import com.xmpputils.XmppDateTime;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Iterator;

public class InformationCommentAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Filtered in place by updateListObject, so the very list passed to the constructor or
	 * setArrayItem loses its empty text comments.
	 */
	private ArrayList<CommentObject> mArray;
	private int defaultWidth;

	public InformationCommentAdapter(Activity context,
			ArrayList<CommentObject> array) {
		super();
		mContext = context;
		mArray = array;
		updateListObject();
		defaultWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources()
						.getDisplayMetrics());
	}

	public ArrayList<CommentObject> getArray() {
		return mArray;
	}

	/**
	 * A null list is ignored. No notifyDataSetChanged is called here, so the shown rows change
	 * only when the adapter is next notified or redrawn.
	 */
	public void setArrayItem(ArrayList<CommentObject> array) {
		if (array != null) {
			this.mArray = array;
			updateListObject();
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
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		// layout left
		private ImageView image_comment;
		private TextView txt_time, txt_player_name, txt_player_comment;
		private CircleImageView userAvatar;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentObject object = mArray.get(position);
		View row = convertView;
		final ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attachToRoot false keeps the layout's own layout params
			// without adding the row to the list itself.
			row = inflater.inflate(R.layout.item_information_comment_left,
					parent, false);
			holder = new ViewHolder();

			holder.txt_time = (TextView) row.findViewById(R.id.txt_time);
			holder.txt_player_name = (TextView) row
					.findViewById(R.id.txt_player_name);
			holder.txt_player_comment = (TextView) row
					.findViewById(R.id.txt_player_comment);
			holder.userAvatar = (CircleImageView) row
					.findViewById(R.id.UserAvatarView);
			holder.image_comment = (ImageView) row
					.findViewById(R.id.image_comment);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		setupItem(holder, object, position);
		return row;

	}

	private void setupItem(ViewHolder holder, final CommentObject object, int position) {
		// Media comments show an image, hide the text, and follow the author's name with a fixed
		// phrase per type. Any other type, text included, hides the image and shows the content as
		// text. Each branch sets both visibilities because rows are recycled.
		switch (object.getMediaType()) {
		case Picture:
			UIUtils.loadImage(mContext, holder.image_comment, object.getContent());
			holder.image_comment.setVisibility(View.VISIBLE);
			holder.txt_player_comment.setVisibility(View.GONE);
			holder.txt_player_name.setText(object.getCommentOwner()
					.getDisplay_name()
					+ " "
					+ mContext.getString(R.string.add_new_picture));
			break;
		case Escorecard:
			UIUtils.loadImage(mContext, holder.image_comment, object.getContent());
			holder.image_comment.setVisibility(View.VISIBLE);
			holder.txt_player_comment.setVisibility(View.GONE);
			holder.txt_player_name.setText(object.getCommentOwner()
					.getDisplay_name()
					+ " "
					+ mContext.getString(R.string.add_new_ecorecard));
			break;
		case Video:
			// Videos preview their thumbnail rather than their content.
			UIUtils.loadImage(mContext, holder.image_comment, object.getThumbnail());
			holder.image_comment.setVisibility(View.VISIBLE);
			holder.txt_player_comment.setVisibility(View.GONE);
			holder.txt_player_name.setText(object.getCommentOwner()
					.getDisplay_name()
					+ " "
					+ mContext.getString(R.string.add_new_video));
			break;
		default:
			holder.image_comment.setVisibility(View.GONE);
			holder.txt_player_comment.setVisibility(View.VISIBLE);
			holder.txt_player_name.setText(object.getCommentOwner()
					.getDisplay_name());
			holder.txt_player_comment.setText(object.getContent());
			break;
		}

		// setup avatar
		UIUtils.loadAvatar(mContext, holder.userAvatar, object.getCommentOwner().getPic());
		holder.userAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetUserThread(object.getCommentOwner().getId()).execute();

			}
		});

		// The listener is set on every row, but only the Picture, Escorecard and Video types start
		// a screen; for other types a tap does nothing.
		holder.image_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (object.getMediaType() == Msg.MediaType.Picture
						|| object.getMediaType() == Msg.MediaType.Escorecard) {
					Intent myIntent = new Intent(mContext,
							PhotoFullActivity.class);
					myIntent.putExtra("image key", object.getContent());
					mContext.startActivity(myIntent);

				} else {
					if (object.getMediaType() == Msg.MediaType.Video) {
						Intent myIntent = new Intent(mContext,
								VideoActivity.class);
						// Video content holds the video and the thumbnail joined by '@'. For
						// example, "v@t" passes video "v" and thumbnail "t", while content without
						// '@' passes whole as the video with no thumbnail.
						String[] arr = object.getContent().split("@");
						if (arr != null && arr.length > 0) {
							myIntent.putExtra("video key", arr[0]);

							if (arr.length > 1) {
								myIntent.putExtra("thumbnail key", arr[1]);
							}
						}

						mContext.startActivity(myIntent);
					}
				}
			}
		});

		holder.txt_time.setText(XmppDateTime
				.getTimeAgo(object.getLastTime()));
	}

	/**
	 * Removes every text comment whose content is null or empty, going through the iterator so the
	 * loop stays valid. Media comments stay even without content.
	 */
	private void updateListObject() {
		Iterator<CommentObject> iterator = mArray.iterator();
		while (iterator.hasNext()) {
			CommentObject comment = iterator.next();
			if (comment.getMediaType() == Msg.MediaType.Text
					&& TextUtils.isEmpty(comment.getContent())) {
				iterator.remove();
			}
		}
	}

	/**
	 * Loads one user's profile by id. The loading dialog opens on the UI thread before the
	 * request, the web call runs in the background with the signed-in user's token, and the dialog
	 * closes afterwards. The profile screen opens only if a user came back.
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

			// The result carries nothing, and onPostExecute reads the userGolf field instead.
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
	 * Starts the profile screen from the host activity with request code 0, so any result goes to
	 * that activity's onActivityResult.
	 */
	private void ProfilePlayersScreen(Activity ac, UserGolf user) {
		Intent intent = new Intent(ac, ProfilePlayerActivity.class);
		intent.putExtra("user", user);
		ac.startActivityForResult(intent, 0);
	}

}
