/*
 * Shows a login screen that toggles between login and sign-up panels, runs a Google sign-in, and
 * then sends the signed-in user on to a destination screen. The Google sign-in result arrives in
 * onActivityResult, which passes the account email to RetrieveTokenTask. That task fetches an
 * OAuth token off the main thread and hands it to LoginGoogleThread, which calls
 * WebService.loginGoogle behind a loading dialog. A zero result leads to openMenuScreen, which
 * saves the login state and picks the destination from the static type_action_activity read in
 * onCreate. Every successful activity result is also forwarded to the inherited uiHelper.
 */
package com.activity;

import android.content.ComponentCallbacks;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.lib.HelloFacebookSampleActivity;
import com.lib.androidLib;
import com.lib.view.LoadingDialogHelper;
import com.obritor.BookingCard;
import com.obritor.newmodel.User;
import com.parse.ParseInstallation;
import com.services.WebService;
import com.utils.IOSystem;
import com.utils.SharedPrefsUtils;
import com.view.LoginSignUpSwitchView;
import com.view.LoginView;
import com.view.SignupView;
import com.welvelix.Logger;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import java.io.IOException;
import java.util.List;

public class LoginActivity extends HelloFacebookSampleActivity implements LoginSignUpSwitchView.OnLoginSignUpSwitchViewValueChanged {
    /**
     * Request code used when getToken needs the user to grant access; its result restarts the
     * token fetch in onActivityResult.
     */
    private static final int REQ_SIGN_IN_REQUIRED = 55664;
    /**
     * Request code whose result carries the Google sign-in outcome that handleGoogleSignInResult
     * reads.
     */
    public static final int RC_SIGN_IN = 7;
    /**
     * Both flags are reset in onActivityResult for RC_SIGN_IN; mSignInClicked is cleared only when
     * that result was not RESULT_OK.
     */
    public boolean mIntentInProgress;
    public boolean mSignInClicked;
    LoginSignUpSwitchView loginSignUpSwitchView;
    LoginView loginView;
    SignupView signupView;
    /**
     * Email of the signed-in Google account, kept so the token fetch can be repeated after
     * REQ_SIGN_IN_REQUIRED returns.
     */
    private String mAccountName;
    BookingCard mBookingCard;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logLogin("LoginActivity onCreate()");
        setContentView(R.layout.activity_login);
        // Static and read later by openMenuScreen; a missing extra gives 0, which makes a
        // successful login simply close this screen.
        type_action_activity = getIntent().getIntExtra("action_login", 0);
        loginSignUpSwitchView = (LoginSignUpSwitchView) findViewById(R.id.login_switch_view);
        loginSignUpSwitchView.setOnLoginSignUpSwitchViewValueChanged(this);
        loginView = (LoginView) findViewById(R.id.layout_login);
        signupView = (SignupView) findViewById(R.id.layout_signup);

        // The switch and the panels both start on login so they agree; onChanged keeps them in
        // step after that.
        loginSignUpSwitchView.setViewState(LoginSignUpSwitchView.ViewState.LOGIN);
        changeViewLogin();
        androidLib.getKeyHash(this);


    }


    @Override
    public void onChanged(LoginSignUpSwitchView view) {
        switch (view.getViewState()) {
            case LOGIN:
                changeViewLogin();
                break;
            case SIGN_UP:
                changeViewSignup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every successful result goes to uiHelper first, whatever its request code, and any
        // exception there is ignored so the Google branches below still run.
        if (resultCode == RESULT_OK) {
            try {
                uiHelper.onActivityResult(requestCode, resultCode, data,
                        dialogCallback);
            } catch (Exception e) {
            }
        }
        // Sign-in results are parsed whatever the result code, so a cancelled attempt still
        // reaches handleGoogleSignInResult and shows its status as a toast.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != RESULT_OK) {
                mSignInClicked = false;
            }

            mIntentInProgress = false;
            //--------For Google Login------
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
        // Only granted consent retries the fetch, and it relies on mAccountName having been set
        // earlier by handleGoogleSignInResult.
        if (requestCode == REQ_SIGN_IN_REQUIRED && resultCode == RESULT_OK) {
            // We had to sign in - now we can finish off the token request.
            new RetrieveTokenTask().execute(mAccountName);
        }
    }

    /**
     * This method is for opening MenuScreen after Login Success
     */
    private void openMenuScreen() {
        IOSystem.saveLoginState(this);
        try {
            String myChannel = "";
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            List<String> subscribedChannels = installation.getList("channels");
            if (subscribedChannels != null && !subscribedChannels.isEmpty()) {
                myChannel = subscribedChannels.get(0);
                if (TextUtils.isEmpty(myChannel)) {

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, action_login 2 matches Event and opens MainActivity on MainEventFragment,
        // while 0 or any unlisted value only closes this screen.
        switch (type_action_activity) {
            case GolfCourse:
                openGolfCourse();
                break;
            case Event:
                openEvent();
                break;
            case RoundAnalysis:
                openRoundAnalysis();
                break;
            case Setting:
                openSetting();
                break;
            default:
                this.finish();
                break;
        }

        // This runs after routing, so UpdateProfileActivity is started on top of the destination;
        // storing version 2 first keeps it from opening again on later logins by the same user.
        if (SharedPrefsUtils.getUserModelVersion(getApplicationContext(), User.getCurrentUser()) == 0) {
            SharedPrefsUtils.setUserModelVersion(Golfconnect24Application.getContext(), User.getCurrentUser(), 2);
            startActivity(new Intent(this, UpdateProfileActivity.class));
        }

    }

    /**
     * Each open method sends a FRAGMENT_TAG string that MainActivity.openFragmentFollowTag matches
     * exactly, then finishes this screen.
     */
    private void openGolfCourse() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainFragment");
        startActivity(i);
        finish();
    }


    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // Signed in successfully.
            GoogleSignInAccount acct = result.getSignInAccount();
            // The email serves as the account name that GoogleAuthUtil.getToken expects.
            mAccountName = acct.getEmail();
            new RetrieveTokenTask().execute(mAccountName);
        } else {
            Toast.makeText(this, result.getStatus().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getToken blocks on the network, so the fetch runs in doInBackground and the result is passed
     * on from the main thread.
     */
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String accountName = params[0];
            String scopes = "oauth2:profile email";
            String token = null;
            try {
                token = GoogleAuthUtil.getToken(getApplicationContext(), accountName, scopes);
            } catch (IOException e) {
            } catch (UserRecoverableAuthException e) {
                // When access has not been granted yet, the exception's intent asks the user, and
                // the answer comes back as REQ_SIGN_IN_REQUIRED.
                startActivityForResult(e.getIntent(), REQ_SIGN_IN_REQUIRED);
            } catch (GoogleAuthException e) {
            }
            // Stays null unless getToken returned normally.
            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            new LoginGoogleThread().execute(token);
        }
    }

    private class LoginGoogleThread extends AsyncTask<String, Integer, Integer> {
        /**
         * Created in onPreExecute on the main thread and hidden in onPostExecute, so the dialog
         * covers the whole server call.
         */
        LoadingDialogHelper diagHelper;

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(LoginActivity.this);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(String... params) {
            return WebService.loginGoogle(params[0], LoginActivity.this);
        }

        @Override
        protected void onPostExecute(Integer result) {
            diagHelper.hideDialog();
            // Zero from loginGoogle counts as success; any other value leaves the user on this
            // screen with the dialog closed.
            if (result == 0) {
                openMenuScreen();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here and the event is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        super.registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        super.unregisterComponentCallbacks(callback);
    }

    private void changeViewLogin() {
        loginView.setVisibility(View.VISIBLE);
        signupView.setVisibility(View.GONE);
    }

    private void changeViewSignup() {
        loginView.setVisibility(View.GONE);
        signupView.setVisibility(View.VISIBLE);
    }

    /**
     * Values of the action_login extra that openMenuScreen recognises.
     */
    public final static int GolfCourse = 1;
    public final static int Event = 2;
    public final static int RoundAnalysis = 3;
    public final static int Setting = 4;
    public static int type_action_activity = 0;

    private void openEvent() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
        startActivity(i);
        finish();
    }

    private void openSetting() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("FRAGMENT_TAG", "android.support.v4.MainSettingsFragment");
        startActivity(i);
        finish();
    }

    /**
     * The tag sent here is the one MainActivity maps to MainRoundAnalysisFragment.
     */
    private void openRoundAnalysis() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("FRAGMENT_TAG", "android.support.v4.MainNotificationFragment");
        startActivity(i);
        finish();
    }

}
