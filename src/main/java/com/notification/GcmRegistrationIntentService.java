/*
 * Obtains a push registration token on the IntentService worker thread and stores it in shared
 * preferences under USER_DEVICE_ID. It then sends the token, together with the current user's
 * token, to the web service. getUserDeviceID lets an activity poll preferences for that stored
 * value.
 */
package com.notification;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.SharedPrefsUtils;

public class GcmRegistrationIntentService extends IntentService {
    private static final String TAG = "gcm";

    public GcmRegistrationIntentService() {
        super(TAG);
    }

    public static String USER_DEVICE_ID = "USER_DEVICE_ID";

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent: ");
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                    "GCM", null);
            // Saved before the server call, so the token stays available locally even if the
            // upload throws.
            SharedPrefsUtils.setPreference(getApplicationContext(), token, USER_DEVICE_ID);
            Log.i(TAG, "GCM Registration Token received");
            WebService.updateUserDevice(token, UserGolf.getInstance(getApplicationContext()).getToken());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }

    /**
     * Reads the preference up to 11 times as counter steps 1000, 900, … 0, sleeping 100 ms after
     * each read, even a successful one. It therefore blocks the caller for between 0.1 and about
     * 1.1 seconds and returns "" if nothing was stored in time.
     */
    public static String getUserDeviceID(Activity ctx) {
        String retVal = "";
        int counter = 1000;
        while (retVal.isEmpty() && counter >= 0) {
            retVal = SharedPrefsUtils.getPreference(ctx.getApplicationContext(), USER_DEVICE_ID);
            SystemClock.sleep(100);
            counter -= 100;
        }
        return retVal;
    }
}
