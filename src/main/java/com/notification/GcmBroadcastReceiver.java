/*
 * Intercepts each incoming push broadcast and writes every extra to the error log as a key=value
 * pair. It then hands the intent unchanged to the base receiver for normal handling.
 */
package com.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmReceiver;

/**
 * Override GcmReceiver
 */
public class GcmBroadcastReceiver extends GcmReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent.getStringExtra("data");
        Bundle GCM = intent.getBundleExtra("GCM");
        Bundle data = intent.getBundleExtra("data");
        value = intent.getStringExtra("data");
        value = intent.getStringExtra("badge");
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            // Bundle.getString yields null for extras that are not strings, so those are logged as
            // "key=null" rather than failing.
            String formattedString = String.format("%s=%s", key, extras.getString(key));
            Log.e("fa", formattedString);
        }
        // Processing is delegated only after logging; without this call the base class would never
        // process the message.
        super.onReceive(context, intent);
    }
}
