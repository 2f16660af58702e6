package com.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

/**
 * A screen that takes part in the Facebook login: results of the Facebook activities go to uiHelper.
 */
public class HelloFacebookSampleActivity extends FragmentActivity {
    protected UiLifecycleHelper uiHelper;
    protected FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new UiLifecycleHelper(this);
    }
}
