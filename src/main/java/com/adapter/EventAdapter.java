/*
 * Lists golf events and lets the user check at most one of them at a time. Tapping the check area
 * toggles that event: checking it clears every other flag, redraws the list and shows
 * EventControlView for it, and unchecking it hides that view. A delete from the control view asks
 * for confirmation, then calls the web service on a background task behind a loading dialog and
 * drops the event from the list when the task ends. Tapping the event body instead hands the event
 * to OnClickItemListener.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.view.LoadingDialogHelper;
import com.obritor.EventGolf;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.AlertHelper;
import com.view.EventControlView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {
	public interface OnClickItemListener {
		public void onClickItemListener(EventGolf event);

	}

	/**
	 * Optional; when null, taps on the event body do nothing.
	 */
	OnClickItemListener mOnClickItemListener;
	EventControlView mEventControlView;
	private Activity mContext;
	private ArrayList<EventGolf> arrayEvents;

	public EventAdapter(Activity context, ArrayList<EventGolf> arrayEvents,
						EventControlView eventControlView, OnClickItemListener onClickItemListener) {
		mContext = context;
		this.arrayEvents = arrayEvents;
		mEventControlView = eventControlView;
		this.mOnClickItemListener = onClickItemListener;
	}

	public ArrayList<EventGolf> getArray() {
		return arrayEvents;
	}

	/**
	 * Null is ignored, and nothing is redrawn here.
	 */
	public void setArrayItem(ArrayList<EventGolf> array) {
		if (array != null)
			this.arrayEvents = array;
	}

	@Override
	public int getCount() {
		return arrayEvents.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EventGolf object = arrayEvents.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_event, null);
			viewHolder.txt_event_name = (TextView) convertView.findViewById(R.id.txt_event_name);
			viewHolder.img_event_check = (ImageView) convertView.findViewById(R.id.img_event_check);
			viewHolder.title = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
			viewHolder.layout_event = (RelativeLayout) convertView.findViewById(R.id.layout_event);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setupItem(viewHolder, object);
		return convertView;
	}

	/**
	 * Resolves string resources through the activity that owns the list.
	 */
	String getString(int id) {
		return mContext.getString(id);
	}

	private void setupItem(final ViewHolder viewHolder, final EventGolf object) {
		// Invitations show a fixed label on top and the event title below; other events show their
		// title on top and the course name below.
		if (object.isInvite()) {
			viewHolder.txt_event_name.setText(getString(R.string.invitation));
			viewHolder.title.setText(object.getTitle());

		} else {
			viewHolder.txt_event_name.setText(object.getTitle());
			viewHolder.title.setText(object.getGolfcourse_name());

		}
		viewHolder.date.setText(object.getDateString(mContext));
		// Both images are set explicitly because a recycled row would otherwise keep the previous
		// event's check image.
		if (object.isCheck) {
			viewHolder.img_event_check.setImageResource(R.drawable.check_use_check);
		} else {
			viewHolder.img_event_check.setImageResource(R.drawable.check_use);

		}
		viewHolder.layout_event.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mOnClickItemListener != null) {
					mOnClickItemListener.onClickItemListener(object);
				}
			}
		});
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unchecking changes only this row, so it updates its own image and hides the
				// control view without a full redraw.
				if (object.isCheck) {
					object.isCheck = false;
					viewHolder.img_event_check.setImageResource(R.drawable.check_use);
					mEventControlView.hide();
				} else {

					// Clearing every flag first keeps the single-check rule; notifyDataSetChanged
					// then redraws rows that lost their check.
					for (EventGolf o : arrayEvents) {
						if (o.isCheck) {
							o.isCheck = false;
						}
					}
					object.isCheck = true;
					notifyDataSetChanged();

					EventControlView.OnDeleteListener onDeleteListener = new EventControlView.OnDeleteListener() {

						@Override
						public void onDeleteListener(EventGolf event) {
							AlertHelper.showMessageAlertYesNo(mContext, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// The delete runs for the event bound to this row; the no
									// button only closes the dialog.
									new deleteEventThread(object).execute();
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}
							}, mContext.getString(R.string.message), mContext.getString(R.string.do_you_want_to_delete_event), mContext.getString(R.string.yes), mContext.getString(R.string.no));
						}
					};

					mEventControlView.show(object, onDeleteListener);
				}

			}
		});
	}

	class ViewHolder {
		TextView txt_event_name;
		ImageView img_event_check;
		TextView title;
		TextView date;
		RelativeLayout layout_item, layout_event;
	}

	/**
	 * Runs WebService.deleteEvent off the UI thread with the current user's token; the loading
	 * dialog is created in onPreExecute and closed in onPostExecute, both on the UI thread.
	 */
	private class deleteEventThread extends AsyncTask<Integer, Integer, Integer> {
		EventGolf eventGolf;
		LoadingDialogHelper diagHelper;

		public deleteEventThread(EventGolf eventGolf) {
			this.eventGolf = eventGolf;
		}

		@Override
		protected void onPreExecute() {
			diagHelper = new LoadingDialogHelper(mContext);
			diagHelper.showLoadingDialog();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int result = WebService.deleteEvent(eventGolf.getId(), UserGolf.getInstance(mContext).getToken(), mContext);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			diagHelper.hideDialog();
			// Removing the event from arrayEvents and notifying keeps the shown rows in step with
			// the list.
			arrayEvents.remove(eventGolf);
			notifyDataSetChanged();
		}
	}
}
