/*
 * Holds one live event, built either empty for setters or from a JSON object. The JSON constructor
 * copies each key it finds, reading most through androidLib.getString with an empty-string
 * default. Any exception during parsing is swallowed without logging, so the fields not yet
 * reached stay null. getDate_start converts the stored year-first date to day-first on each call,
 * while getDateNotFormat returns the stored text as received.
 */
package com.obritor;

import android.app.Activity;

import com.lib.androidLib;
import com.utils.DateHelper;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONObject;

public class LiveEventLeaderboard  implements Serializable { String event_id;
    /**
     * Filled from the JSON "golfcourse" key, not from a key with "ID" in its name.
     */
    String golfcourseID;
    String date_start, date_end, description;
    String time;
    String name;
	/**
	 * Public, so callers may assign it directly as well as through setGolfcourse_name.
	 */
	public String golfcourse_name;
    
    /**
     * Leaves every field null, so values must come from the setters.
     */
    public LiveEventLeaderboard(){
        
    }
    
    public LiveEventLeaderboard(JSONObject jsonB,Activity ac){
        
            // Keys are read in order; a failure on one keeps the earlier fields and leaves the
            // rest null, with nothing logged.
            try {
            	
                if (jsonB.has("id")) {
                    this.event_id = androidLib.getString(jsonB, "id" , "");
                }
                if (jsonB.has("golfcourse")) {
                    this.golfcourseID = androidLib.getString(jsonB, "golfcourse" , "");
                }
                if (jsonB.has("name")) {
                    this.name = androidLib.getString(jsonB, "name" , "");
                }
                if (jsonB.has("date_start")) {
                    this.date_start = androidLib.getString(jsonB, "date_start" , "");
                }
                if (jsonB.has("date_end")) {
                    this.date_end = androidLib.getString(jsonB, "date_end" , "");
                }
                if (jsonB.has("description")) {
                    this.description = androidLib.getString(jsonB, "description" , "");
                }
                if (jsonB.has("time")) {
                    this.time = androidLib.getString(jsonB, "time" , "");
                }
                if(jsonB.has("golfcourse_name")){
                    // Read with jsonB.getString and no default, unlike the androidLib calls above;
                    // being the last key, a failure here loses only this field.
                    this.golfcourse_name  = jsonB.getString("golfcourse_name");
                }
            } catch (Exception e) {
            } 
    }
    
    public String getEvent_id() {
        return event_id;
    }
    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
    public String getGolfcourseID() {
        return golfcourseID;
    }
    public void setGolfcourseID(String golfcourseID) {
        this.golfcourseID = golfcourseID;
    }
    /**
     * Parses the stored value with "yyyy-MM-dd", passes it through a Calendar and formats it as
     * "dd-MM-yyyy"; date_start itself is not changed.
     */
    public String getDate_start() {
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(  DateHelper.parseString(date_start, "yyyy-MM-dd"));
    	return DateHelper.parse(cal.getTime(),"dd-MM-yyyy");
    }
    
    /**
     * Returns date_start exactly as stored, without the day-first conversion done by
     * getDate_start.
     */
    public String getDateNotFormat() {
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
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getGolfcourse_name() {
        return golfcourse_name;
    }
    public void setGolfcourse_name(String golfcourse_name) {
        this.golfcourse_name = golfcourse_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    } 
    
}
