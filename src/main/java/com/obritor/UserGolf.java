/*
 * Models a golfer both as the signed-in account and as a player in a round. The init method fills
 * fields from JSON objects, accepting several alias keys and recursing into a nested "player"
 * object. fromJSON also builds the per-hole Score list. A static shared instance holds the
 * signed-in user: getInstance(Context) rebuilds it from shared preferences when it is absent or
 * has an empty token, saveMainUserToShare and logout write those preferences back, and
 * constructors copy that instance's tee type. For a round, initGameUser creates one Score per
 * hole, toJsonObject and toJsonObjectForStartGame serialize the player, and convertToNewModel maps
 * the fields onto the newer User model.
 */
package com.obritor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obritor.newmodel.Place;
import com.obritor.newmodel.User;
import com.utils.DateHelper;
import com.utils.OnlineHelper;
import com.utils.SharedPrefsUtils;

import selretor.com.ludiino.Golfconnect24Application;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGolf implements Serializable {
    protected String id = "",user,token,display_name = "",pic = "",date_of_bird,status = "",user_type,industry;
    protected String city = "1";
    protected String customer = "";
    public String date_play;
    public String golfcourse;
    protected float handicap = 0;
    protected float handicap_us = 0;
    protected float average_strokers = 0;
    protected int thru = 2;
    /**
     * Stays at -1 until a "friend_distance" key is parsed or setDistance is called.
     */
    private double distance = -1;
    private String golfer_handicap;
    /**
     * Created empty by the no-arg constructor and replaced from the first "member_golfcourse"
     * entry. The other constructors leave it null unless init finds that key.
     */
    protected PlaceObject home_scourse;

    protected int gameID;
    public String name,score_card = "";
    public String description,time_play;
    public ArrayList<Score> arrayScore;
    protected String email = "";
    String phone_number = "",gender = "M";
    /**
     * Public flags set by callers. Inside this class only invite and isSelect are read, through
     * their getters.
     */
    public boolean invite = false,deleteUser = false,isSelect = false,needToRemoveUser = false;
    private boolean is_friend = true;
    private int new_activity = 0;
    /**
     * The signed-in user shared across the app. Constructors read its tee type, and
     * getInstance(Context) replaces it when its token is empty.
     */
    static UserGolf instance;

    private static final String TAG = UserGolf.class.getSimpleName();

    /**
     * Copies the shared instance's tee type through a JSON round trip, so this user gets its own
     * TeeType object. If there is no instance or no tee type, the exception is swallowed and
     * teeType stays null.
     */
    public UserGolf(){

        try {
            home_scourse = new PlaceObject();
            if(instance != null){
                teeType = new TeeType(instance.teeType.toJsonObject());
            }
        }catch (Exception e){}
    }

    /**
     * Builds a minimal user from a notification. The no-arg constructor is not run here, so
     * home_scourse and teeType stay null.
     */
    public UserGolf(NotificationObject mNotify){
       this.pic = mNotify.getObject_id();
        this.setDisplay_name(mNotify.getUsername());
    }

    public UserGolf(EventGolf mEvent){
        this.pic = mEvent.getPic();
       // The sender's name is preferred; the owner name is used only when from_user is empty.
       if(TextUtils.isEmpty(mEvent.from_user)) this.setDisplay_name(mEvent.owner_name);
        else this.setDisplay_name(mEvent.from_user);
        this.id = mEvent.from_user_id;
    }


    /**
     * Parsing runs before the tee type copy, so a failing copy still leaves the parsed fields in
     * place.
     */
    public UserGolf(JSONObject object){
        init(object);
        try {
            teeType = new TeeType(instance.teeType.toJsonObject());
        }catch (Exception e){}
    }

    /**
     * Keys are read in order, so later aliases win. Any type error aborts the rest of the parse,
     * but fields already assigned keep their values.
     */
    public void init(JSONObject data) {
        try {

            // Read from the outer object, before the switch to "to_user_info" below.
            if(data.has("new_post")) this.new_activity = data.getInt("new_post");

            // From here on, every key is read from the nested object instead of the outer one.
            if(data.has("to_user_info")) data = data.getJSONObject("to_user_info");

            if(data.has("user")) user = data.getString("user");

            if(data.has("customer")) customer = data.getString("customer");

            if(data.has("id")) id = data.getString("id");

            if(data.has("display_name")) display_name = data.getString("display_name");

            // "name" overrides "display_name" when both exist. Both assign the field directly, so
            // any cached shortName is not cleared.
            if(data.has("name")) display_name = data.getString("name");

            if(data.has("token")) token = data.getString("token");

            if(data.has("profile_picture")) pic = data.getString("profile_picture");

            if(data.has("pic")) pic = data.getString("pic");

            if(data.has("picture")) pic = data.getString("picture");

            // The order gives picture priority avatar > picture > pic > profile_picture.
            if(data.has("avatar")) pic  = data.getString("avatar");

            if(data.has("email")) email = data.getString("email");

            if(data.has("gender")) gender = data.getString("gender");

            if(data.has("phone_number")) phone_number = data.getString("phone_number");

            if(data.has("status")) status = data.getString("status");

            if(data.has("business_area")) industry = data.getString("business_area");

            if(data.has("dob")) date_of_bird = data.getString("dob");

            if(data.has("member_golfcourse")){
                JSONArray array = data.getJSONArray("member_golfcourse");
                if(array.length() > 0){
                    home_scourse = new PlaceObject();
                    // Only the first array entry is used; a missing name or id becomes "".
                    home_scourse.setName(array.getJSONObject(0).optString("golfcourse", ""));
                    home_scourse.setId(array.getJSONObject(0).optString("id", ""));
                }
            }


            if(data.has("player")) {
                JSONObject player = data.getJSONObject("player");
                // The nested player goes through a full init, and the keys read after this point
                // then override what the player object set, e.g. an outer "handicap".
                init(player);
            }

            if(data.has("handicap")) handicap = (float) data.getDouble("handicap");

            if(data.has("avg_stroke")) average_strokers = (float) data.getDouble("avg_stroke");

            if(data.has("description")) description = data.getString("description");

            if(data.has("is_friend")) is_friend = data.getBoolean("is_friend");

            if(data.has("friend_distance")) distance = data.getDouble("friend_distance");

            if(data.has("handicap_us")) {
                // The raw text is kept for display and the number for arithmetic; "12.4" gives
                // "12.4" and 12.4f. Non-numeric text sets only the string, then throws.
                golfer_handicap = data.getString("handicap_us");
                handicap_us = (float)data.getDouble("handicap_us");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A narrower parse with no "to_user_info", "profile_picture" or profile fields. Failures are
     * ignored silently, although a nested "player" still goes through the full init.
     */
    public void initForComparasion(JSONObject data) {
        try {

            if(data.has("user")) user = data.getString("user");

            if(data.has("customer")) customer = data.getString("customer");

            if(data.has("id")) id = data.getString("id");

            if(data.has("display_name")) display_name = data.getString("display_name");

            if(data.has("name")) display_name = data.getString("name");

            if(data.has("token")) token = data.getString("token");

            if(data.has("pic")) pic = data.getString("pic");

            if(data.has("picture")) pic = data.getString("picture");

            if(data.has("avatar")) pic  = data.getString("avatar");

            if(data.has("email")) email = data.getString("email");

            if(data.has("gender")) gender = data.getString("gender");

            if(data.has("phone_number")) phone_number = data.getString("phone_number");

            if(data.has("status")) status = data.getString("status");


            if(data.has("player")) {
                JSONObject player = data.getJSONObject("player");
                init(player);
            }

            if(data.has("handicap")) handicap = (float) data.getDouble("handicap");

        }catch (Exception e){
        }
    }

    public static UserGolf getInstance(Context ac){
        // An empty token, as logout leaves it, forces a reload from preferences. Note that new
        // UserGolf() copies the tee type from the old instance before it is replaced.
        if(instance == null || TextUtils.isEmpty(instance.getToken())){
            instance = new UserGolf();
            instance.loadMainUserFromShare(ac);
        }
        return instance;
    }

    public static UserGolf fromJSON(JSONObject object){
        UserGolf user = new UserGolf(object);
        // optJSONArray gives null when "score" is missing; initArratScore then returns an empty
        // list.
        JSONArray scoreArr = object.optJSONArray("score");
        user.initArratScore(scoreArr);
        return user;
    }

    /**
     * Always replaces arrayScore with a new list. A null array or a malformed entry ends the loop
     * early, keeping only the scores parsed before it.
     */
    public ArrayList<Score> initArratScore(JSONArray arr){
        arrayScore = new ArrayList<>();
        try {

            for(int i = 0; i < arr.length(); i ++){
                JSONObject obj = arr.getJSONObject(i);
                Score score = new Score(obj);
                arrayScore.add(score);
            }

        }catch (Exception e){}

        return arrayScore;
    }

    public void initGameUser(Subgolfcourse subGolf,int currenTeeColor){
        // Today's date as yyyy-MM-dd, e.g. "2000-01-31" style.
        date_play = DateHelper.parse(Calendar.getInstance().getTime(),"yyyy-MM-dd");
        golfcourse = subGolf.getGolfcourse();
        this.name = this.getDisplay_name();
        arrayScore = new ArrayList<>();
        int size = subGolf.getArrayHole().size();
        // One Score per hole, in the sub-course's hole order, each tagged with the chosen tee
        // color.
        for (int i = 0; i < size; i++){
            Score score = new Score(subGolf.getArrayHole().get(i),this);
            score.currenTeeColor = currenTeeColor;
            arrayScore.add(score);
        }
    }

    public boolean isLogin(){
        // Reads only a preference flag from the application context; the fields of this object
        // play no part.
        return SharedPrefsUtils.getPreferenceBoolean(Golfconnect24Application.getContext(),"first_login");
    }

    /**
     * Clears the in-memory profile, then writes the cleared values to preferences so that a later
     * load sees them empty. The empty token also makes getInstance(Context) rebuild.
     */
    public void logout(Activity activity){
        id = "";
        token = "";
        display_name = "";
        description = "";
        pic = "";
        handicap_us = 0;
        handicap = 0;
        email = "";
        phone_number  = "";
        gender = "M";
        status = "";
        industry = "";
        home_scourse = new PlaceObject();
        average_strokers = 0;
        date_of_bird = "";

        SharedPrefsUtils.setPreference(activity,id,"id");
        SharedPrefsUtils.setPreference(activity,token,"token");
        SharedPrefsUtils.setPreference(activity,display_name,"display_name");
        SharedPrefsUtils.setPreference(activity,email,"email");
        SharedPrefsUtils.setPreference(activity,pic,"pic");
        SharedPrefsUtils.setFloatPreference(activity,handicap_us,"handicap_us");
        SharedPrefsUtils.setFloatPreference(activity,handicap,"handicap");
        SharedPrefsUtils.setPreference(activity,gender,"gender");
        SharedPrefsUtils.setPreference(activity,industry,"industry");
        try {
            SharedPrefsUtils.saveObject(activity,"member_golfcourse",home_scourse);
        }catch (Exception e){}
        SharedPrefsUtils.setFloatPreference(activity,average_strokers,"avg_stroke");
        SharedPrefsUtils.setPreference(activity,date_of_bird,"date_of_bird");
        SharedPrefsUtils.setPreference(activity,description,"description");
        OnlineHelper.getInstance(activity);
        OnlineHelper.clearCache();
    }

    /**
     * Id, token, name, email, pic and description are written only when non-empty, so empty values
     * never overwrite stored ones. The floats, gender, industry, home course and birth date are
     * always written.
     */
    public void saveMainUserToShare(Context activity){
        if(!TextUtils.isEmpty(id)) SharedPrefsUtils.setPreference(activity,id,"id");
        if(!TextUtils.isEmpty(token)) SharedPrefsUtils.setPreference(activity,token,"token");
        if(!TextUtils.isEmpty(display_name)) SharedPrefsUtils.setPreference(activity,display_name,"display_name");
        if(!TextUtils.isEmpty(email)) SharedPrefsUtils.setPreference(activity,email,"email");
        if(!TextUtils.isEmpty(pic)) SharedPrefsUtils.setPreference(activity,pic,"pic");
        if(!TextUtils.isEmpty(description)) SharedPrefsUtils.setPreference(activity,description,"description");
        SharedPrefsUtils.setFloatPreference(activity,handicap_us,"handicap_us");
        SharedPrefsUtils.setFloatPreference(activity,handicap,"handicap");
        SharedPrefsUtils.setPreference(activity,gender,"gender");
        SharedPrefsUtils.setPreference(activity,industry,"industry");
        try {
            SharedPrefsUtils.saveObject(activity,"member_golfcourse",home_scourse);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPrefsUtils.setFloatPreference(activity,average_strokers,"avg_stroke");
        SharedPrefsUtils.setPreference(activity,date_of_bird,"date_of_bird");
    }

    /**
     * Keys mirror those written by saveMainUserToShare and logout. The phone number, status,
     * customer, user and city are not restored.
     */
    public void loadMainUserFromShare(Context activity){
        id = SharedPrefsUtils.getPreference(activity,"id");
        token = SharedPrefsUtils.getPreference(activity,"token");
        display_name = SharedPrefsUtils.getPreference(activity,"display_name");
        pic = SharedPrefsUtils.getPreference(activity,"pic");
        email = SharedPrefsUtils.getPreference(activity,"email");
        gender = SharedPrefsUtils.getPreference(activity,"gender");
        handicap_us = SharedPrefsUtils.getPreferenceFloat(activity,"handicap_us");
        handicap = SharedPrefsUtils.getPreferenceFloat(activity,"handicap");
        industry = SharedPrefsUtils.getPreference(activity,"industry");
        try {
            // On an IOException, the previous home_scourse is kept.
            home_scourse = (PlaceObject) SharedPrefsUtils.getObject(activity,"member_golfcourse");
        } catch (IOException e) {
            e.printStackTrace();
        }
        average_strokers = SharedPrefsUtils.getPreferenceFloat(activity,"avg_stroke");
        date_of_bird = SharedPrefsUtils.getPreference(activity,"date_of_bird");
        description = SharedPrefsUtils.getPreference(activity,"description");
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Cache for getShortName; setDisplay_name resets it to "".
     */
    String shortName = "";
    /**
     * Uses the first character of the name plus the first character of its last space-separated
     * word, uppercased and cached. "john smith" gives "JS", and a single word "tiger" gives "TT".
     */
    public String getShortName(){
        if(TextUtils.isEmpty(display_name) || display_name.trim().isEmpty()) return "";
        if(TextUtils.isEmpty(shortName)) {
            String first = display_name.substring(0,1);
            String[] nameArr = display_name.split(" ");
            String last = (String) nameArr[nameArr.length - 1].subSequence(0,1);
            shortName  = first+ last;
            shortName = shortName.toUpperCase();
        }
        return shortName;
    }

    public String getDisplay_name() {
        // Trimmed on read, while the stored value keeps its spaces; null stays null.
        return display_name == null ? null : display_name.trim();
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
        this.shortName = "";
    }

    public String getPic() {
        // The literal text "null" is treated as no picture.
        return "null".equals(pic) ? "" : pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * Filled by the constructors from the shared instance's tee type, or by setTeeType.
     */
    TeeType teeType;

    public TeeType getTeeType() {
        return teeType;
    }

    public void setTeeType(TeeType teeType) {
        this.teeType = teeType;
    }

    /**
     * Serializes a finished round, with "user" holding the id and "is_finish" always true.
     * arrayScore must be set first: any failure, including a null list, makes the whole result
     * null.
     */
    public JSONObject toJsonObject(){
        JSONObject obj = null;
          try {
              obj = new JSONObject();
              obj.put("user", id);
              obj.put("customer", customer);
              obj.put("date_play",date_play);
              obj.put("golfcourse",golfcourse);
              obj.put("score_card",score_card);
              obj.put("user",id);
              obj.put("email",email);
              obj.put("name",name);
              obj.put("avatar",pic);
              obj.put("pic",pic);
              obj.put("handicap",handicap);
              obj.put("display_name", this.getDisplay_name());
              obj.put("is_finish", true);
              JSONArray arr = new JSONArray();
                for (Score score : arrayScore){
                    arr.put(score.toJsonObject());
                }

              obj.put("score",arr);

          }catch (Exception e){obj = null;}
        return obj;
    }



    /**
     * Payload for starting a game, tied to the game's event id, with an empty score array. A null
     * gameTotal yields null.
     */
    JSONObject toJsonObjectForStartGame(GameTotal gameTotal){
       JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("event", gameTotal.event_id);
                obj.put("date_play",date_play);
                obj.put("golfcourse",golfcourse);
                obj.put("score_card",score_card);
                obj.put("user",id);
                obj.put("email",email);
                obj.put("name",name);
                obj.put("avatar",pic);
                obj.put("phone_number",phone_number);
                obj.put("pic",pic);
                obj.put("handicap",handicap);
                JSONArray arr = new JSONArray();
                obj.put("score",arr);

            }catch (Exception e){obj = null;}
        return obj;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public float getHandicap_us() {
        return handicap_us;
    }

    public void setHandicap_us(float handicap_us) {
        this.handicap_us = handicap_us;
    }

    public float getHandicapComparasion(){
        return handicap;
    }
    public float getHandicap(){
        return handicap;
    }

    /**
     * Sums only positive strokes, so unplayed holes (0) count nothing; strokes 4, 0 and 5 give 9.
     * Needs arrayScore to be non-null.
     */
    public float getTotalStrokers(){
        float rs = 0;
        for (Score score : arrayScore){
            if(score.getStroke() > 0) rs += score.getStroke();
        }
        return rs;
    }

    /**
     * The handicap is subtracted only when at least one hole has strokes. Strokes 4 and 5 with
     * handicap 12 give -3; with no strokes played the result is 0.
     */
    public float getTotalNet(){
        float rs = 0;
        boolean played = false;
        for (Score score : arrayScore){
            if(score.getStroke() > 0) {
                rs += score.getStroke();
                played = true;
            }
        }
        return played ? rs - handicap : rs;
    }

    public String getHandicapUI(){
        // The cast truncates toward zero: 12.7 becomes "12".
        return "" + ((int)handicap);
    }

    public String getHandicapString() {
        // A zero handicap shows as blank; 12.5 shows as "HDCP 12.5".
        return handicap == 0 ? "" : "HDCP "+handicap;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    /**
     * Unparseable or null text leaves the current handicap unchanged.
     */
    public void setHandicap(String s) {
        try {
            handicap = Float.parseFloat(s);
        }catch (Exception e){}
    }



    /**
     * Removes, in place, every friend also found in the parent list. The list is returned
     * unchanged if either argument is null.
     */
    public static ArrayList<UserGolf> removeUser(ArrayList<UserGolf> arrayParentUser , ArrayList<UserGolf> arrayFriend){
        if(arrayParentUser == null || arrayFriend == null) return arrayFriend;

        for (int i = 0; i < arrayFriend.size(); i ++){
            UserGolf user = arrayFriend.get(i);
            if(contains(arrayParentUser,user)){
                arrayFriend.remove(i);
                // Steps back so the element shifted into slot i is checked too.
                i--;
            }
        }
        return  arrayFriend;
    }

    public int getThru() {
        return thru;
    }

    /**
     * Two users match by id when both ids are non-empty, or by trimmed display name when both
     * names are non-empty; either match is enough. An empty parent list gives false.
     */
    public static boolean contains(ArrayList<UserGolf> arrayParentUser,UserGolf user){
        boolean rs = false;
        for (UserGolf userParent : arrayParentUser){
            if((!TextUtils.isEmpty(userParent.getId()) && !TextUtils.isEmpty(user.getId()) && userParent.getId().equals(user.getId()))
                    || (!TextUtils.isEmpty(userParent.getDisplay_name()) && !TextUtils.isEmpty(user.getDisplay_name()) && userParent.getDisplay_name().equals(user.getDisplay_name()))){
                rs = true;
                break;
            }
        }
        return rs;
    }

    public float getAverage_strokers() {
        return average_strokers;
    }

    public int getGameID() {
        return gameID;
    }

    public void setGameID(int gameID) {
        this.gameID = gameID;
    }

    /**
     * Builds {"user_profile":{...}} and adds "member_golfcourse" only when the home course has an
     * id. Returns "" if building fails.
     */
    public String getProfileString() {
        String rs = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("display_name",getDisplay_name());
            obj.put("gender",gender);
            obj.put("email",email);
            obj.put("profile_picture",pic);
            // Birth date is omitted when it is empty or the text "null".
            if(!TextUtils.isEmpty(date_of_bird) && !"null".equalsIgnoreCase(date_of_bird)) obj.put("dob",date_of_bird);
            obj.put("business_area",industry);
            obj.put("description",description);

            JSONObject rsObj = new JSONObject();
            rsObj.put("user_profile",obj);

            if(home_scourse != null && !TextUtils.isEmpty(home_scourse.getId())) {
                JSONArray arrayGolfcourse = new JSONArray();

                JSONObject golfcourseObj = new JSONObject();
                golfcourseObj.put("id", home_scourse.getId());
                golfcourseObj.put("user",getId());
                golfcourseObj.put("golfcourse",home_scourse.getName());

                arrayGolfcourse.put(golfcourseObj);

                rsObj.put("member_golfcourse",arrayGolfcourse);
            }
            rs = rsObj.toString();
            Log.i(TAG, "getProfileString: " + rs);
        }catch (Exception e){
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * An overload, not an override of Object.equals, so collections do not use it. With both ids
     * empty, users match only on equal non-empty phone numbers; with both ids set, they match on
     * id; when just one id is empty, the result is false.
     */
    public boolean equals(UserGolf o) {

        if(TextUtils.isEmpty(o.getId()) && TextUtils.isEmpty(id)){
            if(!TextUtils.isEmpty(phone_number) && !TextUtils.isEmpty(o.phone_number)){
                return phone_number.equals(o.phone_number);
            }else {
                return  false;
            }
        }else if(!TextUtils.isEmpty(o.getId()) && !TextUtils.isEmpty(id)){
            return  id.equals(o.getId());
        }
        return false;
    }

    public String getDate_of_bird() {
        return date_of_bird;
    }

    public void setDate_of_bird(String date_of_bird) {
        this.date_of_bird = date_of_bird;
    }

    public String getIndustry() {
        return industry;
    }

    public PlaceObject getHome_scourse() {
        return home_scourse;
    }

    /**
     * Returns the shared instance as is, possibly null, without loading preferences.
     */
    public static UserGolf getInstance() {
        return instance;
    }

    public static void setInstance(UserGolf instance) {
        UserGolf.instance = instance;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGolfcourse() {
        return golfcourse;
    }

    public void setGolfcourse(String golfcourse) {
        this.golfcourse = golfcourse;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Score> getArrayScore() {
        return arrayScore;
    }

    public void setArrayScore(ArrayList<Score> arrayScore) {
        this.arrayScore = arrayScore;
    }

    public void setAverage_strokers(float avg_stroke) {
       this.average_strokers = avg_stroke;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setHome_scourse(PlaceObject home_scourse) {
        this.home_scourse = home_scourse;
    }

    public String getDescription() {
        return description;
    }

    public double getDistance() {
        return distance;
    }

    public String getGolferHandicap() {
        return golfer_handicap;
    }

    public boolean getFriendStatus() {
        return is_friend;
    }

    public void setFriendStatus(boolean status) {
        is_friend = status;
    }

    public int getActivityStatus() {
        return new_activity;
    }

    public void setActivityStatus(int status) {
        new_activity = status;
    }

    public void setHandicap(float handicap) {
        this.handicap = handicap;
    }

    public void setThru(int thru) {
        this.thru = thru;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setDeleteUser(boolean deleteUser) {
        this.deleteUser = deleteUser;
    }

    public void setNeedToRemoveUser(boolean needToRemoveUser) {
        this.needToRemoveUser = needToRemoveUser;
    }

    public void setDate_play(String date_play) {
        this.date_play = date_play;
    }

    public void setTime_play(String time_play) {
        this.time_play = time_play;
    }

    public void setScore_card(String score_card) {
        this.score_card = score_card;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGolfer_handicap(String golfer_handicap) {
        this.golfer_handicap = golfer_handicap;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public void setNew_activity(int new_activity) {
        this.new_activity = new_activity;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }


    public User convertToNewModel(){
        User user = new User();
        user.setNewActivity(this.new_activity);
        user.setUsername(this.user);
        user.setCustomer(this.customer);
        user.setId(this.id);
        user.setCity(this.city);
        user.setDisplayName(this.display_name);
        // Falls back to the game-player name when the display name is null or empty.
        if(this.display_name == null || this.display_name.isEmpty()){
            user.setDisplayName(this.name);
        }
        user.setToken(this.token);
        user.setAvatar(this.pic);
        user.setEmail(this.email);
        user.setGender(this.gender);
        user.setPhoneNumber(this.phone_number);
        user.setStatus(this.status);
        user.setIndustry(this.industry);
        user.setBirthDate(this.date_of_bird);
        // The single home course is wrapped as a one-element list.
        if(this.home_scourse != null){
            List<Place> places = new ArrayList<>();
            Place p = new Place();
            p.setName(this.home_scourse.getName());
            p.setId(this.home_scourse.getId());
            places.add(p);
            user.setHomeCourse(places);
        }
        // The float is converted to text, so 12f becomes "12.0".
        user.setHandicap(String.valueOf(this.getHandicap()));
        user.setAverageStrokers(this.average_strokers);
        user.setDescription(this.getDescription());
        user.setYourFriend(this.is_friend);
        user.setDistance(this.getDistance());
        user.setHandicapUS(String.valueOf(this.handicap_us));

        return user;
    }

}
