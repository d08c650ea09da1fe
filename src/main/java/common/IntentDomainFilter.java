package common;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import prefs.AppPreferences;

/**
 * Keeps the list of domains that open in outside apps, from the Realtime Database, under
 * {@code intentDomains} as JSON array text (read by {@code UrlPolicyWebViewClient}).
 */
public final class IntentDomainFilter implements ValueEventListener {

    public final int kind;

    public IntentDomainFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Object value = snapshot.getValue();
        if (value == null) {
            return;
        }
        String text = value instanceof String ? (String) value : new Gson().toJson(value);
        AppPreferences.putString("intentDomains", text);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.w("SplashScreenActivity", "intentDomains read cancelled: " + error.getMessage());
    }
}
