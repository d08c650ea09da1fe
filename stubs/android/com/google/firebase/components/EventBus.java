// Stand-in for Firebase's components.EventBus: the step it runs (through ComponentRunnable) on a
// subscriber's executor to deliver an event.
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

public final class EventBus {
    private EventBus() {
    }

    /** Hands the event to the subscriber, the key of a (handler, executor) entry. */
    public static void deliver(Map.Entry<EventHandler, ?> subscriber, Event event) {
        subscriber.getKey().handle(event);
    }
}
