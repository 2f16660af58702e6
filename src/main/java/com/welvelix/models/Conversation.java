/*
 * Keeps, for one event's chat room, when the logged-in user last saw it; the user's id is taken
 * once, at construction, from the current user.
 */
package com.welvelix.models;

import com.obritor.newmodel.User;

/**
 * When the logged-in user last saw a chat room (an event's).
 */
public class Conversation {
    private final String loginUserId;
    private String eventId;
    private String lastTime;

    public Conversation() {
        User user = User.currentUser;
        // Null when nobody is logged in, and a later login doesn't change it.
        loginUserId = user == null ? null : user.getId();
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
