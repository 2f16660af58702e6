/*
 * Stand-in for Google Play services' GoogleAuthUtil (a sign-in service, not rebuilt): it hands out
 * a fresh OAuth token for the signed-in account (the token names the account before a fresh part),
 * which the app passes to api/auth/google-oauth2/.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account");
        }
        return accountName + "/" + UUID.randomUUID();
    }
}
