// Stand-in for Firebase's events.EventHandler: a subscriber to events.
package com.google.firebase.events;

public interface EventHandler {
    void handle(Event event);
}
