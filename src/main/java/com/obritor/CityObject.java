/*
 * A city read from server JSON: its id and name, an unaccented lower-case copy of the name for
 * searching, region, country id and map position. country_name, golfcourse_id and city are filled
 * only through setters.
 */
package com.obritor;

import com.lib.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CityObject implements Serializable, MapPlace {
    String id, name, nameUnsigned, region, country_name, golfcourse_id, city;
    public String country_id;
    double latitude, longitude;

    public CityObject() {
    }

    /**
     * id and name are required. If either is missing, the exception is printed and the fields
     * after it keep their defaults, leaving a partly filled object.
     */
    public CityObject(JSONObject json) {
        try {
            this.id = json.getString("id");
            this.name = json.getString("name");
            // Used for accent-blind search; for example, "Hà Nội" becomes "ha noi".
            this.nameUnsigned = StringUtils.unAccent(name).toLowerCase();
            this.region = json.optString("region", "");
            // The country id comes from the "country" key and defaults to "".
            this.country_id = json.optString("country", "");
            // A missing position reads as 0.
            this.latitude = json.optDouble("latitude", 0);
            this.longitude = json.optDouble("longitude", 0);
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setGolfcourse_id(String golfcourse_id) {
        this.golfcourse_id = golfcourse_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
