/*
 * Builds one bookable tee-time slot from a server JSON object and holds it as a Serializable
 * model, so it can be passed between Android components. The constructor does all parsing in a
 * single pass, with nested parsing for the buggy and caddy price lists and a presence check on the
 * deal object. The getters and setters then expose the fields; the price getters trim the
 * fractional part for display, getWeekDate reformats the date string, and getTotalDiscount adds
 * the two discount strings as numbers.
 */
package com.obritor;

import android.util.Log;

import com.lib.androidLib;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeeTime implements Serializable {
	String id;
	String time;
	String date;
	boolean is_block;
	boolean is_hold;
	boolean is_booked;
	int min_player;
	String hold_expire;
	String golfcourse_city;
	String golfcourse_short_name;
	String golfcourse_country;
	String golfcourse_name;
	public String golfcourse_id;
	String golfcourse_address;
	String price_18;
	String price_9;
	String price_36;
	String price_27;
	String price;
	String discount;
	String discount_online;
	public String gifts;
	boolean food_voucher;
	int rank;
	boolean buggy;
	boolean caddy;
	String description;
	/**
	 * Filled from the "buggy_price" array, not from a key named after buddies; it stays null when
	 * that array is absent.
	 */
	public ArrayList<BuddyPrice> arrayBuddy;
	public ArrayList<CaddyPrice> arrayCaddy;
	/**
	 * Set only at the end of the constructor, and true only when a "deal" object could be read.
	 */
	boolean isDeal;
	boolean allow_payonline;
	/**
	 * Parsed from the JSON key "allow_paygc", not "allow_paylater".
	 */
	boolean allow_paylater;
	boolean isAvailable;

	/**
	 * Every field is read inside one outer try. If a step throws, the fields after it keep their
	 * Java defaults (null, false or 0), and the object is still built, so callers may see a partly
	 * filled slot.
	 */
	public TeeTime(JSONObject json) {
		try {
			// Writes the whole input JSON to the error log on every construction.
			Log.e("json of teetime:::::", json.toString());
			id = androidLib.getString(json, "id", "");
			time = androidLib.getString(json, "time", "");
			date = androidLib.getString(json, "date", "");
			is_block = androidLib.getBoolean(json, "is_block", false);
			is_hold = androidLib.getBoolean(json, "is_hold", false);
			is_booked = androidLib.getBoolean(json, "is_booked", false);
			// The fallback of 2 is passed here. It is used when the key is missing, so a missing
			// value does not read as zero players.
			min_player = androidLib.getInt(json, "min_player", 2);
			hold_expire = androidLib.getString(json, "hold_expire", "");
			golfcourse_city = androidLib.getString(json, "golfcourse_city", "");
			golfcourse_short_name = androidLib.getString(json, "golfcourse_short_name", "");
			golfcourse_country = androidLib.getString(json, "golfcourse_country", "");
			golfcourse_name = androidLib.getString(json, "golfcourse_name", "");
			// Read directly, not through androidLib with a default, so golfcourse_id stays null
			// when the key is absent, unlike the other string fields.
			if (json.has("golfcourse_id")) {
				golfcourse_id = json.getString("golfcourse_id");

			}
			golfcourse_address = androidLib.getString(json, "golfcourse_address", "");
			price_18 = androidLib.getString(json, "price_18", "");
			price_9 = androidLib.getString(json, "price_9", "");
			price_36 = androidLib.getString(json, "price_36", "");
			price_27 = androidLib.getString(json, "price_27", "");
			price = androidLib.getString(json, "price", "");
			discount = androidLib.getString(json, "discount", "");
			discount_online = androidLib.getString(json, "discount_online", "");
			gifts = androidLib.getString(json, "gifts", "");
			food_voucher = androidLib.getBoolean(json, "food_voucher", false);
			rank = androidLib.getInt(json, "rank", 2);
			buggy = androidLib.getBoolean(json, "buggy", false);
			caddy = androidLib.getBoolean(json, "caddy", false);
			description = androidLib.getString(json, "description", "");
			allow_payonline = androidLib.getBoolean(json, "allow_payonline", false);
			allow_paylater = androidLib.getBoolean(json, "allow_paygc", false);
			// The fallback passed here is true, so a slot without an "available" key is treated as
			// available.
			isAvailable = androidLib.getBoolean(json, "available", true);

			// Each price list has its own try, so a missing or malformed list does not stop the
			// rest of parsing. The list is created after getJSONArray succeeds, so a missing key
			// leaves it null. A bad element midway leaves the entries parsed before it in place.
			try {
				JSONArray jsonArrayBuggy = json.getJSONArray("buggy_price");
				arrayBuddy = new ArrayList<BuddyPrice>();
				for (int i = 0; i < jsonArrayBuggy.length(); i++) {
					BuddyPrice object = new BuddyPrice(jsonArrayBuggy.getJSONObject(i));
					arrayBuddy.add(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONArray jsonArrayCaddy = json.getJSONArray("caddy_price");
				arrayCaddy = new ArrayList<CaddyPrice>();
				for (int i = 0; i < jsonArrayCaddy.length(); i++) {
					CaddyPrice object = new CaddyPrice(jsonArrayCaddy.getJSONObject(i));
					arrayCaddy.add(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// org.json's getJSONObject throws when "deal" is missing or is not an object. In that
			// case the outer catch leaves isDeal false, so the null check only runs after a
			// successful read.
			JSONObject deals = json.getJSONObject("deal");

			if (deals != null) {
				isDeal = true;
			} else
				isDeal = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDiscount_online() {
		return discount_online;
	}

	public void setDiscount_online(String discount_online) {
		this.discount_online = discount_online;
	}

	public ArrayList<CaddyPrice> getArrayCaddy() {
		return arrayCaddy;
	}

	public void setArrayCaddy(ArrayList<CaddyPrice> arrayCaddy) {
		this.arrayCaddy = arrayCaddy;
	}

	public ArrayList<BuddyPrice> getArrayBuddy() {
		return arrayBuddy;
	}

	public void setArrayBuddy(ArrayList<BuddyPrice> arrayBuddy) {
		this.arrayBuddy = arrayBuddy;
	}

	public String getId() {
		return id;
	}

	public boolean getBuggy() {
		return buggy;
	}

	public String getDescription() {
		return description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isIs_block() {
		return is_block;
	}

	public boolean isCaddy() {
		return caddy;
	}

	public void setCaddy(boolean caddy) {
		this.caddy = caddy;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBuggy(boolean buggy) {
		this.buggy = buggy;
	}

	public void setIs_block(boolean is_block) {
		this.is_block = is_block;
	}

	public boolean isIs_hold() {
		return is_hold;
	}

	public void setIs_hold(boolean is_hold) {
		this.is_hold = is_hold;
	}

	public boolean isIs_booked() {
		return is_booked;
	}

	public void setIs_booked(boolean is_booked) {
		this.is_booked = is_booked;
	}

	public int getMin_player() {
		return min_player;
	}

	public void setMin_player(int min_player) {
		this.min_player = min_player;
	}

	public String getHold_expire() {
		return hold_expire;
	}

	public void setHold_expire(String hold_expire) {
		this.hold_expire = hold_expire;
	}

	public String getGolfcourse_city() {
		return golfcourse_city;
	}

	public void setGolfcourse_city(String golfcourse_city) {
		this.golfcourse_city = golfcourse_city;
	}

	public String getGolfcourse_short_name() {
		return golfcourse_short_name;
	}

	public void setGolfcourse_short_name(String golfcourse_short_name) {
		this.golfcourse_short_name = golfcourse_short_name;
	}

	public String getGolfcourse_country() {
		return golfcourse_country;
	}

	public void setGolfcourse_country(String golfcourse_country) {
		this.golfcourse_country = golfcourse_country;
	}

	public String getGolfcourse_name() {
		return golfcourse_name;
	}

	public void setGolfcourse_name(String golfcourse_name) {
		this.golfcourse_name = golfcourse_name;
	}

	public String getGolfcourse_address() {
		return golfcourse_address;
	}

	public void setGolfcourse_address(String golfcourse_address) {
		this.golfcourse_address = golfcourse_address;
	}

	/**
	 * Cuts off everything after the first dot, with no rounding: "250.50" gives "250" and "99.99"
	 * gives "99". Pattern.quote is needed because split takes a regex, in which an unquoted "."
	 * matches any character. The other price getters below work the same way.
	 */
	public String getPrice_18() {
		if (price_18.contains(".")) {
			String[] temp = price_18.split(Pattern.quote("."));
			return temp[0];
		} else
			return price_18;
	}

	public void setPrice_18(String price_18) {
		this.price_18 = price_18;
	}

	public String getPrice_9() {
		if (price_9.contains(".")) {
			String[] temp = price_9.split(Pattern.quote("."));
			return temp[0];
		} else
			return price_9;
	}

	public void setPrice_9(String price_9) {
		this.price_9 = price_9;
	}

	public String getPrice_36() {
		if (price_36.contains(".")) {
			String[] temp = price_36.split(Pattern.quote("."));
			return temp[0];
		} else
			return price_36;
	}

	public void setPrice_36(String price_36) {
		this.price_36 = price_36;
	}

	public String getPrice_27() {
		if (price_27.contains(".")) {
			String[] temp = price_27.split(Pattern.quote("."));
			return temp[0];
		} else
			return price_27;
	}

	public void setPrice_27(String price_27) {
		this.price_27 = price_27;
	}

	public String getPrice() {
		if (price.contains(".")) {
			String[] temp = price.split(Pattern.quote("."));
			return temp[0];
		} else
			return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public boolean isFood_voucher() {
		return food_voucher;
	}

	public void setFood_voucher(boolean food_voucher) {
		this.food_voucher = food_voucher;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean getDealStatus() {
		return isDeal;
	}

	public boolean getAllowPayOnline() {
		return allow_payonline;
	}

	public boolean getAllowPayLater() {
		return allow_paylater;
	}

	public boolean getAvailable() {
		return isAvailable;
	}

	/**
	 * Parses date as yyyy-MM-dd and rebuilds it as an abbreviated weekday, an underscore, then "dd
	 * MMM yyyy", using the device's default locale for the names. Callers can split the result on
	 * "_". It returns null when the date cannot be parsed.
	 */
	public String getWeekDate() {
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
		String day;

		try {
			Date date = inFormat.parse(this.date);
			SimpleDateFormat outFormat = new SimpleDateFormat("EEE_dd MMM yyyy");
			day = outFormat.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
			day = null;
		}

		return day;
	}
	/**
	 * Adds the two discount strings as doubles, with an empty string counting as 0: "10" and "5.5"
	 * give 15.5, and "" and "5" give 5. A value that is not numeric throws NumberFormatException
	 * to the caller.
	 */
	public double getTotalDiscount(){
		return (discount.isEmpty() ? 0 : Double.parseDouble(discount)) + (discount_online.isEmpty() ? 0 : Double.parseDouble(discount_online));
	}
}
