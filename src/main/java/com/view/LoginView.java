/*
 * Drives the login form: email and password sign-in, Facebook sign-in and Google sign-in, then
 * chooses the next screen. Email login validates the fields, runs WebService.login off the main
 * thread in LoginThread, and on a result of 0 stores the XMPP credentials, navigates and logs into
 * XMPP. Facebook login clicks a hidden LoginButton, whose user-info callback starts
 * LoginFacebookThread with the session token. Google sign-in only launches the sign-in activity,
 * whose result goes to the hosting activity. Both server paths end in openMenuScreen, which picks
 * a destination from LoginActivity.type_action_activity.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.activity.RecoverPasswordActivity;
import com.activity.UpdateProfileActivity;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lib.DecoratorPattern;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.newmodel.User;
import com.parse.ParseInstallation;
import com.services.WebService;
import com.utils.IOSystem;
import com.utils.OnlineHelper;
import com.utils.SharedPrefsUtils;
import com.utils.Ulti;
import com.welvelix.Logger;
import com.welvelix.XMPPHelper;

import selretor.com.ludiino.R;

import java.util.Arrays;
import java.util.List;

public class LoginView extends LinearLayout implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    EditText edit_email;
    EditText edit_password;
    /**
     * Both constructors cast the context, so this view must be hosted by a FragmentActivity or
     * construction throws ClassCastException; the activity is also needed for enableAutoManage,
     * startActivityForResult and finish.
     */
    private FragmentActivity mContext;
    /**
     * Set by the Facebook user-info callback before the background login starts; the server login
     * itself uses the session token, not this object.
     */
    GraphUser mUser;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to startActivityForResult for Google sign-in; the result returns to the
     * hosting activity under this code.
     */
    private static final int RC_SIGN_IN = 7;

    public LoginView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = (FragmentActivity) ctxt;
        setupViews();
    }

    public LoginView(Context context) {
        super(context);
        mContext = (FragmentActivity) context;
        setupViews();
    }

    private void setupViews() {
        GoogleAnalyticsHelper.setupEvent(mContext, "Login Screen", "Action open", "");
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.view_login, this, true);
        edit_email = (EditText) findViewById(R.id.edit_email);
        findViewById(R.id.login_action_btn).setOnClickListener(this);
        findViewById(R.id.btn_sign_in_facebook_overlay).setOnClickListener(this);
        findViewById(R.id.btn_sign_in_google_overlay).setOnClickListener(this);

        LoginButton loginButton = (LoginButton) findViewById(R.id.login_facebook_btn);
        loginButton.setApplicationId(getResources().getString(R.string.facebook_app_id));
        loginButton.setReadPermissions(Arrays.asList(new String[] { "user_birthday", "user_about_me", "email" }));
        // Called once Facebook has fetched the user's profile; a null user is ignored, so the
        // server login only starts with a fetched user.
        loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {

            @Override
            public void onUserInfoFetched(GraphUser user) {
                if (user != null) {
                    mUser = user;
                    LoginFacebookThread thread = new LoginFacebookThread();
                    thread.execute();
                }
            }
        });
        Button forgotPasswordButton = (Button) findViewById(R.id.forgot_password_btn);
        forgotPasswordButton.setOnClickListener(this);

        // Reset Cache
        OnlineHelper.clearCache();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // enableAutoManage ties connecting and disconnecting the client to the activity's
        // lifecycle and sends unresolved connection failures to onConnectionFailed below.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext).enableAutoManage(mContext /* FragmentActivity */ , this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        findViewById(R.id.btn_sign_in_google_overlay).setOnClickListener(this);
        edit_password = (EditText) findViewById(R.id.edit_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in_facebook_overlay:
                // The visible overlay forwards the tap to the Facebook LoginButton, which runs the
                // real login flow and later reports through the callback set in setupViews.
                findViewById(R.id.login_facebook_btn).performClick();
                break;
            case R.id.btn_sign_in_google_overlay:
                signInGoogle();
                break;
            case R.id.login_action_btn:
                if (isValid()) {
                    GoogleAnalyticsHelper.setupEvent(mContext, "Login Screen", "Action login", "");
                    LoginThread thread = new LoginThread();
                    thread.execute();
                }
                break;
            case R.id.forgot_password_btn:
                openForgotPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Email is checked first, so an empty or malformed address gives the email message even when
     * the password is also short. The password needs at least 8 characters: 7 fails with a toast,
     * 8 passes. Each failure shows exactly one long toast.
     */
    public boolean isValid() {
        String email = edit_email.getText().toString();
        if (!TextUtils.isEmpty(email) && DecoratorPattern.isEmail(email)) {
            String password = edit_password.getText().toString();
            if (password.length() < 8) {
                Toast.makeText(mContext, mContext.getString(R.string.password_requires_8_characters), Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.your_email_is_invalid_format), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Captures the field values on the main thread in onPreExecute, because doInBackground must
     * not read views; the loading dialog is shown before the request and hidden in onPostExecute
     * whatever the result.
     */
    private class LoginThread extends AsyncTask<Integer, Integer, Integer> {
        LoadingDialogHelper diagHelper;
        String email;
        String password;

        @Override
        protected void onPreExecute() {
            email = edit_email.getText().toString();
            password = edit_password.getText().toString();
            Ulti.autoHideKeyboard(mContext);
            diagHelper = new LoadingDialogHelper(mContext);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(Integer... uris) {
            return WebService.login(email, password, mContext);
        }

        @Override
        protected void onPostExecute(Integer result) {
            diagHelper.hideDialog();
            Logger.logLogin("LoginView:onPostExecute " + result);
            // Only a result of 0 leads on; any other value just closes the dialog and leaves the
            // form as it is.
            if (result == 0) {
                String nameXMPP = edit_email.getText().toString().replace("@", "%40");
                IOSystem.saveUserNameXMPP(mContext, nameXMPP);

                String passXMPP = edit_password.getText().toString();
                IOSystem.savePassWordXMPP(mContext, passXMPP);
                openMenuScreen();
                // XMPP login starts after navigation has begun, using the same name and password
                // just saved.
                XMPPHelper.getInstance().login(nameXMPP, passXMPP);
            }
        }
    }

    private class LoginFacebookThread extends AsyncTask<Integer, Integer, Integer> {
        LoadingDialogHelper diagHelper;

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(mContext);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(Integer... uris) {
            // Uses the token of the active Facebook session, the one the LoginButton opened.
            String access_token = Session.getActiveSession().getAccessToken();
            return WebService.loginFacebook(access_token, mContext);
        }

        @Override
        protected void onPostExecute(Integer result) {
            diagHelper.hideDialog();
            // As with email login, only 0 navigates onward.
            if (result == 0) openMenuScreen();
        }
    }

    private void openForgotPassword() {
        Intent intent = new Intent(mContext, RecoverPasswordActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void signInGoogle () {
        // Launches the Google sign-in screen; the result is delivered to the hosting activity's
        // onActivityResult with request code RC_SIGN_IN, not to this view.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mContext.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    //open menu screen

    private void openMenuScreen () {
        // Login state is saved before any navigation, so it is stored whichever branch below runs.
        IOSystem.saveLoginState(mContext);
        String ParseChanels = "";
        // A failure reading the Parse channels is caught and printed, so it never stops the
        // navigation that follows.
        try {
            List<String> subscribedChannels = ParseInstallation.getCurrentInstallation().getList("channels");
            if (subscribedChannels != null && !subscribedChannels.isEmpty())  {
                ParseChanels = subscribedChannels.get(0);
            }
            if (TextUtils.isEmpty(ParseChanels)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //checking type action in login screen
        switch (LoginActivity.type_action_activity) {
            // type_action_activity selects where to go: values 1 to 4 each open MainActivity on a
            // named fragment and finish this activity, for example 2 opens MainEventFragment; any
            // other value only finishes this activity, returning to whatever was beneath it.
            case 1:
                openGolfCourse();
                break;
            case 2:
                openEvent();
                break;
            case 3:
                openRoundAnalysis();
                break;
            case 4:
                openSetting();
                break;
            default:
                mContext.finish();
                break;
        }

        // users on model version 0 are moved to version 2 and asked to update their profile
        if (SharedPrefsUtils.getUserModelVersion(mContext, User.getCurrentUser())  == 0) {
            // Runs after the switch, so even when the activity has been finished the version is
            // raised from 0 to 2 and UpdateProfileActivity is started; a later login at version 2
            // skips this.
            SharedPrefsUtils.setUserModelVersion(getContext(), User.getCurrentUser(), 2);
            Intent intent =  new Intent(mContext, UpdateProfileActivity.class);
            mContext.startActivity(intent);
        }
    }

    //open golf course menu fragment
    private void openGolfCourse() {
        Intent i = new Intent(mContext, MainActivity.class);
        i.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainFragment");
        mContext.startActivity(i);
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        mContext.finish();
    }

    //open events
    private void openEvent() {
        Intent i = new Intent(mContext, MainActivity.class);
        i.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
        mContext.startActivity(i);
        mContext.finish();
    }

    private void openSetting() {
        Intent i = new Intent(mContext, MainActivity.class);
        i.putExtra("FRAGMENT_TAG", "android.support.v4.MainSettingsFragment");
        mContext.startActivity(i);
        mContext.finish();
    }

    private void openRoundAnalysis() {
        Intent i = new Intent(mContext, MainActivity.class);
        i.putExtra("FRAGMENT_TAG", "android.support.v4.MainNotificationFragment");
        mContext.startActivity(i);
        mContext.finish();
    }
}
