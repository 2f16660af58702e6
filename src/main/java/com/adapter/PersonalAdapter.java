/*
 * Lists the user's events and invitations, lets at most one row be checked at a time, and deletes
 * events on request. getView reuses or inflates a row and setupItem fills it: invitations show the
 * sender's avatar, other events a fixed icon with the course name. Tapping the event area forwards
 * the item to OnClickItemListener, while tapping the row toggles its check; checking opens the
 * shared EventControlDialog, whose delete action asks for confirmation and then runs
 * deleteEventThread, which removes the event from the list once the server reports success.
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

import com.dialog.EventControlDialog;
import com.lib.view.LoadingDialogHelper;
import com.obritor.EventGolf;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.AlertHelper;
import com.view.EventControlView;
import com.view.UserAvatarView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class PersonalAdapter extends BaseAdapter{
	private Activity mContext;
	EventControlDialog mEventControlDialog;
	
	class ViewHolder{
		TextView title,txt_event_name,date;
		UserAvatarView user_personal;
		ImageView img_personal,img_event_check;
		RelativeLayout layout_item,layout_event;
	}
	private ArrayList<EventGolf> arrayEvents;

	/**
	 * The dialog and the listener are shared by every row; the listener may be null.
	 */
	public PersonalAdapter(Activity context,ArrayList<EventGolf> array,EventControlDialog eventControlDialog, OnClickItemListener onClickItemListener){
		this.mContext = context;
		this.arrayEvents = array;
		this.mEventControlDialog = eventControlDialog;
		this.mOnClickItemListener = onClickItemListener;
	}
	
	public ArrayList<EventGolf> getArray(){
		return arrayEvents;
	}
	
	/**
	 * Null is ignored; the list reference is swapped without redrawing, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setArrayItem(ArrayList<EventGolf> array){
		if(array != null ) {
			this.arrayEvents = array;
		}
	}
	
	@Override
	public int getCount() {
		return arrayEvents.size();
	}
	@Override
	public Object getItem(int arg0) {
		return arrayEvents.get(arg0);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EventGolf object = arrayEvents.get(position);
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_personal, null);
			holder.txt_event_name  = (TextView)convertView.findViewById(R.id.txt_event_name);
			holder.img_event_check = (ImageView)convertView.findViewById(R.id.img_event_check);
			holder.title = (TextView)convertView.findViewById(R.id.txt_title);
			holder.date  = (TextView)convertView.findViewById(R.id.txt_date);
			holder.layout_item = (RelativeLayout)convertView.findViewById(R.id.layout_item);
			holder.layout_event = (RelativeLayout)convertView.findViewById(R.id.layout_event);
			holder.img_personal = (ImageView)convertView.findViewById(R.id.img_personal);
			holder.user_personal = (UserAvatarView)convertView.findViewById(R.id.user_personal);
			 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setupItem(holder,object, mContext);
		
		return convertView;
	}
	String getString(int id){
		return mContext.getString(id);
	}
	
	private void setupItem(ViewHolder holder, final EventGolf object, Context ct){

		// Invitations show an avatar built from the sender's name and picture; other events show a
		// fixed icon and the course name.
		if(object.isInvite()){
			holder.img_personal.setVisibility(View.GONE);
			holder.user_personal.setVisibility(View.VISIBLE);
			
			UserGolf user = new UserGolf();
			String name = object.getFrom_user();
			user.setDisplay_name(name);
			user.setPic(object.getPic());
			holder.user_personal.updateUI(user);
			
			holder.txt_event_name.setText(object.getFrom_user());
			holder.title.setText(object.getTitle());
		} else {
			holder.user_personal.setVisibility(View.GONE);
			holder.img_personal.setVisibility(View.VISIBLE);
			holder.img_personal.setBackgroundResource(R.drawable.leaderboard_icon_new);
			// A title of "Spring" is shown as "Spring Tournament".
			holder.txt_event_name.setText(object.getTitle() + " Tournament");
			holder.title.setText(object.getGolfcourse_name());
		}
			
		holder.date.setText(object.getDateString(ct));
		// The icon follows the item's isCheck flag rather than the view, so the check survives row
		// reuse.
		if(object.isCheck){
			holder.img_event_check.setImageResource(R.drawable.check_use_check);
		} else {
			holder.img_event_check.setImageResource(R.drawable.check_use);
		}
		holder.layout_event.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnClickItemListener != null)
				{
					mOnClickItemListener.onClickItemListener(object);
				}

			}
		});
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Unchecking changes only this row's image; checking clears every flag, sets this
				// one and redraws all rows, so a previously checked icon is reset.
				if(object.isCheck){
					object.isCheck = false;
					holder.img_event_check.setImageResource(R.drawable.check_use);
				} else {
					// Only one event can be checked at a time
					for (EventGolf event : arrayEvents) {
						if(event.isCheck){
							event.isCheck = false;
						}
					}
					object.isCheck = true;
					PersonalAdapter.this.notifyDataSetChanged();
					// The dialog is bound to this event and given a new delete listener on every
					// check.
					mEventControlDialog.setEventGolf(object);
					
					mEventControlDialog.setOnDeleteListener(new EventControlView.OnDeleteListener() {
						
						@Override
						public void onDeleteListener(EventGolf event) {
							// The confirmation alert is shown and the control dialog dismissed at
							// once; only the yes button starts the delete, and the no button does
							// nothing.
							AlertHelper.showMessageAlertYesNo(mContext, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									new deleteEventThread(object).execute();
								}
							}, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									
								}
							}, mContext.getString(R.string.message),mContext.getString(R.string.do_you_want_to_delete_event), mContext.getString(R.string.yes), mContext.getString(R.string.no));
							mEventControlDialog.dismiss();
						}
					});

					mEventControlDialog.show();
	
				}
			}
		});
		
	}

	/**
	 * Runs WebService.deleteEvent behind a loading dialog; a result of 0 counts as success.
	 */
	private class deleteEventThread extends AsyncTask<Integer, Integer, Integer>{
		EventGolf eventGolf;
		LoadingDialogHelper diagHelper;
	
		public deleteEventThread(EventGolf object){
			this.eventGolf = object;
			
		}
		@Override
		protected void onPreExecute() {
			diagHelper = new LoadingDialogHelper(mContext);
			diagHelper.showLoadingDialog();			
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			
			return WebService.deleteEvent(eventGolf.getId(),UserGolf.getInstance(mContext).getToken(), mContext);
		}
		
		@Override
		protected void onPostExecute(Integer i) {
			diagHelper.hideDialog();
			// The null check guards the unboxing; on any other result the list stays unchanged and
			// no message is shown. On success the first element equal to the event is removed and
			// the rows redrawn.
			if (i != null && i == 0) {
				arrayEvents.remove(eventGolf);
				PersonalAdapter.this.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Optional callback for taps on a row's event area; setupItem checks it for null before each
	 * call.
	 */
	OnClickItemListener mOnClickItemListener;
	public interface OnClickItemListener{
		public void onClickItemListener(EventGolf event);
	}
}
