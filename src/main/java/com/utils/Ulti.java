package com.utils;

import android.app.Activity;
import android.content.Context;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;

import com.lib.androidLib;
import com.obnebex.module.getphotovideo.component.core.ImageFilePath;
import com.obnebex.module.getphotovideo.component.utils.PermissionUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Ulti {

    /** Prices in VND, grouped by thousands: 1,500,000. */
    public static final DecimalFormat formatPrice = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));

    public static int convertDensityToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getDate(long millis, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(millis));
    }

    /** A time of day given in seconds after midnight, as HH:mm:ss. */
    public static String parseTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /** Whole days from today until a yyyy-MM-dd date (negative once it has passed). */
    public static int dayRemain(String date) throws ParseException {
        Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((day.getTime() - today.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static String getPath(Activity activity, Uri uri) {
        return ImageFilePath.getPath(activity, uri);
    }

    /** Degrees to turn a photo by so that it stands as it was taken. */
    public static float getRotationForImage(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the activity is still on screen, so that a dialog can be shown over it. */
    public static boolean isOnTop(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static boolean isPermissionGranted(Activity activity, String permission) {
        return PermissionUtils.isPermissionListGranted(activity, new String[] {permission});
    }

    public static boolean isPermissionListGranted(Context context, String[] permissions) {
        return PermissionUtils.isPermissionListGranted(context, permissions);
    }

    public static void addPermission(Activity activity, String permission, int requestCode) {
        PermissionUtils.addPermissionList(activity, new String[] {permission}, requestCode);
    }

    public static void addPermissions(Activity activity, String[] permissions, int requestCode) {
        PermissionUtils.addPermissionList(activity, permissions, requestCode);
    }

    public static void autoHideKeyboard(Activity activity) {
        androidLib.hideKeyboard(activity);
    }

    public static void setSharepreference(Activity activity, String key, String value) {
        SharedPrefsUtils.setPreference(activity, value, key);
    }
}
