/*
 * Shows the partners of an EventGolf as a horizontal list through an InformationPlayerAdapter. The
 * layout is inflated at construction, and load then binds the event's partner list and makes the
 * view visible.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.adapter.InformationPlayerAdapter;
import com.obritor.EventGolf;
import com.obritor.UserGolf;

import selretor.com.ludiino.R;

import java.util.ArrayList;

public class InformationPlayerView extends LinearLayout
        implements View.OnClickListener {
    private Activity mContext;
    HorizontalListView lv_information_player;
    InformationPlayerAdapter mInformationPlayer;
    EventGolf mEventGolf;

    public InformationPlayerView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = (Activity) ctxt;
        setupViews();
    }

    public InformationPlayerView(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(
                R.layout.view_information_player, this, true);
        lv_information_player = (HorizontalListView) findViewById(R.id.lv_information_player);
    }

    public void load(EventGolf event) {
        mEventGolf = event;
        ArrayList<UserGolf> array = mEventGolf.getPartners();
        // A null partner list leaves the previous adapter and visibility untouched. An empty list
        // still gets an adapter and makes the view visible.
        if (array != null) {
            // A new adapter is built on each load, so repeated calls replace the list rather than
            // append to it.
            mInformationPlayer = new InformationPlayerAdapter(mContext,
                    mEventGolf.getPartners());
            lv_information_player.setAdapter(mInformationPlayer);
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

}
