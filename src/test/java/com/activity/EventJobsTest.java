/*
 * Drives the app's events screens end to end under Robolectric: each test logs in a new golfer,
 * opens MainActivity on the events fragment, taps through forms, dialogs and lists, then checks
 * both the views and what the backend recorded. The helpers chain together: openEvents builds the
 * screen and settles it, createEvent fills and submits the new-event form reached from the "+"
 * button, and openMyEventMenu combines the two and opens the new row's menu dialog. Later steps
 * reach that dialog through ShadowDialog.getLatestDialog. Names and emails carry a run counter so
 * that repeated registrations in the one backend do not clash.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.quarevex.MainEventFragment;
import com.quarevex.PublicEventsFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selretor.com.ludiino.R;

public class EventJobsTest extends JobTestBase {
    /** A date the events screens show: they ask for last month to next month. */
    static final java.time.LocalDate IN_A_WEEK = java.time.LocalDate.now().plusDays(7);
    /**
     * Counts golfers made in this class. The backend lives for the whole class, so each new email
     * and display name gets a distinct number.
     */
    private static int run;

    private static String golfer() {
        run++;
        return loggedInGolfer("ev" + run + "@players.example", "Eva " + run, "th");
    }

    /**
     * The FRAGMENT_TAG extra makes MainActivity show the events fragment. OPEN_MY_EVENTS selects
     * the page that callers then read: My events for true, public events for false. settle lets
     * the list's load reach the backend and post back before anything reads it.
     */
    private static MainActivity openEvents(boolean myEvents) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment").putExtra("OPEN_MY_EVENTS", myEvents)).setup().get();
        settle();
        return main;
    }

    /**
     * Searches the child fragments of the fragment in frame_child for the first one of the given
     * class and returns its lvEvent list. If no page of that class is attached, it fails the test
     * with "no <class name>".
     */
    static ListView list(MainActivity main, Class<?> page) {
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.frame_child).getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.lvEvent);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** A new event through the events screen's "+": course, date, time, then Done. */
    private static void createEvent(MainActivity main, String description) throws Exception {
        // The first Done is clicked with nothing chosen and must be refused with the
        // course-required toast, so validation is checked before the real submit.
        main.findViewById(R.id.btn_right).performClick();
        NewEventActivityV2 form = Robolectric.buildActivity(NewEventActivityV2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.btn_Done).performClick();
        assertEquals(form.getString(R.string.please_select_a_golfcourse), ShadowToast.getTextOfLatestToast());

        // pickCourse settles on its own before and after clicking the course in the chooser
        // dialog.
        form.findViewById(R.id.TextView_place).performClick();
        pickCourse("Thai Country Club");
        form.findViewById(R.id.layout_item_date).performClick();
        // Idles the main looper so the date dialog is showing before it is fetched as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so getMonthValue() - 1 turns 3 (March) into 2. The
        // picker is found by walking the dialog's decor view.
        findPicker(date.getWindow().getDecorView()).updateDate(IN_A_WEEK.getYear(), IN_A_WEEK.getMonthValue() - 1, IN_A_WEEK.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the positive button's date callback reaches the form before the
        // description and the second Done.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) form.findViewById(R.id.edittext_description)).setText(description);
        form.findViewById(R.id.btn_Done).performClick();
        // settle lets the create request be answered; the form is then expected to be finishing.
        settle();
        assertTrue(form.isFinishing());
    }

    /** A new event of mine, and its menu in My events opened. */
    static MainActivity openMyEventMenu(String description) throws Exception {
        MainActivity main = openEvents(true);
        createEvent(main, description);
        // Settles a second time so My events has reloaded with the new event as its first row
        // before that row is tapped. The layout_item tap opens the event's menu dialog, which is
        // left open for the caller.
        settle();
        list(main, MainEventFragment.MyEventsFragment.class).getChildAt(0).findViewById(R.id.layout_item).performClick();
        return main;
    }

    /**
     * Searches the view tree depth-first. It returns the view itself if it is a DatePicker,
     * otherwise the first picker found among a group's children in child order, or null when there
     * is none.
     */
    private static DatePicker findPicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void publicEventsOfMyCountryListTheOfficialOnes() throws Exception {
        golfer();
        // The host's invitation is dated three months after IN_A_WEEK, outside the
        // last-month-to-next-month range the screen asks for, so it must not be listed.
        String host = backend.createUser("later" + run + "@players.example", "password1", "Lou " + run);
        backend.publishedInvitation(host, "Thai Country Club", IN_A_WEEK.plusMonths(3).toString());
        MainActivity main = openEvents(false);
        ListView events = list(main, PublicEventsFragment.class);
        // Exactly one row remains: the official event the backend already holds. The host's
        // invitation is not counted.
        assertEquals(1, events.getAdapter().getCount());
        assertEquals("Bangkok Charity Cup", ((Event) events.getAdapter().getItem(0)).getName());
    }

    @Test
    public void createAGolfEventAndItShowsInMyEvents() throws Exception {
        String me = golfer();
        // An older event of mine, three months before IN_A_WEEK, is added. The backend therefore
        // holds two of my events, while the My events range shows only the new one.
        backend.publishedInvitation(me, "Thai Country Club", IN_A_WEEK.minusMonths(3).toString());
        MainActivity main = openEvents(true);
        createEvent(main, "Morning nine");
        List<Map<String, Object>> mine = backend.eventsOf(me);
        // eventsOf(me) has the old event at index 0 and the new one at index 1, whose date_start
        // is the ISO date set in the picker.
        assertEquals(2, mine.size());
        assertEquals(IN_A_WEEK.toString(), mine.get(1).get("date_start"));
        assertEquals("Thai Country Club", mine.get(1).get("golfcourse_name"));
        // Settles before reading the list so the refresh after the form closed has landed. Only
        // the new event is in range, so the count is 1 and its description is the one typed.
        settle();
        ListView events = list(main, MainEventFragment.MyEventsFragment.class);
        assertEquals(1, events.getAdapter().getCount());
        assertEquals("Morning nine", ((Event) events.getAdapter().getItem(0)).getDescription());
    }

    @Test
    public void publishThenDeleteMyEventFromItsMenu() throws Exception {
        String me = golfer();
        // openMyEventMenu leaves the new event's menu dialog open, and its publish item is clicked
        // next.
        MainActivity main = openMyEventMenu("Afternoon round");
        ListView events = list(main, MainEventFragment.MyEventsFragment.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_public_this_leaderboard).performClick();
        settle();
        assertEquals(Boolean.TRUE, backend.eventsOf(me).get(0).get("is_publish"));
        // A newly built public page now lists two rows: the official event and this one.
        assertEquals(2, list(openEvents(false), PublicEventsFragment.class).getAdapter().getCount());

        // events still belongs to the first activity; tapping its row again reopens the menu so
        // the delete item can be used.
        events.getChildAt(0).findViewById(R.id.layout_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete_leaderboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a platform AlertDialog, unlike the support-library one used for the
        // date. Its negative button is the one these assertions expect to carry out the delete,
        // leaving both the backend and the list empty.
        android.app.AlertDialog sure = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(backend.eventsOf(me).isEmpty());
        assertFalse(events.getAdapter().getCount() > 0);
    }

    @Test
    public void registerForAnOfficialEventWithTicketQuantities() throws Exception {
        String me = golfer();
        // Row 0 of the public page is taken as the official event and handed to the register
        // screen as its price extra.
        ListView events = list(openEvents(false), PublicEventsFragment.class);
        Event cup = (Event) events.getAdapter().getItem(0);
        RegisterOfficialEventActivity register = Robolectric.buildActivity(RegisterOfficialEventActivity.class,
                new Intent().putExtra(RegisterOfficialEventActivity.EVENT_PRICE_KEY_EXTRA, cup)).setup().get();
        // Registering with phone and quantity still empty must be refused with the error_not_fill
        // toast.
        register.findViewById(R.id.tvRegister).performClick();
        assertEquals(register.getString(R.string.error_not_fill), ShadowToast.getTextOfLatestToast());

        ((TextView) register.findViewById(R.id.edtPhone)).setText("0900000000");
        ((TextView) register.findViewById(R.id.edtPriceAmount)).setText("2");
        // Typing quantity 2 updates the total without any tap. The expected text is 5400000 in the
        // app's money format.
        assertEquals(com.utils.StringUtil.getStringWithMoneyFormat(5400000), ((TextView) register.findViewById(R.id.tvTotalValue)).getText().toString());
        register.findViewById(R.id.tvRegister).performClick();
        settle();
        // The registration is recorded as a join: my first event is now the official event itself,
        // with is_join true and the same id.
        assertEquals(Boolean.TRUE, backend.eventsOf(me).get(0).get("is_join"));
        assertEquals(cup.getId(), backend.eventsOf(me).get(0).get("id"));

        MainActivity main = openEvents(true);
        ListView mine = list(main, MainEventFragment.MyEventsFragment.class);
        // The info button, clicked on a freshly built view of My events' row 0, shows the event's
        // description in textView1 of the main activity.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.tvInfo).performClick();
        assertEquals(cup.getDescription(), ((TextView) main.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void openAnEventToSeeItsPlayersLikeItAndJoinIt() throws Exception {
        String me = golfer();
        String host = backend.createUser("host" + run + "@players.example", "password1", "Hal " + run);
        String game = backend.publishedInvitation(host, "Thai Country Club", IN_A_WEEK.toString());
        MainActivity main = openEvents(false);
        ListView events = list(main, PublicEventsFragment.class);
        // The official event is taken to be the row with a banner. If row 0's banner is empty, row
        // 0 is the host's invitation and the official one is row 1; otherwise it is row 0. 1 -
        // official then gives the other row.
        int official = ((Event) events.getAdapter().getItem(0)).getBanner().isEmpty() ? 1 : 0;

        // The item click starts a chat room, which is built here from the started intent so its
        // load can run. Once settled, the backend counts one like from this golfer on the official
        // event.
        shadowOf(events).performItemClick(official);
        Intent open = shadowOf(main).getNextStartedActivity();
        ChatRoomActivityV2 cup = Robolectric.buildActivity(ChatRoomActivityV2.class, open).setup().get();
        settle();
        assertEquals(1, ((Number) backend.event(((Event) events.getAdapter().getItem(official)).getId(), me).get("like_count")).intValue());

        shadowOf(events).performItemClick(1 - official);
        ChatRoomActivityV2 room = Robolectric.buildActivity(ChatRoomActivityV2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        // The host's room shows the host's name. Joining hides the join button, sets is_join for
        // me, and leaves two partners on the host's event.
        assertEquals("Hal " + run, ((TextView) room.findViewById(R.id.tvUsername)).getText().toString());
        room.findViewById(R.id.btn_join_me).performClick();
        settle();
        assertEquals(View.GONE, room.findViewById(R.id.btn_join_me).getVisibility());
        assertEquals(Boolean.TRUE, backend.event(game, me).get("is_join"));
        assertEquals(2, ((List<?>) backend.event(game, me).get("partners")).size());

        MainActivity again = openEvents(false);
        ListView joined = list(again, PublicEventsFragment.class);
        // A new public page is built and the invitation's row is found by id, not assumed to be at
        // a fixed position.
        int row = game.equals(((Event) joined.getAdapter().getItem(0)).getId()) ? 0 : 1;
        Event played = (Event) joined.getAdapter().getItem(row);
        // The second golfer picture on that row opens a profile whose "user" extra is the second
        // user of that event's user list.
        joined.getAdapter().getView(row, null, joined).findViewById(R.id.img_golfer2).performClick();
        settle();
        assertEquals(played.getUserList().get(1).getId(), ((UserGolf) shadowOf(again).getNextStartedActivity().getSerializableExtra("user")).getId());
    }

    @Test
    public void inviteMorePlayersToMyEvent() throws Exception {
        String me = golfer();
        String guest = backend.createUser("guest" + run + "@players.example", "password1", "Gus " + run);
        String buddy = backend.createUser("buddy" + run + "@players.example", "password1", "Bud " + run);
        // Each golfer asks the other, which makes Bud a buddy shown on the My buddies tab; Gus is
        // picked from the All tab.
        backend.askBuddy(me, buddy);
        backend.askBuddy(buddy, me);
        MainActivity main = openMyEventMenu("Bring a friend");
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_invite_more_player).performClick();
        settle();
        // Invite more starts its screen for a result. The controller is kept so the activity can
        // be paused, stopped and destroyed once sending is done.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<InvitePlayerActivityV2> inviting =
                Robolectric.buildActivity(InvitePlayerActivityV2.class, request).setup();
        InvitePlayerActivityV2 invite = inviting.get();
        pickOnTab(invite, 0, "Bud " + run);
        pickOnTab(invite, 1, "Gus " + run);
        // The first send runs with the backend unreachable, so the invite screen must stay open.
        // The second send, back online, must close it.
        offline(() -> {
            shadowOf(invite).clickMenuItem(R.id.action_send);
            settle();
        });
        assertFalse(invite.isFinishing());
        shadowOf(invite).clickMenuItem(R.id.action_send);
        settle();
        assertTrue(invite.isFinishing());
        inviting.pause().stop().destroy();
        List<?> partners = (List<?>) backend.eventsOf(me).get(0).get("partners");
        // There are three partners: me, then the two invited. Gus sits at index 1 with status "N"
        // and Bud at index 2, even though Bud was picked first.
        assertEquals(3, partners.size());
        assertEquals("N", ((Map<?, ?>) partners.get(1)).get("status"));
        assertEquals(guest, ((Map<?, ?>) partners.get(1)).get("user_id"));
        assertEquals(buddy, ((Map<?, ?>) partners.get(2)).get("user_id"));

        MainActivity mine = openEvents(true);
        ListView events = list(mine, MainEventFragment.MyEventsFragment.class);
        // The second golfer picture on My events' row opens Gus's profile, the partner at index 1.
        events.getAdapter().getView(0, null, events).findViewById(R.id.img_golfer2).performClick();
        settle();
        assertEquals(guest, ((UserGolf) shadowOf(mine).getNextStartedActivity().getSerializableExtra("user")).getId());
    }

    @Test
    public void scoreARoundOfMyEvent() throws Exception {
        golfer();
        // scoreMyEvent walks through round set-up and adding players. The returned intent must
        // target the hole input screen and carry this event.
        Intent hole = scoreMyEvent("Scored round");
        assertEquals(mvp.ui.holeinput.HoleInputActivity.class.getName(), hole.getComponent().getClassName());
        assertEquals("Scored round", ((Event) hole.getSerializableExtra("event")).getDescription());
    }

    /** Picks the golfer of that name on the invite screen's "My buddies" (0) or "All" (1) tab. */
    static void pickOnTab(InvitePlayerActivityV2 invite, int tab, String name) throws Exception {
        ((ViewPager) invite.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Settles after switching pages so the chosen tab's fragment has its view and list loaded.
        settle();
        // Tab 1 means All players; any other value means My buddies.
        Class<?> list = tab == 1 ? com.quarevex.AllPlayersFragment.class : com.quarevex.SelectMyBuddiesFragment.class;
        ListView golfers = null;
        // Keeps the list of the last attached page of that class. If none is attached, golfers
        // stays null and the loop below throws a NullPointerException.
        for (Fragment page : invite.getSupportFragmentManager().getFragments()) {
            golfers = list.isInstance(page) ? (ListView) page.getView().findViewById(R.id.lvUsers) : golfers;
        }
        // Builds each row fresh from the adapter and clicks layout_user on every row whose title
        // equals the name exactly, so a name listed twice is clicked twice.
        for (int i = 0; i < golfers.getAdapter().getCount(); i++) {
            View row = golfers.getAdapter().getView(i, null, golfers);
            if (((TextView) row.findViewById(R.id.txt_title)).getText().toString().equals(name)) {
                row.findViewById(R.id.layout_user).performClick();
            }
        }
    }

    /** Scoring up to the first hole: a new event of mine, its Score, the set-up and the players as they come; the hole screen's intent. */
    static Intent scoreMyEvent(String description) throws Exception {
        MainActivity main = openMyEventMenu(description);
        // Clicks the Score item of the menu dialog that openMyEventMenu left open.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_score).performClick();
        settle();
        Intent setUp = shadowOf(main).getNextStartedActivity();
        assertEquals(RoundSetupActivityV2.class.getName(), setUp.getComponent().getClassName());
        RoundSetupActivityV2 round = Robolectric.buildActivity(RoundSetupActivityV2.class, setUp).setup().get();
        settle();
        // Round set-up is expected to preselect the "Main" sub-course.
        assertEquals("Main >", ((TextView) round.findViewById(R.id.Button_subCourse)).getText().toString());
        round.findViewById(R.id.btNext).performClick();
        Intent players = shadowOf(round).getNextStartedActivity();
        AddPlayerActivityV2 add = Robolectric.buildActivity(AddPlayerActivityV2.class, players).setup().get();
        // Starts the game with only the players the screen came with. Its next started activity,
        // the hole screen, is returned.
        add.findViewById(R.id.FrameLayout_start_game).performClick();
        return shadowOf(add).getNextStartedActivity();
    }
}
