/* Stand-in for the Facebook SDK 3 FacebookDialog (a sign-in and share service, not rebuilt): only its Callback type is used. */
package com.facebook.widget;

public class FacebookDialog {
    public interface Callback {
    }
}
