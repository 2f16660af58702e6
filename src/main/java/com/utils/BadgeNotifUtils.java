/*
 * Keeps three unread counters in shared preferences, one per key, and pushes their sum to the
 * launcher icon badge through ShortcutBadger. The increase and clear methods only write the stored
 * value. The badge changes only when showBadgeNumber is called afterwards.
 */
package com.utils;

import selretor.com.ludiino.Golfconnect24Application;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 1- notification
 * 2- message
 * 3- golf course
 */
public class BadgeNotifUtils {
	static public String NOTIFICATION_COUNT_KEY = "NOTIFICATION_COUNT_KEY";
	static public String MESSAGE_NOTIF_COUNT_KEY = "MESSAGE_NOTIF_COUNT_KEY";
	static public String GOLFCOURSE_NOTIF_COUNT_KEY = "GOLFCOURSE_NOTIF_COUNT_KEY";
	
	static public int getNotificationCount() {
		return SharedPrefsUtils.getPreferenceInt(Golfconnect24Application.getContext(), 
				NOTIFICATION_COUNT_KEY);
	}
	
	static public int getMessageNotifCount() {
		return SharedPrefsUtils.getPreferenceInt(Golfconnect24Application.getContext(), 
				MESSAGE_NOTIF_COUNT_KEY);
	}
	
	static public int getGolfCourseNotifCount() {
		return SharedPrefsUtils.getPreferenceInt(Golfconnect24Application.getContext(), 
				GOLFCOURSE_NOTIF_COUNT_KEY);
	}

	/**
	 * The sum of the three stored counters: for example, 2, 1 and 0 give a badge of 3.
	 */
	static public int getAllNotifCount() {
		return getNotificationCount() + getMessageNotifCount() + getGolfCourseNotifCount();
	}
	static public void increaseNotificationCount() {
		// Read, add one, write back with no locking, so increments should come from one thread at
		// a time.
		int current = getNotificationCount();
		current += 1;
		SharedPrefsUtils.setIntPreference(Golfconnect24Application.getContext(), current, 
				NOTIFICATION_COUNT_KEY);
	}
	static public void increaseMessageNotifCount() {
		int current = getMessageNotifCount();
		current += 1;
		SharedPrefsUtils.setIntPreference(Golfconnect24Application.getContext(), current, 
				MESSAGE_NOTIF_COUNT_KEY);
	}
	static public void increaseGolfCourseNotifCount() {
		int current = getGolfCourseNotifCount();
		current += 1;
		SharedPrefsUtils.setIntPreference(Golfconnect24Application.getContext(), current, 
				GOLFCOURSE_NOTIF_COUNT_KEY);
	}
	
	/**
	 * Writes zero instead of removing the key.
	 */
	static public void clearNotificationCount() {
		SharedPrefsUtils.setIntPreference(Golfconnect24Application.getContext(), 0, 
				NOTIFICATION_COUNT_KEY);
	}
	
	static public void clearMessageNotifCount() {
		SharedPrefsUtils.setIntPreference(Golfconnect24Application.getContext(), 0, 
				MESSAGE_NOTIF_COUNT_KEY);
	}
	
	static public void clearGolfCourseNotifCount() {
		SharedPrefsUtils.setIntPreference(Golfconnect24Application.getContext(), 0, 
				GOLFCOURSE_NOTIF_COUNT_KEY);
	}
	
	static public void showBadgeNumber() {
		try {
			// Any exception from the badger is swallowed without a log, so a failed update leaves
			// the badge as it was.
			ShortcutBadger.applyCount(Golfconnect24Application.getContext(), getAllNotifCount());
		} catch (Exception error) {}
	}
}
