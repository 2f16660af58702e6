/*
 * Lists the players of an event with short name and email, and fills one avatar slot by role. Rows
 * whose user type is exactly "Owner" show the picture when one is set, or else the upper-cased
 * short name on a round background. Every other row shows an icon for its reply status instead of
 * a picture.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.imageLoader.ImageLoader;
import com.obritor.UserGolf;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class EventPlayerAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<UserGolf> arrayEvents;

	public EventPlayerAdapter(Activity context, ArrayList<UserGolf> array) {
		mContext = context;
		arrayEvents = array;
	}

	public ArrayList<UserGolf> getArray() {
		return arrayEvents;
	}

	/**
	 * Null is ignored and nothing is redrawn here; call notifyDataSetChanged afterwards.
	 */
	public void setArrayItem(ArrayList<UserGolf> array) {
		if (array != null)
			arrayEvents = array;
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
		UserGolf object = arrayEvents.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_event_player, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.txt_shortname);
			viewHolder.email = (TextView) convertView.findViewById(R.id.txt_email);
			viewHolder.txt_avatar = (TextView) convertView.findViewById(R.id.txt_avatar);
			viewHolder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setupItem(viewHolder, object);
		return convertView;
	}

	private void setupItem(ViewHolder viewHolder, UserGolf object) {
		viewHolder.name.setText(object.getShortName());
		viewHolder.email.setText(object.getEmail());
		// The comparison is case-sensitive, so a user type of "owner" is handled as a player.
		if("Owner".equals(object.getUser_type())){
			setupOwner(viewHolder, object);
		} else {
			setupPlayer(viewHolder, object);
		}
	}
	private void setupOwner(ViewHolder viewHolder, UserGolf object) {
		
		viewHolder.txt_avatar.setText(object.getShortName());
		String pic = object.getPic();
		// TextUtils.isEmpty treats a null or empty picture as missing, which falls back to the
		// text avatar.
		if (TextUtils.isEmpty(pic)) {
			// Each branch sets both views' visibility, since a recycled row may come from a player
			// or from another owner.
			viewHolder.img_avatar.setVisibility(View.GONE);
			viewHolder.txt_avatar.setVisibility(View.VISIBLE);
			viewHolder.txt_avatar.setText(object.getShortName().toUpperCase());
			viewHolder.txt_avatar.setBackgroundResource(R.drawable.avatar_cicle);
		} else {
			viewHolder.txt_avatar.setVisibility(View.GONE);
			viewHolder.img_avatar.setVisibility(View.VISIBLE);
			ImageLoader.DisplayImage(pic, viewHolder.img_avatar, R.drawable.avatar_cicle);
		}
			
		
	}
	private void setupPlayer(ViewHolder viewHolder, UserGolf object) {
		
		// The text is cleared so a recycled owner row does not keep its initials behind the status
		// icon.
		viewHolder.txt_avatar.setVisibility(View.VISIBLE);
		viewHolder.txt_avatar.setText("");

		viewHolder.img_avatar.setVisibility(View.GONE);
		String status=object.getStatus();
		// Status maps to an icon: P or N gives a question mark, C a cross and A a check; any other
		// value, null included, clears the background with resource 0.
		if("P".equals(status)||"N".equals(status)){
			viewHolder.txt_avatar.setBackgroundResource(R.drawable.question_mark);
		}else if("C".equals(status)){
			viewHolder.txt_avatar.setBackgroundResource(R.drawable.cross);
		}else if("A".equals(status)){
			viewHolder.txt_avatar.setBackgroundResource(R.drawable.check_use_check);
		}else{
			viewHolder.txt_avatar.setBackgroundResource(0);
		}
	}

	class ViewHolder {
		TextView name;
		TextView email;
		public ImageView img_avatar;
		TextView txt_avatar;

	}
}
