/*
 * Describes one tee box on a hole: its tee type id, its yardage, and a color name taken from JSON
 * or copied in by Hole from a TeeType. getColorID turns that name into a drawable resource once
 * and caches it. getJSONObject writes id, hole, tee_type and yard, but not color.
 */
package com.obritor;

import selretor.com.ludiino.R;

import java.io.Serializable;

import org.json.JSONObject;

public class HoleTee implements Serializable {

    private String id;
    private int hole;
    private String tee_type;
    private int yard;
    String color;

    /**
     * -1 means the drawable has not been resolved yet. Android resource ids are positive, so once
     * a value is cached it is reused, and a later setColor does not change what getColorID
     * returns.
     */
    int iColor = -1;

    public HoleTee() {
    }

    public HoleTee(JSONObject jsonObject) {
        try {
            if (jsonObject.has("id")) {
                this.id = jsonObject.getString("id");
            }
            if (jsonObject.has("hole")) {
                this.hole = jsonObject.getInt("hole");
            }
            if (jsonObject.has("tee_type")) {
                this.tee_type = jsonObject.getString("tee_type");
            }
            if (jsonObject.has("yard")) {
                this.yard = jsonObject.getInt("yard");
            }
            if (jsonObject.has("color")) {
                this.color = jsonObject.getString("color");
            }
        } catch (Exception ex) {
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHole() {
        return hole;
    }

    public void setHole(int hole) {
        this.hole = hole;
    }

    public String getTee_type() {
        return tee_type;
    }

    public void setTee_type(String tee_type) {
        this.tee_type = tee_type;
    }

    public int getYard() {
        return yard;
    }

    public void setYard(int yard) {
        this.yard = yard;
    }

    public int getColorID() {

        if (iColor < 0) {
            // Names match case-insensitively, and white is the fallback for null or unknown names.
            // "gold" and "Yellow" both give hole_tee_yellow, while "Purple" gives hole_tee_white.
            iColor = R.drawable.hole_tee_white;
            if ("Yellow".equalsIgnoreCase(color)) {
                iColor = R.drawable.hole_tee_yellow;
            } else if ("Gold".equalsIgnoreCase(color)) {
                iColor = R.drawable.hole_tee_yellow;
            } else if ("Black".equalsIgnoreCase(color)) {
                iColor = R.drawable.hole_tee_black;
            } else if ("White".equalsIgnoreCase(color)) {
                iColor = R.drawable.hole_tee_white;
            } else if ("Red".equalsIgnoreCase(color)) {
                iColor = R.drawable.hole_tee_red;
            } else if ("Blue".equalsIgnoreCase(color)) {
                iColor = R.drawable.hole_tee_blue;
            } else if ("Green".equalsIgnoreCase(color)) {
                iColor = R.drawable.hole_tee_green;
            }
        }
        return iColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * color is not written, so a tee rebuilt from this JSON has a null color until it is set
     * again.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("hole", hole);
            jsonObject.put("tee_type", tee_type);
            jsonObject.put("yard", yard);
        } catch (Exception ex) {
        }

        return jsonObject;
    }
}
