/*
 * Holds one tee box read from an org.json object and writes it back out under the same five keys.
 * The constructor reads the fields and toJsonObject writes them, so a value survives a round trip
 * unless it was missing on input. Only id, colour and yardage can be changed after construction.
 */
package com.obritor;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A tee box of a sub-course: its colour, yardage and type number.
 */
public class TeeType implements Serializable {
    String id, name, color;
    int yard, tee_type;

    /**
     * Only "id" is required, because getString throws when the key is missing. That exception is
     * caught, so the remaining assignments are skipped: name and color stay null rather than "",
     * and yard and tee_type stay 0.
     */
    public TeeType(JSONObject json) {
        try {
            this.id = json.getString("id");
            this.name = json.optString("name", "");
            this.color = json.optString("color", "");
            this.yard = json.optInt("yard", 0);
            this.tee_type = json.optInt("tee_type", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * org.json drops a key whose value is null, so a TeeType built without an id is written with
     * no "id" key at all. The numeric fields are always written, even when they are 0.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("color", color);
            json.put("yard", yard);
            json.put("tee_type", tee_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getYard() {
        return yard;
    }

    public void setYard(int yard) {
        this.yard = yard;
    }

    public int getTeeType() {
        return tee_type;
    }
}
