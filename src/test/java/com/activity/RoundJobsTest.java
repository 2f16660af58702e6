/*
 * Tests the round flow end to end under Robolectric. One round is set up from a course's
 * e-scorecard tab, a partner with a handicap is added, and holes are scored through the strokes
 * dialog until the round is submitted. The tests then read past rounds, handicap, reports,
 * deletion and the resume-or-abandon prompt. The helpers chain: `twoGolfers` logs in, `setUpRound`
 * returns the intent for the add-players screen, and `addPartnerAndStart` turns that into the
 * intent for `HoleInputActivity`. The game travels between screens as the serializable extra
 * `mGameTotal`. `GameReponsitoryImpl` reads back the game saved on each change, which must be null
 * once the round is submitted or abandoned.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.ChooseTeeColorAdapter;
import com.alnolia.wheel.widget.WheelView;
import com.brivenia.MySnappyImpl;
import com.obritor.GameTotal;
import com.obritor.GolfCourseObject;
import com.obritor.UserGolf;
import com.quarevex.AllPlayersFragment;
import com.services.WebService;

import java.util.List;
import java.util.Map;

import mvp.reponsitory.game.GameReponsitoryImpl;
import mvp.ui.holeinput.HoleInputActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import selretor.com.ludiino.R;

public class RoundJobsTest extends JobTestBase {
    /**
     * Static and never reset, so each `twoGolfers` call makes fresh emails and names within one
     * run (call 3 gives `me3@…` and "Mia 3").
     */
    private static int users;

    /** A logged-in golfer and a second one to play with; returns the partner's name. */
    private static String twoGolfers() {
        // Only the first golfer is logged in; the second exists so the add-players picker can list
        // it.
        users++;
        backend.createUser("me" + users + "@players.example", "password1", "Me " + users);
        backend.createUser("mia" + users + "@players.example", "password1", "Mia " + users);
        AccountJobsTest.logInAs("me" + users + "@players.example", "password1");
        return "Mia " + users;
    }

    private static GolfCourseObject course(String name) {
        // Linear search by exact name over the courses `WebService` returns for "vn"; it fails
        // with the name as the message if none matches.
        for (GolfCourseObject course : WebService.getAllGolfCourse("vn")) {
            if (course.getName().equals(name)) {
                return course;
            }
        }
        throw new AssertionError(name);
    }

    /** A round set up to "Next": the course's e-scorecard tab with the second tee box picked. */
    private static Intent setUpRound(GolfCourseObject course) throws Exception {
        // `homeScreen` runs before the course screen is built, and the picked course is passed to
        // it as the `GOLFCOURSE` extra.
        homeScreen();
        GolfCourseInfoActivity info = Robolectric.buildActivity(GolfCourseInfoActivity.class,
                new Intent().putExtra("GOLFCOURSE", course)).setup().get();
        ((ViewPager) info.findViewById(R.id.pager)).setCurrentItem(1);
        settle();
        info.findViewById(R.id.btn_teebox).performClick();
        ListView tees = (ListView) info.findViewById(R.id.listview_teecolor);
        // Item index 1 is the second tee box; the first test shows it stored as `currenTeeColor`
        // 2.
        shadowOf(tees).performItemClick(1);
        info.findViewById(R.id.btNext).performClick();
        // `btNext` starts the add-players screen, and its intent already carries the prepared
        // `mGameTotal`.
        return shadowOf(info).getNextStartedActivity();
    }

    /** The partner picked on the "All" tab, then Start. */
    private static Intent addPartnerAndStart(Intent addPlayers, String partner) throws Exception {
        // `btn_right` on the add-players screen starts the picker for a result; that request
        // intent is both the picker's input and the key for handing its result back.
        AddPlayerActivityV2 add = Robolectric.buildActivity(AddPlayerActivityV2.class, addPlayers).setup().get();
        add.findViewById(R.id.btn_right).performClick();
        Intent pickRequest = shadowOf(add).getNextStartedActivityForResult().intent;
        // The controller is kept so the picker can be paused, stopped and destroyed after it
        // finishes, as if it had returned.
        ActivityController<AddPlayerDetailActivityV2> picker = Robolectric.buildActivity(AddPlayerDetailActivityV2.class, pickRequest).setup();
        AddPlayerDetailActivityV2 pick = picker.get();
        ((ViewPager) pick.findViewById(R.id.pager)).setCurrentItem(1);
        settle();
        ListView golfers = null;
        // The loop keeps the `lvUsers` list of the `AllPlayersFragment` among the picker's
        // fragments.
        for (Fragment page : pick.getSupportFragmentManager().getFragments()) {
            golfers = page instanceof AllPlayersFragment ? (ListView) page.getView().findViewById(R.id.lvUsers) : golfers;
        }
        for (int i = 0; i < golfers.getAdapter().getCount(); i++) {
            // Fresh rows from the adapter are clicked; every row titled with the partner's name is
            // selected.
            View row = golfers.getAdapter().getView(i, null, golfers);
            if (((TextView) row.findViewById(R.id.txt_title)).getText().toString().equals(partner)) {
                row.findViewById(R.id.layout_user).performClick();
            }
        }
        pick.findViewById(R.id.btn_right).performClick();
        picker.pause().stop().destroy();
        // The picker's result code and intent are delivered to the add-players screen as though
        // `onActivityResult` had fired after a real return.
        shadowOf(add).receiveResult(pickRequest, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        LinearLayout players = (LinearLayout) add.findViewById(R.id.layout_players);
        // Two player rows are expected, the logged-in golfer and the partner, and the handicap is
        // typed into the second.
        assertEquals(2, players.getChildCount());
        ((EditText) players.getChildAt(1).findViewById(R.id.txt_handicap)).setText("18");
        add.findViewById(R.id.FrameLayout_start_game).performClick();
        return shadowOf(add).getNextStartedActivity();
    }

    /** One player's strokes on the current hole, through the strokes dialog. */
    static void score(android.app.Activity play, int player, int strokes) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) ((LinearLayout) play.findViewById(R.id.PlayView)).getChildAt(0);
        rows.getChildAt(player).findViewById(R.id.layout_user_input).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_strokes)).setCurrentItem(strokes - 1);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setUpARoundWithTheCoursesSubCourseTeeBoxAndStartingHole() throws Exception {
        twoGolfers();
        GolfCourseObject course = course("Long Thành Golf Resort");
        Intent addPlayers = setUpRound(course);
        GameTotal game = (GameTotal) addPlayers.getSerializableExtra("mGameTotal");
        assertEquals("Hill - Lake", game.getCurrentSubgolfcourse().getName());
        // The round starts on the first hole, stored as index 0.
        assertEquals(0, game.getCurrentStartingHole());
        assertEquals(2, game.currenTeeColor);
        ListView tees = new ListView(RuntimeEnvironment.getApplication());
        // Rebuilds the tee adapter in a plain activity from the sub-course's tee types; row 1, the
        // tee picked above, shows 6560 yards.
        tees.setAdapter(new ChooseTeeColorAdapter(Robolectric.setupActivity(android.app.Activity.class), game.getCurrentSubgolfcourse().getArrayTeeType()));
        assertEquals("6560", ((TextView) tees.getAdapter().getView(1, null, tees).findViewById(R.id.txt_yard)).getText().toString());
        // The local store holds the course's two sub-courses, which the sub-course picker chooses
        // between.
        assertEquals(2, new MySnappyImpl(RuntimeEnvironment.getApplication()).getSubGoldCourse(course.getId()).size());
    }

    @Test
    public void addAPartnerWithAHandicapAndStartScoring() throws Exception {
        String partner = twoGolfers();
        Intent hole = addPartnerAndStart(setUpRound(course("Sky Lake Resort & Golf Club")), partner);
        assertEquals(HoleInputActivity.class.getName(), hole.getComponent().getClassName());
        List<UserGolf> players = ((GameTotal) hole.getSerializableExtra("mGameTotal")).getArrayUserScore();
        assertEquals(2, players.size());
        assertEquals(partner, players.get(1).getName());
        assertEquals("18", players.get(1).getHandicapUI());
    }

    @Test
    public void holeScoresAreKeptOnEveryChangeAndTheRoundIsSubmittedWhenEveryHoleIsScored() throws Exception {
        String partner = twoGolfers();
        Intent start = addPartnerAndStart(setUpRound(course("Sky Lake Resort & Golf Club")), partner);
        HoleInputActivity play = Robolectric.buildActivity(HoleInputActivity.class, start).setup().get();
        // Scoring only the first hole and then reading the repository shows that each change is
        // saved, not only the submit.
        score(play, 0, 5);
        score(play, 1, 6);
        GameTotal kept = new GameReponsitoryImpl(play).getCurrentGame();
        assertEquals(5, kept.getArrayUserScore().get(0).arrayScore.get(0).getStroke());
        assertEquals(6, kept.getArrayUserScore().get(1).arrayScore.get(0).getStroke());

        Button next = (Button) play.findViewById(R.id.btn_right);
        // Walks holes 1 to 8, nine holes in all, scoring the partner on every hole except index 4
        // so that exactly one score is left missing.
        for (int hole = 1; hole < 9; hole++) {
            next.performClick();
            score(play, 0, 4);
            if (hole != 4) {
                score(play, 1, 5);
            }
        }
        assertEquals(play.getString(R.string.finish), next.getText().toString());
        // Finishing with a score missing raises a prompt; its negative button jumps back to the
        // missing hole, index 4, shown as "Hole 5".
        next.performClick();
        android.app.AlertDialog missing = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(play.getString(R.string.back_to_first_missing_hole), shadowOf(missing).getMessage().toString());
        missing.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(play.getString(R.string.hole) + " 5", ((TextView) play.findViewById(R.id.txt_parent_title)).getText().toString());
        score(play, 1, 5);
        // Four clicks move from index 4 to index 8; the next click shows the summary and the one
        // after submits.
        for (int hole = 5; hole < 9; hole++) {
            next.performClick();
        }
        next.performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.SummaryView).getVisibility());
        next.performClick();
        settle();

        assertNotNull(ShadowDialog.getLatestDialog());
        List<Map<String, Object>> rounds = backend.rounds(UserGolf.getInstance(play).getId());
        assertEquals(1, rounds.size());
        // The first player's gross is 5 + 8 × 4 = 37.
        assertEquals(37, rounds.get(0).get("gross_score"));
        // Submitting clears the saved game, so nothing is offered for resuming.
        assertEquals(null, new GameReponsitoryImpl(play).getCurrentGame());
    }

    @Test
    public void holeInfoShowsTheParHandicapIndexAndTheTeeYardages() throws Exception {
        String partner = twoGolfers();
        Intent start = addPartnerAndStart(setUpRound(course("Sky Lake Resort & Golf Club")), partner);
        // A local HTTP server on a free port serves the app's default avatar PNG as the current
        // hole's picture. It is written into the game and put back into the intent before the
        // screen is built.
        com.sun.net.httpserver.HttpServer pictures = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/avatar_default.png"));
        pictures.createContext("/hole1.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        pictures.start();
        GameTotal game = (GameTotal) start.getSerializableExtra("mGameTotal");
        game.getCurrentSubgolfcourse().getArrayHole().get(game.getCurrentHole()).setPicture("http://127.0.0.1:" + pictures.getAddress().getPort() + "/hole1.png");
        HoleInputActivity play = Robolectric.buildActivity(HoleInputActivity.class, start.putExtra("mGameTotal", game)).setup().get();
        play.findViewById(R.id.btn_info).performClick();
        View info = play.findViewById(R.id.InfoView);
        assertEquals(View.VISIBLE, info.getVisibility());
        // The info view shows the hole's par, 5, and four tee yardages, the first being 572.
        assertEquals(play.getString(R.string.par) + " 5", ((TextView) info.findViewById(R.id.txt_par_number)).getText().toString());
        ListView yards = (ListView) info.findViewById(R.id.listview_yard);
        assertEquals(4, yards.getAdapter().getCount());
        assertEquals("572", ((TextView) yards.getAdapter().getView(0, null, yards).findViewById(R.id.txt_yard)).getText().toString());
        // Settling before stopping the server lets the picture download and decode; the image must
        // then be visible with a drawable.
        settle();
        pictures.stop(0);
        android.widget.ImageView picture = (android.widget.ImageView) info.findViewById(R.id.img_hole_info);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());
    }

    /** A golfer with two rounds at Sky Lake (par 36), 45 and 42 strokes; returns the golfer's id. */
    private static String twoRoundsPlayed() {
        twoGolfers();
        String me = com.obritor.newmodel.User.getCurrentUser().getId();
        backend.recordRound(me, "27", "2026-12-01", 6, 5, 4, 5, 5, 5, 6, 4, 5);
        backend.recordRound(me, "27", "2026-12-10", 5, 5, 3, 4, 5, 5, 6, 4, 5);
        return me;
    }

    private static MainActivity openRoundAnalysis() throws Exception {
        // This tag opens the round-analysis list, the same screen an accepted score notice opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("FRAGMENT_TAG", "android.support.v4.MainNotificationFragment")).setup().get();
        settle();
        return main;
    }

    @Test
    public void myPastRoundsListNewestFirstWithTheHandicapTheyGive() throws Exception {
        String me = twoRoundsPlayed();
        MainActivity main = openRoundAnalysis();
        ListView rounds = (ListView) main.findViewById(R.id.lvRounds);
        assertEquals(2, rounds.getAdapter().getCount());
        // Newest first: the round of 2026-12-10 is at position 0.
        assertEquals("2026-12-10", ((com.obritor.StatisticsObject) rounds.getAdapter().getItem(0)).getDate_play());
        // differentials 9 and 6 over par 36: 0.96 x 7.5
        assertEquals(main.getString(R.string.handicap_index_value, "7.2"), ((TextView) main.findViewById(R.id.tvHandicap)).getText().toString());

        main.findViewById(R.id.tvHandicap).performClick();
        settle();
        Dialog hdcp = ShadowDialog.getLatestDialog();
        // Tapping the handicap opens a dialog whose index text carries the 7.5 value before the
        // 0.96 factor.
        assertTrue(((TextView) hdcp.findViewById(R.id.handicap_index)).getText().toString().contains("7.5"));
    }

    @Test
    public void deleteARoundFromItsMenu() throws Exception {
        String me = twoRoundsPlayed();
        MainActivity main = openRoundAnalysis();
        ListView rounds = (ListView) main.findViewById(R.id.lvRounds);
        // `getChildAt(0)` is the first laid-out row, the newest round. After deletion only the
        // 2026-12-01 round remains in the list and the backend.
        rounds.getChildAt(0).findViewById(R.id.linear_round_menu).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.delete_round, 0);
        settle();
        assertEquals(1, rounds.getAdapter().getCount());
        assertEquals(1, backend.rounds(me).size());
        assertEquals("2026-12-01", backend.rounds(me).get(0).get("date_play"));
    }

    @Test
    public void roundReportsShowGrossAgainstParTheNetTrendAndTheGroup() throws Exception {
        String me = twoRoundsPlayed();
        MainActivity main = openRoundAnalysis();
        ListView rounds = (ListView) main.findViewById(R.id.lvRounds);
        // Clicking the first round opens its report list. Each report button then starts a screen
        // that is built from the started intent and settled before its views are checked.
        shadowOf(rounds).performItemClick(0);
        ReportListActivity reports = Robolectric.buildActivity(ReportListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        reports.findViewById(R.id.txt_gross).performClick();
        GrossParActivity gross = Robolectric.buildActivity(GrossParActivity.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(((LinearLayout) gross.findViewById(R.id.gross_tbl)).getChildCount() > 0);

        reports.findViewById(R.id.txt_net).performClick();
        NetTrendActivity net = Robolectric.buildActivity(NetTrendActivity.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        settle();
        // putts: two a hole in both rounds
        assertTrue(((TextView) net.findViewById(R.id.net_report_tv_put)).getText().toString().contains("2"));

        reports.findViewById(R.id.txt_GroupReport).performClick();
        ComparasionActivity group = Robolectric.buildActivity(ComparasionActivity.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(View.VISIBLE, group.findViewById(R.id.comparison_pager).getVisibility());
    }

    @Test
    public void anUnfinishedRoundIsResumedOrAbandonedFromTheMenu() throws Exception {
        String partner = twoGolfers();
        Intent start = addPartnerAndStart(setUpRound(course("Sky Lake Resort & Golf Club")), partner);
        HoleInputActivity play = Robolectric.buildActivity(HoleInputActivity.class, start).setup().get();
        // One stroke is enough to leave a saved, unfinished game behind.
        score(play, 0, 5);
        MainActivity main = openRoundAnalysis();
        // Drains every start queued while opening the main screen, so the next read returns only
        // what the prompt starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // With a saved game, `btn_golfcourse` asks first: the negative button resumes
        // `HoleInputActivity` with the saved strokes, and the positive button abandons the game
        // and clears the repository.
        main.findViewById(R.id.btn_golfcourse).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent resume = shadowOf(main).getNextStartedActivity();
        assertEquals(HoleInputActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(5, ((GameTotal) resume.getSerializableExtra("mGameTotal")).getArrayUserScore().get(0).arrayScore.get(0).getStroke());

        main.findViewById(R.id.btn_golfcourse).performClick();
        ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, new GameReponsitoryImpl(main).getCurrentGame());
    }
}
