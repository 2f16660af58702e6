/*
 * Reads an admin flag and a text value from JSON, each keeping its default when its key is
 * missing.
 */
package com.obritor;

import java.io.Serializable;

import org.json.JSONObject;

public class YardObject implements Serializable {
    boolean isAdmin = false;
    String text;

    public YardObject(JSONObject mJson){
        try {
            // A wrong-typed value is silently ignored, leaving text possibly null.
            if(mJson.has("admin")) isAdmin = mJson.getBoolean("admin");
            if(mJson.has("data")) text = mJson.getString("data");
        }catch (Exception e){}
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
