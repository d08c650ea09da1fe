// Stand-in for Firebase Realtime Database's DataSnapshot: the value at one location when it was
// read. A location with children has a Map of their values.
package com.google.firebase.database;

public final class DataSnapshot {
    private final String key;
    private final Object value;

    public DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The last part of the location's path, or null for the root. */
    public String getKey() {
        return key;
    }

    /** The value, or null when the location holds none. */
    public Object getValue() {
        return value;
    }
}
