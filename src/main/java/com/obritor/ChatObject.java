/*
 * Small chat line model read from JSON: the admin flag and the text under the data key, each taken
 * only when the key is present. Any read error is swallowed, leaving whatever was set before it;
 * the defaults are false and null.
 */
package com.obritor;

import java.io.Serializable;

import org.json.JSONObject;

public class ChatObject implements Serializable{
	boolean isAdmin = false;
	String text;

	public ChatObject(JSONObject obj) {
		try {
			if (obj.has("admin")) isAdmin = obj.getBoolean("admin");
			if (obj.has("data")) text = obj.getString("data");
		} catch (Exception e) {
		}
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
