/*
 * Caddy price row parsed from JSON in the same way as the buggy row: six string fields fetched
 * through androidLib, each with an empty-string default. The price getters cut off everything from
 * the first dot onward, while stored values keep their decimals.
 */
package com.obritor;

import com.lib.androidLib;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CaddyPrice implements Serializable {
	String caddy, price_9, price_18, price_27, price_36, guest_type;

	public CaddyPrice(JSONObject obj) {
		caddy = androidLib.getString(obj, "caddy", "");
		price_9 = androidLib.getString(obj, "price_9", "");
		price_18 = androidLib.getString(obj, "price_18", "");
		price_27 = androidLib.getString(obj, "price_27", "");
		price_36 = androidLib.getString(obj, "price_36", "");
		guest_type = androidLib.getString(obj, "guest_type", "");
	}

	public String getCaddy() {
		return caddy;
	}

	public void setCaddy(String caddy) {
		this.caddy = caddy;
	}

	/**
	 * The quoted dot keeps split literal. "45.90" returns "45", a value without a dot comes back
	 * unchanged, and ".9" returns "".
	 */
	public String getPrice_9() {
		if (price_9.contains(".")) return price_9.split(Pattern.quote("."))[0];
		return price_9;
	}

	public void setPrice_9(String price_9) {
		this.price_9 = price_9;
	}

	/**
	 * Cuts at the first dot like getPrice_9, e.g. "60.5" gives "60".
	 */
	public String getPrice_18() {
		if (price_18.contains(".")) return price_18.split(Pattern.quote("."))[0];
		return price_18;
	}

	public void setPrice_18(String price_18) {
		this.price_18 = price_18;
	}

	/**
	 * Same cut, e.g. "75.25" gives "75".
	 */
	public String getPrice_27() {
		if (price_27.contains(".")) return price_27.split(Pattern.quote("."))[0];
		return price_27;
	}

	public void setPrice_27(String price_27) {
		this.price_27 = price_27;
	}

	/**
	 * Same cut, e.g. "90.99" gives "90".
	 */
	public String getPrice_36() {
		if (price_36.contains(".")) return price_36.split(Pattern.quote("."))[0];
		return price_36;
	}

	public void setPrice_36(String price_36) {
		this.price_36 = price_36;
	}

	public String getGuest_type() {
		return guest_type;
	}

	public void setGuest_type(String guest_type) {
		this.guest_type = guest_type;
	}
}
