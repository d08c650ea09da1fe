// Stand-in for Firebase's DatabaseReference: one location of the in-memory
// database FirebaseDatabase.
package com.google.firebase.database;

public final class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    public DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The reference to a child location ("x" or "x/y"). */
    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Listens to the value here: the listener is told the current value at once when there is one,
     * and again on each change.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** Replaces the value here and tells the listeners. */
    public void setValue(Object value) {
        database.setValue(path, value);
    }
}
