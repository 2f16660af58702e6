/*
 * Shows an event's details. The header view is updated with the event, and text fields show its
 * location, date, time and handicap range. load is the only way content gets in and can be called
 * again to show another event.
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

import selretor.com.ludiino.R;

public class InfoEventView extends LinearLayout implements View.OnClickListener {

    private Activity mContext;
    EventGolf mEventGolf;

    ChatHeaderView ChatHeaderView_info;
    TextView txt_location;

    public InfoEventView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);

        // The context is cast to Activity, so the view needs an Activity context.
        mContext = (Activity) ctxt;
        setupViews();
    }

    public InfoEventView(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_information_info, this,
                true);

        ChatHeaderView_info = (ChatHeaderView) findViewById(R.id.ChatHeaderView_info);
    }

    public void load(EventGolf event) {
        mEventGolf = event;

        ChatHeaderView_info.updateUI(mEventGolf);

        // The text views are looked up on each load rather than at setup.
        txt_location = (TextView) findViewById(R.id.txt_location);
        String location = event.getLocation();

        txt_location.setText(location);

        TextView txt_date = (TextView) findViewById(R.id.txt_date);
        txt_date.setText(event.getOnlyDateString());
        TextView txt_time = (TextView) findViewById(R.id.txt_time);
        txt_time.setText(mEventGolf.getTime());
        TextView txt_hdcp = (TextView) findViewById(R.id.txt_hdcp);
        String hdcp = "";
        // The range appears only when both bounds are non-empty, as the from value, the localized
        // "to" string and the to value joined by spaces. Otherwise the field is set to an empty
        // string.
        if (!TextUtils.isEmpty(event.getFrom_hdcp()) && !TextUtils.isEmpty(event.getTo_hdcp())) {
            hdcp = event.getFrom_hdcp() + " " + getContext().getString(R.string.to) + " " + event.getTo_hdcp();
        }
        txt_hdcp.setText(hdcp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
