/*
 * Stand-in for the Facebook SDK 3 LoginButton (a sign-in service, not rebuilt). A click signs in at
 * once: it opens the active Session and reports the user to the UserInfoChangedCallback.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

public class LoginButton extends Button {
    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    private UserInfoChangedCallback userInfoChangedCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Session.openActiveSession();
                if (userInfoChangedCallback != null) {
                    userInfoChangedCallback.onUserInfoFetched(new GraphUser() {
                    });
                }
            }
        });
    }

    public void setApplicationId(String applicationId) {
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    public static void callFacebookLogout(Context context) {
        Session.closeActiveSession();
    }
}
