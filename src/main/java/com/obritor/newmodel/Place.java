/*
 * Gson fills a golf course from JSON, and convertToOldModel copies it into PlaceObject for code
 * that uses the old model.
 */
package com.obritor.newmodel;

import com.google.gson.annotations.SerializedName;
import com.obritor.PlaceObject;

import java.io.Serializable;

/**
 * A golf course in the new model (a user's home course, an event's course).
 */
public class Place implements Serializable {

    @SerializedName("id")
    private String id;

    /**
     * The name is read from either "name" or "golfcourse".
     */
    @SerializedName(value = "name", alternate = {"golfcourse"})
    private String name;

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

    public PlaceObject convertToOldModel() {
        PlaceObject place = new PlaceObject();
        place.setId(id);
        // The old model keeps the course id in two fields, and both receive the same value.
        place.setGolfcourse_id(id);
        place.setName(name);
        return place;
    }
}
