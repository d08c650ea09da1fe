package app.webbridge;

import android.webkit.ValueCallback;

import prefs.AppPreferences;

public final class StoreNameCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        // evaluateJavascript passes its result JSON-encoded. A stored name keeps its quotes, and a
        // missing item arrives as the text null.
        AppPreferences.putString("storeName", (String) obj);
    }
}
