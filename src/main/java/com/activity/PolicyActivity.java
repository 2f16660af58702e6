/*
 * Shows the app's policy text with the screen title and a back button; the string resource is
 * passed through Html.fromHtml, so its HTML tags are displayed as styled text.
 */
package com.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import selretor.com.ludiino.R;

/**
 * The app's terms of use and privacy policy.
 */
public class PolicyActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.layout.activity_policy);
        setTitle(getString(R.string.policy));
        ((TextView) findViewById(R.id.tvPolicy)).setText(Html.fromHtml(getString(R.string.policy_text)));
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
