package push;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melravan.customer.ui.MainActivity;

import listeners.SuccessListener;
import prefs.AppPreferences;
import tasks.FailureListener;
import tasks.PendingTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Gets the Firebase Messaging token and keeps it under {@code fcm_token} (with
 * {@code token_available}). The blocking calls wait at most the given time and return the token,
 * or null when none came; the others return at once and register the token with the server once it
 * arrives. The token's listeners run on a background executor, so a blocking call made on the main
 * thread never waits on the main looper.
 */
public final class PushTokenHelper {

    private static final String TAG = "PushTokenHelper";

    private static final Executor BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "push-token");
        thread.setDaemon(true);
        return thread;
    });

    public PushTokenHelper(Context context) {
        new AppPreferences(context);
        if (MainActivity.firebaseApp == null) {
            MainActivity.firebaseApp = FirebaseApp.initializeApp(context);
        }
    }

    public static String fetchToken(Context context, String source, long timeoutMs) {
        return awaitToken(context, source, timeoutMs);
    }

    public static String waitForToken(Context context, String source, long timeoutMs) {
        return awaitToken(context, source, timeoutMs);
    }

    public static String resolveToken(Context context, String source, long timeoutMs) {
        return awaitToken(context, source, timeoutMs);
    }

    public static void refreshToken(Context context, String source) {
        requestToken(context, source, true);
    }

    public static void register(Context context, String source) {
        requestToken(context, source, true);
    }

    public static void requestTokenRefresh(Context context, String source) {
        requestToken(context, source, true);
    }

    public static void recoverToken(Context context, String source) {
        requestToken(context, source, true);
    }

    public static void retryRegistration(Context context, String source) {
        requestToken(context, source, true);
    }

    private static String awaitToken(Context context, String source, long timeoutMs) {
        TokenListener listener = requestToken(context, source, false);
        try {
            if (!listener.done.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "No FCM token within " + timeoutMs + " ms, source=" + source);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return listener.token;
    }

    /**
     * Asks Firebase Messaging for the token; the listener stores it and, when {@code register} is
     * set, registers it with the server.
     */
    private static TokenListener requestToken(Context context, String source, boolean register) {
        new AppPreferences(context);
        TokenListener listener = new TokenListener(context, source, register);
        PendingTask task = FirebaseMessaging.getInstance().getToken();
        task.addOnSuccessListener(BACKGROUND, listener);
        task.addOnFailureListener(BACKGROUND, listener);
        return listener;
    }

    private static final class TokenListener implements SuccessListener, FailureListener {

        final Context context;
        final String source;
        final boolean register;
        final CountDownLatch done = new CountDownLatch(1);
        volatile String token;

        TokenListener(Context context, String source, boolean register) {
            this.context = context;
            this.source = source;
            this.register = register;
        }

        @Override
        public void onSuccess(Object result) {
            String value = (String) result;
            if (value != null && !value.trim().isEmpty()) {
                AppPreferences.putString("fcm_token", value);
                AppPreferences.putBoolean("token_available", true);
                token = value;
            }
            done.countDown();
            Log.d(TAG, "FCM token received, tokenAvailable=" + (token != null) + ", source=" + source);
            if (register && token != null) {
                MainActivity.registerPushToken(context, source);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            done.countDown();
            Log.w(TAG, "FCM token request failed, source=" + source, exception);
        }
    }
}
