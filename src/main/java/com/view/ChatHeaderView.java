/*
 * Header for an event's chat. updateUI fills in the name, the description and an avatar from an
 * EventGolf and keeps that event. onClick routes taps on the info, player and comment buttons to
 * three separate callback interfaces, each of which receives the stored event. Any listener left
 * null is skipped. Until updateUI has run, the stored event is null.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obritor.EventGolf;
import com.obritor.UserGolf;

import selretor.com.ludiino.R;

public class ChatHeaderView extends LinearLayout implements View.OnClickListener {

    EventGolf mEventGolf;
    Activity mContext;
    OpenInfo OpenInfoListener;
    OpenPlayer OpenPlayerListener;
    OpenChat OpenChatListener;

    public ChatHeaderView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        // The cast to Activity means this header must be created from an Activity context.
        mContext = (Activity) ctxt;
        setupView();
    }

    public ChatHeaderView(Context context) {
        super(context);
        mContext = (Activity) context;
        setupView();
    }

    private void setupView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.view_chat_header, this, true);
    }

    public void updateUI(EventGolf event) {
        mEventGolf = event;

        // The avatar view only accepts a UserGolf, so one is built from the event to reuse the
        // user avatar rendering.
        UserGolf user = new UserGolf(event);

        // The child views are looked up on every update rather than cached in setupView.
        TextView txt_username = (TextView) findViewById(R.id.txt_username);
        txt_username.setText(event.getName());

        TextView txt_description = (TextView) findViewById(R.id.txt_description);
        String description = event.getDescription();
        // A null or empty description leaves whatever text the description view already shows,
        // instead of clearing it.
        if(!TextUtils.isEmpty(description)) {
            txt_description.setText(description);
        }

        UserAvatarView mUserAvatarView = ((UserAvatarView) findViewById(R.id.UserAvatarView));
        mUserAvatarView.updateUI(user);
    }

    public void onResume() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_info:
                if (OpenInfoListener != null) {
                    OpenInfoListener.openInfo(mEventGolf);
                }
                break;
            case R.id.btn_player:
                if (OpenPlayerListener != null) {
                    OpenPlayerListener.openPlayer(mEventGolf);
                }
                break;
            case R.id.btn_comment:
                if (OpenChatListener != null) {
                    OpenChatListener.openChat(mEventGolf);
                }
                break;
            default:
                break;
        }
    }

    public interface OpenInfo {
        void openInfo(EventGolf event);
    }

    public interface OpenPlayer {
        void openPlayer(EventGolf event);
    }

    public interface OpenChat {
        void openChat(EventGolf event);
    }
}
