/*
 * Holds one leaderboard event parsed from a JSON object, copying each field only when its key is
 * present, so absent keys leave strings null and has_pass false. The constructor does all the
 * parsing; the getters and setters then read and replace the stored fields directly. getDate_start
 * reorders a year-first date into day-first form on each call and leaves the field unchanged.
 * needPassCode decides only from user_type and never looks at has_pass.
 */
package com.obritor;

import android.app.Activity;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class JoinLeaderboardObject implements Serializable{
    
    /**
     * Each string stays null unless the constructor found its key or a setter wrote it.
     */
    String id, display_name, golfcourse, leaderboardName, date_start, date_end, description,event_type,tee_type;
    String subgolfcourse_name,golfcourse_name,tee_color,subgolfcourse,user_type;
    boolean has_pass;
    /**
     * Filled from the same "id" key as id, but setId later changes only id, so the two can differ
     * after construction.
     */
    String event_id;
    
    public JoinLeaderboardObject(JSONObject obj, Activity ac){
        // A value of the wrong type makes a get call throw, which ends parsing at that key: fields
        // read earlier keep their values, later ones stay at their defaults, and the stack trace
        // is printed.
        try {
            
            if(obj.has("id")){
                this.id = obj.getString("id");
                // The event id gets a copy of the "id" value so getEvent_id, which has no setter,
                // keeps it.
                this.event_id = obj.getString("id");
            }
            
            if(obj.has("display_name")){
                this.display_name = obj.getString("display_name");
            }
            
            if(obj.has("golfcourse")){
                this.golfcourse = obj.getString("golfcourse");
            }
            if(obj.has("name")){
                // The JSON "name" key fills leaderboardName, which setName also writes.
                this.leaderboardName = obj.getString("name");
            }
            if(obj.has("date_start")){
                this.date_start = obj.getString("date_start");
            }
            if(obj.has("date_end")){
                this.date_end = obj.getString("date_end");
            }
            if(obj.has("description")){
                this.description = obj.getString("description");
            }
            if(obj.has("event_type")){
                this.event_type = obj.getString("event_type");
            }
            
            if(obj.has("tee_type")){
                this.tee_type = obj.getString("tee_type");
            }
            
            if(obj.has("subgolfcourse_name")){
            	this.subgolfcourse_name  = obj.getString("subgolfcourse_name");
            }
            
            if(obj.has("golfcourse_name")){
            	this.golfcourse_name  = obj.getString("golfcourse_name");
            }
            
            if(obj.has("tee_color")){
            	this.tee_color  = obj.getString("tee_color");
            }
            
            if(obj.has("subgolfcourse")){
            	this.subgolfcourse  = obj.getString("subgolfcourse");
            }
            
            if(obj.has("has_pass")){
            	// getBoolean is used here, so a value that is not a boolean throws and skips
            	// user_type, the last key read.
            	this.has_pass  = obj.getBoolean("has_pass");
            }
            
            if(obj.has("user_type")){
            	this.user_type  = obj.getString("user_type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDisplay_name() {
        return display_name;
    }
    
    

    /**
     * Despite its name this writes display_name, the value getDisplay_name returns.
     */
    public void setUserName(String userName) {
        this.display_name = userName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Example: "abcd-ef-gh" splits into three parts with a four-character first part and is
     * returned as "gh-ef-abcd"; a null or empty value, a value with other than three parts, or one
     * with a shorter first part is returned as stored.
     */
    public String getDate_start() {
    	// yyyy-MM-dd is returned as dd-MM-yyyy
    	if(!TextUtils.isEmpty(date_start)){
    		String[] sl = date_start.split("-");
    		if(sl.length == 3 && sl[0].length() ==4){
        		// The string is split again because sl[2] is overwritten before sl[0] is set, so
        		// the original first and third parts must come from a fresh split.
        		sl[2]= date_start.split("-")[0];
        		sl[0]= date_start.split("-")[2];
        		return sl[0] + "-" + sl[1] + "-" + sl[2];
        	}
    	}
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

    public String getGolfcourse() {
        return golfcourse;
    }

    public void setGolfcourse(String golfcourse) {
        this.golfcourse = golfcourse;
    }
    

    public String getSubgolfcourse() {
		return subgolfcourse;
	}

	public void setSubgolfcourse(String subgolfcourse) {
		this.subgolfcourse = subgolfcourse;
	}

	public String getLeaderboardName() {
        return leaderboardName;
    }

    /**
     * Writes leaderboardName, the value getLeaderboardName returns.
     */
    public void setName(String name) {
        this.leaderboardName = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

	public String getEvent_type() {
		return event_type;
	}

	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}

	public String getSubgolfcourse_name() {
		return subgolfcourse_name;
	}

	public void setSubgolfcourse_name(String subgolfcourse_name) {
		this.subgolfcourse_name = subgolfcourse_name;
	}

	public String getTee_type() {
		return tee_type;
	}

	public void setTee_type(String tee_type) {
		this.tee_type = tee_type;
	}

	public String getTee_color() {
		return tee_color;
	}

	public void setTee_color(String tee_color) {
		this.tee_color = tee_color;
	}

	public boolean isHas_pass() {
		return has_pass;
	}
	
	/**
	 * Returns false only for the exact, case-sensitive values "owner" and "invited"; a null or any
	 * other user_type needs a pass code, whatever has_pass holds.
	 */
	public boolean needPassCode(){
		if("owner".equals(user_type))return false;
		if("invited".equals(user_type))return false;
		return true;
	}

	public void setHas_pass(boolean has_pass) {
		this.has_pass = has_pass;
	}

	public String getGolfcourse_name() {
		return golfcourse_name;
	}

	public void setGolfcourse_name(String golfcourse_name) {
		this.golfcourse_name = golfcourse_name;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	
	

	/**
	 * There is no setter, so this returns the "id" value seen at construction, or null if that key
	 * was absent.
	 */
	public String getEvent_id() {
		return event_id;
	}
	
}
