package app.activity.callbacks;

import android.webkit.WebView;

/**
 * A step posted to a WebView. Kind 1 (the only kind in use): stores one key/value pair in the
 * page's localStorage. Key and value arrive already escaped for a single-quoted JS literal.
 */
public final class LocalStorageWriter implements Runnable {

    public final WebView webView;
    public final String key;
    public final String value;
    public final int kind;

    public LocalStorageWriter(WebView webView, String key, String value, int kind) {
        this.webView = webView;
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        webView.evaluateJavascript("localStorage.setItem('" + key + "','" + value + "');", null);
    }
}
