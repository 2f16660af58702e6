/*
 * Gson-mapped link between two users: it holds the ids on both sides of the link, the profile of
 * the user on the receiving side and a count of new posts, each read and written through a plain
 * getter and setter with no checks or derived values.
 */
package com.obritor.newmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Buddie implements Serializable {

    @SerializedName("from_user")
    private int fromUserID;

    @SerializedName("to_user")
    private int toUserID;

    @SerializedName("to_user_info")
    private User buddie;

    @SerializedName("new_post")
    private int newPostCount;

    public int getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(int fromUserID) {
        this.fromUserID = fromUserID;
    }

    public int getToUserID() {
        return toUserID;
    }

    public void setToUserID(int toUserID) {
        this.toUserID = toUserID;
    }

    public User getBuddie() {
        return buddie;
    }

    public void setBuddie(User buddie) {
        this.buddie = buddie;
    }

    public int getNewPostCount() {
        return newPostCount;
    }

    public void setNewPostCount(int newPostCount) {
        this.newPostCount = newPostCount;
    }
}
