/*
 * Holds one golf course: identity, address, coordinates, price, discount, rating, distance,
 * partner value and a list of Subgolfcourse entries. It is built in one of two ways. The
 * JSONObject constructor copies each field only when its key is present, and the rest keep Java
 * defaults. The EventGolf constructor fills only the name, id, event id and content type. Derived
 * values come from getters: getNameUnsigned caches an accent-stripped lowercase name,
 * getPriceDiscount applies the discount percent to the price, and getDistance rounds the stored
 * distance.
 */
package com.obritor;

import android.text.TextUtils;

import com.lib.StringUtils;
import com.lib.androidLib;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GolfCourseObject implements Serializable, MapPlace {
    private String id;
    private String golfcourse_location;
    /**
     * nameUnsigned caches StringUtils.unAccent(name) in lowercase. The JSON constructor fills it
     * when "name" exists; otherwise getNameUnsigned fills it on first use.
     */
    private String name, nameUnsigned;
    String address, picture, city;
    public String country_id;
    double longitude, latitude;
    /**
     * Kept as a double from JSON; getDistance hands out a rounded int.
     */
    private double distance;
    private double rating;
    /**
     * A percent used by getPriceDiscount. It is 0 when the key is absent, so the discounted price
     * then equals the price.
     */
    private int discount;
    private String avatar_picture;
    private int deal_count;
    private int price;
    private int price_discount;
    public String country_name;
    private String description, phone, website;
    private String district;
    /**
     * Raw int from "partner", returned unchanged by isPartner; 0 when the key is absent.
     */
    private int partner;
    private int number_of_hole;
    private String type, open_hour;
    private String content_type;
    private String event_id;
    public String leaderboardName;
    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
    private String member_type;
    private String cloth;
    private int avatar_id;
    private String level, avatar_description;

    /**
     * Null for objects made by the no-arg or EventGolf constructor until setSubGolfCourse is
     * called.
     */
    ArrayList<Subgolfcourse> subGolfCourse;

    public GolfCourseObject() {
    }

    public GolfCourseObject(EventGolf e) {
        String name = e.getGolfcourse_name();
        // TextUtils.isEmpty treats both null and "" as empty, so an event without a course name
        // uses its title instead.
        if (TextUtils.isEmpty(name)) {
            name = e.getTitle();
        }
        setName(name);
        setGolfcourse_id(e.getGolfcourse());
        setEvent_id(e.getEvent_id());
        this.content_type = e.getType();
    }

    public GolfCourseObject(JSONObject object) {
        // Any JSONException, such as getDouble on a non-numeric value, jumps to the empty catch.
        // Fields read so far keep their values and the rest stay at their defaults.
        try {
            if (object.has("address")) {
                address = object.getString("address");
            }
            if (object.has("id")) {
                id = object.getString("id");
            }
            if (object.has("name")) {
                name = object.getString("name");
                // Computed here so that getNameUnsigned need not strip accents on each call.
                nameUnsigned = StringUtils.unAccent(name).toLowerCase();
            }
            if (object.has("golfcourse_location")) {
                golfcourse_location = object.getString("golfcourse_location");
            }
            if (object.has("longitude")) {
                longitude = object.getDouble("longitude");
            }
            if (object.has("latitude")) {
                latitude = object.getDouble("latitude");
            }
            if (object.has("picture")) {
                picture = object.getString("picture");
            }
            // Created before either key is read, so sub-courses under both "subgolfcourse" and
            // "subGolfCourse" accumulate in one list, lower-case key first. An exception thrown
            // before this point leaves the list null.
            subGolfCourse = new ArrayList<Subgolfcourse>();
            if (object.has("subgolfcourse")) {
                JSONArray arrayGolfCourse = object.getJSONArray("subgolfcourse");
                for (int k = 0; k < arrayGolfCourse.length(); k++) {
                    JSONObject golfCourseObj = arrayGolfCourse.getJSONObject(k);
                    Subgolfcourse golfCourse = new Subgolfcourse(golfCourseObj);
                    subGolfCourse.add(golfCourse);
                }
            }
            if (object.has("subGolfCourse")) {
                JSONArray arrayGolfCourse = object.getJSONArray("subGolfCourse");
                for (int k = 0; k < arrayGolfCourse.length(); k++) {
                    JSONObject golfCourseObj = arrayGolfCourse.getJSONObject(k);
                    Subgolfcourse golfCourse = new Subgolfcourse(golfCourseObj);
                    subGolfCourse.add(golfCourse);
                }
            }
            // Unlike the other fields, these two are not guarded by has(). They are read through
            // androidLib.getString with "1" as the last argument.
            city = androidLib.getString(object, "city", "1");
            country_id = androidLib.getString(object, "country", "1");

            if (object.has("distance")) {
                distance = object.getDouble("distance");
            }

            if (object.has("rating")) {
                rating = object.getDouble("rating");
            }

            if (object.has("discount")) {
                discount = object.getInt("discount");
            }
            if (object.has("price_discount")) {
                price_discount = object.getInt("price_discount");
            }

            // Only the nested avatar object's "picture" value is kept.
            if (object.has("avatar")) {
                JSONObject jsonObj = object.getJSONObject("avatar");
                if (jsonObj.has("picture")) {
                    avatar_picture = jsonObj.getString("picture");
                }
            }
            if (object.has("deal_count")) {
                deal_count = object.getInt("deal_count");
            }

            if (object.has("price")) {
                price = object.getInt("price");
            }

            if (object.has("number_of_hole")) {
                number_of_hole = object.getInt("number_of_hole");
            }
            if (object.has("partner")) {
                partner = object.getInt("partner");
            }
        } catch (Exception ex) {
        }
    }

    public ArrayList<Subgolfcourse> getSubGolfCourse() {
        return subGolfCourse;
    }

    public void setSubGolfCourse(ArrayList<Subgolfcourse> subGolfCourse) {
        this.subGolfCourse = subGolfCourse;
    }

    public String getName() {
        return name;
    }

    public void setName(String golfcourse_name) {
        this.name = golfcourse_name;
    }

    /**
     * Returns the same id field as getId; setGolfcourse_id and setId both write to it.
     */
    public String getGolfcourse_id() {
        return id;
    }

    public void setGolfcourse_id(String golfcourse_id) {
        this.id = golfcourse_id;
    }

    public String getGolfcourse_location() {
        return golfcourse_location;
    }

    public void setGolfcourse_location(String golfcourse_location) {
        this.golfcourse_location = golfcourse_location;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    /**
     * Fills the cache when it is null or empty, for example for objects built from an EventGolf.
     * Once the cache is set, a later setName does not refresh it unless setNameUnsigned clears it.
     */
    public String getNameUnsigned() {
        if (TextUtils.isEmpty(nameUnsigned)) {
            nameUnsigned = StringUtils.unAccent(name).toLowerCase();
        }
        return nameUnsigned;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getLeaderboardName() {
        return leaderboardName;
    }

    public void setLeaderboardName(String leaderboardName) {
        this.leaderboardName = leaderboardName;
    }

    public void setNameUnsigned(String nameUnsigned) {
        this.nameUnsigned = nameUnsigned;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Computed from price and discount on each call, truncating toward zero. Price 200 with
     * discount 15 gives 200 * 85 / 100 = 170; price 199 gives 169.15, returned as 169.
     */
    public int getPriceDiscount() {
        double originPrice = getPrice();
        double discount = getDiscount();
        double remainingPercent = 100 - discount;
        double discountPrice = originPrice * remainingPercent / 100;
        return (int) discountPrice;
    }

    public int getDealNo() {
        return deal_count;
    }

    public int getDiscount() {
        return discount;
    }

    public double getRating() {
        return rating;
    }

    /**
     * Math.round rounds half up, so 2.5 gives 3 and 2.49 gives 2; the long result is narrowed to
     * int.
     */
    public int getDistance() {
        return (int) Math.round(distance);
    }

    public String getAvatarPicture() {
        return avatar_picture;
    }

    public int getNumberOfHole() {
        return number_of_hole;
    }

    /**
     * Despite the boolean-style name, it returns the stored int as is.
     */
    public int isPartner() {
        return partner;
    }
}
