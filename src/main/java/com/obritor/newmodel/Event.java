/*
 * Gson-mapped golf event record holding schedule, owner, course, handicap range, pricing, counters
 * and a partner list of UserEvent entries. getmCalendar lazily merges the start date and time into
 * one cached Calendar, which getDateAsString formats. That cache is not refreshed when start or
 * time change later. The partner list drives getUserList, joinedMe and getJsonLeaderboard.
 * converToOldEvent copies the fields into an EventGolf and turns each partner into a UserGolf.
 * Most other members are plain getters and setters.
 */
package com.obritor.newmodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lib.androidLib;
import com.obritor.EventGolf;
import com.obritor.UserGolf;
import com.utils.DateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Event implements Serializable {

    /**
     * id and object_id are separate keys; converToOldEvent sends them to setId and setEvent_id
     * respectively.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("date_start")
    private String start; //: "2018-06-26",


    @SerializedName("title")
    private String title;

    @SerializedName("object_id")
    private String eventID;

    @SerializedName("event")
    private String type;// : "Twilight Round",

    @SerializedName("user_type")
    private String userType;

    @SerializedName("num_partner")
    private int numPartner;// : 0,

    /**
     * Defaults to "00:00" when the JSON has no "time" key. An empty time makes getmCalendar put
     * the event at 23:59 instead.
     */
    @SerializedName("time")
    private String time = "00:00";// : "16:00:00",

    /**
     * Not mapped by annotation; getDateAsString uses it only when start is empty and weekDay is
     * set.
     */
    private int day;

    @SerializedName("week_day")
    private String weekDay; //Wednesday"

    @SerializedName("same_day")
    private boolean isSameDay;

    @SerializedName("golfcourse_name")
    private String golfcourseName;

    /**
     * Defaults to empty, so a missing "pic" key leaves a non-null avatar.
     */
    @SerializedName("pic")
    private String ownerAvatar = "";

    @SerializedName("from_user_id")
    private String ownerID;

    /**
     * No annotation, so Gson matches the JSON key "comments" by field name.
     */
    private ArrayList<Comment> comments;

    /**
     * Filled from "from_user", or from "name" when that key is used instead.
     */
    @SerializedName(value = "from_user", alternate = "name")
    private String ownerName;

    @SerializedName("email")
    private String ownerEmail;

    @SerializedName("golfcourse")
    private String golfcourse;

    @SerializedName("is_join")
    private boolean isJoin;

    private String golfcourseID;

    /**
     * Filled from "partners" or "invite_people", and null when both are absent. joinedMe creates
     * the list before its lookups rely on it.
     */
    @SerializedName(alternate = "invite_people", value = "partners")
    private List<UserEvent> partners;

    @SerializedName("event_name")
    private String name = "";

    @SerializedName("num_join_partner")
    private int numJoinedParter;// : 0,

    @SerializedName("pass_code")
    private String passcode;

    @SerializedName("is_publish")
    private boolean isPublish;// : false,

    /**
     * Both bounds stay strings and default to empty when their keys are missing.
     */
    @SerializedName("from_hdcp")
    private String fromHDCP = "";// : "0",

    @SerializedName("to_hdcp")
    private String toHDCP = "";// : "0",

    @SerializedName("description")
    private String description;

    @SerializedName("gender")
    private String gender = "";// : "male",


    private boolean isCreateGame;

    private String date;// : "Thursday, December 01, 2016",

    @SerializedName("comment_count")
    private int commentCount = 0;

    @SerializedName("join_count")
    private int joinedCount = 0;

    @SerializedName("score_type")
    private String scoreType = "";

    @SerializedName("banner")
    private String banner;// : "",

    @SerializedName("like_count")
    private int likeCount;

    @SerializedName("price_range")
    private String priceRange;

    @SerializedName("badge_notify")
    private int badgeNotify;

    private boolean isVisible;

    /**
     * Price entries from "event_price_info"; null when the key is absent.
     */
    @SerializedName("event_price_info")
    private List<EventPrice> eventPriceList;

    private boolean isCheck;

    /**
     * Cache filled by getmCalendar on its first call. setmCalendar(null) forces the next call to
     * rebuild it from start and time.
     */
    private Calendar mCalendar;

    private int discount;

    public Event() {

    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getNumPartner() {
        return numPartner;
    }

    public void setNumPartner(int numPartner) {
        this.numPartner = numPartner;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public boolean isSameDay() {
        return isSameDay;
    }

    public void setSameDay(boolean sameDay) {
        isSameDay = sameDay;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    /**
     * Passes the raw partner list, possibly null, to UserEvent.getUserList.
     */
    public List<User> getUserList() {
        return UserEvent.getUserList(partners);
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getEmail() {
        return ownerEmail;
    }

    public void setEmail(String email) {
        this.ownerEmail = email;
    }

    public String getGolfcourse() {
        return golfcourse;
    }

    public void setGolfcourse(String golfcourse) {
        this.golfcourse = golfcourse;
    }

    public String getGolfcourseID() {
        return golfcourseID;
    }

    public void setGolfcourseID(String golfcourseID) {
        this.golfcourseID = golfcourseID;
    }

    public String getGolfcourseName() {
        return golfcourseName;
    }

    public void setGolfcourseName(String golfcourseName) {
        this.golfcourseName = golfcourseName;
    }

    public int getNumJoinedParter() {
        return numJoinedParter;
    }

    public void setNumJoinedParter(int numJoinedParter) {
        this.numJoinedParter = numJoinedParter;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public void setPublish(boolean publish) {
        isPublish = publish;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }


    public Calendar getmCalendar() {
        // Built only once; after that, changes to start or time do not reach the cached value.
        if (mCalendar == null) {
            Date date;
            // Starts from the current moment, so with an empty start the event date is today.
            mCalendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(start))
                mCalendar.setTime(DateHelper.parseString(start, "yyyy-MM-dd"));
            if (!TextUtils.isEmpty(time)) {
                // The time is parsed into a separate Calendar only to lift out its hour and
                // minute; for example, "16:00" sets 16:00 on the start day. Seconds stay those of
                // the parsed start or, with no start, those of the current moment.
                Calendar newCalendar = Calendar.getInstance();
                date = DateHelper.parseString(time, "HH:mm");
                newCalendar.setTime(date);
                int hour = newCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = newCalendar.get(Calendar.MINUTE);
                if (mCalendar != null) {
                    mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    mCalendar.set(Calendar.MINUTE, minute);
                }

            } else {

                if (mCalendar != null) {
                    // With no time, the event is pinned to the last minute of its day.
                    mCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    mCalendar.set(Calendar.MINUTE, 59);
                }

            }

        }
        return mCalendar;
    }

    public void setmCalendar(Calendar mCalendar) {
        this.mCalendar = mCalendar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFromHDCP() {
        return fromHDCP;
    }

    public void setFromHDCP(String fromHDCP) {
        this.fromHDCP = fromHDCP;
    }

    public String getToHDCP() {
        return toHDCP;
    }

    public void setToHDCP(String toHDCP) {
        this.toHDCP = toHDCP;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public void setJoinedCount(int joinedCount) {
        this.joinedCount = joinedCount;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public int getBadgeNotify() {
        return badgeNotify;
    }

    public void setBadgeNotify(int badgeNotify) {
        this.badgeNotify = badgeNotify;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public boolean isCreateGame() {
        return isCreateGame;
    }

    public void setCreateGame(boolean createGame) {
        isCreateGame = createGame;
    }

    public List<UserEvent> getPartners() {
        return partners;
    }

    public void setPartners(List<UserEvent> partners) {
        this.partners = partners;
    }

    /**
     * Appends rather than replaces, wrapping each User in a new UserEvent. A null list is ignored
     * and duplicates are not filtered.
     */
    public void setPartnerFromUsers(List<User> partners) {
        if (partners != null) {

            if (this.partners == null) {
                this.partners = new ArrayList<>();

            }

            for (User u : partners) {
                UserEvent userEvent = new UserEvent(u);
                this.partners.add(userEvent);

            }


        }
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    /**
     * Exact, case-sensitive match on the type string.
     */
    public boolean isInvite() {
        return "Invite".equals(getType());
    }

    /**
     * Invites report their title as the location; every other type reports the course name.
     */
    public String getLocation() {
        String local;
        if (isInvite()) {
            local = getTitle();
        } else {
            local = getGolfcourseName();
        }

        return local;

    }

    /**
     * Picks a format by which fields are set. With no start but a weekday, day 5, weekDay "Friday"
     * and time "09:30" give "5 Fri | 09:30", and weekDay needs at least three characters.
     * Otherwise the cached Calendar is formatted with the time when both start and time are set,
     * or as the day alone. The local date shadows the field of the same name, which getDate
     * returns.
     */
    public String getDateAsString() {
        String date = "";
        if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(weekDay)) {
            date = this.day + " " + weekDay.subSequence(0, 3) + " | " + time;
        } else if (getmCalendar() != null) {
            // Needs both start and time. With start empty but time set, only the day is printed,
            // and that day is today because getmCalendar falls back to the current date.
            if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(start)) {
                date = DateHelper.parse(getmCalendar().getTime(), "EEE dd MMM | HH:mm");
            } else
                date = DateHelper.parse(getmCalendar().getTime(), "EEE dd MMM");


        } else {
            date = getDate();
        }
        return date;
    }

    /**
     * Field-by-field copy into an EventGolf. Title feeds both the event name and the title,
     * ownerName feeds both the owner name and from_user, and a null partner list becomes an empty
     * one.
     */
    public EventGolf converToOldEvent() {
        EventGolf eventGolf = new EventGolf();
        eventGolf.setIs_join(this.isJoin);
        eventGolf.setGolfcourse(this.golfcourse);
        eventGolf.setId(this.id);
        eventGolf.setEvent_id(this.eventID);
        eventGolf.setGolfcourse_name(this.golfcourseName);
        eventGolf.from_user_id = (this.ownerID);
        eventGolf.setGender(this.gender);
        eventGolf.setIs_publish(this.isPublish);
        eventGolf.num_join_partner = (this.numJoinedParter);
        eventGolf.join_count = (this.joinedCount);
        eventGolf.badge_notify = (this.badgeNotify);
        eventGolf.setSame_day(this.isSameDay);
        eventGolf.setEvent_name(this.title);
        eventGolf.setPass_code(this.passcode);
        eventGolf.setStart(this.start);
        // Passes the cache field itself, so it is null unless getmCalendar or setmCalendar ran
        // first.
        eventGolf.setmCalendar(this.mCalendar);
        eventGolf.time = this.time;
        eventGolf.setDate(this.date);
        eventGolf.setTitle(this.title);
        eventGolf.setDescription(this.description);
        eventGolf.setFrom_hdcp(this.fromHDCP);
        eventGolf.setTo_hdcp(this.toHDCP);
        eventGolf.setEvent_name(this.title);
        eventGolf.setOwner_name(this.ownerName);
        eventGolf.setName(this.name);
        eventGolf.setType(this.type);
        eventGolf.setWeek_day(this.weekDay);
        eventGolf.setFrom_user(this.ownerName);
        eventGolf.setUser_type(this.userType);
        eventGolf.num_partner = (this.numPartner);
        eventGolf.setEmail(this.ownerEmail);
        eventGolf.setPic(this.ownerAvatar);

        ArrayList<UserGolf> oldPartners = new ArrayList<>();
        if (getPartners() != null)
            for (UserEvent userEvent : getPartners()) {
                // Each partner's User is turned into a UserGolf through convertToOldModel.
                oldPartners.add(userEvent.getUser().convertToOldModel());
            }
        eventGolf.setPartners(oldPartners);
        eventGolf.setComment_count(getCommentCount());
        eventGolf.setJoin_count(getJoinedCount());
        eventGolf.setScore_type(getScoreType());

        return eventGolf;

    }

    /**
     * Marks the event joined for the current user. If the user is absent from the partner list,
     * they are appended and numJoinedParter grows by one. If present, both the stored User and its
     * UserEvent get status "A" and the count is unchanged.
     */
    public void joinedMe() {
        this.isJoin = (true);
        // Creates the list first so isContainUser can iterate it.
        if (this.partners == null)
            this.partners = new ArrayList<>();
        if (!isContainUser(User.getCurrentUser())) {
            UserEvent userEvent = new UserEvent(User.getCurrentUser());
            this.partners.add(userEvent);
            numJoinedParter++;
        } else {
            // Looks the index up twice, once per status update; the index is valid because
            // isContainUser just found the user.
            this.partners.get(getUserIndexInPartners(User.getCurrentUser())).getUser().setStatus("A");
            this.partners.get(getUserIndexInPartners(User.getCurrentUser())).setStatus("A");
        }
    }

    /**
     * Linear scan comparing ids with equals, so each partner's user id must be non-null and the
     * list must already exist.
     */
    public boolean isContainUser(User user) {
        boolean status = false;
        for (UserEvent buf : this.partners) {
            if (buf.getUser().getId().equals(user.getId())) {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * Returns the position of the first partner whose user id equals the given one, or -1 when
     * none matches.
     */
    public int getUserIndexInPartners(User user) {

        int index = -1;
        for (UserEvent buf : this.partners) {
            if (buf.getUser().getId().equals(user.getId())) {
                index = this.partners.indexOf(buf);
                break;
            }
        }

        return index;
    }

    /**
     * create JSON LeaderBoard
     * <p/>
     * {
     * "golfcourse": title (only for type "Event"),
     * "date": start,
     * "time": time + ":00",
     * "invite_people": [
     * {
     * "phone": phone number,
     * "status": "N",
     * "user_id": user id
     * }
     * ],
     * "type": "Invite"
     * }
     */
    public String getJsonLeaderboard() {
        JSONObject json = new JSONObject();
        try {

            json.put("date", start);
            String jsonTime;
            // Appends seconds, so "16:00" becomes "16:00:00"; an empty time is sent as an empty
            // string.
            if (androidLib.isEmpty(time))
                jsonTime = "";
            else
                jsonTime = time + ":00";
            json.put("time", jsonTime);
            if ("Event".equals(type))
                json.put("golfcourse", title);
            //invite_people
            JSONArray jsonArray = new JSONArray();
            // Only users with status "N" are listed. An exception on one user drops just that
            // user, and the loop goes on.
            for (User user : getUserList())
                try {
                    String status = user.getStatus();
                    if ("N".equals(status)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("phone", user.getPhoneNumber());
                        jsonObject.put("status", user.getStatus());
                        jsonObject.put("user_id", user.getId());
                        jsonArray.put(jsonObject);
                    }
                } catch (Exception e) {
                }
            // The array is put even when empty, so the key is present unless an earlier put
            // failed.
            json.put("invite_people", jsonArray);
            json.put("type", "Invite");
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public List<EventPrice> getEventPriceList() {
        return eventPriceList;
    }

    public void setEventPriceList(List<EventPrice> eventPriceList) {
        this.eventPriceList = eventPriceList;
    }

    /**
     * Plain int with no range check; nothing in this class reads it besides the getter.
     */
    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
