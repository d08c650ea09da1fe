/*
 * Copies the storeColor value from a Realtime Database snapshot into the app's preferences as
 * text, and logs a warning when the read is cancelled.
 */
package listener;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import prefs.AppPreferences;

/**
 * Keeps the store colour from the Realtime Database under {@code storeColor}.
 */
public final class StoreColorListener implements ValueEventListener {

    public int kind;

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Object value = snapshot.getValue();
        // A null value leaves any earlier stored colour in place. Non-string values, such as
        // numbers, are stored through String.valueOf.
        if (value != null) {
            AppPreferences.putString("storeColor", String.valueOf(value));
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.w("SplashScreenActivity", "storeColor read cancelled: " + error.getMessage());
    }
}
