/* Stand-in for Google Sign-In's GoogleSignInAccount (a sign-in service, not rebuilt). */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
