/*
 * Logs a message at error level under a tag built from the class name and title.
 */
package com.utils;

import android.util.Log;

public class DebugUtils {
	public static void showDebugAlsoOnRelease(final String title, final Object message, Class<?> className) {
		Log.e("DEV|" + className.getSimpleName() + " -- " + title, "" + message);
	}

	public static void showErrorLog(final String title, final Object message, Class<?> className) {
	}
}
