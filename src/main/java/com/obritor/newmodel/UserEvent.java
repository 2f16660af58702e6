package com.obritor.newmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user taking part in an event, with the answer to the invitation: "A" joined, "N" invited,
 * "C" declined.
 */
public class UserEvent implements Serializable {

    @SerializedName("to_user_info")
    private User user;

    @SerializedName("status")
    private String status;

    public UserEvent(User user) {
        this.user = user;
        this.status = user.getStatus();
    }

    public User getUser() {
        return user;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static List<User> getUserList(List<UserEvent> userEvents) {
        List<User> users = new ArrayList<>();
        if (userEvents != null) {
            for (UserEvent userEvent : userEvents) {
                users.add(userEvent.getUser());
            }
        }
        return users;
    }
}
