/*
 * Stand-in for Google Sign-In's GoogleSignInApi (a sign-in service, not rebuilt). The sign-in intent
 * opens SignInHubActivity, which answers at once with a signed-in account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    static final String EXTRA_EMAIL = "googleSignInAccountEmail";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent().setClassName("selretor.com.ludiino", SignInHubActivity.class.getName());
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return new GoogleSignInResult(null, new Status(12501, "Sign in cancelled"));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(email), new Status(0, "Success"));
    }
}
