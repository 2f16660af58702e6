/*
 * Turns each received push message into a sound and a status-bar notification. onMessageReceived
 * reads the message and event_id extras and posts the work to the main thread. There, playSound
 * plays the default notification tone, and createNotificationUnreadMSG picks a target screen from
 * keywords in the text, raises the matching badge counter and shows the notification. Each
 * notification is posted with id 1 and a pending intent with request code 1, so a newer message
 * replaces the one before it.
 */
package com.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.activity.MainActivity;
import com.adapter.NotificationAdapter;
import com.utils.BadgeNotifUtils;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import java.io.IOException;

import org.json.JSONObject;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    private static final String TAG = "gcm";
    public static Handler mHandler;

    /**
     * Looked up again at the start of every createNotificationUnreadMSG call, so it needs no setup
     * elsewhere.
     */
    private NotificationManager notificationManager;

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        Log.i(TAG, "onMessageReceived: " + from);
        // message supplies both the notification text and the keywords that pick the target
        // screen; event_id is optional and is only forwarded when non-empty.
        final String message = bundle.getString("message");
        final String eventId = bundle.getString("event_id");
        Log.i(TAG, "onMessageReceived: " + message);

        // Sound and notification are posted to the main looper, so they run on the UI thread; the
        // application instance is passed as the context instead of the service.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                playSound(Golfconnect24Application.getInstance());
                createNotificationUnreadMSG(Golfconnect24Application.getInstance(), message, eventId);
            }
        });
    }

    /**
     * Parses s as a JSON object and returns it re-serialised in compact form, e.g. { "a" : 1 }
     * gives {"a":1}; any parse failure yields an empty string.
     */
    String getAlert(String s) {
        String res = "";
        try {
            JSONObject object = new JSONObject(s);
            res = object.toString();
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * Plays the default notification tone once on the notification stream, using a new MediaPlayer
     * on each call. The player is released by the completion listener after playback, or
     * immediately in whichever catch block handles a setup failure.
     */
    void playSound(Context context) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mPlayer2;
        mPlayer2 = new MediaPlayer();

        try {
            mPlayer2.setDataSource(context, soundUri);
            // The stream type has to be set before prepare for MediaPlayer to apply it.
            mPlayer2.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);

            // prepare is synchronous, so loading the tone blocks the thread it runs on, here the
            // main thread.
            mPlayer2.prepare();
            mPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            mPlayer2.start();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
            mPlayer2.release();
        } catch(SecurityException e) {
            e.printStackTrace();
            mPlayer2.release();
        } catch(IllegalStateException e) {
            e.printStackTrace();
            mPlayer2.release();
        } catch(IOException e) {
            e.printStackTrace();
            mPlayer2.release();
        }
    }

    /**
     * Keyword tests on message run in order. A COMMENT match wins: it raises the message badge
     * count and opens the event fragment in My Events, with the event id attached when non-empty.
     * Texts matching ADDED, RECORDED or INVITED, and all other texts, raise the general count and
     * open the notifications tab. For example, a text containing both the COMMENT and INVITED
     * markers goes to the event screen.
     */
    @TargetApi(16)
    public void createNotificationUnreadMSG(Context context, String message, String eventId) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.icon;

        Intent notificationIntent;
        if (message.contains(NotificationAdapter.COMMENT)) {
            BadgeNotifUtils.increaseMessageNotifCount();
            notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
            if (!TextUtils.isEmpty(eventId)) {
                notificationIntent.putExtra(NotificationAdapter.EVENT_ID, eventId);
            }
            notificationIntent.putExtra(NotificationAdapter.OPEN_MY_EVENTS, true);
            // CLEAR_TOP makes the tap reuse a MainActivity already in the task by clearing
            // activities above it, instead of stacking a second copy.
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (message.contains(NotificationAdapter.ADDED) || message.contains(NotificationAdapter.RECORDED) || message.contains(NotificationAdapter.INVITED)) {
            BadgeNotifUtils.increaseNotificationCount();
            notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainNotificationFragment");
            notificationIntent.putExtra("notifications_tab", true);
        } else {
            // Same target as the keyword branch above, so every message without a comment marker
            // ends up on the notifications tab.
            BadgeNotifUtils.increaseNotificationCount();
            notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainNotificationFragment");
            notificationIntent.putExtra("notifications_tab", true);
        }

        // FLAG_CANCEL_CURRENT with the fixed request code 1 discards the previous pending intent,
        // so a tap always carries the extras of the newest message.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setAutoCancel(true);
        builder.setTicker("SelreTor messages");
        builder.setContentTitle("GolfConnect24");
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setSmallIcon(icon);
        builder.setContentIntent(contentIntent);
        builder.setOngoing(true);
        builder.setWhen(System.currentTimeMillis());

        builder.build();
        Notification notification = builder.getNotification();
        // Assigning flags replaces every flag the builder set, including the ongoing flag from
        // setOngoing; only auto-cancel remains, so a tap dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(1, notification);

        // Refreshes the badge after one of the counters was raised above.
        BadgeNotifUtils.showBadgeNumber();
    }
}
