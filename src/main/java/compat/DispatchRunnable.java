package compat;

import android.webkit.WebView;

/**
 * A posted step. Kind 14 (the only kind in use; target a WebView): sends the WebView to the
 * customer home page, as the home guard of {@code MainWebViewClient} logs.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((WebView) target).loadUrl("https://customer-app.example/");
    }
}
