/*
 * Lists contacts with their name, phone number, avatar and an invite check mark, and collects the
 * ones the user ticks. Tapping a row flips the contact's invite flag, adds the contact to
 * arrayPlayers or removes it, and calls notifyDataSetChanged so that setupItem redraws the check
 * image from the flag.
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

import com.obritor.UserGolf;
import com.view.UserAvatarView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

    /**
     * Contacts ticked for invitation. The list is created on the first tap and stays null until
     * then, so code that reads it must allow for null.
     */
    public ArrayList<UserGolf> arrayPlayers;
    private Context mContext;

    /**
     * Must be set through setArrayItem before the list asks for its count.
     */
    private ArrayList<UserGolf> mArray = null;

    public boolean enableCheck = true;

    public ContactAdapter(Context context) {
        mContext = context;
    }

    public ArrayList<UserGolf> getArray() {
        return mArray;
    }

    public void setArrayItem(ArrayList<UserGolf> array) {
        if (array != null) {
            mArray = array;
        }
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public Object getItem(int location) {
        return mArray.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final UserGolf object = mArray.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The holder is stored on the new row so that recycled rows reuse the views already
            // looked up.
            convertView = inflater.inflate(R.layout.item_contacts, null);
            holder.txt_title = (TextView) convertView
                    .findViewById(R.id.txt_title);
            holder.txt_HDCP = (TextView) convertView
                    .findViewById(R.id.txt_HDCP);
            holder.userAvatar = (UserAvatarView) convertView.findViewById(R.id.UserAvatarView);
            holder.layout_user = (RelativeLayout) convertView.findViewById(R.id.layout_user);
            holder.image_invite = (ImageView) convertView.findViewById(R.id.image_invite);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setupItem(holder, object);

        return convertView;
    }

    class ViewHolder {
        public TextView txt_title;
        public TextView txt_HDCP;
        public UserAvatarView userAvatar;
        public RelativeLayout layout_user;
        public ImageView image_invite;

    }

    private void setupItem(final ViewHolder holder, final UserGolf object) {

        holder.txt_title.setText(object.getDisplay_name());
        String phoneNo = object.getPhone_number();
        // The HDCP field shows the phone number and is hidden when the number is null or empty.
        // Both branches set visibility, so a recycled row never keeps the previous contact's
        // state.
        if(TextUtils.isEmpty(phoneNo)){
            holder.txt_HDCP.setVisibility(View.GONE);
        } else {
            holder.txt_HDCP.setVisibility(View.VISIBLE);
            holder.txt_HDCP.setText(phoneNo);
        }
        holder.userAvatar.updateUI(object);

        // Toggles the invite state; the current state is kept in the check image's tag
        holder.layout_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state that the last bind wrote into the tag. setupItem always sets the
                // tag before the row can be tapped.
                boolean isChecked = (Boolean) holder.image_invite.getTag();
                if (arrayPlayers == null) {
                    arrayPlayers = new ArrayList<UserGolf>();
                }
                if (!isChecked) {
                    object.invite = true;
                    // The contains check keeps a contact from appearing twice in arrayPlayers.
                    if (!arrayPlayers.contains(object)) {
                        arrayPlayers.add(object);
                    }
                } else {
                    object.invite = false;
                    arrayPlayers.remove(object);
                }
                // Rebinding redraws the check image and rewrites the tag from the changed flag.
                notifyDataSetChanged();
            }
        });

        // The image and the tag both follow object.invite, so the flag stored on the contact, not
        // the row, decides the state across recycling.
        if (object.invite) {
            holder.image_invite
                    .setBackgroundResource(R.drawable.check_use_check);
            holder.image_invite.setTag(true);
        } else {
            holder.image_invite.setBackgroundResource(R.drawable.check_use);
            holder.image_invite.setTag(false);
        }
    }

}
