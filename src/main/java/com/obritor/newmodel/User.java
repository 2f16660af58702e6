/*
 * Gson maps a golfer from the server's JSON, and static methods keep the signed-in user both in
 * memory and in SnappyDB. getCurrentUser reads from the store only when the in-memory copy is
 * null, setCurrentUser writes to both, and logout clears both. getProfileAsJSON builds the profile
 * update body, and convertToOldModel copies the fields into UserGolf for code on the old model.
 */
package com.obritor.newmodel;

import android.content.Context;

import com.brivenia.MySnappyDB;
import com.brivenia.MySnappyImpl;
import com.google.gson.annotations.SerializedName;
import com.obritor.UserGolf;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

import selretor.com.ludiino.Golfconnect24Application;

/**
 * A golfer as the server sends it (Gson), and the holder of the signed-in user's session: the
 * current user is kept in SnappyDB so that it survives a restart.
 */
public class User implements Serializable {

    /**
     * This is the in-memory copy of the signed-in user, shared by the static methods. Because it
     * is public, code that assigns it directly skips the store.
     */
    public static User currentUser;

    @SerializedName("id")
    private String id;

    @SerializedName(value = "username", alternate = {"user"})
    private String username;

    @SerializedName("customer")
    private String customer;

    @SerializedName("token")
    private String token;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName(value = "avatar", alternate = {"pic", "profile_picture", "picture"})
    private String avatar;

    @SerializedName("email")
    private String email;

    @SerializedName("gender")
    private String gender;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("status")
    private String status;

    @SerializedName(value = "industry", alternate = {"business_area"})
    private String industry;

    @SerializedName("dob")
    private String birthDate;

    @SerializedName("handicap")
    private String handicap;

    @SerializedName("handicap_us")
    private String handicapUS;

    @SerializedName("avg_stroke")
    private float averageStrokers;

    @SerializedName("description")
    private String description;

    @SerializedName("city")
    private String city;

    @SerializedName("location")
    private String location;

    @SerializedName("usual_golf_time")
    private String usualGolfTime;

    @SerializedName("usual_time_playing")
    private String usualTimePlaying;

    @SerializedName("type_of_game")
    private String typeOfGame;

    /**
     * Either "is_friend" or "your_friend" fills this flag.
     */
    @SerializedName(value = "is_friend", alternate = {"your_friend"})
    private boolean yourFriend;

    @SerializedName(value = "friend_distance", alternate = {"distance"})
    private double distance;

    @SerializedName("unread")
    private int unread;

    @SerializedName(value = "new_activity", alternate = {"new_post"})
    private int newActivity;

    /**
     * Only the first entry of this list reaches the old model.
     */
    @SerializedName("member_golfcourse")
    private List<Place> homeCourse;

    @SerializedName("usual_playing")
    private List<PlayGolfDate> usualGolfDay;

    /**
     * This field is transient, so neither Gson nor Java serialization keeps it. It is false on
     * every deserialized copy.
     */
    private transient boolean isSelect;

    /**
     * The method builds a new store wrapper on each call from the application context, so it does
     * not depend on any activity.
     */
    private static MySnappyDB snappy() {
        Context context = Golfconnect24Application.getContext();
        return new MySnappyImpl(context);
    }

    /**
     * If the store also has no user, currentUser stays null and the next call reads the store
     * again.
     */
    public static User getCurrentUser() {
        if (currentUser == null) {
            currentUser = snappy().getCurrentUser();
        }
        return currentUser;
    }

    /**
     * Passing null clears only the memory copy and leaves the stored user in place, so the next
     * getCurrentUser reads that user back. logout clears both.
     */
    public static void setCurrentUser(User user) {
        currentUser = user;
        if (user != null) {
            snappy().saveCurrentUser(user);
        }
    }

    public static void logout() {
        currentUser = null;
        snappy().clearUserDB();
    }

    /** The body of PATCH api/profile/, in the shape the old model sends. */
    public String getProfileAsJSON() {
        try {
            JSONObject profile = new JSONObject();
            profile.put("display_name", displayName);
            profile.put("gender", gender);
            profile.put("email", email);
            profile.put("profile_picture", avatar);
            profile.put("dob", birthDate);
            profile.put("business_area", industry);
            profile.put("description", description);
            profile.put("city", city);
            profile.put("location", location);
            profile.put("usual_golf_time", usualGolfTime);
            profile.put("usual_time_playing", usualTimePlaying);
            profile.put("type_of_game", typeOfGame);
            profile.put("avg_stroke", averageStrokers);
            profile.put("handicap_us", handicapUS);
            JSONObject body = new JSONObject();
            body.put("user_profile", profile);
            if (homeCourse != null && !homeCourse.isEmpty()) {
                JSONArray courses = new JSONArray();
                for (Place place : homeCourse) {
                    courses.put(new JSONObject().put("id", place.getId()).put("user", id).put("golfcourse", place.getName()));
                }
                body.put("member_golfcourse", courses);
            }
            return body.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * The old model takes only the first home course. Unread, location, usual times, type of game
     * and usual golf days are not copied.
     */
    public UserGolf convertToOldModel() {
        UserGolf user = new UserGolf();
        user.setId(id);
        user.setUser(username);
        user.setCustomer(customer);
        user.setCity(city);
        user.setToken(token);
        user.setDisplay_name(displayName);
        user.setPic(avatar);
        user.setEmail(email);
        user.setGender(gender);
        user.setPhone_number(phoneNumber);
        user.setStatus(status);
        user.setIndustry(industry);
        user.setDate_of_bird(birthDate);
        if (homeCourse != null && !homeCourse.isEmpty()) {
            user.setHome_scourse(homeCourse.get(0).convertToOldModel());
        }
        // A null handicap leaves the UserGolf value as it is instead of overwriting it.
        if (handicap != null) {
            user.setHandicap(handicap);
        }
        user.setAverage_strokers(averageStrokers);
        user.setDescription(description);
        user.setIs_friend(yourFriend);
        user.setDistance(distance);
        user.setNew_activity(newActivity);
        try {
            // A null handicapUS throws NullPointerException and text like "N/A" throws
            // NumberFormatException. Both are swallowed, so the US handicap keeps its UserGolf
            // value.
            user.setHandicap_us(Float.parseFloat(handicapUS));
        } catch (Exception e) {
            // no US handicap yet
        }
        return user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setHandicap(String handicap) {
        this.handicap = handicap;
    }

    public String getHandicapUS() {
        return handicapUS;
    }

    public void setHandicapUS(String handicapUS) {
        this.handicapUS = handicapUS;
    }

    public float getAverageStrokers() {
        return averageStrokers;
    }

    public void setAverageStrokers(float averageStrokers) {
        this.averageStrokers = averageStrokers;
    }

    /**
     * This overload widens an int to the float field, so 85 is stored as 85.0f.
     */
    public void setAverageStrokers(int averageStrokers) {
        this.averageStrokers = averageStrokers;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUsualGolfTime() {
        return usualGolfTime;
    }

    public void setUsualGolfTime(String usualGolfTime) {
        this.usualGolfTime = usualGolfTime;
    }

    public String getUsualTimePlaying() {
        return usualTimePlaying;
    }

    public void setUsualTimePlaying(String usualTimePlaying) {
        this.usualTimePlaying = usualTimePlaying;
    }

    public String getTypeOfGame() {
        return typeOfGame;
    }

    public void setTypeOfGame(String typeOfGame) {
        this.typeOfGame = typeOfGame;
    }

    public boolean isYourFriend() {
        return yourFriend;
    }

    public void setYourFriend(boolean yourFriend) {
        this.yourFriend = yourFriend;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setNewActivity(int newActivity) {
        this.newActivity = newActivity;
    }

    public List<Place> getHomeCourse() {
        return homeCourse;
    }

    public void setHomeCourse(List<Place> homeCourse) {
        this.homeCourse = homeCourse;
    }

    public void setUsualGolfDay(List<PlayGolfDate> usualGolfDay) {
        this.usualGolfDay = usualGolfDay;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
