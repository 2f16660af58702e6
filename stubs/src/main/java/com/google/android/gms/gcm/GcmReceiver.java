/*
 * Stand-in for GCM's GcmReceiver (a push service, not rebuilt): a push that arrives is handed to the
 * app's service that handles com.google.android.c2dm.intent.RECEIVE (its GcmListenerService).
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent("com.google.android.c2dm.intent.RECEIVE");
        service.setPackage(context.getPackageName());
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        context.startService(service);
    }
}
