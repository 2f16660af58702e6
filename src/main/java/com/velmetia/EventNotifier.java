/*
 * Tells the event lists that events changed: a new one, a published one (carried along), or any
 * change that calls for a reload.
 */
package com.velmetia;

import com.obritor.newmodel.Event;

public class EventNotifier {
    private Event mEvent;
    private EventState state;

    public EventNotifier(EventState state, Event event) {
        this.mEvent = event;
        this.state = state;
    }

    public Event getmEvent() {
        return mEvent;
    }

    public EventState getState() {
        return state;
    }

    public enum EventState {
        REFRESH_EVENT_LIST, NEW_EVENT, EVENT_PUBLISHED
    }
}
