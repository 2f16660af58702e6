/*
 * Gson-mapped record of one user's usual golf and practice days, kept as free-text strings such as
 * a comma-separated list of weekday names, plus a course id read from the "id" key.
 */
package com.obritor.newmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayGolfDate implements Serializable {

    @SerializedName("user")
    private String userID;

    @SerializedName("usual_prac_day")
    private String practiceDay; // "usual_prac_day": "",

    @SerializedName("usual_golf_day")
    private String golfDay; // "usual_golf_day": "Monday, Thursday, Friday",

    /**
     * Despite the field name, Gson fills this from the JSON key "id".
     */
    @SerializedName("id")
    private String golfCourseID; //    "id": "2"


    public PlayGolfDate() {

    }

    /**
     * Sets only the user and golf days; practiceDay and golfCourseID stay null.
     */
    public PlayGolfDate(String userID, String golfDay) {
        this.userID = userID;
        this.golfDay = golfDay;
    }

    public String getGolfCourseID() {
        return golfCourseID;
    }

    public void setGolfCourseID(String golfCourseID) {
        this.golfCourseID = golfCourseID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPracticeDay() {
        return practiceDay;
    }

    public void setPracticeDay(String practiceDay) {
        this.practiceDay = practiceDay;
    }

    public String getGolfDay() {
        return golfDay;
    }

    public void setGolfDay(String golfDay) {
        this.golfDay = golfDay;
    }

}
