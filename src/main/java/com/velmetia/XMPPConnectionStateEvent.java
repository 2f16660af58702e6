/*
 * Wraps one connection state so it can be posted as an event; the enum lists the states, from
 * connecting and authentication through reconnection and errors.
 */
package com.velmetia;

public class XMPPConnectionStateEvent {
    private XMPPConectionState state;

    public XMPPConnectionStateEvent(XMPPConectionState state) {
        this.state = state;
    }

    public XMPPConectionState getState() {
        return state;
    }

    public enum XMPPConectionState {
        CONNECTED,
        CLOSE,
        AUTHENTICATED,
        RECONNECT_SUCCESS,
        CLOSE_ON_ERROR,
        RECONNECT_FAILED,
        RECONNECTING,
        MESSAGE_ERROR
    }
}
