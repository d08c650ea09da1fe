// Stand-in for Firebase's events.Event: a payload and the type it is published as.
package com.google.firebase.events;

public final class Event {
    private final Class<?> type;
    private final Object payload;

    public Event(Class<?> type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
