/*
 * Holds one leaderboard row parsed from a JSONObject: event id and name, course name, gross as a
 * string, and the play date. The date is kept twice, as a Calendar and as a dd-MMM-yyyy display
 * string, and setDate_play sets both.
 */
package com.obritor;

import android.app.Activity;
import android.text.TextUtils;

import com.lib.androidLib;
import com.utils.DateHelper;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONObject;

public class GolfLeaderboard implements Serializable {

    String event_id, date_play, gross, event_name, golfcourseName;
    /**
     * Null after the JSON constructor when "date_play" is absent, so getDateCalendar can return
     * null.
     */
    Calendar mDatePlay;

    public GolfLeaderboard() {
        this.mDatePlay = Calendar.getInstance();
    }

    public GolfLeaderboard(JSONObject obj, Activity ac) {
        try {
            if (obj.has("event_id")) {
                this.event_id = obj.getString("event_id");
            }
            if (obj.has("date_play")) {
                // setDate_play writes into mDatePlay, so the Calendar must exist before the call.
                mDatePlay = Calendar.getInstance();
                setDate_play(obj.getString("date_play"));
            }
            if (obj.has("gross")) {
                this.gross = androidLib.getString(obj, "gross", "");
            }
            if (obj.has("event_name")) {
                this.event_name = obj.getString("event_name");
            }
            if (obj.has("golfcourse")) {
                this.golfcourseName = obj.getString("golfcourse");
            }
        } catch (Exception ex) {
        }

    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getDate_play() {
        return date_play;
    }

    public Calendar getDateCalendar() {
        return mDatePlay;
    }

    /**
     * Parses a yyyy-MM-dd string into the Calendar, then formats it back as dd-MMM-yyyy. Null or
     * empty input stores "" and leaves the Calendar untouched.
     */
    public void setDate_play(String strDate) {
        if (!TextUtils.isEmpty(strDate)) {
            mDatePlay.setTime(DateHelper.parseString(strDate, "yyyy-MM-dd"));
            this.date_play = DateHelper.parse(mDatePlay.getTime(), "dd-MMM-yyyy");
        } else {
            this.date_play = "";
        }
    }

    public String getGross() {
        return gross;
    }

    public void setGross(String gross) {
        this.gross = gross;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getGolfcourseName() {
        return golfcourseName;
    }

    public void setGolfcourseName(String golfcourseName) {
        this.golfcourseName = golfcourseName;
    }


}
