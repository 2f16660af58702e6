/*
 * Drives the app's chat screens end to end under Robolectric. A golfer logs in through the login
 * screen, which must also authenticate the app's XMPP core, and a second XMPP connection plays the
 * other golfer's phone, joined to the same multi-user room. Screens are opened through shown,
 * which records each controller so the @After method can take any still-alive screen through
 * pause, stop and destroy, and then disconnect the second connection. Chat screens post their work
 * delayed on the main looper while stanzas arrive on network threads. For that reason waitFor and
 * next alternate advancing the looper's clock with real sleeps until a condition holds or an
 * app-built message reaches the room.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obritor.ChatMessageObject;
import com.google.gson.Gson;
import com.obritor.GroupChatObject;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.welvelix.XMPPCore;
import com.welvelix.XMPPHelper;
import com.welvelix.models.GMessage;
import com.welvelix.models.Msg;
import com.welvelix.utils.XMPPUtils;

import selretor.com.ludiino.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Chats, group chats and an event's comments through the chat server stand-in (stubs/chat, started
 * before the tests), the other golfer on their own phone being a plain XMPP client here.
 */
public class ChatJobsTest extends JobTestBase {
    /**
     * Shared by every test in the JVM and bumped before each account is made, so each address is
     * fresh: the first account gets suffix 1, the next 2, and so on, even across tests.
     */
    private static int run;
    /**
     * Null until otherPhoneIn runs, which is why teardown checks it before disconnecting.
     */
    private XMPPTCPConnection otherPhone;

    /**
     * Every controller opened through shown, in opening order, so teardown can reach them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Skips screens whose activity is already destroyed, as some tests close a screen themselves
     * to check that it reopens with its history, and such a screen must not be driven through its
     * lifecycle again.
     */
    @After
    public void closeTheScreensAndPutTheOtherPhoneAway() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        if (otherPhone != null) {
            otherPhone.disconnect();
        }
    }

    /** A screen the test opens, closed when the test ends as the user would leave it. */
    private <T extends Activity> ActivityController<T> shown(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its views and first posted
        // steps exist before the test touches them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** Runs the main looper with its clock keeping time, as the chat screens post their steps delayed, until the condition holds (at least 0.3 s, at most 20 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is only consulted from the seventh round, so at least 6 × 50 ms = 300 ms
        // always pass. The cap of 400 rounds gives 400 × 50 ms = 20 s. Time-out is silent; callers
        // assert the condition afterwards so a failure reads clearly.
        for (int i = 0; i < 400 && (i < 6 || !condition.getAsBoolean()); i++) {
            // Advancing the looper's clock runs delayed posts that are due, and the real sleep
            // gives network threads time to deliver.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** A golfer who logs in on this device through the login screen, which logs the app in to the chat server too. */
    private User chatter(String name) throws Exception {
        // Each chatter gets a new account, logs in on the real login screen and leaves the app's
        // current user set to it, which later WebService calls act as.
        run++;
        backend.createUser("ch" + run + "@golfers.vn", "password1", name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The country is stored before logging in so the app starts with a known country.
        com.utils.IOSystem.saveCountryToShare(RuntimeEnvironment.getApplication(), "th");
        AccountJobsTest.logIn(login, "ch" + run + "@golfers.vn", "password1");
        // Login to the chat server happens asynchronously after the login screen finishes, so the
        // test waits for it before asserting.
        waitFor(() -> XMPPCore.getInstance().isAuthenticated());
        assertTrue(XMPPCore.getInstance().isAuthenticated());
        return User.getCurrentUser();
    }

    /**
     * Makes an account without logging in on this device; the returned string is the backend's
     * user id, which callers parse as a long or use as an XMPP login.
     */
    private static String golfer(String name) {
        run++;
        return backend.createUser("ch" + run + "@golfers.vn", "password1", name);
    }

    /** The other golfer's phone, in the room: a chat client logged in with their id and password. */
    private MultiUserChat otherPhoneIn(String userId, String room) throws Exception {
        // TLS is required, so the connection fails rather than falling back to plain text. The app
        // and this client must use the same service name for room addresses to match.
        otherPhone = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setServiceName("xmpp.example")
                .setHost("chat-server.example").setPort(5222).setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        otherPhone.connect();
        // The user id serves as the XMPP user name, with "phone" as the resource.
        otherPhone.login(userId, "password1", "phone");
        // A room's XMPP address is the group or event id on the conference subdomain, as the app
        // names it.
        MultiUserChat chat = MultiUserChatManager.getInstanceFor(otherPhone).getMultiUserChat(room + "@conference.xmpp.example");
        // Joins with the user id as nickname; messages sent to the room are delivered only after
        // joining.
        chat.join(userId);
        return chat;
    }

    /** What the other golfer's app would send to the room: a built message, stamped and "Sending", as sendComment sends it. */
    private void otherSays(String userId, String name, String room, Msg.MediaType type, String body) throws Exception {
        Thread.sleep(2); // message ids are in milliseconds, and no one sends two in one
        Msg msg = XMPPUtils.buildMsg(name, "", userId, room, type, body);
        // The stamp is in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        msg.setDeliveryStamp(System.currentTimeMillis() / 1000);
        // Marked as still sending, as a fresh outgoing message is, so the receiving screen treats
        // it like any new arrival.
        msg.setDeliveryStatusKey(Msg.DeliveryStatus.SENDING);
        otherPhone.sendStanza(new GMessage(msg));
    }

    /** The next message an app sent to the room (the room's subject, sent on joining, is none), running the main looper while it waits, as the chat screens send from it. */
    private static Message next(MultiUserChat chat) throws Exception {
        // Up to 200 rounds, each giving the looper 50 ms and waiting up to 50 ms for a stanza,
        // about 10 s in all before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Message message = chat.nextMessage(50);
            // Only stanzas carrying the app's extension element count, so the subject and any
            // other plain room traffic are skipped.
            if (message != null && message.toXML().toString().contains("<extension")) {
                return message;
            }
        }
        throw new AssertionError("no message reached the room");
    }

    /**
     * Reads the screen's private group field by reflection; it stays null until the screen has
     * built or loaded its group.
     */
    private static GroupChatObject groupOf(ChatGroupActivity chat) {
        return (GroupChatObject) ReflectionHelpers.getField(chat, "groupChatObject");
    }

    private static boolean inRoom(ChatGroupActivity chat) {
        // Checks the group first because the screen may still be loading it while the helper is
        // queried.
        return groupOf(chat) != null && XMPPHelper.getInstance().isRoomJoined(groupOf(chat).getGroupId());
    }

    private static ListView messages(ChatGroupActivity chat) {
        return (ListView) chat.findViewById(R.id.lvChatMessages);
    }

    /**
     * Only types and presses send; it does not wait for delivery, so callers use next or waitFor
     * afterwards.
     */
    private static void say(ChatGroupActivity chat, String text) throws InterruptedException {
        Thread.sleep(2); // message ids are in milliseconds, and no one sends two in one
        ((EditText) chat.findViewById(R.id.edtContent)).setText(text);
        chat.findViewById(R.id.btSend).performClick();
    }

    @Test
    public void startAPrivateChatWithAGolferFromTheGolfersList() throws Exception {
        chatter("Chi");
        golfer("Dung");
        // The extra tells the main screen which fragment to show on start.
        MainActivity main = shown(MainActivity.class, new Intent().putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainGolfersFragment")).get();
        ((SearchView) main.findViewById(R.id.svGolfCourse)).setQuery("Dung", true);
        settle();
        ListView golfers = (ListView) main.findViewById(R.id.lvGoflCourse);
        for (int i = 0; i < golfers.getAdapter().getCount(); i++) {
            // A fresh row is built for each position (no recycled view), so clicks land on that
            // row's own listener.
            View row = golfers.getAdapter().getView(i, null, golfers);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("Dung")) {
                // The control at the right of the matching row starts a chat with that golfer.
                row.findViewById(R.id.llRightControl).performClick();
            }
        }
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatGroupActivity.class.getName(), open.getComponent().getClassName());
        ChatGroupActivity chat = shown(ChatGroupActivity.class, open).get();
        waitFor(() -> inRoom(chat));
        assertEquals("Dung", ((TextView) chat.findViewById(R.id.parentTitleTextView)).getText().toString());
        // Two invited people: the logged-in golfer and the one picked.
        assertEquals(2, groupOf(chat).getInvitedPeople().size());
        assertTrue(inRoom(chat));
    }

    /** A one-to-one chat of the logged-in golfer with another, made as the app makes it; the other's user. */
    private static String chatWith(String name) {
        // Creates the group through WebService as the logged-in user, exactly as the app would. A
        // status of 0 means success, and a reply without a status also reads as 0.
        String other = golfer(name);
        assertEquals(0, WebService.createGroupChat(new long[] {Long.parseLong(other)}).optInt("status", 0));
        return other;
    }

    private static GroupChatObject newestChat() throws Exception {
        // The newest group is taken to be the last entry of the detail array, so callers use this
        // right after creating one.
        org.json.JSONArray groups = WebService.getGroupChat().getJSONArray("detail");
        return new Gson().fromJson(groups.getJSONObject(groups.length() - 1).toString(), GroupChatObject.class);
    }

    private ChatGroupActivity open(GroupChatObject group) throws Exception {
        // Passes the group in the intent, so the screen joins that room instead of creating a
        // chat.
        ChatGroupActivity chat = shown(ChatGroupActivity.class, new Intent().putExtra(ChatGroupActivity.INTENT_KEY_CHAT_GROUP, group)).get();
        waitFor(() -> inRoom(chat));
        assertTrue(inRoom(chat));
        return chat;
    }

    private static String content(ListView list, int row) {
        // Adapter items are the screen's message objects, one per row, oldest first in these
        // tests.
        return ((ChatMessageObject) list.getAdapter().getItem(row)).getContent();
    }

    @Test
    public void chatInAGroupSendsAndReceivesThroughTheServerAndKeepsTheHistory() throws Exception {
        // The friend joins the room before the screen opens, so every message the screen sends is
        // seen from the start.
        User me = chatter("Hoa");
        String friend = chatWith("Khoa");
        GroupChatObject group = newestChat();
        MultiUserChat friendsRoom = otherPhoneIn(friend, group.getGroupId());
        ActivityController<ChatGroupActivity> screen = shown(ChatGroupActivity.class, new Intent().putExtra(ChatGroupActivity.INTENT_KEY_CHAT_GROUP, group));
        ChatGroupActivity chat = screen.get();
        waitFor(() -> inRoom(chat));

        // A whitespace-only message goes first; because the first message the friend receives is
        // the next one, it proves blanks are not sent.
        say(chat, "   ");
        say(chat, "Tee off at 7?");
        // The input box must be cleared after a real send, ready for the next message.
        assertEquals("", ((EditText) chat.findViewById(R.id.edtContent)).getText().toString());
        say(chat, "Or at 8?");
        Message sent = next(friendsRoom);
        assertEquals("Tee off at 7?", sent.getBody());
        // The stanza must carry the sender's user id in the extension, which receivers use to tell
        // who spoke.
        assertTrue(sent.toXML().toString(), sent.toXML().toString().contains("<userID>" + me.getId() + "</userID>"));
        assertEquals("Or at 8?", next(friendsRoom).getBody());

        // The first row changes from sending to sent only after the server handles it, so the test
        // waits for that status.
        waitFor(() -> ((ChatMessageObject) messages(chat).getAdapter().getItem(0)).getDeliveryStatus() == Msg.DeliveryStatus.SENT);
        assertEquals(Msg.DeliveryStatus.SENT, ((ChatMessageObject) messages(chat).getAdapter().getItem(0)).getDeliveryStatus());

        otherSays(friend, "Khoa", group.getGroupId(), Msg.MediaType.Text, "7 is fine");
        // Two own messages plus the incoming one make three rows, the incoming one last at index
        // 2.
        waitFor(() -> messages(chat).getAdapter().getCount() == 3);
        assertEquals("7 is fine", content(messages(chat), 2));
        assertEquals("Khoa", ((ChatMessageObject) messages(chat).getAdapter().getItem(2)).getOwnerDisplayName());
        String time = ((TextView) messages(chat).getAdapter().getView(2, null, messages(chat)).findViewById(R.id.txt_time_of_text)).getText().toString();
        // A message just received shows a relative time ending in " ago".
        assertTrue(time, time.endsWith(" ago"));
        // Gives the screen's delayed steps a second of looper time, including sending the seen
        // receipt for the shown message.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        String seen;
        // Other app-built stanzas may come first; the loop keeps reading until a seen receipt
        // arrives, and next fails the test if none comes in time.
        do {
            seen = next(friendsRoom).toXML().toString();
        } while (!seen.contains("<delivery-status>Seen</delivery-status>"));
        // The receipt must name the id of the message that was seen, not just any message.
        assertTrue(seen, seen.contains("<messageID>" + ((ChatMessageObject) messages(chat).getAdapter().getItem(2)).getMessageID() + "</messageID>"));

        // Closing the screen and opening the group again must bring back all three messages in
        // their order.
        screen.pause().stop().destroy();
        settle();
        ChatGroupActivity again = open(group);
        waitFor(() -> messages(again).getAdapter().getCount() >= 3);
        assertEquals("Tee off at 7?", content(messages(again), 0));
        assertEquals("Or at 8?", content(messages(again), 1));
        assertEquals("7 is fine", content(messages(again), 2));
    }

    @Test
    public void aPhotoIsUploadedAndSentAndAVideoWithoutAPictureIsRefused() throws Exception {
        chatter("Phuong");
        String friend = chatWith("Quang");
        GroupChatObject group = newestChat();
        MultiUserChat friendsRoom = otherPhoneIn(friend, group.getGroupId());
        ChatGroupActivity chat = open(group);

        // A 40 × 30 bitmap stands for a picked photo; it must be uploaded and its address sent as
        // a picture message.
        chat.handlePickupImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        waitFor(() -> messages(chat).getAdapter().getCount() == 1);
        String photo = next(friendsRoom).toXML().toString();
        // The src must point under the backend's media path, proving the upload happened before
        // the send.
        assertTrue(photo, photo.contains("<type>picture</type>") && photo.contains("<src>" + backend.getBaseUrl() + "media/"));
        assertEquals(Msg.MediaType.Picture, ((ChatMessageObject) messages(chat).getAdapter().getItem(0)).getMediaType());

        // Three bytes with an mp4 name, which is not a real video, handed back as if picked from
        // files.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[] {1, 2, 3});
        chat.onActivityResult(ChatGroupActivity.REQUEST_CODE_PICK_VIDEO_FROM_FILE, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(clip)));
        // The screen answers with the unsupported-video toast instead of sending anything.
        assertEquals(chat.getString(R.string.unssupport_video_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listMyChatsSearchThemAndLeaveOne() throws Exception {
        chatter("Lan");
        chatWith("Minh");
        chatWith("Nam");
        MainActivity main = shown(MainActivity.class, new Intent().putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainNotificationFragment")).get();
        settle();
        RecyclerView chats = (RecyclerView) main.findViewById(R.id.messageHistoryRecyclerView);
        // Two chats were created, so the history list shows two rows.
        assertEquals(2, chats.getAdapter().getItemCount());
        ((SearchView) main.findViewById(R.id.messageSearchView)).setQuery("min", false);
        settle();
        assertEquals(1, chats.getAdapter().getItemCount());
        assertEquals("Minh", ((com.adapter.ChatHistoryAdapter) chats.getAdapter()).get(0).getGroupName());

        // Long-pressing a chat offers to leave it; the negative button is the one that leaves.
        chats.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // The server keeps one group for this user after leaving.
        assertEquals(1, WebService.getGroupChat().getJSONArray("detail").length());
        ((SearchView) main.findViewById(R.id.messageSearchView)).setQuery("", false);
        settle();
        assertEquals(1, chats.getAdapter().getItemCount());
        assertEquals("Nam", ((com.adapter.ChatHistoryAdapter) chats.getAdapter()).get(0).getGroupName());
    }

    @Test
    public void addPeopleToAGroupChat() throws Exception {
        chatter("Oanh");
        chatWith("Phat");
        String quynh = golfer("Quynh");
        ChatGroupActivity chat = open(newestChat());
        // The right button opens a popup menu whose first item adds people.
        chat.findViewById(R.id.rightButton).performClick();
        ListPopupWindow menu = (ListPopupWindow)
                ReflectionHelpers.getField(chat, "popupWindow");
        menu.performItemClick(0);
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        InvitePlayerActivityV2 invite = shown(InvitePlayerActivityV2.class, request).get();
        // Sending with nobody picked must leave the invite screen open.
        shadowOf(invite).clickMenuItem(R.id.action_send);
        settle();
        assertTrue("sending with nobody picked stays", !invite.isFinishing());
        // Picks the new golfer on the invite screen's second tab.
        EventJobsTest.pickOnTab(invite, 1, "Quynh");
        shadowOf(invite).clickMenuItem(R.id.action_send);
        settle();
        assertTrue(invite.isFinishing());
        // Hands the invite screen's result back to the chat screen, as the system would on
        // returning.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        waitFor(() -> groupOf(chat).getInvitedPeople().size() == 3);
        // The title lists the other members joined with ", " and ends with a down arrow (U+25BC)
        // that opens the member list.
        assertEquals("Phat, Quynh \u25BC", ((TextView) chat.findViewById(R.id.parentTitleTextView)).getText().toString());
        chat.findViewById(R.id.parentTitleTextView).performClick();
        // Three participants: the logged-in golfer and the two others.
        assertEquals(3, ((RecyclerView) chat.findViewById(R.id.participantRecyclerView)).getAdapter().getItemCount());
        // The server's copy of the group must also hold all three.
        assertEquals(3, newestChat().getInvitedPeople().size());
    }

    @Test
    public void addTheOtherGolferOfAChatAsABuddy() throws Exception {
        User me = chatter("Son");
        String tam = chatWith("Tam");
        ChatGroupActivity chat = open(newestChat());
        chat.findViewById(R.id.rightButton).performClick();
        ListPopupWindow menu = (ListPopupWindow)
                ReflectionHelpers.getField(chat, "popupWindow");
        // In a one-to-one chat the menu has three items; the third sends a buddy request to the
        // other golfer.
        assertEquals(3, menu.getListView().getCount());
        menu.performItemClick(2);
        settle();
        assertTrue(backend.hasAskedBuddy(me.getId(), tam));
    }

    @Test
    public void viewAPhotoAndPlayAVideoFromAChat() throws Exception {
        chatter("Uyen");
        String friend = chatWith("Vinh");
        GroupChatObject group = newestChat();
        otherPhoneIn(friend, group.getGroupId());
        ChatGroupActivity chat = open(group);
        String media = backend.getBaseUrl() + "media/";
        otherSays(friend, "Vinh", group.getGroupId(), Msg.MediaType.Picture, media + "green.jpg");
        // A video body is the video address and its thumbnail address joined by "@"; the video
        // screen must receive only the part before it.
        otherSays(friend, "Vinh", group.getGroupId(), Msg.MediaType.Video, media + "swing.mp4@" + media + "swing.jpg");
        waitFor(() -> messages(chat).getAdapter().getCount() == 2);

        ListView list = messages(chat);
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_comment).performClick();
        Intent photo = shadowOf(chat).getNextStartedActivity();
        // A tapped photo opens a full-screen view with the image address under the "image key"
        // extra.
        assertEquals(media + "green.jpg", photo.getStringExtra("image key"));
        shown(PhotoFullActivity.class, photo);

        list.getAdapter().getView(1, null, list).findViewById(R.id.image_comment).performClick();
        Intent video = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // A tapped video opens the video screen with just the video address under its key.
        assertEquals(media + "swing.mp4", video.getStringExtra(VideoActivity.VIDEO_KEY));
        shown(VideoActivity.class, video);
    }

    @Test
    public void shareMyEScorecardToTheEventsChatAfterItsRound() throws Exception {
        chatter("Xuan");
        String watcher = golfer("Yen");
        Intent hole = EventJobsTest.scoreMyEvent("Scorecard day");
        // An event's room is named by the event id, so the watcher joins it before play starts.
        MultiUserChat room = otherPhoneIn(watcher, ((Event) hole.getSerializableExtra("event")).getId());
        mvp.ui.holeinput.HoleInputActivity play = shown(mvp.ui.holeinput.HoleInputActivity.class, hole).get();
        Button next = (Button) play.findViewById(R.id.btn_right);
        // Enters a score of 4 for the first player on each of the 18 holes, moving on after each
        // one.
        for (int i = 0; i < 18; i++) {
            RoundJobsTest.score(play, 0, 4);
            next.performClick();
        }
        // One more press after the last hole ends the round and brings up the closing dialog.
        next.performClick();
        settle();
        // Confirming the dialog shares the e-scorecard, which opens the event's chat screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
        settle();
        Intent share = shadowOf(play).getNextStartedActivity();
        assertEquals(ChatRoomActivityV2.class.getName(), share.getComponent().getClassName());
        shown(ChatRoomActivityV2.class, share);
        String card = next(room).toXML().toString();
        // The scorecard is sent as an e-scorecard message whose src is an uploaded image under the
        // backend's media path.
        assertTrue(card, card.contains("<type>e-scorecard</type>") && card.contains("<src>" + backend.getBaseUrl() + "media/"));
    }

    @Test
    public void commentOnAnEventAndReadTheCommentsAgain() throws Exception {
        chatter("Anh");
        String host = golfer("Bich");
        String game = backend.publishedInvitation(host, "Thai Country Club", EventJobsTest.IN_A_WEEK.toString());
        MultiUserChat hostsRoom = otherPhoneIn(host, game);
        MainActivity main = shown(MainActivity.class, new Intent().putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment")).get();
        settle();
        ListView events = EventJobsTest.list(main, com.quarevex.PublicEventsFragment.class);
        for (int i = 0; i < events.getAdapter().getCount(); i++) {
            // Rows are matched by event id, as other published events may share the list.
            if (((Event) events.getAdapter().getItem(i)).getId().equals(game)) {
                shadowOf(events).performItemClick(i);
            }
        }
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<ChatRoomActivityV2> screen = shown(ChatRoomActivityV2.class, open);
        ChatRoomActivityV2 room = screen.get();
        // Unlike group chats, the event's comment screen has no group field, so joining is checked
        // on the room id directly.
        waitFor(() -> XMPPHelper.getInstance().isRoomJoined(game));

        ((EditText) room.findViewById(R.id.edtContent)).setText("Count me in");
        room.findViewById(R.id.btSend).performClick();
        assertEquals("Count me in", next(hostsRoom).getBody());
        otherSays(host, "Bich", game, Msg.MediaType.Text, "Great, see you there");
        com.view.CommentListView comments = (com.view.CommentListView) room.findViewById(R.id.lvComments);
        // The own comment and the host's reply make two items.
        waitFor(() -> comments.getNumberItem() == 2);
        assertEquals(2, comments.getNumberItem());

        screen.pause().stop().destroy();
        // Reopening with the same intent must show both comments at once, without waiting on the
        // room.
        ChatRoomActivityV2 again = shown(ChatRoomActivityV2.class, open).get();
        assertEquals(2, ((com.view.CommentListView) again.findViewById(R.id.lvComments)).getNumberItem());
    }
}
