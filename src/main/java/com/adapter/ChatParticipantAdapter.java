/*
 * Binds a list of chat participants to RecyclerView rows, showing the display name, the handicap
 * and the avatar. Each row keeps its position as a tag, so the listener in
 * ChatParticipantViewHolder can map a tapped row back to a User through getParticipant. The
 * adapter holds the caller's list by reference.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obritor.newmodel.User;
import com.utils.UIUtils;
import com.dalnelin.ChatParticipantViewHolder;

import java.util.ArrayList;

public class ChatParticipantAdapter extends RecyclerView.Adapter<ChatParticipantViewHolder> {

    ArrayList<User> participants;
    ChatParticipantViewHolder.OnChatParticipantViewHolderListener listener;

    public ChatParticipantAdapter(ArrayList<User> participants, ChatParticipantViewHolder.OnChatParticipantViewHolderListener listener) {
        this.participants = participants;
        this.listener = listener;
    }

    public User getParticipant(int position){
        return participants.get(position);
    }

    @Override
    public ChatParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ChatParticipantViewHolder.ITEM_LAYOUT_ID, parent, false);
        return new ChatParticipantViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ChatParticipantViewHolder holder, int position) {
        User user = participants.get(position);
        holder.userNameTextView.setText(user.getDisplayName());
        holder.hdcpTextView.setText(user.getHandicapUS());
        UIUtils.loadAvatar(holder.itemView.getContext(), holder.avatarImageView, user.getAvatar());
        // The position tag must be refreshed on every bind, because a recycled view may have held
        // another position before.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }
}
