/*
 * Static helpers writing debug-level log lines under two fixed tags.
 */
package com.welvelix;

import android.util.Log;

public class Logger {
	public static void logLogin(String msg){
		Log.d("Tag_Login", msg);
	}
	
	public static void log(String msg){
		Log.d("Tag_TLog", msg);
	}
}
