/*
 * Builds a golf course from server JSON: required id and name, an unaccented lower-case name for
 * search, optional ids, content type, city, position and the list of sub courses. A failure
 * partway leaves the fields read so far set and the rest at their defaults.
 */
package com.obritor;

import com.lib.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A golf course as the older screens know it (round set-up, leaderboards, events).
 */
public class PlaceObject implements Serializable, MapPlace {
    String id, name, nameUnsigned, golfcourse_id, event_id, content_type, city;
    double latitude, longitude;
    ArrayList<Subgolfcourse> arraySubgolfcourse;
    public String leaderboardName;

    public PlaceObject() {
    }

    public PlaceObject(JSONObject json) {
        try {
            this.id = json.getString("id");
            this.name = json.getString("name");
            this.nameUnsigned = StringUtils.unAccent(name).toLowerCase();
            // Without a golfcourse_id key the course's own id is used, so a course sent only with
            // id "12" has "12" for both.
            this.golfcourse_id = json.optString("golfcourse_id", id);
            // A missing event_id, content_type or city reads as "".
            this.event_id = json.optString("event_id", "");
            this.content_type = json.optString("content_type", "");
            this.city = json.optString("city", "");
            this.latitude = json.optDouble("latitude", 0);
            this.longitude = json.optDouble("longitude", 0);
            // Without a subgolfcourse array the list stays null, so getSubGolfCourse can return
            // null; an empty array gives an empty list.
            JSONArray array = json.optJSONArray("subgolfcourse");
            if (array != null) {
                arraySubgolfcourse = new ArrayList<Subgolfcourse>();
                for (int i = 0; i < array.length(); i++) {
                    // A failing item ends the loop through the catch below, keeping the items
                    // already added.
                    arraySubgolfcourse.add(new Subgolfcourse(array.getJSONObject(i)));
                }
            }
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

    public String getNameUnsigned() {
        return nameUnsigned;
    }

    public void setNameUnsigned(String nameUnsigned) {
        this.nameUnsigned = nameUnsigned;
    }

    public String getGolfcourse_id() {
        return golfcourse_id;
    }

    public void setGolfcourse_id(String golfcourse_id) {
        this.golfcourse_id = golfcourse_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ArrayList<Subgolfcourse> getSubGolfCourse() {
        return arraySubgolfcourse;
    }
}
