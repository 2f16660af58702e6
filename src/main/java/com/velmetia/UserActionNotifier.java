/*
 * Holds a user together with the action taken on them so both can travel as one event; the user
 * can be replaced later, but the action cannot.
 */
package com.velmetia;

import com.obritor.newmodel.User;

public class UserActionNotifier {

    private User user;
    private UserAction state;

    public UserActionNotifier(UserAction state, User user) {

        this.user = user;
        this.state = state;

    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserAction getState() {
        return state;
    }


    public enum UserAction{
        ADD_BUDDIE
    }
}
