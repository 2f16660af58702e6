package com.common;

/**
 * Broadcast actions the screens send each other.
 */
public class Defines {

    /** Local broadcast: a comment of the user's activity feed changed. */
    public static final String ACTION_COMMENT_CHANGE = "selretor.com.ludiino.ACTION_COMMENT_CHANGE";

    public enum BroadCastAction {
        ACTION_CHANGE_TAB_BLOCK_ACTIIVTY("selretor.com.ludiino.ACTION_CHANGE_TAB_BLOCK_ACTIVITY");

        private final String value;

        BroadCastAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static BroadCastAction fromValue(String value) {
            for (BroadCastAction action : values()) {
                if (action.value.equals(value)) {
                    return action;
                }
            }
            return null;
        }
    }
}
