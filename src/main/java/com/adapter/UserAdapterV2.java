/*
 * Lists users for invitation with their name and avatar, filters them by display name, and
 * collects the users the person taps. mArray is what the rows show and originalUserList is the
 * full list; the filter builds a new list from originalUserList and swaps it into mArray, leaving
 * originalUserList whole. A tap refuses the signed-in user and anyone in alreadyInvitedPlayers;
 * otherwise it flips the user's select flag and adds or removes the user in selectedPlayers.
 * Because the flag lives on the User objects, a selection stays shown when the filter changes
 * which rows appear.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obritor.newmodel.User;
import com.utils.UIUtils;
import com.view.CircleImageView;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserAdapterV2 extends BaseAdapter implements Filterable {
	public boolean enableCheck = true;
	private Context mContext;
	/**
	 * May be null, in which case no one counts as already invited.
	 */
	private List<User> alreadyInvitedPlayers;
	private List<User> selectedPlayers; // use to export list selected user.

	private List<User> mArray; // use to handing adapter
	private List<User> originalUserList; // use to backup user list.
	
	public UserAdapterV2(Context context, List<User> alreadyInvitedPlayers, List<User> userList) {
		mContext = context;
		selectedPlayers = new ArrayList<>();
		this.alreadyInvitedPlayers = alreadyInvitedPlayers;
		// Both fields start as the same list and differ only after a filter result is published.
		this.mArray = userList;
		this.originalUserList = userList;
	}

	public List<User> getArray() {
		return mArray;
	}
	
	public List<User> getSelectedPlayers(){
		return selectedPlayers;
	}

	/**
	 * Both fields get the new list, so any active filter result is dropped; a null list is
	 * ignored.
	 */
	public void setArrayItem(List<User> array) {
		if (array == null)
			return;
		this.mArray = array;
		originalUserList = array;
	}

	@Override
	public int getCount() {
		return mArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// publishResults runs on the main thread, so mArray is swapped and the rows are
				// redrawn there, while performFiltering runs on a worker thread.
				mArray = (List<User>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults result = new FilterResults();
				List<User> users = originalUserList;
				// Both sides are lowercased, so matching ignores case: a search for "an" keeps a
				// user shown as "Anna".
				String filterString = constraint.toString().toLowerCase();
				if (!toString().isEmpty()) {
					int count = users.size();
					ArrayList<User> nlist = new ArrayList<>();
					String filterableString;

					// Keeps, in their original order, the users whose display name contains the
					// search text anywhere, not just at the start.
					for (int i = 0; i < count; i++) {
						filterableString = users.get(i).getDisplayName();
						if (filterableString.toLowerCase().contains(filterString)) {
							nlist.add(users.get(i));
						}
					}
					result.values = nlist;
					result.count = nlist.size();
				} else {
					result.values = originalUserList;
					result.count = originalUserList.size();
				}
				return result;
			}
		};
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Lets recycle the view
		final ViewHolder holder;

		// Inflates a new row and stores its holder as the tag only when there is no row to
		// recycle; otherwise it reads the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = vi.inflate(R.layout.adapter_user_item, null);

			holder.tvTitle = (TextView) view.findViewById(R.id.txt_title);
			holder.tvDHCP = (TextView) view.findViewById(R.id.txt_HDCP);
			holder.ivAvatar = (com.view.CircleImageView) view.findViewById(R.id.UserAvatarView);
			holder.rlUser = (RelativeLayout) view.findViewById(R.id.layout_user);
			holder.ivCheck = (ImageView) view.findViewById(R.id.image_invite);

			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The user comes from mArray, the filtered list, so positions match the rows shown and not
		// the full list.
		final User object = mArray.get(position);
		setupItem(holder, object);

		return convertView;
	}

	private void setupItem(final ViewHolder holder, final User object) {
		holder.tvTitle.setText(object.getDisplayName());
		
		UIUtils.loadAvatar(mContext, holder.ivAvatar, object.getAvatar());

		holder.rlUser.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	// The signed-in user and already-invited players get a short message, and the
            	// selection does not change.
            	if (object.getId().equals(User.getCurrentUser().getId())) {
            		Toast.makeText(mContext, mContext.getString(R.string.cannot_select_yourself), Toast.LENGTH_SHORT).show();
            		return;
            	} else if (isAlreadyInvite(object)) {
            		Toast.makeText(mContext, mContext.getString(R.string.already_invite_this_player), Toast.LENGTH_SHORT).show();
            		return;
            	}
            	
            	// The contains check keeps one entry per user in selectedPlayers.
            	if (!object.isSelect()) {
            		object.setSelect(true);

            		// add player to selected users list.
            		if (!selectedPlayers.contains(object))
            			selectedPlayers.add(object);

            	} else {
            		object.setSelect(false);

            		// remove player from selected users list.
            		selectedPlayers.remove(object);
            	}

            	// The redraw makes setupItem switch the check icon to the new flag.
            	UserAdapterV2.this.notifyDataSetChanged();
            }
        });
		
		// if this user is selected, show the checked icon.
		if (object.isSelect()) {
			holder.ivCheck.setBackgroundResource(R.drawable.check_use_check);
			holder.ivCheck.setTag(true);
		} else {
			holder.ivCheck.setBackgroundResource(R.drawable.check_use);
			holder.ivCheck.setTag(false);
		}
	}

	/**
	 * Check if given user is already invite or not.
	 * @param user given user.
	 * @return result.
	 */
	private boolean isAlreadyInvite(User user) {
		// Compares by id rather than by object, so a separate User object for the same player
		// still counts as invited; the scan stops at the first match.
		boolean result = false;

		if (alreadyInvitedPlayers != null) {
			Iterator<User> iterator = alreadyInvitedPlayers.iterator();
			while (iterator.hasNext()) {
				User buf = iterator.next();
				if (user.getId().equals(buf.getId())) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Holds one row's child views, looked up once when the row is inflated.
	 */
	class ViewHolder {

		TextView tvTitle;
		TextView tvDHCP;

		RelativeLayout rlUser;
		ImageView ivCheck;
		com.view.CircleImageView ivAvatar;

	}

}
