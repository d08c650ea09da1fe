// Stand-in for Firebase's FirebaseDatabase: an in-memory database, one per
// process. Leaf values are kept by path ("storeColor", "a/b"); a location with children reads as a
// Map of them. Listeners are told synchronously, on the thread that registers or writes.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, List<ValueEventListener>> listeners = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    /** The database of this process. */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The reference to the root location. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Adds a listener at the path, telling it the value at once when there is one. */
    public void addListener(String path, ValueEventListener listener) {
        Object value;
        synchronized (this) {
            listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
            value = valueAt(path);
        }
        if (value != null) {
            listener.onDataChange(new DataSnapshot(keyOf(path), value));
        }
    }

    /**
     * Replaces the value at the path (a Map becomes children, null removes it) and tells the
     * listeners at the path, above it and below it.
     */
    public void setValue(String path, Object value) {
        List<Runnable> toTell = new ArrayList<>();
        synchronized (this) {
            String prefix = path.isEmpty() ? "" : path + "/";
            values.keySet().removeIf(key -> key.equals(path) || key.startsWith(prefix));
            put(path, value);
            for (Map.Entry<String, List<ValueEventListener>> entry : listeners.entrySet()) {
                String listened = entry.getKey();
                if (isWithin(listened, path) || isWithin(path, listened)) {
                    DataSnapshot snapshot = new DataSnapshot(keyOf(listened), valueAt(listened));
                    for (ValueEventListener listener : entry.getValue()) {
                        toTell.add(() -> listener.onDataChange(snapshot));
                    }
                }
            }
        }
        toTell.forEach(Runnable::run);
    }

    private void put(String path, Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                put(path.isEmpty() ? String.valueOf(child.getKey()) : path + "/" + child.getKey(), child.getValue());
            }
        } else if (value != null) {
            values.put(path, value);
        }
    }

    private Object valueAt(String path) {
        Object leaf = values.get(path);
        if (leaf != null) {
            return leaf;
        }
        String prefix = path.isEmpty() ? "" : path + "/";
        Map<String, Object> children = new TreeMap<>();
        for (String key : values.keySet()) {
            if (key.startsWith(prefix)) {
                String child = key.substring(prefix.length()).split("/", 2)[0];
                children.put(child, null);
            }
        }
        for (String child : children.keySet()) {
            children.put(child, valueAt(prefix + child));
        }
        return children.isEmpty() ? null : children;
    }

    /** Whether path is location or lies below it. */
    private static boolean isWithin(String path, String location) {
        return location.isEmpty() || path.equals(location) || path.startsWith(location + "/");
    }

    private static String keyOf(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
