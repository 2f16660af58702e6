/*
 * Shows the action bar for one selected golf event, with score, invite and delete buttons. show()
 * stores the event and the delete listener, makes the bar visible and hides the score button for
 * invited events; hide() removes the bar from layout. Every button click goes through onClick,
 * which passes the event stored by the last show() to the matching listener if one is set.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obritor.EventGolf;

import selretor.com.ludiino.R;

public class EventControlView extends LinearLayout implements
        View.OnClickListener {
    private Activity mContext;

    private EventGolf mEventGolf;
    OnClickScoreListener onClickScoreListener;
    OnInviteListener onInviteListener;
    OnPublicListener onPublishedListener;
    OnDeleteListener onDeleteListener;

    public EventControlView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = (Activity) ctxt;
        setupViews();
    }

    public EventControlView(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_event_control, this,
                true);

        // The view itself handles all three buttons and tells them apart by view id in onClick.
        findViewById(R.id.btn_event_score).setOnClickListener(this);
        findViewById(R.id.btn_event_invite).setOnClickListener(this);
        findViewById(R.id.btn_event_detele).setOnClickListener(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Must be called before any button click, since the listeners receive mEventGolf, which stays
     * null until then; the delete listener is set only here, the others through their setters.
     */
    public void show(EventGolf object, OnDeleteListener listener) {

        this.mEventGolf = object;
        this.onDeleteListener = listener;

        setVisibility(VISIBLE);

        // Score entry is offered only for events where isInvite() is false.
        if (mEventGolf.isInvite()) {
            findViewById(R.id.btn_event_score).setVisibility(GONE);
        } else {
            findViewById(R.id.btn_event_score).setVisibility(VISIBLE);
        }
    }

    public void setOnClickScoreListener(
            OnClickScoreListener onClickEventListener) {
        this.onClickScoreListener = onClickEventListener;
    }

    public void setOnInviteListener(OnInviteListener onClickEventListener) {
        this.onInviteListener = onClickEventListener;
    }

    public void setOnClickedPublished(OnPublicListener onClickPublished) {
        this.onPublishedListener = onClickPublished;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // With no listener set, a click does nothing.
            case R.id.btn_event_invite:
                if (onInviteListener != null) {
                    onInviteListener.onInvite(mEventGolf);
                }
                break;
            case R.id.btn_event_score:
                if (onClickScoreListener != null) {
                    onClickScoreListener.onClickScoreListener(mEventGolf);
                }
                break;
            case R.id.btn_event_detele:
                if (onDeleteListener != null) {
                    onDeleteListener.onDeleteListener(mEventGolf);
                }

                break;
        }
    }

    public interface OnClickScoreListener {
        public void onClickScoreListener(EventGolf object);
    }

    public interface OnInviteListener {
        public void onInvite(EventGolf object);
    }

    public interface OnDeleteListener {
        public void onDeleteListener(EventGolf object);
    }

    public interface OnPublicListener {
        public void onPublished(EventGolf object);
    }

}
