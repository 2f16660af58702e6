/*
 * Backs a chat list view, turning each ChatMessageObject into one of five row layouts: admin,
 * right or left, each full or content-only. getView picks the layout from the message priority,
 * whether the current user owns it (right side) and whether the previous message has the same
 * owner (content-only). It then hands the view holder to setupItem, which fills the media, the
 * text and the timestamp. Tapping an avatar starts GetUserThread, which loads the player profile
 * in the background and then opens the profile screen. Tapping a picture or video opens a
 * full-screen viewer. The adapter reads the same list object the caller passed in.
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

import com.activity.PhotoFullActivity;
import com.activity.ProfilePlayerActivity;
import com.activity.VideoActivity;
import com.lib.view.LoadingDialogHelper;
import com.obritor.ChatMessageObject;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.UIUtils;
import com.view.CircleImageView;
import com.welvelix.models.Msg;
import com.xmpputils.XmppDateTime;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	private List<ChatMessageObject> mArray;
	private Activity mContext;
	private int defaultWidth;

	public ChatMessageAdapter(Activity context, List<ChatMessageObject> array) {
		mContext = context;
		mArray = array;
		context.getResources();
	}

	public List<ChatMessageObject> getArray() {
		return mArray;
	}

	/**
	 * Replaces the backing list by reference, so later changes to the caller's list show up on the
	 * next redraw. A null argument is ignored and the current list is kept.
	 */
	public void setArrayItem(ArrayList<ChatMessageObject> array) {
		if (array != null) {
			mArray = array;
		}
	}

	@Override
	public int getCount() {
		return mArray.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mArray.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so the inflated
		// layout always matches the message now at this position.
		ChatMessageObject object = mArray.get(position);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The admin check comes first, so an admin message never gets a left or right bubble, even
		// when the current user owns it.
		if("Admin".equals(object.getPriority())){
			convertView = inflater.inflate(R.layout.item_comment_admin, parent, false);
			CommentAdminViewHolder holder = new CommentAdminViewHolder(convertView);
			holder.commentTextView.setText(object.getContent());
			holder.timeTextView.setText(XmppDateTime.getTimeAgo(object.getTimeStamp()));
		} else if(isInRightSide(position)){
			// Content-only rows leave out the name and avatar. They are used when this message
			// continues a run by the same owner.
			if(hasOnlyContent(position)){
				convertView = inflater.inflate(R.layout.item_information_comment_content_right, parent, false);
				CommentContentRightViewHolder holder = new CommentContentRightViewHolder(convertView);
				setupItem(holder, object, position);
			} else {
				convertView = inflater.inflate(R.layout.item_information_comment_right, parent, false);
				CommentRightViewHolder holder = new CommentRightViewHolder(convertView);
				setupItem(holder, object, position);
			}
		} else {
			if(hasOnlyContent(position)){
				convertView = inflater.inflate(R.layout.item_information_comment_content_left, parent, false);
				CommentContentLeftViewHolder holder = new CommentContentLeftViewHolder(convertView);
				setupItem(holder, object, position);
			} else {
				convertView = inflater.inflate(R.layout.item_information_comment_left, parent, false);
				CommentLeftViewHolder holder = new CommentLeftViewHolder(convertView);
				setupItem(holder, object, position);
			}
		}
		return convertView;
	}

	/**
	 * A message goes on the right when its owner ID equals the signed-in user's ID. The call
	 * relies on User.getCurrentUser() and its ID being non-null.
	 */
	private boolean isInRightSide(int position) {
		ChatMessageObject comment = mArray.get(position);
		return User.getCurrentUser().getId().equals(comment.getOwnerID());
	}

	private boolean isInLeftSide(int position) {
		return !isInRightSide(position);
	}

	/**
	 * Position 0 never groups. A null owner never groups either. Example: if rows 3 and 4 both
	 * belong to "u1", row 4 returns true and drops the name and avatar. An admin row in between
	 * still counts as the previous message here.
	 */
	private boolean hasOnlyContent(int position) {
		boolean hasSameUser = false;
		if (position != 0) {
			ChatMessageObject comment = mArray.get(position);
			ChatMessageObject previousComment = mArray.get(position - 1);
			if (comment.getOwnerID() != null) {
				hasSameUser = comment.getOwnerID().equals(previousComment.getOwnerID());
			}
		}
		return hasSameUser;
	}

	/**
	 * The holder comes in as Object because four holder classes share this method. The fields are
	 * pulled out by instanceof, and the fields a holder lacks stay null.
	 */
	private void setupItem(Object holder, final ChatMessageObject object, int position) {
		TextView txt_player_name = null,
				txt_time_of_text = null, txt_time_of_image = null, txt_player_comment = null;
		ImageView image_comment = null;
		CircleImageView userAvatar = null;
		View textCommentWrapper = null, imageCommentWrapper = null;
		// Only the full holders carry a name and an avatar. For content-only rows these stay null,
		// which is why they are null-checked further down.
		if (holder instanceof CommentLeftViewHolder) {
			txt_player_name = ((CommentLeftViewHolder) holder).txt_player_name;
			userAvatar = ((CommentLeftViewHolder) holder).userAvatar;
		} else if (holder instanceof CommentRightViewHolder) {
			txt_player_name = ((CommentRightViewHolder) holder).txt_player_name;
			userAvatar = ((CommentRightViewHolder) holder).userAvatar;
		}
		// The full holders extend the content holders, so a CommentRightViewHolder also matches
		// here. That way every holder passed in gets its image, wrapper and time views filled.
		if (holder instanceof CommentContentLeftViewHolder) {
			txt_player_comment = ((CommentContentLeftViewHolder) holder).txt_player_comment;
			txt_time_of_text = ((CommentContentLeftViewHolder) holder).txt_time_of_text;
			txt_time_of_image = ((CommentContentLeftViewHolder) holder).txt_time_of_image;
			image_comment = ((CommentContentLeftViewHolder) holder).image_comment;
			textCommentWrapper = ((CommentContentLeftViewHolder) holder).textCommentWrapper;
			imageCommentWrapper = ((CommentContentLeftViewHolder) holder).imageCommentWrapper;
		} else if (holder instanceof CommentContentRightViewHolder) {
			txt_player_comment = ((CommentContentRightViewHolder) holder).txt_player_comment;
			txt_time_of_text = ((CommentContentRightViewHolder) holder).txt_time_of_text;
			txt_time_of_image = ((CommentContentRightViewHolder) holder).txt_time_of_image;
			image_comment = ((CommentContentRightViewHolder) holder).image_comment;
			textCommentWrapper = ((CommentContentRightViewHolder) holder).textCommentWrapper;
			imageCommentWrapper = ((CommentContentRightViewHolder) holder).imageCommentWrapper;
		}
		// Picture, scorecard and video show the image wrapper and hide the text wrapper. A video
		// loads its thumbnail rather than its content. The header line adds a media-specific
		// suffix to the owner's name.
		switch (object.getMediaType()) {
			case Picture:
				UIUtils.loadImage(mContext, image_comment, object.getContent());
				imageCommentWrapper.setVisibility(View.VISIBLE);
				textCommentWrapper.setVisibility(View.GONE);
				if(txt_player_name != null){
                    txt_player_name.setText(object.getOwnerDisplayName() + " " + mContext.getString(R.string.add_new_picture));
                }
				break;
			case Escorecard:
				UIUtils.loadImage(mContext, image_comment, object.getContent());
				imageCommentWrapper.setVisibility(View.VISIBLE);
				textCommentWrapper.setVisibility(View.GONE);
				if(txt_player_name != null){
                    txt_player_name.setText(object.getOwnerDisplayName() + " " + mContext.getString(R.string.add_new_ecorecard));
                }
				break;
			case Video:
				UIUtils.loadImage(mContext, image_comment, object.getThumbnail());
				imageCommentWrapper.setVisibility(View.VISIBLE);
				textCommentWrapper.setVisibility(View.GONE);
				if(txt_player_name != null){
                    txt_player_name.setText(object.getOwnerDisplayName() + " " + mContext.getString(R.string.add_new_video));
                }
				break;
			// Any other media type is shown as plain text. txt_player_comment is set only on this
			// path.
			default:
				imageCommentWrapper.setVisibility(View.GONE);
				textCommentWrapper.setVisibility(View.VISIBLE);
				if(txt_player_name != null){
					txt_player_name.setText(object.getOwnerDisplayName());
				}
				txt_player_comment.setText(object.getContent());
				break;
		}
		if(userAvatar != null){
			UIUtils.loadAvatar(mContext, userAvatar, object.getOwnerAvatar());
			userAvatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Loads the owner's profile off the UI thread. No parameters are needed,
					// because GetUserThread holds the owner ID itself.
					new GetUserThread(object.getOwnerID()).execute(new Integer[]{});
				}
			});
		}
		image_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The media type is read again at tap time. Video content is split into the video
				// part and an optional thumbnail part before VideoActivity starts.
				if (object.getMediaType() == Msg.MediaType.Picture || object.getMediaType() == Msg.MediaType.Escorecard) {
					Intent myIntent = new Intent(mContext, PhotoFullActivity.class);
					myIntent.putExtra("image key", object.getContent());
					mContext.startActivity(myIntent);
				} else if (object.getMediaType() == Msg.MediaType.Video) {
					Intent myIntent = new Intent(mContext, VideoActivity.class);
					// If content has "@" then divide after that to 2 part
					String[] arr = object.getContent().split("@");
					// Example: content "v1@t1" passes video key "v1" and thumbnail key "t1".
					// Content with no "@" passes only the video key.
					if(arr != null && arr.length > 0){
						myIntent.putExtra("video key", arr[0]);
						if(arr.length > 1){
							myIntent.putExtra("thumbnail key", arr[1]);
						}
					}
					mContext.startActivity(myIntent);
				}
			}
		});

		// A positive delivery stamp wins and is multiplied by 1000 to match the unit of
		// getTimeStamp. Example: a delivery stamp of 1500 becomes "1500000". Otherwise the send
		// timestamp is used as is.
		String timeStamp = "";
		if(object.getDeliveryStamp() > 0){
			timeStamp = String.valueOf(object.getDeliveryStamp()*1000);
		} else {
			timeStamp = String.valueOf(object.getTimeStamp());
		}
		// A failed message replaces both time labels with red "failed" text. Both the text and
		// image labels are always set, whichever one is visible.
		if(object.isFailed()){
			// Show failed timestamp message
			txt_time_of_text.setText(R.string.failed);
			txt_time_of_text.setTextColor(mContext.getResources().getColor(R.color.red));
			txt_time_of_image.setText(R.string.failed);
			txt_time_of_image.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			// Show normal timestamp
			txt_time_of_text.setTextColor(mContext.getResources().getColor(R.color.grey_comparison));
			// The grey colour is set again each time a row is filled, so no red from a failed
			// state carries over.
			txt_time_of_image.setTextColor(mContext.getResources().getColor(R.color.grey_comparison));
			// Show different timestamp received message and delivered message
			if (object.getOwnerID().equals(User.getCurrentUser().getId()) && position == mArray.size() - 1) {
				// This is reached only for the current user's own message in the last list
				// position. Only that row gets the delivery-status prefix before the relative
				// time.
				txt_time_of_text.setText(object.getDeliveryStatusDisplayString() + " " + XmppDateTime.getTimeAgo(timeStamp));
				txt_time_of_image.setText(object.getDeliveryStatusDisplayString() + " " + XmppDateTime.getTimeAgo(timeStamp));
			} else {
				txt_time_of_text.setText(XmppDateTime.getTimeAgo(timeStamp));
				txt_time_of_image.setText(XmppDateTime.getTimeAgo(timeStamp));
			}
		}
	}

	/**
	 * Loops over a copy so it can remove from mArray while iterating without a
	 * ConcurrentModificationException. It drops Text messages whose content is empty or null.
	 */
	private void updateListObject() {
		List<ChatMessageObject> listTempt = new ArrayList<ChatMessageObject>(mArray);
		for (ChatMessageObject commentObject : listTempt) {
			if (commentObject.getMediaType() == Msg.MediaType.Text && TextUtils.isEmpty(commentObject.getContent()) == true) {
				mArray.remove(commentObject);
			}
		}
	}
	
	/**
	 * Opens the profile screen for the given user with request code 0, so the result goes back to
	 * the hosting activity.
	 */
	private void ProfilePlayersScreen(Activity ac, UserGolf user) {
		Intent intent = new Intent(ac, ProfilePlayerActivity.class);
		intent.putExtra("user", user);
		ac.startActivityForResult(intent, 0);
	}
	
	/**
	 * Runs in this order: onPreExecute shows a loading dialog on the UI thread, doInBackground
	 * fetches the profile with the stored token, and onPostExecute hides the dialog. The Integer
	 * result is always null and not used.
	 */
	private class GetUserThread extends AsyncTask<Integer, Integer, Integer>{
		LoadingDialogHelper diagHelper;
		UserGolf userGolf;
		String userId;
		public GetUserThread(String userId){
			this.userId = userId;
		}
		@Override
		protected void onPreExecute() {
			diagHelper = new LoadingDialogHelper(mContext);
			diagHelper.showLoadingDialog(true);
		};
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// userGolf is handed from the background thread to onPostExecute through this field. A
			// null result means the profile screen is not opened.
			userGolf = WebService.getUserGolf(UserGolf.getInstance(mContext).getToken(), userId);
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer i) {
			diagHelper.hideDialog();
			if(userGolf != null){
				ProfilePlayersScreen(mContext, userGolf);
			}
		}
	}
	

	// Comment right
	class CommentContentRightViewHolder{
		/**
		 * The layout IDs are shared by the left and right layouts, so both content holders look up
		 * the same IDs.
		 */
		TextView txt_time_of_text, txt_time_of_image, txt_player_comment;
		View textCommentWrapper, imageCommentWrapper;
		ImageView image_comment;

		public CommentContentRightViewHolder(View view){
			txt_time_of_text = (TextView) view.findViewById(R.id.txt_time_of_text);
			txt_time_of_image = (TextView) view.findViewById(R.id.txt_time_of_image);
			txt_player_comment = (TextView) view.findViewById(R.id.txt_player_comment);
			image_comment = (ImageView) view.findViewById(R.id.image_comment);
			textCommentWrapper = view.findViewById(R.id.text_comment_wrapper);
			imageCommentWrapper = view.findViewById(R.id.image_comment_wrapper);
		}
	}

	/**
	 * Adds the avatar and name views, which only the full right layout has.
	 */
	class CommentRightViewHolder extends CommentContentRightViewHolder{
		TextView txt_player_name;
		CircleImageView userAvatar;
		public CommentRightViewHolder(View view){
			super(view);
			userAvatar = (CircleImageView) view.findViewById(R.id.UserAvatarView);
			txt_player_name = (TextView) view.findViewById(R.id.txt_player_name);
		}
	}



	// Comment left
	class CommentContentLeftViewHolder{
		TextView txt_time_of_text, txt_time_of_image, txt_player_comment;
		View textCommentWrapper, imageCommentWrapper;
		ImageView image_comment;
		public CommentContentLeftViewHolder(View view){
			txt_time_of_text = (TextView) view.findViewById(R.id.txt_time_of_text);
			txt_time_of_image = (TextView) view.findViewById(R.id.txt_time_of_image);
			txt_player_comment = (TextView) view.findViewById(R.id.txt_player_comment);
			image_comment = (ImageView) view.findViewById(R.id.image_comment);
			textCommentWrapper = view.findViewById(R.id.text_comment_wrapper);
			imageCommentWrapper = view.findViewById(R.id.image_comment_wrapper);
		}
	}

	class CommentLeftViewHolder  extends CommentContentLeftViewHolder{
		TextView txt_player_name;
		CircleImageView userAvatar;
		public CommentLeftViewHolder(View view){
			super(view);
			userAvatar = (CircleImageView) view.findViewById(R.id.UserAvatarView);
			txt_player_name = (TextView) view.findViewById(R.id.txt_player_name);
		}
	}

	/**
	 * Admin rows show only the content and the relative time taken from getTimeStamp.
	 */
	class CommentAdminViewHolder{
		TextView commentTextView, timeTextView;

		public CommentAdminViewHolder(View view){
			commentTextView = (TextView) view.findViewById(R.id.commentTextView);
			timeTextView = (TextView) view.findViewById(R.id.timeTextView);
		}
	}
}
