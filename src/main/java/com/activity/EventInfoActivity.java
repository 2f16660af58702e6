/*
 * Shows one event, passed as the Serializable extra "event", in an InfoEventView, with a back
 * button that closes the screen.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obritor.EventGolf;
import com.view.InfoEventView;

import selretor.com.ludiino.R;

/**
 * The details of an event ("event", an EventGolf): course, date, time and handicap range.
 */
public class EventInfoActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.activity_event_info);
        EventGolf event = (EventGolf) getIntent().getSerializableExtra("event");
        // Without the extra the view is left unloaded instead of the screen failing.
        if (event != null) {
            ((InfoEventView) findViewById(R.id.infoEventView)).load(event);
        }
        // The back button comes from the layout set by initView; here it is made visible and wired
        // to finish().
        Button back = (Button) findViewById(R.id.button_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
