/*
 * Builds a golf event record from a JSON object: it copies the optional fields, joins the start
 * date and time into a Calendar, and collects UserGolf players from both the "partners" and
 * "invite_people" arrays into one list. The getters expose that state. getDateString formats it
 * for display. getJsonForInvitaion and getJsonLeaderboard turn the event and its partners back
 * into JSON payloads that carry an invite_people array. getListPlayer puts an owner entry ahead of
 * the partners. The JSON methods and the calendar getters read partners and mCalendar, which only
 * the JSON constructor or setPartners fill in.
 */
package com.obritor;

import android.app.Activity;
import android.text.TextUtils;

import com.lib.DecoratorPattern;
import com.lib.androidLib;
import com.utils.DateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventGolfPublic implements Serializable{
	String start;
	String title;
	String id;
	String type;
	ArrayList<UserGolf> partners;
	String golfcourse;
	String golfcourse_name;
	String pass_code;
	int day;
	public String time = "00:00";
	String pic;
	int num_join_partner;
	String event_id;

	public String getPic() {
		return pic;
	}
	boolean same_day;
	Calendar mCalendar;
	String month;
	int week;
	int year;
	String from_user;
	String user_type;
	String from_user_id;
	String email;
	int num_partner;
	String week_day;
	

	/**
	 * With an empty start, the text is built from day, the first three characters of week_day and
	 * time, so day 5, week_day "Monday" and time "09:30" give "5 Mon | 09:30". Otherwise mCalendar
	 * is formatted as "dd EEE", with " | hh:mm a" added when time is present. The result is "" if
	 * mCalendar was never set.
	 */
	public String getDateString() {
		String rs = "";
		if (TextUtils.isEmpty(start)) {
			rs = day + " " + (week_day == null ? "" : week_day.subSequence(0, 3)) + " | " + time;
		} else {
			if (mCalendar != null) {
				if (androidLib.isEmpty(time))
					rs = DateHelper.parse(mCalendar.getTime(), "dd EEE");
				else
					rs = DateHelper.parse(mCalendar.getTime(),
							"dd EEE | hh:mm a");
			}
		}
		return rs;
	}

	/**
	 * Returns "" in place of any time value that androidLib.isEmpty treats as empty; time starts
	 * out as "00:00".
	 */
	public String getTime() {
		return androidLib.isEmpty(time) ? "" : time;
	}

	/**
	 * Reads start with the pattern "yyyy-MMMM-dd" and writes it as "yyyy-MM-dd", and turns a
	 * 12-hour time into 24-hour form, so "02:30 PM" becomes "14:30". Only partners whose email
	 * passes DecoratorPattern.isEmail are added, with phone and name left blank. An exception in
	 * the outer block stops any later puts, and the JSON built up to that point is returned.
	 */
	public String getJsonForInvitaion() {
		JSONObject json = new JSONObject();
		try {
			String date = DateHelper.parse(DateHelper.parse(start, "yyyy-MMMM-dd"), "yyyy-MM-dd");
			json.put("date", date);
			String timeValue = DateHelper.parse(DateHelper.parse(time, "hh:mm a"), "HH:mm");
			json.put("time", timeValue);
			json.put("description", "");
			json.put("golfcourse", title);
			JSONArray jsonArray = new JSONArray();
			for (UserGolf player : partners) {
				// The try around each player lets one failing partner be skipped while the loop
				// goes on to the rest.
				try {
					String emailplayer = player.getEmail();
					if (DecoratorPattern.isEmail(emailplayer)) {
						JSONObject pl = new JSONObject();
						pl.put("email", emailplayer);
						pl.put("phone", "");
						pl.put("name", "");
						jsonArray.put(pl);
					}
				} catch (Exception e) {
				}
			}
			json.put("invite_people", jsonArray);
		} catch (Exception e) {
		}
		return json.toString();
	}

	/**
	 * Unlike the invitation payload, start is passed through as it is and ":00" seconds are added
	 * to time, so "09:30" becomes "09:30:00". golfcourse is written only when type is "Event", and
	 * the payload type is always "Invite".
	 */
	public String getJsonLeaderboard() {
		JSONObject json = new JSONObject();
		try {

			json.put("date", start);
			String timeValue;
			if (androidLib.isEmpty(time)) {
				timeValue = "";
			} else {
				timeValue = time + ":00";
			}
			json.put("time", timeValue);
			json.put("description", "");
			if ("Event".equals(type)) {
				json.put("golfcourse", title);
			}
			JSONArray jsonArray = new JSONArray();

			for (UserGolf player : partners) {
				try {
					String status = player.getStatus();
					// Only partners with status "N" are sent. A partner whose email fails the
					// check gets an empty email but keeps its phone and name.
					if ("N".equals(status)) {
						JSONObject pl = new JSONObject();
						String emailplayer = player.getEmail();
						if (DecoratorPattern.isEmail(emailplayer)) {
							pl.put("email", emailplayer);
						} else {
							pl.put("email", "");
						}
						pl.put("phone", player.getPhone_number());
						pl.put("name", player.getDisplay_name());
						pl.put("status", player.getStatus());
						pl.put("id", "");
						jsonArray.put(pl);
					}

				} catch (Exception e) {
				}
			}
			json.put("invite_people", jsonArray);
			json.put("type", "Invite");

		} catch (Exception e) {
		}
		return json.toString();
	}

	/**
	 * Each key is optional, and an absent key leaves the field at its default. One outer try wraps
	 * the whole parse, so an exception stops all remaining keys, including the building of
	 * partners.
	 */
	public EventGolfPublic(JSONObject json, Activity ac) {
		try {
			if (json.has("golfcourse")) {
				golfcourse = json.getString("golfcourse");
			}
			if (json.has("object_id")) {
				event_id = json.getString("object_id");
			}
			if (json.has("golfcourse_name")) {
				golfcourse_name = json.getString("golfcourse_name");
			}
			if (json.has("from_user_id")) {
				from_user_id = json.getString("from_user_id");
			}
			if (json.has("num_join_partner")) {
				num_join_partner = json.getInt("num_join_partner");
			}
			if (json.has("same_day")) {
				same_day = json.getBoolean("same_day");
			}

			if (json.has("pass_code")) {
				pass_code = json.getString("pass_code");
			}

			// mCalendar is created whenever the "start" key exists. If start is empty it keeps the
			// current moment.
			if (json.has("start")) {
				start = androidLib.getString(json, "start", "");
				mCalendar = Calendar.getInstance();
				if (!TextUtils.isEmpty(start))
					mCalendar.setTime(DateHelper.parseString(start, "yyyy-MM-dd"));
			}
			
			// This inner try keeps a badly formed time from aborting the parse of the fields that
			// follow.
			try {
			if (json.has("time")) {
				time = androidLib.getString(json, "time", "");
				if (!TextUtils.isEmpty(time) && mCalendar != null) {
					Calendar calendar=Calendar.getInstance();
					calendar.setTime(DateHelper.parseString(time, "hh:mm"));
					mCalendar.getTime().setHours(calendar.getTime().getHours());
					mCalendar.getTime().setMinutes(calendar.getTime().getMinutes());
				}
			}
			
			// Copies the parsed hour and minute onto the day already in mCalendar, so start
			// "yyyy-MM-dd" plus time "07:45" gives that day at 07:45. The literal string "null" is
			// skipped.
			if(!TextUtils.isEmpty(time) && !"null".equals(time) && mCalendar != null){
				Calendar calendar = Calendar.getInstance();
				Date date = DateHelper.parseString(time, "hh:mm");
				calendar.setTime(date);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				mCalendar.set(Calendar.HOUR_OF_DAY, hour);
				mCalendar.set(Calendar.MINUTE, minute);
			}
			} catch (Exception e) {
			}
			

			if (json.has("title")) {
				title = json.getString("title");
			}

			if (json.has("id")) {
				id = json.getString("id");
			}

			if (json.has("type")) {
				type = json.getString("type");
			}
			if (json.has("week_day")) {
				week_day = json.getString("week_day");
			}
			if (json.has("from_user")) {
				from_user = json.getString("from_user");
			}
			if (json.has("user_type")) {
				user_type = json.getString("user_type");
			}
			if (json.has("num_partner")) {
				num_partner = json.getInt("num_partner");
			}
			if (json.has("email")) {
				email = json.getString("email");
			}
			if (json.has("pic")) {
				pic = json.getString("pic");
			}
			// A fresh list is always made. "partners" entries come first and "invite_people"
			// entries are added after them, so a player listed in both arrays appears twice.
			partners = new ArrayList<UserGolf>();
			if (json.has("partners")) {
				JSONArray jsonArrayPatners = json.getJSONArray("partners");
				for (int i = 0; i < jsonArrayPatners.length(); i++) {
					JSONObject json1 = jsonArrayPatners.getJSONObject(i);
					UserGolf user = new UserGolf(json1);
					partners.add(user);
				}
			}
			if (json.has("invite_people")) {
				JSONArray jsonArrayPatners = json
						.getJSONArray("invite_people");
				for (int i = 0; i < jsonArrayPatners.length(); i++) {
					JSONObject json1 = jsonArrayPatners.getJSONObject(i);
					UserGolf user = new UserGolf(json1);
					partners.add(user);
				}
			}

		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses Date.getMonth, so the result is zero-based (January is 0). It needs mCalendar to be
	 * set.
	 */
	public int getMonth(){
		Date d = mCalendar.getTime();
		return d.getMonth();
	}
	
	/**
	 * Day of the month, 1 to 31, taken from mCalendar.
	 */
	public int getDay(){
		Date d = mCalendar.getTime();
		return d.getDate();
	}

	public EventGolfPublic() {
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public boolean isVisible = false;
	public boolean isCheck = false;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	
	public Calendar getCalendar(){
		return mCalendar;
	}

	public String getGolfcourse() {
		return golfcourse;
	}

	public String getGolfcourse_name() {
		return golfcourse_name;
	}

	public String getPass_code() {
		return pass_code;
	}

	public String getFrom_user() {
		return from_user;
	}

	/**
	 * Returns a new list with an owner UserGolf first, built from from_user, email and pic with
	 * user_type "Owner", followed by every partner. The partners list itself is left unchanged.
	 */
	public ArrayList<UserGolf> getListPlayer() {
		UserGolf ow = new UserGolf();
		ow.setDisplay_name(from_user);
		ow.setEmail(email);
		ow.setUser_type("Owner");
		ow.setPic(pic);
		ArrayList<UserGolf> arraylistPlayer = new ArrayList<UserGolf>();
		arraylistPlayer.add(ow);
		arraylistPlayer.addAll(partners);
		return arraylistPlayer;
	}

	public void setPartners(ArrayList<UserGolf> partners) {
		this.partners = partners;
	}

	public ArrayList<UserGolf> getPartners() {
		return partners;
	}
	public String getEmail() {
		return email;
	}
	
	/**
	 * Counts the partners whose status is exactly "A". An empty list gives 0.
	 */
	public int getJoinedPlayersNumber() {
		int num = 0;
		for (UserGolf userGolf : partners) {
			String status = userGolf.getStatus();
			if ("A".equals(status)) {
				num++;
			}
		}
		return num;
	}
	
	
	public String getEvent_id() {
		return event_id;
	}

	/**
	 * True only when type equals "Invite"; a null type gives false.
	 */
	public boolean isInvite() {
		return "Invite".equals(getType());
	}
}
