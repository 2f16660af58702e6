/*
 * Models a golf tournament or event as a Serializable object. It is filled either from a server
 * JSON object or with just an id taken from an EventGolf. It also builds the JSON payloads sent
 * when a user registers for or likes the event. Most fields are plain strings or counts read
 * through androidLib with defaults, and getStringRegister turns register_count into a localized
 * label.
 */
package com.obritor;

import android.app.Activity;
import android.content.Context;

import com.lib.androidLib;

import selretor.com.ludiino.R;

import java.io.Serializable;

import org.json.JSONObject;

public class TournamentObject implements Serializable {
	String id;
	String golfcourse;
	String name;
	String date_start;
	String date_end;
	String location;
	String description;
	String banner;
	String website;
	String contact_email;
	String contact_phone;
	String result_url;
	double discount;
	String price_range;
	String time;
	String month;
	int day;
	int day_left;
	int like_count;
	int view_count;
	/**
	 * Starts at 0, so the id-only constructor still has a usable count for getStringRegister.
	 */
	int register_count = 0;
	/**
	 * Holds the last label built by getStringRegister. It is not parsed from JSON.
	 */
	String register;

	/**
	 * Copies only the id. Every other field keeps its Java default (null or 0), so this form is
	 * only enough for calls that need the id, such as getJsonLike or getJsonRegister.
	 */
	public TournamentObject(EventGolf mEvent) {
		id = mEvent.getId();
	}

	/**
	 * The Activity argument is not used. Any exception is swallowed, so the object may come back
	 * partly filled.
	 */
	public TournamentObject(JSONObject json, Activity mContext) {
		try {
			init(json);
		} catch (Exception e) {
		}
	}

	/**
	 * Public, so it can also refill an existing object. A failure partway stops reading and
	 * silently keeps the values already set, including any from an earlier call.
	 */
	public void init(JSONObject json) {
		try {
			id = androidLib.getString(json, "id", "");
			golfcourse = androidLib.getString(json, "golfcourse", "");
			name = androidLib.getString(json, "name", "");
			date_start = androidLib.getString(json, "date_start", "");
			date_end = androidLib.getString(json, "date_end", "");
			location = androidLib.getString(json, "location", "");
			description = androidLib.getString(json, "description", "");
			banner = androidLib.getString(json, "banner", "");
			website = androidLib.getString(json, "website", "");
			contact_email = androidLib.getString(json, "contact_email", "");
			contact_phone = androidLib.getString(json, "contact_phone", "");
			result_url = androidLib.getString(json, "result_url", "");
			discount = androidLib.getDouble(json, "discount", 0);
			price_range = androidLib.getString(json, "price_range", "");
			time = androidLib.getString(json, "time", "");
			month = androidLib.getString(json, "month", "");
			day = androidLib.getInt(json, "day", 0);
			day_left = androidLib.getInt(json, "day_left", 0);
			like_count = androidLib.getInt(json, "like_count", 0);
			view_count = androidLib.getInt(json, "view_count", 0);
			register_count = androidLib.getInt(json, "register_count", 0);

		} catch (Exception e) {

		}

	}

	/**
	 * Builds a registration payload from the user's name, phone and email plus this event's id
	 * under the key "event". Any put failure is swallowed, so the result can be missing keys. With
	 * org.json, a null value leaves that key out.
	 */
	public JSONObject getJsonRegister(UserGolf mUser) {
		JSONObject mData = new JSONObject();
		try {
			mData.put("name", mUser.getDisplay_name());
			mData.put("phone", mUser.getPhone_number());
			mData.put("email", mUser.getEmail());
			mData.put("event", getId());
		} catch (Exception e) {
		}

		return mData;
	}

	/**
	 * Builds a like payload that always names the content type "Event" and uses this event's id as
	 * object_id.
	 */
	public JSONObject getJsonLike() {
		JSONObject mData = new JSONObject();
		try {
			mData.put("content_type", "Event");
			mData.put("object_id", getId());
		} catch (Exception e) {
		}

		return mData;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGolfcourse() {
		return golfcourse;
	}

	public void setGolfcourse(String golfcourse) {
		this.golfcourse = golfcourse;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate_start() {
		return date_start;
	}

	public void setDate_start(String date_start) {
		this.date_start = date_start;
	}

	public String getDate_end() {
		return date_end;
	}

	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public int getDay_left() {
		return day_left;
	}

	public void setDay_left(int day_left) {
		this.day_left = day_left;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getContact_email() {
		return contact_email;
	}

	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getResult_url() {
		return result_url;
	}

	public void setResult_url(String result_url) {
		this.result_url = result_url;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getPrice_range() {
		return price_range;
	}

	public void setPrice_range(String price_range) {
		this.price_range = price_range;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public int getView_count() {
		return view_count;
	}

	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

	public int getRegister_count() {
		return register_count;
	}

	public void setRegister_count(int register_count) {
		this.register_count = register_count;
	}

	/**
	 * Builds a label such as "(12) " followed by the localized register string. The label is
	 * stored in the register field as well as returned. ct must be non-null to resolve the string
	 * resource.
	 */
	public String getStringRegister(Context ct) {
		register = "(" + getRegister_count() + ") " + ct.getString(R.string.register);
		return register;
	}

}
