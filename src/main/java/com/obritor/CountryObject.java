/*
 * A country read from server JSON, with a selection flag and a list of places that callers fill
 * themselves.
 */
package com.obritor;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class CountryObject implements Serializable {
    String id, name, short_name, flag;
    /**
     * Public, and also reached through isSelect and setSelect, which read and write this same
     * field.
     */
    public boolean isSelect;
    public ArrayList<PlaceObject> arrayPlace;

    public CountryObject() {
    }

    /**
     * id, name and short_name are required; a missing one prints the exception and leaves the
     * later fields unset. flag defaults to "".
     */
    public CountryObject(JSONObject json) {
        try {
            this.id = json.getString("id");
            this.name = json.getString("name");
            this.short_name = json.getString("short_name");
            this.flag = json.optString("flag", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
