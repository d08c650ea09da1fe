package com.melravan.customer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melravan.customer.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helper: opens the app's screens as the host does and runs the main looper. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper's tasks due within the next {@code millis} milliseconds. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens MainActivity with the intent and waits (up to 15 s) until the push hard gate has set up the WebView. */
    public static MainActivity startMain(Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        long deadline = System.currentTimeMillis() + 15000;
        while (activity.webView == null && System.currentTimeMillis() < deadline) {
            idle(50);
        }
        return activity;
    }
}
