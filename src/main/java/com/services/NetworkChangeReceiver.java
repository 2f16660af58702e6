/*
 * Broadcast receiver that drives the XMPP connection from network changes. Going offline starts a
 * Shutdown task and posts a CLOSE state event; coming online starts a Connect task.
 */
package com.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velmetia.XMPPConnectionStateEvent;
import com.welvelix.XMPPHelper;
import com.welvelix.XMPPTask;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Every broadcast starts a new task, so repeated connectivity changes trigger repeated
        // connects or shutdowns.
        if (!isOnline(context)) {
            new XMPPTask(XMPPHelper.XMPPMethod.Shutdown).execute();
            EventBus.getDefault().post(new XMPPConnectionStateEvent(XMPPConnectionStateEvent.XMPPConectionState.CLOSE));
        } else {
            new XMPPTask(XMPPHelper.XMPPMethod.Connect).execute();
        }

    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
