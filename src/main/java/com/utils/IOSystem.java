/*
 * Wraps the app's preferences in named getters and setters, so callers store cached data and flags
 * by method instead of by key. Almost every method hands off to SharedPrefsUtils. Its string
 * getter returns an empty string for a key that was never written, and its boolean getter returns
 * false. Some keys end with UserGolf's id or email, so each signed-in user reads and writes a
 * separate copy. Each setter has a getter that must build exactly the same key string.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;

import com.obritor.UserGolf;
import com.obritor.newmodel.User;

public class IOSystem {

	/**
	 * Used only by saveLogoutState, which writes it to the default preferences file rather than
	 * the gc24_auth_pref file the other methods use.
	 */
	public static final String FIRST_TIME_KEY = "FIRST_TIME";


	/**
	 * Sets "first_login" to true, the same key hasLogin reads. The method is synchronized on the
	 * class, so concurrent callers write one after another.
	 */
	public synchronized static void saveLoginState(Activity ac) {
		SharedPrefsUtils.setPreferenceBool(ac, true, "first_login");
	}
    
	 /**
	  * Returns the width in pixels of the activity's default display, read again on each call.
	  */
	 public static int getWidthsize(Activity ac){
		 Display display = ac.getWindowManager().getDefaultDisplay();
		 return display.getWidth();
	 }



	/**
	 * Writes false under FIRST_TIME_KEY in the default preferences file, with a blocking commit.
	 */
	public static void saveLogoutState(Activity ac) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ac);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(FIRST_TIME_KEY, false);
		editor.commit();
	}

	public static boolean hasLogin(Activity ac) {
		SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(ac);
		// True once saveLoginState has run. A key that was never written reads as false.
		boolean hasBeenShown = SharedPrefsUtils.getPreferenceBoolean(ac, "first_login");
		return hasBeenShown;
	}

	/**
	 * Returns an empty string, not null, when nothing has been saved. It returns null only when
	 * the context is null.
	 */
	public static String getAllPlace(Context ac) {
		String data=SharedPrefsUtils.getPreference(ac, "ALL_PLACE");
		return data;
	}

	public static void saveAllPlace(Context ac, String data) {
		SharedPrefsUtils.setPreference(ac, data, "ALL_PLACE");
	}
	
	public static String getAllPlaceCountry(Activity ac) {
		String data=SharedPrefsUtils.getPreference(ac, "ALL_PLACE_COUNTRY");
		return data;
	}

	public static void saveAllPlaceCountry(Activity ac, String data) {
		SharedPrefsUtils.setPreference(ac, data, "ALL_PLACE_COUNTRY");
	}
	
	
	/**
	 * The key ends with the current UserGolf id: a user with id 42 writes "RecentPlace42" and
	 * never sees another user's list. getRecentPlace builds the same string.
	 */
	public static void saveRecentPlace(Activity ac, String data){
		SharedPrefsUtils.setPreference(ac, data, "RecentPlace"+UserGolf.getInstance(ac).getId());
	}
	
	public static String getRecentPlace(Activity ac){
		String data=SharedPrefsUtils.getPreference(ac, "RecentPlace"+UserGolf.getInstance(ac).getId());
		return data;
	}
	
	/**
	 * Per-user key in the same way as saveRecentPlace, with the prefix "NearbyPlace".
	 */
	public static void saveNearbyPlace(Activity ac, String data){
		SharedPrefsUtils.setPreference(ac, data, "NearbyPlace"+UserGolf.getInstance(ac).getId());
		
	}
	
	public static String getNearbyPlace(Activity ac){
		String data=SharedPrefsUtils.getPreference(ac, "NearbyPlace"+UserGolf.getInstance(ac).getId());
		return data;
	}
	
	/**
	 * One entry per place: idplace "7" maps to the key "Subgolfcourse7". The matching getter takes
	 * idplace as its first argument, the reverse of this order.
	 */
	public static void saveSubgolfcourse(Activity ac, String idplace, String data){
		SharedPrefsUtils.setPreference(ac, data, "Subgolfcourse"+idplace);
	}
	
	public static String getSubgolfcourse(String idplace, Activity ac){
		String data=SharedPrefsUtils.getPreference(ac, "Subgolfcourse"+idplace);
		return data;
	}

	public static void saveRecentUser(Activity ac, String data) {
		SharedPrefsUtils.setPreference(ac, data, "saveRecentUser");

	}

	public static String getRecentUser(Activity ac) {
		String data=SharedPrefsUtils.getPreference(ac, "saveRecentUser");
		return data;
	}

	public static void saveAllUser(Activity ac, String data) {
		SharedPrefsUtils.setPreference(ac, data, "AllUser");

	}

	public static String getAlluser(Activity ac) {
		String data=SharedPrefsUtils.getPreference(ac, "AllUser");
		return data;
	}

	/**
	 * Stores false under "first menu". isFirstMenu reads that key, and a key that was never
	 * written also reads false.
	 */
	public static void saveMenu(Activity ac){
		 SharedPrefsUtils.setPreferenceBool(ac, false, "first menu");
	}
	
	public static boolean isFirstMenu(Activity ac){
		boolean isFirst = SharedPrefsUtils.getPreferenceBoolean(ac, "first menu");
		return isFirst;
	}

	/**
	 * The key keeps the "Tounament" spelling, and gettounament must use the identical string to
	 * find the value.
	 */
	public static void saveTounament(Activity ac, String data) {
		SharedPrefsUtils.setPreference(ac, data, "saveTounament");
	}

	public static String gettounament(Activity ac) {
		String data=SharedPrefsUtils.getPreference(ac, "saveTounament");
		return data;
	}
	
	public static void saveLiveLeaderboard(Activity ac,String data)
	{
		SharedPrefsUtils.setPreference(ac, data, "live leaderboard");
	}
	
	public static void saveEvent(Activity ac , String data)
	{
		SharedPrefsUtils.setPreference(ac, data, "event");
	}
	public static String getEvent(Activity ac)
	{
		String data=SharedPrefsUtils.getPreference(ac, "event");
		return data;
	}
	
	public static void saveBookingList(Activity ac , String data)
	{
		SharedPrefsUtils.setPreference(ac, data, "bookinglist");
	}
	public static String getBookingList(Activity ac)
	{
		String data=SharedPrefsUtils.getPreference(ac, "bookinglist");
		return data;
	}
	
	public static void savePublicEvent(Activity ac ,String data){
		SharedPrefsUtils.setPreference(ac, data, "getPublicEvent");
	}
	
	public static String getPublicEvent(Activity ac){
		String data =SharedPrefsUtils.getPreference(ac, "getPublicEvent");
		return data;
	}
	
	public static void saveNotification(Activity ac, String data){
		SharedPrefsUtils.setPreference(ac, data, "Notification");
	}
	
	
	public static String getNotification(Activity ac){
		String data=SharedPrefsUtils.getPreference(ac, "Notification");
		return data;
		
	}
	
	public static void saveGroup(Activity ac, String data, String id){
		UserGolf user =UserGolf.getInstance(ac);
		SharedPrefsUtils.setPreference(ac, data, "Group"+id+user.getEmail()+"false");
	}
	
	public static String getGroup(Activity ac, String id){
		UserGolf user =UserGolf.getInstance(ac);
		String data=SharedPrefsUtils.getPreference(ac, "Group"+id+user.getEmail()+"false");
		return data;
	}
	
	/**
	 * One value per user email, using the same key pattern as saveGroup but without an id.
	 */
	public static void saveStatistics(Activity ac, String data){
		
		UserGolf user=UserGolf.getInstance(ac);
		SharedPrefsUtils.setPreference(ac, data, "Statistics"+user.getEmail()+"false");
	}
	
	public static String getStatistics(Activity ac){
		UserGolf user=UserGolf.getInstance(ac);
		String data=SharedPrefsUtils.getPreference(ac, "Statistics"+user.getEmail()+"false");
		return data;
	}

	
	/**
	 * Same per-email key pattern with the prefix "GameAnalysis"; getGameAnalysis reads it back.
	 */
	public static void saveGameAnalysis(Activity ac, String data){
		UserGolf user=UserGolf.getInstance(ac);
		SharedPrefsUtils.setPreference(ac, data, "GameAnalysis"+user.getEmail()+"false");
		
	}
	public static String getGameAnalysis(Activity ac){
		UserGolf user=UserGolf.getInstance(ac);
		String data=SharedPrefsUtils.getPreference(ac, "GameAnalysis"+user.getEmail()+"false");
		return data;
	}
	
	public static void saveLeaderboards(Activity ac, String data){
		SharedPrefsUtils.setPreference(ac, data, "saveLeaderboards");
	}
	
	public static String getLeaderboards(Activity ac){
		String data = SharedPrefsUtils.getPreference(ac, "saveLeaderboards");
		return data;
	}
	
	/**
	 * Takes any Context, so it can be called outside an activity. getCountryFromShare reads the
	 * value back.
	 */
	public static void saveCountryToShare(Context ac,String data){
		SharedPrefsUtils.setPreference(ac, data,"country");
	}
	public static String getCountryFromShare(Context ac){
		String data=SharedPrefsUtils.getPreference(ac, "country");
		return data;
	}
	
	public static void saveGolfCourseToShare(Context ac,String data){
		SharedPrefsUtils.setPreference(ac, data,"allgolfcourse");
	}
	public static String getGolfCourse(Context ac){
		String data=SharedPrefsUtils.getPreference(ac, "allgolfcourse");
		return data;
	}
	
	/**
	 * Stored as an int. getNotificationNumber returns 0 both when nothing was saved and when the
	 * context is null.
	 */
	public static void saveNotificationNumber(Context ac, int data){
		SharedPrefsUtils.setIntPreference(ac,data,"notification_number");
	}
	
	public static int getNotificationNumber(Context ac){
		int data=SharedPrefsUtils.getPreferenceInt(ac, "notification_number");
		return data;
	}
	
	/**
	 * getUserNameXMPP reads the value back from the same "user_name_xmpp" key.
	 */
	public static void saveUserNameXMPP(Context ac, String username){
		SharedPrefsUtils.setPreference(ac,username,"user_name_xmpp");
	}
	
	public static String getUserNameXMPP(Context ac){
		String username=SharedPrefsUtils.getPreference(ac, "user_name_xmpp");
		return username;
	}
	/**
	 * Reads no preference: it returns the id from User.getCurrentUser(), or an empty string when
	 * there is no current user. The context argument is ignored.
	 */
	public static String getUserIdXMPP(Context ac){
		return  User.getCurrentUser() == null ? "" : User.getCurrentUser().getId();
	}
	public static void savePassWordXMPP(Context ac, String pass){
		SharedPrefsUtils.setPreference(ac,pass,"pass_word_xmpp");
	}
	public static String getUserPassXMPP(Context ac){
		String pass=SharedPrefsUtils.getPreference(ac, "pass_word_xmpp");
		return pass;
	}
}
