/*
 * Holds one round's statistics read from a JSON object: course and date, handicap figures, gross
 * score and putts, a tee color index and the per-hole scores. The constructor copies each present
 * key, turns the color name into an index into COLOR_ARRAY and builds a Score for each entry of
 * the score array. Missing keys keep the field defaults, and an exception stops reading at that
 * key.
 */
package com.obritor;

import android.app.Activity;

import com.lib.androidLib;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsObject implements Serializable {

    /**
     * id comes from the constructor argument, while the JSON id goes into gameID as a string.
     */
    int id;
    String golfcourse_name;
    String date_play, status;
    float handicap_diff = 0, rating = 0;
    int slope = 0;
    Boolean handicap_flag = false, handicap_cal = false;
    /**
     * gross_putt is filled from the sum_putt key, not a gross_putt key.
     */
    int gross_score, hdcp, gross_putt = 0;
    int color = 0;
    String gameID;
    ArrayList<Score> arrayScore;

    /**
     * The stored color is the position of the matched name, so reordering this array changes the
     * index each name maps to.
     */
    public final String[] COLOR_ARRAY = {"Blue", "Yellow", "Red", "Black", "White", "Gold"};

    public StatisticsObject(int _id, JSONObject jsonObject, Activity mContext) {
        this.id = _id;
        try {
            if (jsonObject.has("id")) {
                gameID = androidLib.getString(jsonObject, "id", "");
            }

            if (jsonObject.has("golfcourse_name")) {
                golfcourse_name = androidLib.getString(jsonObject, "golfcourse_name", "");
            }
            if (jsonObject.has("date_play")) {
                date_play = jsonObject.getString("date_play");
            }

            // getBoolean throws when the value is neither a boolean nor the text true or false,
            // which ends the reading at this key.
            if (jsonObject.has("handicap_flag")) {
                handicap_flag = (jsonObject.getBoolean("handicap_flag"));
            }

            if (jsonObject.has("handicap_cal")) {
                handicap_cal = (jsonObject.getBoolean("handicap_cal"));
            }

            if (jsonObject.has("handicap_diff")) {
                handicap_diff = (float) jsonObject.getDouble("handicap_diff");
            }
            if (jsonObject.has("rating")) {
                rating = (float) jsonObject.getDouble("rating");
            }

            if (jsonObject.has("slope")) {
                slope = androidLib.getInt(jsonObject, "slope", 0);
            }

            if (jsonObject.has("gross_score")) {
                gross_score = androidLib.getInt(jsonObject, "gross_score", 0);
            }
            if (jsonObject.has("sum_putt")) {
                gross_putt = androidLib.getInt(jsonObject, "sum_putt", 0);
            }
            if (jsonObject.has("hdcp")) {
                hdcp = androidLib.getInt(jsonObject, "hdcp", 0);
            }
            if (jsonObject.has("color")) {
                // the color name is mapped to its index in COLOR_ARRAY
                String temp = androidLib.getString(jsonObject, "color", "");
                // Matching is exact and case-sensitive: "Red" gives 2, while "red" or an unknown
                // name leaves color at 0, the same index as Blue.
                for (int i = 0; i < COLOR_ARRAY.length; i++) {
                    if (COLOR_ARRAY[i].equals(temp)) {
                        color = i;
                        break;
                    }
                }
            }

            // arrayScore stays null when the key is missing and becomes an empty list for an empty
            // array; elements go through Score's JSON constructor in array order.
            if (jsonObject.has("score")) {
                JSONArray jsonArray = jsonObject.getJSONArray("score");
                arrayScore = new ArrayList<Score>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonScore = jsonArray.getJSONObject(i);
                    Score score = new Score(jsonScore);

                    arrayScore.add(score);

                }
            }


        } catch (Exception e) {
            // The stack trace is printed and construction completes, with the fields before the
            // failing key set and the rest at defaults.
            e.printStackTrace();
        }


    }

    public String getGolfcourse_name() {
        return golfcourse_name;
    }

    public void setGolfcourse_name(String golfcourse_name) {
        this.golfcourse_name = golfcourse_name;
    }

    public float getHandicap_diff() {
        return handicap_diff;
    }

    public void setHandicap_diff(float handicap_diff) {
        this.handicap_diff = handicap_diff;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public Boolean getHandicap_flag() {
        return handicap_flag;
    }

    public void setHandicap_flag(Boolean handicap_flag) {
        this.handicap_flag = handicap_flag;
    }

    public Boolean getHandicap_cal() {
        return handicap_cal;
    }

    public void setHandicap_cal(Boolean handicap_cal) {
        this.handicap_cal = handicap_cal;
    }

    public String getDate_play() {
        return date_play;
    }

    public void setDate_play(String date_play) {
        this.date_play = date_play;
    }

    /**
     * status is never read from the JSON, so it is null unless setStatus has been called.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getGross_score() {
        return gross_score;
    }

    public void setGross_score(int gross_score) {
        this.gross_score = gross_score;
    }

    public int getSlope() {
        return slope;
    }

    public void setSlope(int slope) {
        this.slope = slope;
    }

    public int getHdcp() {
        return hdcp;
    }

    public void setHdcp(int hdcp) {
        this.hdcp = hdcp;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<Score> getArrayScore() {
        return arrayScore;
    }

    public int getGross_putt() {
        return gross_putt;
    }

    public String getGameID() {
        return gameID;
    }
}
