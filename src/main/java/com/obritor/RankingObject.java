/*
 * Holds one row of a ranking, parsed from a JSON object, storing every value as a string for
 * display. gross, net and thru start as "", while Position and userName stay null when their keys
 * are absent. The constructor stores the rank as a plain number; the private setPostion, which
 * builds an ordinal suffix, is not called by it.
 */
package com.obritor;

import com.lib.androidLib;

import java.io.Serializable;

import org.json.JSONObject;

public class RankingObject implements Serializable {
	String Position, userName, gross = "", net = "", thru = "";

	public RankingObject() {

	}

	public RankingObject(JSONObject obj) {
		try {
			if (obj.has("rank")) {
				// Rank 3 is stored as "3"; 1 is the default passed to androidLib.getInt.
				int pos = androidLib.getInt(obj, "rank", 1);
				this.Position = pos + "";
			}
			if (obj.has("name")) {
				this.userName = obj.getString("name");
			}
			if (obj.has("gross")) {
				// Numbers are turned into strings here, so gross 72 is stored as "72".
				this.gross = androidLib.getInt(obj, "gross", 0) + "";
			}
			if (obj.has("net")) {
				this.net = androidLib.getInt(obj, "net", 0) + "";
			}
			if (obj.has("thru")) {
				this.thru = androidLib.getString(obj, "thru", "0");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The suffix comes from the last digit: 23 gives "23rd", 42 gives "42nd", and 5 or 10 gives
	 * "5th" or "10th".
	 */
	private void setPostion(int post) {
		int pos = post % 10;
		switch (pos) {
		case 1:
			this.Position = post + "st";
			break;
		case 2:
			this.Position = post + "nd";
			break;
		case 3:
			this.Position = post + "rd";
			break;
		default:
			this.Position = post + "th";
			break;
		}
	}

	public String getPosition() {
		return Position;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String name) {
		this.userName = name;
	}

	public String getGross() {
		return gross;
	}

	public void setGross(String gross) {
		this.gross = gross;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getThru() {
		return thru;
	}

	public void setThru(String thru) {
		this.thru = thru;
	}

	public void setPosition(String position) {
		Position = position;
	}
}
