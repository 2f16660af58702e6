/*
 * Lists golfers with their name, handicap and avatar, and lets the user tick players to invite. A
 * tap on a row flips that player's invite flag, adds or removes the player in arrayPlayers, and
 * then redraws. setupItem reads the flag back to draw the check icon and stores it as the icon's
 * tag, which the next tap reads. setArrayItem must be given a list before the adapter is shown,
 * since the count and the items come from it.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.view.UserAvatarView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter{
	
	// instance
	private Context mContext;
	/**
	 * Stays null until setArrayItem is called with a non-null list.
	 */
	private ArrayList<UserGolf> mArray;
	public boolean enableCheck = true;
	
	/**
	 * Public list of the players ticked so far; it holds the same objects as mArray, so each of
	 * them keeps its invite flag.
	 */
	public ArrayList<UserGolf> arrayPlayers = new ArrayList<UserGolf>();
	
	public UserAdapter(Context context){	
		mContext = context;
	}
		
	public ArrayList<UserGolf> getArray(){
		return this.mArray;
	}
	
	public void setArrayItem(ArrayList<UserGolf> array){
		if (array == null)
			return;
		
		this.mArray = array;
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
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Lets recycle the view
		final ViewHolder holder;
		

		final UserGolf object = mArray.get(position);
		
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = vi.inflate(R.layout.item_user, null);
			
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.txt_HDCP = (TextView) view.findViewById(R.id.txt_HDCP);		
			holder.userAvatar = (UserAvatarView) view.findViewById(R.id.UserAvatarView);
			holder.layout_user= (RelativeLayout) view.findViewById(R.id.layout_user);
			holder.image_invite = (ImageView) view.findViewById(R.id.image_invite);		
				
			view.setTag(holder);
			
			convertView = view;
			
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
	
		setupItem(holder, object);

		return convertView;
	}
	
	private void setupItem(final ViewHolder holder, final UserGolf object){
		holder.txt_title.setText(object.getDisplay_name());
		
		String handicap = object.getHandicapString();
		// An empty or null handicap hides the field; a reused row is set back to VISIBLE, or a row
		// hidden once would stay hidden.
		if (TextUtils.isEmpty(handicap)) {
			holder.txt_HDCP.setVisibility(View.GONE);
		} else {
			holder.txt_HDCP.setVisibility(View.VISIBLE);
			holder.txt_HDCP.setText(object.getHandicapString());
		}
		
		
		holder.userAvatar.updateUI(object);

		holder.layout_user.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The tag is set to true or false at the end of each bind, so it matches the icon
				// the row shows when it is tapped.
				boolean isChecked = (Boolean) holder.image_invite.getTag();
				// The signed-in user cannot pick themselves; the tap is refused before anything
				// changes.
				if (object.getId().equals(User.getCurrentUser().getId()))
				{
					Toast.makeText(mContext, "Cannot select yourself", Toast.LENGTH_SHORT).show();
					return;
				}
					
				if (arrayPlayers==null)
					arrayPlayers = new ArrayList<UserGolf>();
				
				if (!isChecked) {
					object.invite = true;
					
					// The contains check keeps a player from being added twice.
					if (!arrayPlayers.contains(object))
						arrayPlayers.add(object);
					
				} else {

					object.invite = false;
					arrayPlayers.remove(object);
				}

				// The redraw runs setupItem again, which switches the icon and the tag to the new
				// flag.
				UserAdapter.this.notifyDataSetChanged();

			}
		});
		
		if (object.invite){
			holder.image_invite.setBackgroundResource(R.drawable.check_use_check);		
			holder.image_invite.setTag(true);
		} else{
			holder.image_invite.setBackgroundResource(R.drawable.check_use);
			holder.image_invite.setTag(false);
		}
	}

	class ViewHolder{
		
		public TextView txt_title;
		public TextView txt_HDCP;

		public RelativeLayout layout_user;	
		public ImageView image_invite;
		public UserAvatarView userAvatar;
		
	}

}
