/*
 * Tests the notifications screen end to end under Robolectric. Each test seeds users, invitations,
 * buddy requests, rounds or admin notices through `backend`, then opens `MainActivity` on its
 * Notifications tab. It finds rows by their English text and clicks their buttons, then checks
 * both the intents the app starts and the state the backend reports afterwards. The last test
 * follows a push: the device registration service, a GCM receive broadcast, the listener service
 * posting a system notification, the tap intent, and the badge counter it raises and clears.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.notification.GcmListenerService;
import com.notification.GcmRegistrationIntentService;
import com.obritor.NotificationObject;
import com.quarevex.NotificationsTabFragment;
import com.utils.BadgeNotifUtils;
import com.utils.SharedPrefsUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selretor.com.ludiino.R;

public class NotificationJobsTest extends JobTestBase {
    /**
     * Shared by every test in the class and never reset, so each call to `golfer` or `me` makes a
     * distinct email within one run (e.g. `nt1@…`, `nt2@…`).
     */
    private static int run;

    /**
     * Creates a second golfer without logging in and returns what `createUser` returns, which the
     * tests pass on as that golfer's id.
     */
    private static String golfer(String name) {
        run++;
        return backend.createUser("nt" + run + "@players.example", "password1", name);
    }

    /**
     * Creates and logs in the golfer whose notices are checked, named "Mia " plus the same
     * counter, and returns the id the later backend calls use.
     */
    private static String me() {
        run++;
        return loggedInGolfer("nt" + run + "@players.example", "Mia " + run, "th");
    }

    /** Messages in the main screen, on its Notifications tab, as a push's tap opens it. */
    private static MainActivity openNotifications() throws Exception {
        // Carries the same `FRAGMENT_TAG` and `notifications_tab` extras that the push test
        // asserts on the notification's tap intent, so this opens the screen exactly as a tap
        // would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainNotificationFragment").putExtra("notifications_tab", true)).setup().get();
        settle();
        return main;
    }

    private static ListView notices(MainActivity main) {
        // Searches the child fragments of whatever fragment sits in `frame_child`. It returns the
        // `lv_events` list of the first `NotificationsTabFragment` and fails the test if there is
        // none.
        for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.frame_child).getChildFragmentManager().getFragments()) {
            if (page instanceof NotificationsTabFragment) {
                return (ListView) page.getView().findViewById(R.id.lv_events);
            }
        }
        throw new AssertionError("no notifications tab");
    }

    /** The row of the notice whose English text has the word, with its buttons. */
    private static View row(ListView list, String word) {
        // Scans the adapter rather than the on-screen children, so it works whether or not the
        // list has been laid out. The first notice whose `getDetail_en` contains the word wins.
        // `getView(i, null, list)` inflates a fresh row, and clicks on it reach the adapter's
        // listeners.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((NotificationObject) list.getAdapter().getItem(i)).getDetail_en().contains(word)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no notice " + word);
    }

    /** The notice as a device hands it on: copied when the intent is sent, before the row marks it read. */
    private static NotificationObject parceled(NotificationObject notice) throws Exception {
        // A Java serialization round trip gives an independent object, so marking the original
        // read afterwards cannot change this copy. It needs `NotificationObject` to be
        // `Serializable`; otherwise `writeObject` throws `NotSerializableException`.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(notice);
        return (NotificationObject) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /**
     * Starts may go through the activity or the application context, so the activity's queue is
     * checked first and the application's second. It returns null if neither queue holds an
     * intent.
     */
    private static Intent started(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void noticesFromOtherGolfersAndTheAdminAreListedWithTheirDetailAndTheMenuDot() throws Exception {
        String olga = golfer("Olga Owner");
        String me = me();
        // Seeds two notices for `me`: an invitation to Olga's published event and an admin notice
        // whose title and detail are checked on the detail screen below.
        backend.invite(backend.publishedInvitation(olga, "Thai Country Club", "2027-01-09"), me);
        backend.notify(me, "Course closed", "Thai Country Club is closed on Monday.");

        MainActivity main = openNotifications();
        // The dot on the menu's notification item must be shown and drawn while unread notices
        // exist.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNotification).getVisibility());
        assertNotNull(main.findViewById(R.id.tvNotification).getBackground());
        ListView list = notices(main);
        assertEquals(2, list.getAdapter().getCount());
        View invitation = row(list, "invited");
        assertEquals("Olga Owner", ((TextView) invitation.findViewById(R.id.notification_username)).getText().toString());
        assertEquals("Olga Owner invited you to play golf at Thai Country Club on 2027-01-09",
                ((TextView) invitation.findViewById(R.id.notification_webview)).getText().toString());

        View admin = row(list, "closed");
        assertEquals(View.GONE, admin.findViewById(R.id.btn_accept).getVisibility());
        // The first adapter item is copied before the click, because the click marks notices read
        // and the detail screen must receive the unread state a real intent would carry.
        NotificationObject unread = parceled((NotificationObject) list.getAdapter().getItem(0));
        admin.findViewById(R.id.layout_user).performClick();
        Intent open = started(main);
        assertEquals(NotificationDetailActivity.class.getName(), open.getComponent().getClassName());
        // The started intent is reused, but its `NotificationObject` extra is replaced with the
        // pre-click copy before the detail activity is built.
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
                open.putExtra("NotificationObject", unread)).setup().get();
        settle();
        assertEquals("Course closed", ((TextView) detail.findViewById(R.id.text_notify_title)).getText().toString());
        assertEquals("Thai Country Club is closed on Monday.", ((TextView) detail.findViewById(R.id.text_notify_detail)).getText().toString());
        // Reading is confirmed on the server side too: after the notice is opened, the backend
        // reports `is_read` true for the first notice it lists.
        assertEquals(true, ((Map<?, ?>) backend.noticesOf(me).get(0)).get("is_read"));
    }

    @Test
    public void answeringNoticesAcceptsTheInvitationTheBuddyAndTheScoreThenOpensTheirScreens() throws Exception {
        String olga = golfer("Olga Owner");
        String pim = golfer("Pim Buddy");
        String quinn = golfer("Quinn Scorer");
        String me = me();
        String event = backend.publishedInvitation(olga, "Thai Country Club", "2027-01-09");
        backend.invite(event, me);
        backend.askBuddy(pim, me);
        // Quinn records a round for `me` on course "27" with nine hole scores. These sum to
        // 5+5+4+5+5+5+6+4+5 = 44, the gross score asserted once the notice is accepted.
        backend.recordRound(quinn, me, "27", "2026-12-01", "", 5, 5, 4, 5, 5, 5, 6, 4, 5);

        // The screen is reopened before each answer so the list reflects the backend after the
        // previous accept.
        row(notices(openNotifications()), "invited").findViewById(R.id.btn_accept).performClick();
        settle();
        Intent events = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("selretor.com.ludiino.MainEventFragment", events.getStringExtra("FRAGMENT_TAG"));
        assertTrue(events.getBooleanExtra("OPEN_MY_EVENTS", false));
        // Accepting the invitation must leave every partner of the event in status "A"; two are
        // expected.
        List<?> players = (List<?>) backend.event(event, me).get("partners");
        assertEquals(2, players.size());
        for (Object player : players) {
            assertEquals("A", ((Map<?, ?>) player).get("status"));
        }

        row(notices(openNotifications()), "added").findViewById(R.id.btn_accept).performClick();
        settle();
        Intent buddies = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(buddies.getBooleanExtra("OPEN_MY_BUDDIES", false));
        assertTrue(backend.hasAskedBuddy(me, pim));

        row(notices(openNotifications()), "recorded").findViewById(R.id.btn_accept).performClick();
        settle();
        // Compared against the app's exact toast text for a successful score accept.
        assertEquals("Successfull", ShadowToast.getTextOfLatestToast());
        Intent analysis = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Accepting a score routes to the same fragment tag that `RoundJobsTest.openRoundAnalysis`
        // uses.
        assertEquals("android.support.v4.MainNotificationFragment", analysis.getStringExtra("FRAGMENT_TAG"));
        assertEquals(44, backend.rounds(me).get(0).get("gross_score"));
        // All three notices disappear once they are answered.
        assertEquals(0, backend.noticesOf(me).size());
    }

    @Test
    public void decliningOrDeletingANoticeRemovesItAndAScoreNoLongerThereIsAnError() throws Exception {
        String pim = golfer("Pim Buddy");
        String quinn = golfer("Quinn Scorer");
        String me = me();
        backend.askBuddy(pim, me);
        String round = backend.recordRound(quinn, me, "27", "2026-12-01", "", 5, 5, 4, 5, 5, 5, 6, 4, 5);
        MainActivity main = openNotifications();
        ListView list = notices(main);
        // Declining the buddy request removes it from the adapter and the backend without
        // re-opening the screen, and withdraws the request itself.
        row(list, "added").findViewById(R.id.btn_cancel).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, backend.noticesOf(me).size());
        assertFalse(backend.hasAskedBuddy(me, pim));

        // The round is deleted in the backend while its notice is still listed. Accepting it then
        // shows the `accept_notification_error` toast and adds no round to `me`.
        backend.deleteRound(quinn, round);
        row(list, "recorded").findViewById(R.id.btn_accept).performClick();
        settle();
        assertEquals(main.getString(R.string.accept_notification_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.rounds(me).size());
    }

    @Test
    public void aPushRegistersTheDeviceThenPostsANotificationThatOpensTheRightTab() throws Exception {
        String me = me();
        Context app = RuntimeEnvironment.getApplication();
        // Logging in inside `me()` queued the registration service. It runs synchronously here
        // through `handleIntent`, and the stored device token must then appear among the user's
        // devices on the backend.
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(GcmRegistrationIntentService.class, registration).handleIntent();
        String token = SharedPrefsUtils.getPreference(app, GcmRegistrationIntentService.USER_DEVICE_ID);
        assertTrue(((List<?>) backend.user(me).get("devices")).contains(token));

        // The badge count is static, so it is cleared first to make the counts below independent
        // of earlier tests.
        BadgeNotifUtils.clearNotificationCount();
        // The app's package category and the GCM receive action address the broadcast to the app's
        // own receiver. The receiver only starts a service, so that service is then run by hand
        // with flags 0 and start id 1.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("from", "gcm-sender").putExtra("message", "Olga Owner invited you to play golf"));
        settle();
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GcmListenerService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting may finish on a later loop turn, so the test waits until exactly one
        // notification exists.
        settleUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // `getSavedIntent` exposes what the `PendingIntent` would launch; a tap must open the
        // Notifications tab.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("selretor.com.ludiino.MainNotificationFragment", tap.getStringExtra("FRAGMENT_TAG"));
        assertTrue(tap.getBooleanExtra("notifications_tab", false));
        assertEquals(1, BadgeNotifUtils.getNotificationCount());

        // Opening the main screen through the tap intent resets the badge count from 1 to 0.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        settle();
        assertEquals(0, BadgeNotifUtils.getNotificationCount());

        // A second service instance is driven directly with a comment message and event id "501".
        // The notification posted under id 1 must open the event screen for that event.
        GcmListenerService service = Robolectric.buildService(GcmListenerService.class).create().get();
        service.createNotificationUnreadMSG(app, "Olga Owner: new comment", "501");
        Intent comment = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("selretor.com.ludiino.MainEventFragment", comment.getStringExtra("FRAGMENT_TAG"));
        assertEquals("501", comment.getStringExtra("EVENT_ID"));
    }
}
