/*
 * Gson model of a group chat: ids, comment count, last-modified text and the list of invited
 * users, mapped by the @SerializedName keys. Three helpers scan invited_people against
 * User.getCurrentUser()'s id. They derive a title from the other members, the first other member,
 * or the current user's own entry.
 */
package com.obritor;

import com.google.gson.annotations.SerializedName;
import com.obritor.newmodel.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class GroupChatObject implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("group_id")
    private String group_id = "";
    @SerializedName("comment_count")
    private int comment_count = 0;
    @SerializedName("last_modified_at")
    private String last_modified_at = "";
    @SerializedName("invited_people")
    private ArrayList<User> invited_people = new ArrayList<User>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupId() {
        return group_id;
    }

    public void setGroupId(String group_id) {
        this.group_id = group_id;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public void setCommentCount(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getLastModifiedAt() {
        return last_modified_at;
    }

    public void setLastModifiedAt(String last_modified_at) {
        this.last_modified_at = last_modified_at;
    }

    public ArrayList<User> getInvitedPeople() {
        return invited_people;
    }

    public void setInvitedPeople(ArrayList<User> invited_people) {
        this.invited_people = invited_people;
    }

    // get Item's group name
    public String getGroupName() {
        // Joins the display names of every invited user except the current one with ", ". Members
        // me, A and B give "A, B"; a list holding only me gives "".
        String groupName = "";
        for (User user : this.getInvitedPeople()) {
            if (!user.getId().equals(User.getCurrentUser().getId())) {
                if (groupName.equals("")) {
                    groupName = groupName + user.getDisplayName();
                } else {
                    groupName = groupName + ", " + user.getDisplayName();
                }
            }
        }
        return groupName;
    }

    // get Item's first invited user is not me
    public User getFirstInvitedPeople() {
        // Returns the first non-current user in list order, or null when the list is empty or
        // holds only the current user.
        String myId = User.getCurrentUser().getId();
        User friend = null;
        for (User user : this.getInvitedPeople()) {
            if (!myId.equals(user.getId())) {
                friend = user;
                break;
            }
        }
        return friend;
    }

    // get my info from group chat item
    public User getMe() {
        // Returns the invited entry whose id matches the current user's, or null if there is none.
        // The comparison starts from myId, so an entry with a null id simply fails to match.
        String myId = User.getCurrentUser().getId();
        User me = null;
        for (User user : this.getInvitedPeople()) {
            if (myId.equals(user.getId())) {
                me = user;
                break;
            }
        }
        return me;
    }
}
