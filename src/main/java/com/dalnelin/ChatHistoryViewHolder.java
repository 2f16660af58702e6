/*
 * Holds the views of one chat-history row in a RecyclerView and forwards taps to a listener. The
 * listener receives the adapter position, which the binding code must store as an Integer tag on
 * the row view. A tap on the avatar and a tap on the whole row go to separate callbacks, and a
 * long press on the row goes to a third.
 */
package com.dalnelin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.view.CircleImageView;

import selretor.com.ludiino.R;

public class ChatHistoryViewHolder extends RecyclerView.ViewHolder implements
    View.OnClickListener,
    View.OnLongClickListener {
  /**
   * Layout resource paired with this holder; the constructor looks up its child IDs, so the row
   * view must come from a layout that contains all of them.
   */
  public static int ITEM_LAYOUT_ID = R.layout.item_chat_history;

  public CircleImageView userAvatarImageView;
  public TextView userNameTextView;
  public TextView messageTextView;
  public ImageView chatMessageInfoImageView;
  public TextView chatMessageCountTextView;
  public View contentWrapperView;

  /**
   * May be null; both click handlers check it first, so a holder built without a listener silently
   * ignores taps.
   */
  public OnChatHistoryViewHolderListener onChatHistoryViewHolderListener;

  public ChatHistoryViewHolder(View itemView, OnChatHistoryViewHolderListener
      onClickListener) {
    super(itemView);
    userAvatarImageView = (CircleImageView) itemView.findViewById(R.id.userAvatarImageView);
    userNameTextView = (TextView) itemView.findViewById(R.id.userNameTextView);
    messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
    chatMessageInfoImageView = (ImageView) itemView.findViewById(R.id.chatMessageInfoImageView);
    chatMessageCountTextView = (TextView) itemView.findViewById(R.id
        .chatMessageCountTextView);
    contentWrapperView = itemView.findViewById(R.id.contentWrapperView);
    this.onChatHistoryViewHolderListener = onClickListener;
    // The row and the avatar share this one listener, and onClick tells them apart by comparing
    // view references.
    itemView.setOnClickListener(this);
    itemView.setOnLongClickListener(this);
    userAvatarImageView.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if (onChatHistoryViewHolderListener != null) {
      if (view == userAvatarImageView) {
        // The adapter must have set an Integer tag on itemView before any tap; without it the cast
        // and unboxing to int fail.
        onChatHistoryViewHolderListener.onClickAvatar(itemView, (Integer) itemView.getTag());
      } else if (view == itemView) {
        onChatHistoryViewHolderListener.onClickChatGroup(itemView, (Integer) itemView.getTag());
      }
    }
  }

  @Override
  public boolean onLongClick(View view) {
    if (onChatHistoryViewHolderListener != null) {
      onChatHistoryViewHolderListener.onLongClickChatGroup(itemView, (Integer) itemView.getTag());
    }
    // Returning true consumes the long press, so Android does not also deliver a normal click for
    // it.
    return true;
  }

  /**
   * Every callback receives the row view and the position read from its tag, never the tapped
   * child view.
   */
  public interface OnChatHistoryViewHolderListener {
    void onClickChatGroup(View itemView, int position);

    void onLongClickChatGroup(View itemView, int position);

    void onClickAvatar(View itemView, int position);
  }
}
