/*
 * Shows chat messages in a list, inflating a separate row layout for admin messages and for user
 * messages. Recycled rows keep a holder in their tag, and only the message text is set on bind.
 * The message list can be replaced, but no redraw is requested here.
 */
package com.adapter;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obritor.ChatObject;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<ChatObject> arrayObject;

    public ChatAdapter(Activity context, ArrayList<ChatObject> array) {
        this.mContext = context;
        this.arrayObject = array;
    }

    public ArrayList<ChatObject> getArray() {
        return arrayObject;
    }

    /**
     * A null list is ignored. Callers must call `notifyDataSetChanged` themselves after a swap.
     */
    public void setArrayItem(ArrayList<ChatObject> array) {
        if (array != null) {
            arrayObject = array;
        }
    }

    @Override
    public int getCount() {
        return arrayObject.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayObject.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Admin and user messages use different layouts, so recycled views must match the type
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Admin messages are type 1 and all others type 0, which stays within the two types
        // declared above.
        return arrayObject.get(position).isAdmin() ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ChatObject object = arrayObject.get(position);
        ViewHolder holder;

        // The layout is picked only on inflation. A recycled `convertView` already matches this
        // message's type, because `getItemViewType` tells the list which views it can reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            if (object.isAdmin()) {
                convertView = li.inflate(R.layout.item_chat_admin, null);
            } else {
                convertView = li.inflate(R.layout.item_chat, null);
            }
            holder.chat = (TextView) convertView.findViewById(R.id.txt_chat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setupItem(holder, object);

        return convertView;
    }

    private void setupItem(ViewHolder holder, ChatObject object) {
        holder.chat.setText(object.getText());
    }

    /**
     * Only `chat` is looked up and filled; the other fields stay null in every holder.
     */
    class ViewHolder {
        TextView chat;
        TextView date;
        Button btn_accept;
        LinearLayout layout_item;
    }

}
