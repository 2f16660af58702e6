/*
 * Fetches the advertising ID and the limit-ad-tracking flag from Google Play services and caches
 * both in static fields and in the default shared preferences. Each entry point first calls
 * bNeedLoad, which reloads the static fields from preferences. Once a non-empty ID is stored, no
 * service call is made again. getmIDBackground fetches on the caller's thread, while getIdThread
 * fetches on a new thread and reports through a listener.
 */
package com.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

public class GooglePlayServices extends FragmentActivity {
	
	/**
	 * Callback for getIdThread. It runs on the worker thread when a fetch happens, or on the
	 * caller's thread when an ID is already stored.
	 */
	public interface OnFinishListener {
		public void onfinished(String idfa);
	}
	
	public static boolean isLAT;
	public static String mID;

	GooglePlayServices instance;

	public static String getmIDBackground(Activity ac) {
		String mID;
		if (bNeedLoad(ac)) {
			AdvertisingIdClient.Info adInfo = null;
			GooglePlayServicesUtil.isGooglePlayServicesAvailable(ac);
			try {
				GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(ac);
				// This call blocks the calling thread until the service answers. Any exception
				// leaves adInfo null, and save then writes back the values bNeedLoad just loaded.
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ac);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (adInfo != null) {
				GooglePlayServices.mID = adInfo.getId();
				isLAT = adInfo.isLimitAdTrackingEnabled();
			}
			Settings.Secure.getString(
					ac.getContentResolver(), "android_id");
			save(ac);
			mID = GooglePlayServices.mID;
		} else {
			mID = GooglePlayServices.mID;
		}
		return mID;
	}

	public static void getIdThread(final Activity ac,
			final OnFinishListener listener) {
		
		if (bNeedLoad(ac)) {
			
			Thread thread = 
			
			new Thread(new Runnable() {

					@Override
					public void run() {
						
				try {
					
					
					AdvertisingIdClient.Info adInfo = null;

					try {
						int result = GooglePlayServicesUtil
								.isGooglePlayServicesAvailable(ac);
						// For these three results an error dialog is shown on the UI thread, but
						// the ID request below is still attempted.
						switch (result) {
						case ConnectionResult.SERVICE_MISSING:
						case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
						case ConnectionResult.SERVICE_DISABLED:
							ac.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									GooglePlayServicesUtil.getErrorDialog(
											result, ac, 0).show();
								}

							});

							break;
						}
						adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ac);
					} catch (IOException e) {

						e.printStackTrace();
					} catch (GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
					}

					// Preferences are written only on success, so a failed fetch leaves the stored
					// ID empty and the next call tries again.
					if (adInfo != null) {
						mID = adInfo.getId();
						isLAT = adInfo.isLimitAdTrackingEnabled();

						save(ac);
					}
					// After a failed fetch, mID still holds the null or empty value that bNeedLoad
					// found.
					if (listener != null)
						listener.onfinished(mID);

				} catch (Exception e) {
					e.printStackTrace();
				}
					}
				});
			thread.start();
			
		} else {
			if (listener != null)
				listener.onfinished(mID);
		}
	}
	
	public static String getID(){
		return mID;
	}

	public static void save(Activity ac) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ac);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mID", mID);
		editor.putBoolean("isLAT", isLAT);
		editor.commit();
	}

	/**
	 * Overwrites mID and isLAT with the stored values as a side effect, defaulting to "" and
	 * false. Returns true when the stored ID is null or empty.
	 */
	public static boolean bNeedLoad(Activity ac) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ac);

		mID = prefs.getString("mID", "");
		isLAT = prefs.getBoolean("isLAT", false);
		return TextUtils.isEmpty(mID);
	}
}
