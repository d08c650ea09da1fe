package app.webbridge;

import android.webkit.ValueCallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import prefs.AppPreferences;

public final class StoreNameCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        // evaluateJavascript passes its result JSON-encoded: the name is decoded, and a missing
        // item (null) clears the stored name.
        JsonElement value = JsonParser.parseString((String) obj);
        AppPreferences.putString("storeName", value.isJsonNull() ? null : value.getAsString());
    }
}
