/*
 * Collects the settings for a new leaderboard through setters and turns them into a JSON string
 * with getJson. The date setters turn day-first input into year-first form before storing it, so
 * the getters and the JSON always carry the stored, reordered value. event_type is "PE" unless a
 * setter replaces it. getJson needs tee_type to be an integer string and time to match "hh:mm a".
 */
package com.obritor;

import android.text.TextUtils;

import com.utils.DateHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class LeaderboardObject implements Serializable{
    String time;
    String name;
    String golfcourse,date_start,date_end,tee_type;
    /**
     * The event type sent in the JSON when setEvent_type is never called.
     */
    String event_type="PE";
    String passCode;
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPassCode() {
        return passCode;
    }
    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }
    public String getGolfcourse() {
        return golfcourse;
    }
    public void setGolfcourse(String golfcourse) {
        this.golfcourse = golfcourse;
    }
    public String getDate_start() {
        return date_start;
    }
    public void setDate_start(String date_start) {
    	// dd-MM-yyyy is stored as yyyy-MM-dd
    	if(!TextUtils.isEmpty(date_start)){
    		String[] sl = date_start.split("-");
    		// Example: "ab-cd-efgh" has a first part shorter than four characters and is stored as
    		// "efgh-cd-ab"; a value already year-first or without exactly three parts is stored as
    		// given.
    		if(sl.length == 3 && sl[0].length() <4){
        		sl[2]= date_start.split("-")[0];
        		sl[0]= date_start.split("-")[2];
        		date_start = sl[0] + "-" + sl[1] + "-" + sl[2];
        	}
    	}
        this.date_start = date_start;
    }
    public String getDate_end() {
        return date_end;
    }
    public void setDate_end(String date_end) {
    	// Uses the same reordering rule as setDate_start, so "ab-cd-efgh" is stored as
    	// "efgh-cd-ab".
    	if(!TextUtils.isEmpty(date_end)){
    		String[] sl = date_end.split("-");
    		if(sl.length == 3 && sl[0].length() <4){
        		sl[2]= date_end.split("-")[0];
        		sl[0]= date_end.split("-")[2];
        		date_end = sl[0] + "-" + sl[1] + "-" + sl[2];
        	}
    	}
        this.date_end = date_end;
    }
    public String getEvent_type() {
        return event_type;
    }
    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }
    public String getTee_type() {
        return tee_type;
    }
    public void setTee_type(String tee_type) {
        this.tee_type = tee_type;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    
    /**
     * Any failure, such as Integer.parseInt throwing on a null or non-numeric tee_type or a time
     * that cannot be read, is rethrown as IllegalStateException, so a caller never gets partial
     * JSON; put with a null value leaves that key out, so an unset passCode is omitted.
     */
    public String getJson(){
        String result = null;
        try {
            JSONObject json= new JSONObject();
            json.put("golfcourse", golfcourse);
            json.put("name", name);
            json.put("date_start", date_start);
            json.put("date_end", date_end);
            json.put("event_type", event_type);
            // Every leaderboard built here is sent with the fixed score type "leaderboard".
            json.put("score_type", "leaderboard");
            json.put("tee_type", Integer.parseInt(tee_type));
            // The 12-hour time with AM/PM marker is read with "hh:mm a" and written again as
            // 24-hour "HH:mm".
            String timeA = DateHelper.parse(DateHelper.parse(time,"hh:mm a"), "HH:mm");
            json.put("time", timeA);
            json.put("pass_code", passCode);
            result = json.toString();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to build leaderboard JSON", e);
        }
        return result;
    }
    
}
