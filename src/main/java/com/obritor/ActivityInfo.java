/*
 * Gson-mapped model of one activity feed entry: like and comment counts, ids, the verb and the
 * creation time. It also holds a nested related object, whose filled fields depend on the activity
 * and which may carry a list of partners with their golf scores. SerializedName binds fields to
 * the snake_case JSON keys where the names differ.
 */
package com.obritor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityInfo {
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("object_id")
    public int objectId;
    @SerializedName("date_creation")
    public long dateCreation;

    public int id;
    public int user;
    public String verb;

    @SerializedName("related_object")
    public RelatedObject relatedObject;
    /**
     * Has no SerializedName, so under Gson's default naming it is read from a key spelled exactly
     * eventGolf.
     */
    public EventGolf eventGolf;


    /**
     * Related object json
     */
    public class RelatedObject {
        public String name;
        public String time;

        @SerializedName("date_start")
        public String dateStart;

        @SerializedName("event_type")
        public String eventType;

        @SerializedName("golfcourse")
        public int golfCourse;

        @SerializedName("golfcourse_id")
        public int golfCourseId;

        @SerializedName("golfcourse_name")
        public String golfCourseName;

        @SerializedName("title")
        public String title;

        @SerializedName("event_id")
        public int eventId;

        @SerializedName("event_name")
        public String eventName;

        @SerializedName("content")
        public String content;

        @SerializedName("comment_count")
        public int commentCount;

        @SerializedName("rating")
        public int rating;

        public String pic;
        public String description;
        public List<Partner> partners;

    }

    /**
     * One partner in a related object, with handicap, rank, front and back nine gross and net
     * scores, and a gross total.
     */
    public class Partner {
        public String name;
        public String avatar;

        @SerializedName("user_id")
        public int userId;

        public String handicap;
        public int rank;
        public String email;

        @SerializedName("front_nine")
        public int frontNine;

        @SerializedName("back_nine")
        public int backNine;

        @SerializedName("front_nine_net")
        public int frontNineNet;

        @SerializedName("back_nine_net")
        public int backNineNet;


        public int gross;

        /**
         * Shortens the name to its first word plus the initial of its last word, e.g. "Jo Ann Lee"
         * gives "Jo L". A one-word name such as "Jo" is returned unchanged, and "" returns "".
         */
        public String getName() {
            String[] array = name.split(" ");
            if (array.length < 2) {
                return array[0];
            }
            return array[0] + " " + array[array.length - 1].charAt(0);
        }
    }

}
