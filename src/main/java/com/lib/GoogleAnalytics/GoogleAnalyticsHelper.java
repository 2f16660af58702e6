/*
 * Sends Google Analytics hits through the application's app tracker. Events set the screen name to
 * the category prefixed with "ANDROID: " and dispatch queued hits at once; screen views only set
 * the name. The activity's application must be a Golfconnect24Application, or the cast throws.
 */
package com.lib.GoogleAnalytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import selretor.com.ludiino.Golfconnect24Application;

public class GoogleAnalyticsHelper {

	private static final String CATEGORY = "GC24";

	public static void setupEvent(Activity ac, String categoryId, String actionId, String labelId) {
		Tracker t = ((Golfconnect24Application)ac.getApplication()).getTracker(Golfconnect24Application.TrackerName.APP_TRACKER);
		HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
		
		// The tracker keeps this screen name, so later hits from it carry the name until it is set
		// again.
		t.setScreenName("ANDROID: " + categoryId);
		
		event.setCategory(categoryId);
		event.setAction(actionId);
		event.setLabel(labelId);
		t.send(event.build());
		GoogleAnalytics.getInstance(ac.getApplicationContext()).dispatchLocalHits();	
		
	}
	
	public static void setupScreenViewEvent(Activity ac, String screenName) {
		Tracker t = ((Golfconnect24Application)ac.getApplication()).getTracker(Golfconnect24Application.TrackerName.APP_TRACKER);
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
