/*
 * Parses one golf course review from a JSONObject into public fields: the review itself, its
 * author, and the course's overall rating and review count. The author is built as a User from the
 * nested "user_info" object. getJson goes the other way for only title, content, rating and
 * golfcourse, returning the JSON text.
 */
package com.obritor;

import com.obritor.newmodel.User;

import java.io.Serializable;

import org.json.JSONObject;

public class GolfCourseReview implements Serializable {

    public int id;
    public String golfCourse;
    public String title;
    public String content;
    /**
     * Boxed so that an absent "rating" stays null rather than 0. getJson then omits the key, since
     * JSONObject.put with a null value removes the mapping.
     */
    public Float rating;
    public String dateCreated;
    public int commentCount;
    public int likeCount;
    /**
     * Course-wide values carried with each review, read from "golfcourse_rating" and
     * "golfcourse_review_count".
     */
    public float gcRating;
    public int gcReviewCount;

    public User user;

    public GolfCourseReview(JSONObject jsonObject) {

        // Keys are read in order. Any exception stops parsing and prints its trace, leaving later
        // fields at their defaults.
        try {
            if (jsonObject.has("id")) {
                this.id = jsonObject.getInt("id");
            }
            if (jsonObject.has("golfcourse")) {
                this.golfCourse = jsonObject.getString("golfcourse");
            }
            if (jsonObject.has("title")) {
                this.title = jsonObject.getString("title");
            }
            if (jsonObject.has("content")) {
                this.content = jsonObject.getString("content");
            }
            if (jsonObject.has("rating")) {
                this.rating = (float) jsonObject.getDouble("rating");
            }
            if (jsonObject.has("date_created")) {
                this.dateCreated = jsonObject.getString("date_created");
            }
            if (jsonObject.has("comment_count")) {
                this.commentCount = jsonObject.getInt("comment_count");
            }
            if (jsonObject.has("like_count")) {
                this.likeCount = jsonObject.getInt("like_count");
            }
            if (jsonObject.has("golfcourse_rating")) {
                this.gcRating = (float) jsonObject.getDouble("golfcourse_rating");
            }
            if (jsonObject.has("golfcourse_review_count")) {
                this.gcReviewCount = jsonObject.getInt("golfcourse_review_count");
            }

            // user
            JSONObject userObj = jsonObject.getJSONObject("user_info");
            // Reached only when "user_info" exists, since getJSONObject throws otherwise. Without
            // it, user stays null while the review fields above are already set.
            user = new User();
            if (userObj.has("id")) {
                user.setId(userObj.getString("id"));
            }
            if (userObj.has("username")) {
                user.setUsername(userObj.getString("username"));
            }
            if (userObj.has("email")) {
                user.setEmail(userObj.getString("email"));
            }
            if (userObj.has("handicap_us")) {
                user.setHandicapUS(userObj.getString("handicap_us"));
            }
            if (userObj.has("pic")) {
                user.setAvatar(userObj.getString("pic"));
            }
            if (userObj.has("display_name")) {
                user.setDisplayName(userObj.getString("display_name"));
            }
            if (userObj.has("avg_stroke")) {
                user.setAverageStrokers((float) userObj.getDouble("avg_stroke"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public GolfCourseReview() {
    }

    /**
     * Returns null when put throws, for example on a NaN or infinite rating, which JSONObject
     * rejects.
     */
    public String getJson() {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("rating", rating);
            jsonObject.put("golfcourse", golfCourse);
            jsonData = jsonObject.toString();
        } catch (Exception ex) {
        }
        return jsonData;
    }
}
