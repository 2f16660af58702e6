/*
 * Drives the leaderboard screens under Robolectric: creating a leaderboard, joining one by pass
 * code, scoring it live hole by hole, resuming or cancelling an unfinished live round, and reading
 * live and past rankings. Screens start from the leaderboard hub in MainActivity through fromHub,
 * and each started intent is fed to the next activity, built by hand. joinAndAddAContact carries a
 * join through round set-up and adding a phone contact, which comes from PhoneContacts registered
 * under the contacts authority. Rankings are read cell by cell from the RankingView, and waitFor
 * polls the backend or the screen for the slower live round trips.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obritor.GameTotal;
import com.utils.OnlineHelper;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selretor.com.ludiino.R;

public class LeaderboardJobsTest extends JobTestBase {
    /**
     * Course id given to the backend whenever this class makes leaderboards or records rounds.
     */
    private static final String SKY_LAKE = "27";
    /**
     * ISO date of the day the class loads. Leaderboards and rankings are made and queried by this
     * string.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static int run;

    /** The phone's contacts, as the platform's contacts provider would give them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the caller's projection, and the row's two values fill them
            // in order. MatrixCursor.addRow throws if the projection has any other number of
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"Anna Phone", "+66 81 000 0001"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registers and logs in a new golfer named "Leo <run>", with country "th" saved, and returns
     * the id.
     */
    private static String golfer() {
        run++;
        return loggedInGolfer("lb" + run + "@players.example", "Leo " + run, "th");
    }

    /**
     * Registers a golfer without logging in. It shares run with golfer, so emails never repeat
     * within the class.
     */
    private static String otherGolfer(String name) {
        run++;
        return backend.createUser("lb" + run + "@players.example", "password1", name);
    }

    /** The leaderboard hub from the side menu, and the screen one of its buttons opens. */
    private static Intent fromHub(int button) throws Exception {
        // FRAGMENT_TAG opens the leaderboard hub. After settling, the given button is clicked, and
        // the intent of the activity it starts is returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainLeaderBoardFragment")).setup().get();
        settle();
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** A tap on the middle item of a wheel, which picks it. */
    private static void tapCenter(View wheel) {
        // Idles first so the wheel has been laid out and has a height; y is half that height.
        shadowOf(Looper.getMainLooper()).idle();
        float y = wheel.getHeight() / 2f;
        // A down and an up at the same point and time make a tap rather than a drag. The idle
        // afterwards lets the pick's handlers run.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ranking rows a RankingView shows, header first, each as its cells' texts. */
    private static String rankingRow(Activity screen, int row) {
        // Row 0 is the header. A later row's cells are joined with "|" and no leading bar, such as
        // "1|Pim Par|36|36|9".
        LinearLayout cells = (LinearLayout) ((ViewGroup) screen.findViewById(R.id.RankingView)).getChildAt(row);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            text.append(i == 0 ? "" : "|").append(((TextView) cells.getChildAt(i)).getText());
        }
        return text.toString();
    }

    private static int rankingRows(Activity screen) {
        // The count includes the header, so two ranked players give 3.
        return ((ViewGroup) screen.findViewById(R.id.RankingView)).getChildCount();
    }

    /** Up to the start: the leaderboard joined with its pass code, Sky Lake set up, a phone contact added. */
    private static Intent joinAndAddAContact(String leaderboard, String passCode) throws Exception {
        JoinLeaderBoardActivity join = Robolectric.buildActivity(JoinLeaderBoardActivity.class, fromHub(R.id.layout_join)).setup().get();
        settle();
        ListView list = (ListView) join.findViewById(R.id.lv_leaderboard);
        // Clicks every row whose id matches the wanted leaderboard.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.obritor.JoinLeaderboardObject) list.getAdapter().getItem(i)).getId().equals(leaderboard)) {
                shadowOf(list).performItemClick(i);
            }
        }
        ((EditText) join.findViewById(R.id.edit_pass_code)).setText(passCode);
        join.findViewById(R.id.btn_join_ok).performClick();
        settle();
        Intent setup = shadowOf(join).getNextStartedActivity();
        // A refused pass code starts no activity, so null is returned before any set-up screen is
        // built.
        if (setup == null) {
            return null;
        }
        RoundSetupOnlineLeaderboardActivity round = Robolectric.buildActivity(RoundSetupOnlineLeaderboardActivity.class, setup).setup().get();
        settle();
        round.findViewById(R.id.btNext).performClick();
        Intent addPlayers = shadowOf(round).getNextStartedActivity();
        AddPlayerOnlineLeaderboardActivity add = Robolectric.buildActivity(AddPlayerOnlineLeaderboardActivity.class, addPlayers).setup().get();
        add.findViewById(R.id.btn_right).performClick();
        // The add button starts the detail screen for a result. The request intent is kept to
        // build that screen and later to hand its answer back.
        Intent pickRequest = shadowOf(add).getNextStartedActivityForResult().intent;

        // Registers PhoneContacts under the contacts authority, so the contact button's query gets
        // the one fixed row.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        AddPlayerDetailOnlineLeaderboardActivity pick = Robolectric.buildActivity(AddPlayerDetailOnlineLeaderboardActivity.class, pickRequest).setup().get();
        pick.findViewById(R.id.btn_contact).performClick();
        settle();
        ListView contacts = (ListView) pick.findViewById(R.id.ContactView).findViewById(R.id.lv_find);
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.layout_user).performClick();
        pick.findViewById(R.id.btn_right).performClick();
        assertTrue(pick.isFinishing());
        // The pick screen's result intent is handed back with RESULT_CANCELED as its code. The add
        // screen must then list two players: this golfer and the contact.
        shadowOf(add).receiveResult(pickRequest, Activity.RESULT_CANCELED, shadowOf(pick).getResultIntent());
        assertEquals(2, ((LinearLayout) add.findViewById(R.id.layout_players)).getChildCount());
        add.findViewById(R.id.FrameLayout_start_game).performClick();
        return shadowOf(add).getNextStartedActivity();
    }

    /**
     * Polls up to 1200 times, 50 ms apart (about 60 s), idling the looper each time. Unlike
     * settleUntil, it then asserts, so a condition that never holds fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void createALeaderboardWithNamePassCodeCourseTeeDateAndTime() throws Exception {
        golfer();
        NewLeaderboardActivity form = Robolectric.buildActivity(NewLeaderboardActivity.class, fromHub(R.id.layout_create_leaderboard)).setup().get();
        form.findViewById(R.id.bnt_continue).performClick();
        // Continue with no name must be refused with the name-required toast; the name and pass
        // code 1234 are then filled in.
        assertEquals(form.getString(R.string.please_enter_leaderboard_name), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.txt_name)).setText("Sunday Skins");
        ((EditText) form.findViewById(R.id.txt_passcode)).setText("1234");
        form.findViewById(R.id.bnt_continue).performClick();

        RoundSetupLeaderboardActivity setup = Robolectric.buildActivity(RoundSetupLeaderboardActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        setup.findViewById(R.id.btn_round_setup_done).performClick();
        // Done before a course is picked is refused with the course-required toast.
        assertEquals(setup.getString(R.string.please_select_a_golfcourse), ShadowToast.getTextOfLatestToast());
        setup.findViewById(R.id.txt_address).performClick();
        pickCourse("Thai Country Club");
        setup.findViewById(R.id.txt_from).performClick();
        // txt_from and txt_time open wheels, and the middle item of each is tapped. The next
        // assertion expects the to-date to read today in dd-MM-yyyy.
        tapCenter(setup.findViewById(R.id.day));
        setup.findViewById(R.id.txt_time).performClick();
        tapCenter(setup.findViewById(R.id.wheel_hour));
        assertEquals(LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ((TextView) setup.findViewById(R.id.txt_to_date)).getText().toString());
        setup.findViewById(R.id.btn_round_setup_done).performClick();
        settle();

        Intent events = shadowOf(setup).getNextStartedActivity();
        // After Done, the next screen is MainActivity on the events fragment.
        assertEquals("selretor.com.ludiino.MainEventFragment", events.getStringExtra("FRAGMENT_TAG"));
        Map<String, Object> created = null;
        // Keeps the last of today's leaderboards named "Sunday Skins". If there is none, created
        // stays null and the next line throws.
        for (Map<String, Object> leaderboard : backend.leaderboardsOn(TODAY)) {
            created = "Sunday Skins".equals(leaderboard.get("name")) ? leaderboard : created;
        }
        assertEquals("Sunday Skins", created.get("name"));
        assertEquals("1234", created.get("pass_code"));
        assertEquals("Thai Country Club", created.get("golfcourse_name"));
        // The stored time must be two digits, a colon and two digits, such as "09:30".
        assertTrue(((String) created.get("time")).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void joinALeaderboardByItsPassCodeAndAddAPhoneContact() throws Exception {
        String owner = otherGolfer("Olga Owner");
        String leaderboard = backend.createLeaderboard(owner, SKY_LAKE, "Club Medal", "4321", TODAY);
        golfer();
        // Code 1111 against the stored 4321 is refused: no start intent and the
        // please_enter_confirm_password toast.
        assertEquals(null, joinAndAddAContact(leaderboard, "1111"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_enter_confirm_password), ShadowToast.getTextOfLatestToast());

        Intent start = joinAndAddAContact(leaderboard, "4321");
        // With the right code, the start intent carries a GameTotal with the leaderboard's id and
        // name and two players, the contact second.
        GameTotal game = (GameTotal) start.getSerializableExtra("mGameTotal");
        assertEquals(leaderboard, game.event_id);
        assertEquals("Club Medal", game.eventName);
        assertEquals(2, game.getArrayUserScore().size());
        assertEquals("Anna Phone", game.getArrayUserScore().get(1).getDisplay_name());
    }

    @Test
    public void scoreLiveWatchTheRankingAndFinish() throws Exception {
        String owner = otherGolfer("Olga Owner");
        String leaderboard = backend.createLeaderboard(owner, SKY_LAKE, "Club Medal", "4321", TODAY);
        String me = golfer();
        HoleInputOnlineLeaderboardActivity play = Robolectric.buildActivity(HoleInputOnlineLeaderboardActivity.class, joinAndAddAContact(leaderboard, "4321")).setup().get();
        // Waits until today's ranking for the leaderboard lists both players.
        waitFor(() -> backend.ranking(leaderboard, TODAY).size() == 2);

        // Hole 1 gets 6 for player 0 and 4 for player 1, and btn_right moves on. The backend then
        // reports thru=1.
        RoundJobsTest.score(play, 0, 6);
        RoundJobsTest.score(play, 1, 4);
        play.findViewById(R.id.btn_right).performClick();
        waitFor(() -> backend.ranking(leaderboard, TODAY).toString().contains("thru=1"));
        play.findViewById(R.id.btn_ranking).performClick();
        waitFor(() -> rankingRows(play) == 3);
        // Header plus two players: the contact leads with 4 and thru 1, and this golfer is second.
        // Each row's text is the assertion message.
        assertTrue(rankingRow(play, 1), rankingRow(play, 1).matches("1\\|Anna Phone\\|4\\|4\\|1"));
        assertTrue(rankingRow(play, 2), rankingRow(play, 2).startsWith("2|Leo "));

        // btn_play returns from the ranking to scoring, and holes 2 to 9 get 5 and 4 each. After
        // the ninth, the screen finishes and opens the report.
        play.findViewById(R.id.btn_play).performClick();
        for (int hole = 1; hole < 9; hole++) {
            RoundJobsTest.score(play, 0, 5);
            RoundJobsTest.score(play, 1, 4);
            play.findViewById(R.id.btn_right).performClick();
        }
        waitFor(play::isFinishing);
        Intent report = shadowOf(play).getNextStartedActivity();
        assertEquals(ReportsLeaderboardDetailActivity.class.getName(), report.getComponent().getClassName());
        List<Map<String, Object>> rounds = backend.rounds(me);
        // This golfer's gross is 6 + 8 × 5 = 46. The contact's 9 × 4 = 36 ranks first, so this
        // golfer is ranking entry 1, with thru "9".
        assertEquals(46, rounds.get(0).get("gross_score"));
        assertEquals("9", ((Map<?, ?>) backend.ranking(leaderboard, TODAY).get(1)).get("thru"));
    }

    @Test
    public void anUnfinishedLiveRoundIsOfferedBackToContinueItsGamesOrCancelThem() throws Exception {
        String owner = otherGolfer("Olga Owner");
        String leaderboard = backend.createLeaderboard(owner, SKY_LAKE, "Club Medal", "4321", TODAY);
        golfer();
        org.robolectric.android.controller.ActivityController<HoleInputOnlineLeaderboardActivity> playing =
                Robolectric.buildActivity(HoleInputOnlineLeaderboardActivity.class, joinAndAddAContact(leaderboard, "4321")).setup();
        // Hole 1 is scored 5 and 5 and sent, then the activity is finished and destroyed
        // mid-round.
        RoundJobsTest.score(playing.get(), 0, 5);
        RoundJobsTest.score(playing.get(), 1, 5);
        playing.get().findViewById(R.id.btn_right).performClick();
        waitFor(() -> backend.ranking(leaderboard, TODAY).toString().contains("thru=1"));
        playing.get().finish();
        playing.pause().stop().destroy();

        JoinLeaderBoardActivity join = Robolectric.buildActivity(JoinLeaderBoardActivity.class, fromHub(R.id.layout_join)).setup().get();
        AlertDialog resume = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopening the join screen finds the unfinished round and asks about it. The negative
        // button continues, starting the hole screen again.
        assertEquals(join.getString(R.string.your_game_have_not_finished_yet), shadowOf(resume).getMessage().toString());
        resume.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        playing = Robolectric.buildActivity(HoleInputOnlineLeaderboardActivity.class, shadowOf(join).getNextStartedActivity()).setup();
        RoundJobsTest.score(playing.get(), 0, 4);
        RoundJobsTest.score(playing.get(), 1, 4);
        playing.get().findViewById(R.id.btn_right).performClick();
        // The second hole is reported as thru=2, and the ranking still has two entries, so
        // continuing added no players.
        waitFor(() -> backend.ranking(leaderboard, TODAY).toString().contains("thru=2"));
        assertEquals(2, backend.ranking(leaderboard, TODAY).size());
        playing.get().finish();
        playing.pause().stop().destroy();

        join = Robolectric.buildActivity(JoinLeaderBoardActivity.class, fromHub(R.id.layout_join)).setup().get();
        resume = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button cancels. The leaderboard's ranking is emptied, OnlineHelper.load
        // finds no saved game, and the join list still loads leaderboards.
        resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, backend.ranking(leaderboard, TODAY).size());
        assertEquals(null, OnlineHelper.load(join));
        assertTrue(((ListView) join.findViewById(R.id.lv_leaderboard)).getAdapter().getCount() > 0);
    }

    @Test
    public void todaysLiveLeaderboardsShowTheirRankingBestFirst() throws Exception {
        String owner = otherGolfer("Olga Owner");
        String leaderboard = backend.createLeaderboard(owner, SKY_LAKE, "Club Medal", "4321", TODAY);
        // The owner's holes total 5+5+4+5+5+5+6+4+5 = 44, and Pim's 4+4+3+4+5+4+5+3+4 = 36, so Pim
        // ranks first.
        backend.recordRound(owner, owner, SKY_LAKE, TODAY, leaderboard, 5, 5, 4, 5, 5, 5, 6, 4, 5);
        String pim = otherGolfer("Pim Par");
        backend.recordRound(pim, pim, SKY_LAKE, TODAY, leaderboard, 4, 4, 3, 4, 5, 4, 5, 3, 4);
        golfer();
        ListLiveLeaderboardActivity hub = Robolectric.buildActivity(ListLiveLeaderboardActivity.class).setup().get();
        // Only checks that the live button of the separate list screen starts the live reports
        // screen. The screen used below is built from the hub's live button instead.
        hub.findViewById(R.id.layout_live).performClick();
        assertEquals(LeaderboardLiveReportsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        LeaderboardLiveReportsActivity live = Robolectric.buildActivity(LeaderboardLiveReportsActivity.class, fromHub(R.id.layout_live)).setup().get();
        settle();
        ListView list = (ListView) live.findViewById(R.id.lv_report);
        // Opens the row of this leaderboard among today's live ones.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.obritor.LiveEventLeaderboard) list.getAdapter().getItem(i)).getEvent_id().equals(leaderboard)) {
                shadowOf(list).performItemClick(i);
            }
        }
        ReportsLeaderboardDetailActivity detail = Robolectric.buildActivity(ReportsLeaderboardDetailActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("Club Medal", ((TextView) detail.findViewById(R.id.txt_parent_title)).getText().toString());
        // Each row shows rank, name, the total twice, and 9 holes played.
        assertEquals("1|Pim Par|36|36|9", rankingRow(detail, 1));
        assertEquals("2|Olga Owner|44|44|9", rankingRow(detail, 2));
        assertEquals(View.GONE, detail.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void myLeaderboardResultsListTheGrossAndOpenTheRanking() throws Exception {
        String owner = otherGolfer("Olga Owner");
        String leaderboard = backend.createLeaderboard(owner, SKY_LAKE, "Club Medal", "4321", TODAY);
        String me = golfer();
        // This golfer's round of 44 is the only one recorded on the leaderboard.
        backend.recordRound(me, me, SKY_LAKE, TODAY, leaderboard, 5, 5, 4, 5, 5, 5, 6, 4, 5);
        LeaderboardReportsActivity reports = Robolectric.buildActivity(LeaderboardReportsActivity.class, fromHub(R.id.layout_report)).setup().get();
        settle();
        ListView list = (ListView) reports.findViewById(R.id.lv_report);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Club Medal", ((TextView) row.findViewById(R.id.txt_report_name)).getText().toString());
        // The gross text need only contain 44; other text around it is allowed.
        assertTrue(((TextView) row.findViewById(R.id.txt_gross)).getText().toString().contains("44"));
        shadowOf(list).performItemClick(0);
        ReportsLeaderboardDetailActivity detail = Robolectric.buildActivity(ReportsLeaderboardDetailActivity.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        settle();
        assertNotNull(rankingRow(detail, 1));
        // As the only entry, this golfer ranks first.
        assertTrue(rankingRow(detail, 1).startsWith("1|Leo "));
    }
}
