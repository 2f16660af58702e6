/*
 * Stand-in for Google Sign-In's account picker (a sign-in service, not rebuilt): it signs in the
 * stand-in account at once and returns it to the caller.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    static final String ACCOUNT = "golfer@example.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, ACCOUNT));
        finish();
    }
}
