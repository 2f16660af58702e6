/*
 * Holds the avatar, name and hdcp views of one participant row and reports a tap on the row to a
 * listener. The listener gets the position stored as the row's Integer tag.
 */
package com.dalnelin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.view.CircleImageView;

import selretor.com.ludiino.R;

public class ChatParticipantViewHolder extends RecyclerView.ViewHolder 
implements View.OnClickListener{
	/**
	 * Hides RecyclerView.ViewHolder's own itemView field; the constructor sets both to the same
	 * view.
	 */
	public View itemView;
	OnChatParticipantViewHolderListener listener;
	public static int ITEM_LAYOUT_ID = R.layout.item_chat_participant;
	
	public interface OnChatParticipantViewHolderListener {
		void onClickParticipantView(View view, int position);
	}
	
	public CircleImageView avatarImageView;
	public TextView userNameTextView;
	public TextView hdcpTextView;
	
	@Override
	public void onClick(View view) {
		// Only the row view registers this listener, so the ID check matches taps on the row; a
		// null listener makes taps do nothing.
		if (listener != null && view.getId() == itemView.getId()){
			// The adapter must have set an Integer tag on the row before it can be tapped, or the
			// unboxing fails.
			listener.onClickParticipantView(view, (Integer)itemView.getTag());
		}
	}
	
	public ChatParticipantViewHolder(View itemView, OnChatParticipantViewHolderListener listener) {
		super(itemView);
		this.itemView = itemView;
		this.listener = listener;
		avatarImageView = (CircleImageView) itemView.findViewById(R.id.userAvatarImageView);
	    userNameTextView = (TextView) itemView.findViewById(R.id.userNameTextView);
	    hdcpTextView = (TextView) itemView.findViewById(R.id.hdcpTextView);
	    
	    itemView.setOnClickListener(this);
	}
}
