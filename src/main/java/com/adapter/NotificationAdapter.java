/*
 * Binds notification records to list rows and turns a row's buttons or taps into server calls.
 * getView inflates or reuses a row, then setupItem picks one of two layouts by notice type: "PN"
 * rows open a detail screen on tap and offer deletion on long press, while other rows show accept
 * and reject buttons routed through viewDetailNotification. Each action runs as a
 * NotificationActionThread, whose integer code selects the web service call in the background and
 * the follow-up on the UI thread: either launching MainActivity or dropping the item from the
 * shared list and redrawing. An accepted invitation hands over to OpenChatThread, which loads the
 * event and joins its chat room before opening the events screen.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.MainActivity;
import com.activity.NotificationDetailActivity;
import com.obritor.EventGolf;
import com.obritor.NotificationObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.StringUtil;
import com.utils.UIUtils;
import com.utils.Ulti;
import com.view.UserAvatarView;
import com.welvelix.OnRoomListener;
import com.welvelix.XMPPCore;
import com.welvelix.XMPPHelper;
import com.welvelix.models.Msg;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

	/**
	 * Keys for boolean extras, set to true on the MainActivity intents built further down.
	 */
	public static String OPEN_MY_EVENTS = "OPEN_MY_EVENTS";
	public static String OPEN_MY_BUDDIES = "OPEN_MY_BUDDIES";
	public static String EVENT_ID = "EVENT_ID";
	/**
	 * Substrings searched for in a notification's English detail text; viewDetailNotification
	 * tests them in the order recorded, invited, added, so a text holding more than one is handled
	 * by the first that matches.
	 */
	public static String RECORDED = "recorded";
	public static String INVITED = "invited";
	public static String ADDED = "added";
	public static String COMMENT = "new comment";

	/**
	 * Caches a row's child views in the row's tag so a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		Button btn_accept, btn_cancel;
		UserAvatarView userAvatarView;
		RelativeLayout layout;
		TextView wVContent, wVUsername, textDate;
		ProgressBar progressBarAccept, progressBarReject;
		ImageView imgNext;
	}

	/**
	 * Set on each getView call to the row and item being bound; setupItem's parameters of the same
	 * names shadow these fields, and the listeners capture those parameters.
	 */
	private ViewHolder holder;
	private NotificationObject object;
	private NotificationAdapter adapter;

	private ArrayList<NotificationObject> notisArray;
	private Activity mContext;

	/**
	 * Action codes passed to NotificationActionThread; doInBackground picks the web service call
	 * and onPostExecute picks the follow-up by this value, so each must stay distinct.
	 */
	private final int ADD_FRIEND_ACCEPT = 1;
	private final int ADD_FRIEND_REJECT = 2;
	private final int RECORDED_ACCEPTED = 3;
	private final int RECORDED_REJECT = 4;
	private final int INVITED_ACCEPTED = 5;
	private final int INVITED_REJECT = 6;
	private final int COMMENT_ACCEPTED = 7;
	private final int COMMENT_REJECT = 8;
	private final int ADD_READ = 9;
	private final int NOTIFY_REJECT = 10;

	public NotificationAdapter(Activity context,
			ArrayList<NotificationObject> array) {
		this.adapter = this;
		this.mContext = context;
		this.notisArray = array;

	}

	public ArrayList<NotificationObject> getArray() {
		return notisArray;
	}

	/**
	 * Null is ignored and the current list kept; otherwise the list reference is replaced and the
	 * rows redrawn.
	 */
	public void setArrayItem(ArrayList<NotificationObject> array) {
		if (array != null) {
			this.notisArray = array;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return notisArray.size();
	}

	@Override
	public Object getItem(int arg0) {
		return notisArray.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		object = notisArray.get(position);

		// A row is inflated only when none is offered for reuse; the visibilities set here are
		// just a starting state, since setupItem sets buttons and arrow again for every item.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_notification, null);
			holder.btn_accept = (Button) convertView
					.findViewById(R.id.btn_accept);
			holder.btn_accept.setVisibility(View.VISIBLE);
			holder.btn_cancel = (Button) convertView
					.findViewById(R.id.btn_cancel);
			holder.btn_cancel.setVisibility(View.VISIBLE);

			holder.userAvatarView = (UserAvatarView) convertView
					.findViewById(R.id.UserAvatarView);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout_user);

			holder.progressBarAccept = (ProgressBar) convertView
					.findViewById(R.id.progressBarAccept);
			holder.progressBarAccept.setVisibility(View.GONE);
			holder.progressBarReject = (ProgressBar) convertView
					.findViewById(R.id.progressBarReject);
			holder.progressBarReject.setVisibility(View.GONE);
			holder.imgNext = (ImageView) convertView
					.findViewById(R.id.img_notify_next);
			holder.imgNext.setVisibility(View.VISIBLE);

			holder.wVContent = (TextView) convertView
					.findViewById(R.id.notification_webview);
			holder.wVContent.setEllipsize(TextUtils.TruncateAt.END);
			// Colour 0 is fully transparent, so the text views show the row's own background.
			holder.wVContent.setBackgroundColor(0);
			holder.wVUsername = (TextView) convertView
					.findViewById(R.id.notification_username);
			holder.wVUsername.setBackgroundColor(0);
			holder.textDate = (TextView) convertView
					.findViewById(R.id.notification_date);
			holder.textDate.setBackgroundColor(0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setupItem(holder, object);

		return convertView;
	}

	private void setupItem(ViewHolder holder, NotificationObject object) {
		String htmlUsername;
		String htmlContent;

		// The stored value is scaled by 1000 before formatting, so "1500000000" becomes
		// 1500000000000; text that is not a whole number makes Long.parseLong throw
		// NumberFormatException.
		long timeDateon = Long.parseLong(object.getDate_create());
		holder.textDate.setText(Ulti.getDate(timeDateon * 1000, "HH:mm dd-MM-yyyy"));

		// Any notice type containing "PN" gets the read-only layout with title and detail; every
		// other type is shown as a request to accept or reject.
		if (object.getNotice_type().contains("PN")) {
			htmlUsername = object.getTitle();
			htmlContent = object.getDetail();

			holder.userAvatarView.setNotifyAvatar(object.isIs_read());
			holder.imgNext.setVisibility(View.VISIBLE);
			holder.btn_accept.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);

			// Opening the detail also marks the item read in memory and redraws the avatar;
			// nothing is sent to the server from this listener.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							NotificationDetailActivity.class);
					intent.putExtra("NotificationObject", object);
					mContext.startActivity(intent);

					object.setIs_read(true);
					holder.userAvatarView.setNotifyAvatar(object.isIs_read());
				}
			});
			// Long press asks for confirmation, and only the positive button starts a
			// NOTIFY_REJECT task, which deletes the notification on the server and then removes it
			// from the list. The accept spinner and button are handed over although this layout
			// hides the button.
			holder.layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								new NotificationActionThread(
										holder.progressBarAccept, holder.btn_accept, object,
										NOTIFY_REJECT).execute();
								break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setMessage(R.string.delete_notify_confirm_message)
							.setPositiveButton(R.string.yes, dialogClickListener)
							.setNegativeButton(R.string.no, dialogClickListener).show();
					return true;
				}
			});
		} else {

			htmlUsername = object.getUsername();
			htmlContent = object.getPlain_text();

			// The user is built from the notification, then its picture is set to the sender's
			// avatar before the avatar view is drawn.
			UserGolf user = new UserGolf(object);
			user.setPic(object.getFrom_user_avatar());
			holder.userAvatarView.updateUI(user);

			holder.imgNext.setVisibility(View.GONE);
			holder.btn_accept.setVisibility(View.VISIBLE);
			holder.btn_cancel.setVisibility(View.VISIBLE);
			// Rows are recycled, so tap listeners left on the layout by an earlier "PN" item are
			// cleared here.
			holder.layout.setOnClickListener(null);
			holder.layout.setOnLongClickListener(null);
			holder.btn_accept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					viewDetailNotification(object, holder, true);
				}
			});
			holder.btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					viewDetailNotification(object, holder, false);
				}
			});
		}
		holder.wVUsername.setText(htmlUsername);
		holder.wVContent.setText(htmlContent);
	}

	/**
	 * Chooses the action code from the English detail text and the pressed button; accept uses the
	 * accept spinner and button, reject uses the reject pair. Text containing none of the three
	 * markers leaves the click without effect.
	 */
	private void viewDetailNotification(NotificationObject notiObject,
			ViewHolder holder, boolean isAccept) {
		if (notiObject.getDetail_en().contains(RECORDED)) {

			if (isAccept) {
				NotificationActionThread actionThread = new NotificationActionThread(
						holder.progressBarAccept, holder.btn_accept, notiObject,
						RECORDED_ACCEPTED);
				actionThread.execute();

			} else {
				NotificationActionThread actionThread = new NotificationActionThread(
						holder.progressBarReject, holder.btn_cancel, notiObject,
						RECORDED_REJECT);
				actionThread.execute();
			}
		} else if (notiObject.getDetail_en().contains(INVITED)) {
			if (isAccept) {
				NotificationActionThread actionThread = new NotificationActionThread(
						holder.progressBarAccept, holder.btn_accept, notiObject,
						INVITED_ACCEPTED);
				actionThread.execute();
			} else {
				NotificationActionThread actionThread = new NotificationActionThread(
						holder.progressBarReject, holder.btn_cancel, notiObject,
						INVITED_REJECT);
				actionThread.execute();
			}
		}else if ( notiObject.getDetail_en().contains(ADDED)){
			if (isAccept) {
				NotificationActionThread actionThread = new NotificationActionThread(
						holder.progressBarAccept, holder.btn_accept, notiObject,
						ADD_FRIEND_ACCEPT);
				actionThread.execute();
			} else {
				NotificationActionThread actionThread = new NotificationActionThread(
						holder.progressBarReject, holder.btn_cancel, notiObject,
						ADD_FRIEND_REJECT);
				actionThread.execute();
			}
		}
	}

	/**
	 * Shows a spinner in place of the pressed button, runs the chosen call off the UI thread, then
	 * reacts on the UI thread.
	 */
	private class NotificationActionThread extends
			AsyncTask<Integer, String, Integer> {
		private ProgressBar progressBar;
		private int action;
		private Button actionButton;
		private NotificationObject notiObject;

		public NotificationActionThread(ProgressBar progressBar,
				Button rejectButton, NotificationObject notiObject, int action) {
			this.progressBar = progressBar;
			this.notiObject = notiObject;
			this.actionButton = rejectButton;
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
		}

		/**
		 * Only RECORDED_ACCEPTED returns the service's result; every other branch returns 1
		 * whatever its call produced, and onPostExecute reads 1 as success. Both comment codes
		 * delete the notification just like the reject codes.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			switch (action) {
			case RECORDED_ACCEPTED:
				return WebService.acceptScore(UserGolf.getInstance(mContext)
						.getToken(), notiObject.getObject_id());
			case ADD_FRIEND_ACCEPT:
				WebService.addFriend(
						UserGolf.getInstance(mContext).getToken(),
						new ArrayList<String>() {
							{
								add(notiObject.getFrom_user());
							}
						});
				break;
			case INVITED_ACCEPTED:
				WebService.eventAction(UserGolf.getInstance(mContext).getToken(),
						notiObject.getObject_id(), "A");
				break;
			case ADD_FRIEND_REJECT:
			case COMMENT_ACCEPTED:
			case COMMENT_REJECT:
			case RECORDED_REJECT:
			case NOTIFY_REJECT:
				WebService.deleteNotifications(UserGolf.getInstance(mContext)
						.getToken(), new ArrayList<String>() {
					{
						add(notiObject.getId());
					}
				});
				break;
			case INVITED_REJECT:
				WebService.eventAction(UserGolf.getInstance(mContext).getToken(),
						notiObject.getObject_id(), "C");
				break;
			case ADD_READ:
				WebService.addRead(UserGolf.getInstance(mContext).getToken(),
						new ArrayList<String>() {
							{
								add(notiObject.getId());
							}
						});
				break;
				
			default:
				break;
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer i) {
			// A result other than 1, which only acceptScore can produce here, shows an error toast
			// and leaves the list as it is.
			if (i == 1) {
				Intent intent = null;
				switch (action) {
				case RECORDED_REJECT:
				case ADD_FRIEND_REJECT:
				case COMMENT_REJECT:
					break;
				case RECORDED_ACCEPTED:
					UIUtils.showToast(mContext, "Successfull");
					intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("FRAGMENT_TAG", "android.support.v4.MainNotificationFragment");
					break;
				case ADD_FRIEND_ACCEPT:
					intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainGolfersFragment");
					intent.putExtra(OPEN_MY_BUDDIES, true);
					break;
				case INVITED_ACCEPTED:
					new OpenChatThread(progressBar, notiObject).execute();
					break;
				case COMMENT_ACCEPTED:
					intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
					intent.putExtra(OPEN_MY_EVENTS, true);
					break;
				case ADD_READ:
					intent = new Intent(mContext,
							NotificationDetailActivity.class);
					intent.putExtra("NotificationObject", notiObject);
					break;
				default:
					break;
				}
				// A null intent marks actions that stay on this screen: the reject codes,
				// NOTIFY_REJECT, and INVITED_ACCEPTED, whose navigation is left to OpenChatThread.
				// The button comes back in place of the spinner, and the first item with a
				// matching id is removed before redrawing.
				if (intent == null) {
					progressBar.setVisibility(View.GONE);
					actionButton.setVisibility(View.VISIBLE);

					for (int index = 0; index < notisArray.size(); index++) {
						if (TextUtils.equals(notisArray.get(index).getId(), notiObject.getId())) {
							notisArray.remove(index);
							break;
						}
					}
					NotificationAdapter.this.notifyDataSetChanged();
					return;
				}
				// These flags clear the current task, so MainActivity starts as its new root.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				mContext.startActivity(intent);
			} else {
				UIUtils.showToast(mContext,
						StringUtil.getString(R.string.accept_notification_error));
			}
		}
	}
	
	
	/**
	 * Loads the event behind an accepted invitation, joins its chat room when the XMPP session is
	 * authenticated, then opens the events screen.
	 */
	private class OpenChatThread extends AsyncTask<Integer, Integer, Integer> {
		ProgressBar progressBar;
		NotificationObject object;
		EventGolf event;
		
		// Leaves the room again once it has been joined
		private OnRoomListener onRoomListener = new OnRoomListener() {
			
			@Override
			public void onReceiveMsg(Msg msg) {
				
			}
			
			@Override
			public void onJoinRoom(String roomJid, String error) {
				XMPPHelper.getInstance().leaveRoom(event.getId());
				XMPPHelper.getInstance().removeRoomListener(onRoomListener);
			}
		};
		
        public OpenChatThread(ProgressBar progressBar, NotificationObject object) {
			this.progressBar = progressBar;
			this.object = object;
		}

        @Override
        protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
        	
        	// If getEventDetail returns null, onPostExecute skips the room join but still
        	// navigates.
        	event = WebService.getEventDetail(mContext, object.getRelated_object());
        	
            return 0;
        }

        @Override
        protected void onPostExecute(Integer i) {
                progressBar.setVisibility(View.GONE);
                  
                // A room is joined only when not already joined for that event id, and the
                // listener is registered only with a new join, so it is added at most once per
                // join.
                if (XMPPCore.getInstance().isAuthenticated() && event != null)
        		{
        			if(XMPPHelper.getInstance().isRoomJoined(event.getId()) == false)
                    {
                        XMPPHelper.getInstance().joinRoom(event.getId());
                        XMPPHelper.getInstance().addRoomListener(onRoomListener);
                    }
        		}
                
				// Navigation runs whether or not a room was joined.
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
				intent.putExtra(OPEN_MY_EVENTS, true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				mContext.startActivity(intent);
        }
	}
}
