/*
 * Shows the comments of one event as a chat list filled from a web service. load registers this
 * view's handler with the push-notification service, builds an empty adapter and starts a
 * background fetch. Each fetch appends comments on the UI thread, skips any whose ID is already
 * listed, and keeps the list scrolled to the bottom. A handler message whose what is 5 starts
 * another fetch of MESSAGE_UPDATE_LEN comments from position 0, and the same ID check drops the
 * ones already shown.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.adapter.InformationCommentAdapter;
import com.notification.GcmListenerService;
import com.obritor.CommentObject;
import com.obritor.EventGolf;
import com.services.WebService;
import com.welvelix.models.Msg;

import java.util.ArrayList;

public class ChatListView extends ListView {

	/**
	 * Number of comments requested when a push message asks for fresh comments.
	 */
	public static int MESSAGE_UPDATE_LEN = 100;

	EventGolf mEventGolf;

	ArrayList<CommentObject> arrayCommentObject;

	InformationCommentAdapter mInformationCommentAdapter;
	Context mContext;

	/**
	 * Start position sent with the initial fetch; after every fetch it is set to the list size.
	 */
	int index = 0;

	/**
	 * Number of comments requested by the initial load.
	 */
	int offset = 10;

	public ChatListView(Context context) {
		super(context);
		mContext = context;
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void load(EventGolf event) {
		mEventGolf = event;

		// The handler is stored in a static field, so push updates go to whichever ChatListView
		// called load most recently.
		GcmListenerService.mHandler = handle;

		setupList();

		GetCommentThread thread = new GetCommentThread();
		thread.isRefresh = false;
		thread.tempIndex = index;
		thread.tempOffset = offset;
		thread.execute();
	}

	public void setupList() {
		arrayCommentObject = new ArrayList<CommentObject>();
		mInformationCommentAdapter = new InformationCommentAdapter((Activity) mContext, arrayCommentObject);

		updateListObject();

		setAdapter(mInformationCommentAdapter);

		// Every adapter change switches always-scroll transcript mode back on, so new rows pull
		// the list to the bottom.
		mInformationCommentAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		});

		scrollMyListViewToBottom();
	}

	public int getNumberItem() {
		if (mInformationCommentAdapter != null) {
			return mInformationCommentAdapter.getCount();
		} else {
			return 0;
		}

	}

	public void scrollMyListViewToBottom() {
		// Posted to the view's message queue so the mode is set after the current UI work
		// finishes.
		post(new Runnable() {
			@Override
			public void run() {
				setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		});
	}

	final Handler handle = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

				case 5:
					getNewMessage(msg);
					break;

				default:
					break;
			}
			return true;
		}
	});

	public void getNewMessage(Message msg) {
		GetCommentThread thread = new GetCommentThread();
		thread.isRefresh = false;
		// Always asks for items from position 0; comments already shown are removed by the ID
		// check in add.
		thread.tempIndex = 0;
		thread.tempOffset = MESSAGE_UPDATE_LEN;
		thread.isUpdateNewMessage = true;
		thread.execute();
	}

	private class GetCommentThread extends AsyncTask<Integer, Integer, Integer> {

		ArrayList<CommentObject> array;

		int tempIndex;
		int tempOffset;
		boolean isRefresh = true;
		boolean isUpdateNewMessage = false;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs off the UI thread and only stores the result; the list and adapter are touched
			// only in onPostExecute.
			array = WebService.getChat(mContext, mEventGolf, tempIndex, tempOffset);

			return 0;
		}

		@Override
		protected void onPostExecute(Integer i) {
			// The fetch can finish after the screen is closing, so UI updates are skipped once the
			// Activity is finishing.
			if(!((Activity)mContext).isFinishing()) {
				if (array != null) {
					for (CommentObject comment : array) {
						add(comment);
					}
				}
				index = arrayCommentObject.size();
				mInformationCommentAdapter.notifyDataSetInvalidated();
				scrollMyListViewToBottom();
			}
		}
	}

	public void add(CommentObject comment) {
		boolean isContain = false;
		for (CommentObject commentObject2 : arrayCommentObject) {
			if(commentObject2 != null) {
				// When either comment has a null ID the pair is never treated as a duplicate, so
				// such comments are always appended.
				if (commentObject2.getCommentID() != null && comment.getCommentID() != null) {
					isContain = commentObject2.getCommentID().equals(comment.getCommentID()) ? true : isContain;
					if (isContain)
						break;
				}
			}
		}
		if (!isContain) {
			arrayCommentObject.add(comment);
			mInformationCommentAdapter.notifyDataSetChanged();
		}
	}

	public void clear() {
		arrayCommentObject.clear();
		mInformationCommentAdapter.notifyDataSetChanged();

	}

	private void updateListObject() {

		for (CommentObject commentObject : arrayCommentObject) {
			if(commentObject.getMediaType() ==  Msg.MediaType.Text && TextUtils.isEmpty(commentObject.getContent())) {
				arrayCommentObject.remove(commentObject);
			}
		}
	}

}
