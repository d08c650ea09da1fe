/*
 * Runs a scheduled push token recovery after the WebView load. It asks PushTokenHelper to recover
 * the token, then has MainActivity register it. Both calls are tagged with a source that includes
 * the delay, so 3000 gives main-activity-after-webview-load-recovery-3000ms.
 */
package app.activity.callbacks;

import android.util.Log;

import com.melravan.customer.ui.MainActivity;

import push.PushTokenHelper;

/**
 * Delayed push token recovery after the WebView has loaded; failures are only logged.
 */
public final class PushRecoveryRunnable implements Runnable {

    public final MainActivity activity;
    public final long delayMs;

    public PushRecoveryRunnable(MainActivity activity, long delayMs) {
        this.activity = activity;
        this.delayMs = delayMs;
    }

    @Override
    public final void run() {
        long delayMs = this.delayMs;
        MainActivity activity = this.activity;
        try {
            // If recovery throws, registration is skipped. The Throwable is caught so the posted
            // runnable cannot crash its thread.
            PushTokenHelper.recoverToken(
                    activity.getApplicationContext(),
                    "main-activity-after-webview-load-recovery-" + delayMs + "ms"
            );
            MainActivity.registerPushToken(
                    activity.getApplicationContext(),
                    "main-activity-after-webview-load-recovery-" + delayMs + "ms"
            );
        } catch (Throwable t) {
            Log.w(
                    "MainActivity",
                    "Scheduled push recovery failed, source=main-activity-after-webview-load, delay=" + delayMs,
                    t
            );
        }
    }
}
