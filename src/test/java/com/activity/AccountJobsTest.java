/*
 * Robolectric tests that drive the account screens the way a user would: sign-up, log-in by email,
 * Facebook and Google, password recovery and change, the first-login questionnaire, the side menu,
 * country change, log-out, policy, profile editing and the activity feed. Each test taps real
 * views, calls settle() before checking results, and then checks both the UI (toasts, dialogs,
 * started intents, visibility) and the state kept by the base class's backend. Several helpers
 * build on each other: openLogin starts LoginActivity, logIn types into it and submits, logInAs
 * logs in through WebService without touching the UI, and openMain then opens MainActivity for a
 * logged-in or logged-out user.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.SeekBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.brivenia.MySnappyImpl;
import com.obritor.GolfCourseReview;
import com.obritor.newmodel.User;
import com.quarevex.MainEventFragment;
import com.quarevex.MainFragment;
import com.quarevex.MainGolfersFragment;
import com.quarevex.MainLeaderBoardFragment;
import com.quarevex.MainNotificationFragment;
import com.quarevex.MainRoundAnalysisFragment;
import com.quarevex.MainSettingsFragment;
import com.services.WebService;
import com.utils.IOSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selretor.com.ludiino.R;

public class AccountJobsTest extends JobTestBase {

    /**
     * Starts a fully set-up LoginActivity whose "action_login" extra selects which screen to open
     * after login; the sign-up test passes 0 and the others pass the LoginActivity constants.
     */
    private static LoginActivity openLogin(int actionLogin) {
        Intent intent = new Intent().putExtra("action_login", actionLogin);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Looks the field up inside the given parent layout first, because the login and sign-up
     * layouts both contain views with the same ids (edit_email, edit_password), and a plain
     * activity lookup could return the wrong one.
     */
    private static void type(Activity activity, int parent, int field, String text) {
        ((EditText) activity.findViewById(parent).findViewById(field)).setText(text);
    }

    /**
     * Fills the login form's email and password, taps the login button and settles, so callers can
     * check toasts and started activities straight away.
     */
    static void logIn(LoginActivity login, String email, String password) throws Exception {
        type(login, R.id.layout_login, R.id.edit_email, email);
        type(login, R.id.layout_login, R.id.edit_password, password);
        login.findViewById(R.id.login_action_btn).performClick();
        settle();
    }

    @Test
    public void signUpWithEmailRegistersLogsInAndOpensTheQuestionnaire() throws Exception {
        LoginActivity login = openLogin(0);
        // Tapping sign-up must switch the activity to the sign-up layout before its fields are
        // filled.
        login.findViewById(R.id.sign_up_btn).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_signup).getVisibility());
        type(login, R.id.layout_signup, R.id.edit_firstname, "Ann");
        type(login, R.id.layout_signup, R.id.edit_lastname, "Lee");
        type(login, R.id.layout_signup, R.id.edit_email, "ann@players.example");
        type(login, R.id.layout_signup, R.id.edit_password, "secret123");
        // The confirmation "secret12" is one character shorter than the password "secret123", so
        // this first submit must fail locally with the mismatch toast.
        type(login, R.id.layout_signup, R.id.edit_password_confirmation, "secret12");
        login.findViewById(R.id.signup_action_btn).performClick();
        assertEquals(login.getString(R.string.passwords_do_not_match), ShadowToast.getTextOfLatestToast());

        type(login, R.id.layout_signup, R.id.edit_password_confirmation, "secret123");
        login.findViewById(R.id.signup_action_btn).performClick();
        settle();

        // After a successful sign-up the stored user's display name joins first and last name with
        // one space: "Ann" + "Lee" gives "Ann Lee".
        assertEquals("Ann Lee", User.getCurrentUser().getDisplayName());
        // The XMPP user name saved for the session is the email with "@" percent-encoded as "%40".
        assertEquals("ann%40players.example", IOSystem.getUserNameXMPP(login));
        // A new account is sent to UpdateProfileActivity (the questionnaire), and LoginActivity
        // finishes itself.
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInWithEmailOpensTheScreenItWasAskedFor() throws Exception {
        backend.createUser("bob@players.example", "password1", "Bob");
        LoginActivity login = openLogin(LoginActivity.Event);
        logIn(login, "bob@players.example", "wrong-password");
        assertEquals(login.getString(R.string.The_email_or_password_that_you_entered_is_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // An account that has not filled the questionnaire gets two intents in order:
        // UpdateProfileActivity first, then MainActivity with the tag that matches the requested
        // LoginActivity.Event.
        logIn(login, "bob@players.example", "password1");
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("selretor.com.ludiino.MainEventFragment", main.getStringExtra("FRAGMENT_TAG"));
        assertEquals("Bob", User.getCurrentUser().getDisplayName());
        assertNotNull(User.getCurrentUser().getToken());
    }

    @Test
    public void logInWithFacebookHandsTheSessionTokenToTheServer() throws Exception {
        LoginActivity login = openLogin(LoginActivity.GolfCourse);
        // Facebook login runs with no credentials typed, so the test expects the backend to create
        // or find a "Facebook golfer" account from the session token.
        login.findViewById(R.id.btn_sign_in_facebook_overlay).performClick();
        settle();
        assertEquals("Facebook golfer", User.getCurrentUser().getDisplayName());
        // The first started intent is discarded; the MainActivity intent with the fragment tag is
        // the second one, matching GolfCourse to the MainFragment tag.
        shadowOf(login).getNextStartedActivity();
        assertEquals("selretor.com.ludiino.MainFragment", shadowOf(login).getNextStartedActivity().getStringExtra("FRAGMENT_TAG"));
        String id = User.getCurrentUser().getId();
        // A second Facebook login from a fresh LoginActivity must resolve to the same account id,
        // so repeated social logins reuse the account instead of creating another one.
        openLogin(LoginActivity.GolfCourse).findViewById(R.id.btn_sign_in_facebook_overlay).performClick();
        settle();
        assertEquals(id, User.getCurrentUser().getId());
    }

    @Test
    public void logInWithGoogleTradesTheAccountForATokenAndLogsIn() throws Exception {
        LoginActivity login = logInWithGoogle();
        assertEquals("Google golfer", User.getCurrentUser().getDisplayName());
        shadowOf(login).getNextStartedActivity();
        // LoginActivity.Setting maps to this settings tag; the first started intent is skipped as
        // in the Facebook test.
        assertEquals("android.support.v4.MainSettingsFragment", shadowOf(login).getNextStartedActivity().getStringExtra("FRAGMENT_TAG"));
        String id = User.getCurrentUser().getId();
        // Logging in with Google again must give back the same user id.
        logInWithGoogle();
        assertEquals(id, User.getCurrentUser().getId());
    }

    /**
     * Runs the full Google sign-in round trip: tap the Google button, take the intent
     * LoginActivity started for a result, run SignInHubActivity with that intent, and feed its
     * result code and data back to LoginActivity as if the hub had returned.
     */
    private static LoginActivity logInWithGoogle() throws Exception {
        LoginActivity login = openLogin(LoginActivity.Setting);
        login.findViewById(R.id.btn_sign_in_google_overlay).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        // receiveResult delivers the hub's result to the matching onActivityResult call; without
        // it LoginActivity never sees the account and no login happens.
        shadowOf(login).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        settle();
        return login;
    }

    @Test
    public void recoverPasswordSendsTheResetMailOrSaysTheEmailIsUnknown() throws Exception {
        backend.createUser("cat@players.example", "password1", "Cat");
        RecoverPasswordActivity recover = Robolectric.buildActivity(RecoverPasswordActivity.class).setup().get();
        ((EditText) recover.findViewById(R.id.edit_email)).setText("nobody@players.example");
        recover.findViewById(R.id.txt_recover_password).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("There is no user with this email address.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        ((EditText) recover.findViewById(R.id.edit_email)).setText("cat@players.example");
        recover.findViewById(R.id.txt_recover_password).performClick();
        settle();
        assertEquals("Please check your email to reset your password!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Logs in through the app's own login call, as LoginView does, and returns the stored user. */
    static User logInAs(String email, String password) {
        // Any LoginActivity serves as the Context argument here; no form is filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The test treats a return value of 0 as a successful login; any other value fails before
        // the current user is read.
        assertEquals(0, WebService.login(email, password, login));
        return User.getCurrentUser();
    }

    /**
     * Opens MainActivity on the fragment named by the tag and settles so that fragment is attached
     * before callers look it up.
     */
    private static MainActivity openMain(String fragmentTag) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("FRAGMENT_TAG", fragmentTag)).setup().get();
        settle();
        return main;
    }

    /**
     * Returns whichever fragment is now in the frame_child container, that is, the section the
     * menu last opened.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_child);
    }

    @Test
    public void sideMenuSendsALoggedOutUserToLoginAndALoggedInUserToEachSection() throws Exception {
        // A country is stored before MainActivity starts, as in every other test here that opens
        // the main screen with the MainFragment tag.
        IOSystem.saveCountryToShare(RuntimeEnvironment.getApplication(), "th");
        MainActivity main = openMain("selretor.com.ludiino.MainFragment");
        main.findViewById(R.id.img_menu).performClick();
        // Tapping the menu icon must open the side menu.
        assertTrue(main.getMenu().isMenuShowing());
        // While logged out, tapping a menu item must start LoginActivity with the Event action,
        // not open the section.
        main.findViewById(R.id.btn_invitation).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginActivity.Event, login.getIntExtra("action_login", 0));

        backend.createUser("eve@players.example", "password1", "Eve");
        // Logging in through WebService updates the current user, and a fresh MainActivity is
        // opened so the menu header shows the new name.
        logInAs("eve@players.example", "password1");
        main = openMain("selretor.com.ludiino.MainFragment");
        assertEquals("Eve", ((TextView) main.findViewById(R.id.txt_menu_username)).getText().toString());
        // The two arrays line up by index: tapping items[i] must show fragments[i], so any change
        // to one needs the same change to the other.
        int[] items = {R.id.btn_invitation, R.id.btn_statitic, R.id.btn_leaderboard, R.id.btn_golfers, R.id.btn_messages, R.id.layout_setting, R.id.btn_golfcourse};
        Class<?>[] fragments = {MainEventFragment.class, MainRoundAnalysisFragment.class, MainLeaderBoardFragment.class,
                MainGolfersFragment.class, MainNotificationFragment.class, MainSettingsFragment.class, MainFragment.class};
        for (int i = 0; i < items.length; i++) {
            main.showMenu();
            main.findViewById(items[i]).performClick();
            settle();
            assertEquals(fragments[i], shown(main).getClass());
            assertFalse(main.getMenu().isMenuShowing());
        }
    }

    @Test
    public void theSideMenuShowsTheGenderWhenTheUserComesBackLoggedIn() throws Exception {
        IOSystem.saveCountryToShare(RuntimeEnvironment.getApplication(), "th");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainFragment")).setup();
        settle();
        // With no user logged in, the menu's gender label starts hidden.
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.txt_menu_gender).getVisibility());
        // Pausing, logging in and resuming the same activity checks that onResume refreshes the
        // menu from the current user; the label must turn visible without recreating the activity.
        main.pause();
        backend.createUser("gil@players.example", "password1", "Gil");
        logInAs("gil@players.example", "password1");
        main.resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.txt_menu_gender).getVisibility());
    }

    @Test
    public void questionnaireAfterTheFirstLoginIsSavedToTheProfileOnlyOnce() throws Exception {
        String id = backend.createUser("dan@players.example", "password1", "Dan");
        IOSystem.saveCountryToShare(RuntimeEnvironment.getApplication(), "th");
        // A fresh account with no questionnaire makes logIn start UpdateProfileActivity first, and
        // that intent is used to build the form.
        LoginActivity login = openLogin(LoginActivity.GolfCourse);
        logIn(login, "dan@players.example", "password1");
        Intent next = shadowOf(login).getNextStartedActivity();
        UpdateProfileActivity form = Robolectric.buildActivity(UpdateProfileActivity.class, next).setup().get();
        settle();

        form.findViewById(R.id.business).performClick();
        settle();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first industry's text is read before it is clicked so it can be compared with the
        // saved business_area value later.
        String industry = choices.getListView().getAdapter().getItem(0).toString();
        shadowOf(choices).clickOnItem(0);
        form.findViewById(R.id.txt_female).performClick();
        form.findViewById(R.id.city).performClick();
        settle();
        Dialog cities = ShadowDialog.getLatestDialog();
        // The city and favourite-course pickers are separate dialogs that share the list id
        // lvGoflCourse, so each is read from the most recent dialog right after it opens.
        ListView cityList = (ListView) cities.findViewById(R.id.lvGoflCourse);
        shadowOf(cityList).performItemClick(0);
        form.findViewById(R.id.fav_course).performClick();
        settle();
        ListView courseList = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvGoflCourse);
        shadowOf(courseList).performItemClick(0);
        ((SeekBar) form.findViewById(R.id.avg_score_seekbar)).setProgress(92);
        form.findViewById(R.id.finish).performClick();
        settle();

        assertTrue(form.isFinishing());
        Map<String, Object> saved = backend.user(id);
        assertEquals("F", saved.get("gender"));
        assertEquals(industry, saved.get("business_area"));
        assertEquals(92.0, saved.get("avg_stroke"));
        assertNotNull(saved.get("home_course"));

        // Empties the form's queue of started intents so none are left over.
        while (shadowOf(form).getNextStartedActivity() != null) {
        }
        login = openLogin(LoginActivity.GolfCourse);
        logIn(login, "dan@players.example", "password1");
        // On a second login the questionnaire is already saved, so only MainActivity starts and
        // nothing follows it.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void changePasswordChecksTheFieldsThenTheOldPassword() throws Exception {
        String id = backend.createUser("fay@players.example", "password1", "Fay");
        logInAs("fay@players.example", "password1");
        MainActivity main = openMain("android.support.v4.MainSettingsFragment");
        main.findViewById(R.id.layout_change_pass).performClick();
        ChangePass change = Robolectric.buildActivity(ChangePass.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.edit_old_pass)).setText("password1");
        ((EditText) change.findViewById(R.id.edit_pass_1)).setText("short");
        // "short" is 5 characters, so the 8-character check fails locally; the toast is there
        // without settle(), before any server call.
        change.findViewById(R.id.btn_change_pass).performClick();
        assertEquals(change.getString(R.string.password_requires_8_characters), ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.edit_old_pass)).setText("not-my-password");
        ((EditText) change.findViewById(R.id.edit_pass_1)).setText("password2");
        ((EditText) change.findViewById(R.id.edit_pass_2)).setText("password2");
        // Both new fields now match "password2", so the request reaches the server, which rejects
        // the wrong old password with the login-error toast.
        change.findViewById(R.id.btn_change_pass).performClick();
        settle();
        assertEquals(change.getString(R.string.The_email_or_password_that_you_entered_is_incorrect), ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.edit_old_pass)).setText("password1");
        change.findViewById(R.id.btn_change_pass).performClick();
        settle();
        assertEquals(change.getString(R.string.password_sucessfully_changed), ShadowToast.getTextOfLatestToast());
        // After the success toast, the backend record holds the new password, proving the change
        // was saved on the server.
        assertEquals("password2", backend.user(id).get("password"));
    }

    @Test
    public void changeCountryDropsTheStoredCoursesAndAsksForTheCountryAgain() throws Exception {
        backend.createUser("gus@players.example", "password1", "Gus");
        logInAs("gus@players.example", "password1");
        Context app = RuntimeEnvironment.getApplication();
        IOSystem.saveCountryToShare(app, "th");
        // Stores the course list in the local store so the test can check later that a country
        // change clears it.
        new MySnappyImpl(app).saveAllGolfCourses(WebService.getAllGolfCourse("th"));
        MainActivity main = openMain("android.support.v4.MainSettingsFragment");
        main.findViewById(R.id.layout_change_country).performClick();
        assertEquals(SelectCountryActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Changing country must clear the saved country and open the country picker.
        assertEquals("", IOSystem.getCountryFromShare(app));
        // Both a null list and an empty list count as "dropped".
        assertTrue(new MySnappyImpl(app).getAllGolfCourses() == null || new MySnappyImpl(app).getAllGolfCourses().isEmpty());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndForgetsTheUser() throws Exception {
        backend.createUser("hal@players.example", "password1", "Hal");
        User user = logInAs("hal@players.example", "password1");
        MainActivity main = openMain("android.support.v4.MainSettingsFragment");
        main.findViewById(R.id.layout_logout).performClick();
        settle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Log-out must open LoginActivity with the Setting action and clear the local user and the
        // saved XMPP name.
        assertEquals(LoginActivity.Setting, login.getIntExtra("action_login", 0));
        assertNull(User.getCurrentUser());
        assertEquals("", IOSystem.getUserNameXMPP(main));
        // The old token must no longer resolve on the backend, so the session was ended on the
        // server and not only in the app.
        assertNull(backend.userByToken(user.getToken()));
    }

    @Test
    public void policyOpensFromSettings() throws Exception {
        backend.createUser("ivy@players.example", "password1", "Ivy");
        logInAs("ivy@players.example", "password1");
        MainActivity main = openMain("android.support.v4.MainSettingsFragment");
        main.findViewById(R.id.llPolicy).performClick();
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Only checks that the policy text mentions "privacy", not the exact wording.
        assertTrue(((TextView) policy.findViewById(R.id.tvPolicy)).getText().toString().contains("privacy"));
    }

    @Test
    public void profileEditSavesNameGenderAndANewAvatarUploadedToTheMediaTarget() throws Exception {
        String id = backend.createUser("jon@players.example", "password1", "Jon");
        logInAs("jon@players.example", "password1");
        MainActivity main = openMain("selretor.com.ludiino.MainFragment");
        main.findViewById(R.id.layout_profile).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("Jon", ((EditText) profile.findViewById(R.id.et_user_name)).getText().toString());

        ((EditText) profile.findViewById(R.id.et_user_name)).setText("Jon Snow");
        profile.findViewById(R.id.iv_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_female).performClick();
        // Storage and camera permissions are granted first so choosing a photo goes straight to
        // the picker intent.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        profile.findViewById(R.id.photoView).performClick();
        profile.findViewById(R.id.btn_choose_photo).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File photo = new File(profile.getCacheDir(), "golfer.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 40×40 PNG into the cache directory to act as the picked image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns that file's Uri as the picker's RESULT_OK data, the way a gallery app would.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        profile.findViewById(R.id.right_btn_text).performClick();
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(profile.getString(R.string.update_profile_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = backend.user(id);
        assertEquals("Jon Snow", saved.get("display_name"));
        assertEquals("F", saved.get("gender"));
        String avatar = (String) saved.get("pic");
        // The avatar string is the failure message, so a wrong URL shows up in the test output.
        assertTrue(avatar, avatar.startsWith(backend.getBaseUrl() + "media/avatar_"));
        // Fetching the stored avatar URL and getting HTTP 200 shows the image was actually
        // uploaded to the media location, not just linked.
        HttpURLConnection stored = (HttpURLConnection) new URL(avatar).openConnection();
        assertEquals(200, stored.getResponseCode());
    }

    @Test
    public void myActivityFeedShowsMyReviewAndTakesOneLike() throws Exception {
        String id = backend.createUser("kim@players.example", "password1", "Kim");
        User me = logInAs("kim@players.example", "password1");
        GolfCourseReview review = new GolfCourseReview();
        review.golfCourse = "40";
        review.title = "Fast greens";
        review.content = "Lovely course";
        review.rating = 4f;
        // The review is posted straight through WebService so the profile feed has exactly one
        // activity to show.
        WebService.addGolfCourseReview(me.getToken(), review);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("user", me)).setup().get();
        settle();
        ListView feed = (ListView) profile.findViewById(R.id.lv_activities);
        assertEquals(1, feed.getAdapter().getCount());
        // The feed row is rendered directly from the adapter; its like counter is a TextView that
        // also takes the taps.
        View item = feed.getAdapter().getView(0, null, feed);
        assertEquals("Fast greens", ((TextView) item.findViewById(R.id.tvRateTitle)).getText().toString());
        TextView love = (TextView) item.findViewById(R.id.tv_love);
        assertEquals("0", love.getText().toString());
        love.performClick();
        settle();
        assertEquals("1", love.getText().toString());
        // A second tap by the same user must leave the count at 1, and the backend feed must also
        // record only one like.
        love.performClick();
        settle();
        assertEquals("1", love.getText().toString());
        assertEquals(1, ((Map<?, ?>) ((List<?>) backend.activityFeed(id).get("results")).get(0)).get("like_count"));
    }
}
