/*
 * Stand-in for the Facebook SDK 3 UiLifecycleHelper (a sign-in service, not rebuilt). The stand-in
 * LoginButton signs in without a Facebook activity, so no result ever needs handling here.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    public UiLifecycleHelper(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
    }
}
