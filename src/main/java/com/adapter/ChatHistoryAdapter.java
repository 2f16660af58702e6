/*
 * Shows group chats in a RecyclerView and filters them by member name. The constructor keeps the
 * caller's list as the source and copies it into a separate display list, which the bind and count
 * methods read. The filter builds matches from the source on a worker thread, then refills the
 * display list on the UI thread. `notifyDataSetChanged2` drops any filter by copying the source
 * back.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obritor.GroupChatObject;
import com.obritor.newmodel.User;
import com.utils.UIUtils;
import com.dalnelin.ChatHistoryViewHolder;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryViewHolder> implements Filterable {
    /**
     * Source list, shared with the caller. Changes made to it reach the screen only through
     * `notifyDataSetChanged2` or a new filter run.
     */
    ArrayList<GroupChatObject> originalGroupChatObjects;
    ArrayList<GroupChatObject> displayGroupChatObjects;
    ChatHistoryViewHolder.OnChatHistoryViewHolderListener onChatHistoryViewHolderListener;

    public ChatHistoryAdapter(ArrayList<GroupChatObject> groupChatObjects, ChatHistoryViewHolder.OnChatHistoryViewHolderListener onChatHistoryViewHolderListener) {
        this.originalGroupChatObjects = groupChatObjects;
        this.displayGroupChatObjects = new ArrayList<>();
        displayGroupChatObjects.addAll(groupChatObjects);
        this.onChatHistoryViewHolderListener = onChatHistoryViewHolderListener;
    }

    /**
     * Resets the display list to every group in the source, so any active name filter is cleared
     * as well.
     */
    public void notifyDataSetChanged2() {
        displayGroupChatObjects.clear();
        displayGroupChatObjects.addAll(originalGroupChatObjects);
        notifyDataSetChanged();
    }

    public GroupChatObject get(int position) {
        return displayGroupChatObjects.get(position);
    }

    @Override
    public ChatHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ChatHistoryViewHolder.ITEM_LAYOUT_ID, parent, false);
        return new ChatHistoryViewHolder(view, onChatHistoryViewHolderListener);
    }

    @Override
    public void onBindViewHolder(ChatHistoryViewHolder holder, int position) {
        GroupChatObject groupChatObject = displayGroupChatObjects.get(position);
        final Context context = holder.itemView.getContext();

        holder.userNameTextView.setText(groupChatObject.getGroupName());
        // The subtitle only says whether there are new messages; the unread count itself comes
        // from the current user's entry below.
        if (groupChatObject.getCommentCount() > 0) {
            holder.messageTextView.setText(R.string.msg_new_message);
        } else {
            holder.messageTextView.setText(R.string.msg_no_new_message);
        }
        User user = groupChatObject.getFirstInvitedPeople();
        // With no first invited user, the avatar is not reloaded, so a recycled holder may still
        // show the image it had before.
        if (user != null) {
            UIUtils.loadAvatar(context, holder.userAvatarImageView, user.getAvatar());
        }
        User me = groupChatObject.getMe();
        // Both branches set the count, icon, text colours and background, so a recycled holder
        // never keeps the highlight of an unread group.
        if (me != null && me.getUnread() > 0) {
            holder.chatMessageCountTextView.setText(String.valueOf(me.getUnread()));
            holder.chatMessageInfoImageView.setImageResource(R.drawable.icn_chat_on);
            holder.userNameTextView.setTextColor(context.getResources().getColor(R.color.white));
            holder.messageTextView.setTextColor(context.getResources().getColor(R.color.white));
            holder.contentWrapperView.setBackgroundColor(context.getResources().getColor(vn.bravalix.library.R.color.colorPrimary));
        } else {
            holder.chatMessageCountTextView.setText("");
            holder.chatMessageInfoImageView.setImageResource(R.drawable.icn_chat_off);
            holder.userNameTextView.setTextColor(context.getResources().getColor(R.color.normal_gray));
            holder.messageTextView.setTextColor(context.getResources().getColor(R.color.normal_gray));
            holder.contentWrapperView.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
        }

        // The position is stored in the tag for click handling. It goes stale if items move
        // without a rebind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return displayGroupChatObjects.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The display list is a separate object from the source, so clearing it here does
                // not empty `results.values`, even when the filter returned the source itself.
                displayGroupChatObjects.clear();
                displayGroupChatObjects.addAll((ArrayList<GroupChatObject>) results.values);
                ChatHistoryAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matching ignores case, because both the query and each display name are
                // lower-cased.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                List<GroupChatObject> list = originalGroupChatObjects;

                // An empty query returns the whole source list unchanged.
                if (!filterString.isEmpty()) {

                    int count = list.size();

                    ArrayList<GroupChatObject> nlist = new ArrayList<GroupChatObject>();

                    // A group matches when any invited user's display name contains the query,
                    // e.g. "an" matches a group with "Anna". The `break` stops at the first match,
                    // so a group with several matching members is added only once.
                    for (int i = 0; i < count; i++) {
                        for (User user : list.get(i).getInvitedPeople()) {
                            String filterableString = user.getDisplayName();
                            if (filterableString.toLowerCase().contains(filterString)) {
                                nlist.add(list.get(i));
                                break;
                            }
                        }
                    }
                    results.values = nlist;
                    results.count = nlist.size();
                } else {
                    results.values = originalGroupChatObjects;
                    results.count = originalGroupChatObjects.size();
                }

                return results;
            }

        };

    }

}
