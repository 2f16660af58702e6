package com.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.lib.androidLib;

public class SystemUtils {

    public static void hideKeyboard(Activity activity) {
        androidLib.hideKeyboard(activity);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
