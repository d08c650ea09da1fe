// Stand-in for Firebase's DatabaseReference (shrunk name k2.a): one location of the in-memory
// database n2.b_2.
package k2;

import com.google.firebase.database.ValueEventListener;

public final class a {
    private final n2.b_2 database;
    private final String path;

    public a(n2.b_2 database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The reference to a child location ("x" or "x/y"). */
    public a b(String child) {
        return new a(database, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Listens to the value here: the listener is told the current value at once when there is one,
     * and again on each change.
     */
    public ValueEventListener a(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** Replaces the value here and tells the listeners. */
    public void setValue(Object value) {
        database.setValue(path, value);
    }
}
