/*
 * Stand-in for the Facebook SDK 3 Session (a sign-in service, not rebuilt). LoginButton opens the
 * active session with an access token of its own making for the device's one Facebook user (the token
 * names that user before a fresh part), so the login code can hand a token to the app's server
 * (api/auth/facebook/).
 */
package com.facebook;

import java.util.UUID;

public class Session {
    static final String USER = "device-user";
    private static Session active;
    private final String accessToken;

    private Session(String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized Session getActiveSession() {
        return active;
    }

    /** Opens a new active session, as the login dialog would once the user signs in. */
    public static synchronized Session openActiveSession() {
        active = new Session(USER + "/" + UUID.randomUUID());
        return active;
    }

    public static synchronized void closeActiveSession() {
        active = null;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
