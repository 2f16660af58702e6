/*
 * Reads and writes typed values in Android SharedPreferences for the rest of the app. The
 * string-array pair uses the default preferences file. Every other method uses the private file
 * named by PREFS_NAME. Most setters commit synchronously and return whether the write succeeded.
 * Getters return a fixed default for a missing key. Each method handles a null context in its own
 * way, noted on the method.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obritor.newmodel.User;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPrefsUtils {
	/**
	 * Name of the private preferences file that every method here uses except setStringArrayPref
	 * and getStringArrayPref.
	 */
	public final static String PREFS_NAME = "gc24_auth_pref";
    public final static String FIRST_LOGIN = "first_login";

    /**
     * Stores the values as one JSON array string, for example ["a","b"]. An empty list stores
     * null, which clears the key. Nothing is written when the context is null.
     */
    public static void setStringArrayPref(Context context, String key,
			ArrayList<String> values) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			JSONArray a = new JSONArray();
			for (int i = 0; i < values.size(); i++) {
				a.put(values.get(i));
			}
			if (!values.isEmpty()) {
				editor.putString(key, a.toString());
			} else {
				editor.putString(key, null);
			}
			editor.commit();
		}
	}

	/**
	 * Returns null only for a null context. Otherwise it returns a list, which is empty when the
	 * key is absent or its text is not a valid JSON array.
	 */
	public static ArrayList<String> getStringArrayPref(Context context,String key) {
		ArrayList<String> urls = null;
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			String json = prefs.getString(key, null);
			urls = new ArrayList<String>();
			if (json != null) {
				try {
					JSONArray a = new JSONArray(json);
					for (int i = 0; i < a.length(); i++) {
						String url = a.optString(i);
						urls.add(url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return urls;
	}

	/**
	 * commit blocks until the write finishes and returns whether it succeeded. A null context
	 * skips the write but still reports true.
	 */
	public static boolean setPreference(Context c, String value,String key){
		boolean success = true;
    	if(c == null)
    		return success;
    	SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
    	editor.putString(key, value);
    	success = editor.commit();
    	return success;
    }

	/**
	 * Same pattern as setPreference, for a float value.
	 */
	public static boolean setFloatPreference(Context c, Float value, String key){
		boolean success = true;
		if(c == null)
			return success;
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putFloat(key, value);
		success = editor.commit();
		return success;
	}

	/**
	 * Same pattern as setPreference, for an int value.
	 */
	public static boolean setIntPreference(Context c, int value, String key){
		boolean success = true;
		if(c == null)
			return success;
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		success = editor.commit();
		return success;
	}

	/**
	 * The key is the user's display name plus "_updated_profile", so "Ann" maps to
	 * "Ann_updated_profile". apply returns at once and saves in the background. Unlike the setters
	 * around it, there is no null-context check.
	 */
	public static void setUserModelVersion(Context c, User user, int value)
	{
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(user.getDisplayName() + "_updated_profile" , value).apply();
	}

	/**
	 * Returns 0 when no version has been stored for that display name.
	 */
	public static int getUserModelVersion(Context c, User user)
	{
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getInt(user.getDisplayName() +  "_updated_profile", 0);
	}

	/**
	 * Same pattern as setPreference, for a long value.
	 */
	public static boolean setLongPreference(Context c, Long value, String key){
		boolean success = true;
		if(c == null)
			return success;
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		success = editor.commit();
		return success;
	}

	/**
	 * Returns null rather than true for a null context, unlike the other setters.
	 */
	public static Boolean setPreferenceBool(Context c, Boolean value, String key){
		Boolean success = null;
		if(c == null)
			return null;
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		success = editor.commit();
		return success;
	}
	
	/**
	 * A missing key yields an empty string. Only a null context yields null.
	 */
	public static String getPreference(Context c, String key){
    	
		String value = null;
    	if(c == null)
    		return null;
    	
    	SharedPreferences prefs = c.getSharedPreferences(
  		      PREFS_NAME, Context.MODE_PRIVATE);
    	value = prefs.getString(key, "");
    	
    	return value;
    }

	/**
	 * A missing key yields 0.0f, and a null context yields null.
	 */
	public static Float getPreferenceFloat(Context c, String key){

		Float value = null;
		if(c == null)
			return null;

		SharedPreferences prefs = c.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		value = prefs.getFloat(key, 0.0f);

		return value;
	}

	/**
	 * Returns 0 for both a missing key and a null context, so callers cannot tell the two apart.
	 */
	public static int getPreferenceInt(Context c, String key){
		int value = 0;
		if(c == null)
			return 0;
		SharedPreferences prefs = c.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		value = prefs.getInt(key, 0);
		return value;
	}

	/**
	 * Returns 0 for both a missing key and a null context.
	 */
	public static Long getPreferenceLong(Context c, String key){
		Long value = 0l;
		if(c == null)
			return value;

		SharedPreferences prefs = c.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		value = prefs.getLong(key, 0);
		return value;
	}

	/**
	 * A missing key yields false, and a null context yields null.
	 */
	public static Boolean getPreferenceBoolean(Context c, String key){
		Boolean value = null;
		if(c == null)
			return null;
		SharedPreferences prefs = c.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		value = prefs.getBoolean(key, false);
		return value;
	}

	/**
	 * Simple interface to store some serializeable Object to android-sharedpreferences.
	 * 
	 * @param context used to get the preferences
	 * @param objKey the key of the field to be saved
	 * @param dataObj the object to be stored
	 * @return the result of the commit, or <code>true</code> if context is null.
	 * @throws IOException 
	 */
	public static boolean saveObject(Context context, String objKey, Serializable dataObj) throws IOException {
		if(context == null)
			return true;
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		// Stored as the string ObjectSerializer.serialize produces, in the same file as the plain
		// strings, so objKey must not clash with their keys.
		editor.putString(objKey, ObjectSerializer.serialize(dataObj));
		return editor.commit();
	}

	/**
	 * Simple interface to retrieve some data object from android-sharedpreferences.
	 * 
	 * @param context used to get the preferences
	 * @param objKey the key of the field to be saved
	 * @return the data object stored to preferences
	 * @throws IOException 
	 */
	public static Object getObject(Context context, String objKey) throws IOException {
		Object dataObj = null;
		if(context != null){
			SharedPreferences savedSession =
					context.getSharedPreferences(
							PREFS_NAME, Context.MODE_PRIVATE);
			// For a missing key, null is passed to ObjectSerializer.deserialize.
			dataObj = ObjectSerializer.deserialize(
					savedSession.getString(objKey, null));
		}
		return dataObj;
	}
}
