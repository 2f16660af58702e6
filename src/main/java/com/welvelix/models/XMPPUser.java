/*
 * A plain holder of a message sender's display name, avatar and user id, filled either all at once
 * by the three-argument constructor or field by field through the setters.
 */
package com.welvelix.models;

/**
 * The sender of a chat message.
 */
public class XMPPUser {
    private String displayName;
    private String avatar;
    private String userId;

    /**
     * All three fields stay null until they are set.
     */
    public XMPPUser() {
    }

    public XMPPUser(String displayName, String avatar, String userId) {
        this.displayName = displayName;
        this.avatar = avatar;
        this.userId = userId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
