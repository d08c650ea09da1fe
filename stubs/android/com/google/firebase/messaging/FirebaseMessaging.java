// Stand-in for Firebase's FirebaseMessaging: hands out this install's messaging token. The token is
// made once (a random id) and kept in the SharedPreferences "firebase_messaging" under "token";
// getToken completes its task on a background thread.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.PendingTask;
import tasks.TaskSource;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Firebase-Messaging-Token");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** The messaging instance of the default FirebaseApp (which must be initialised). */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /** A task that completes, on a background thread, with this install's token. */
    public PendingTask getToken() {
        TaskSource source = new TaskSource();
        executor.execute(() -> {
            try {
                source.setResult(readOrCreateToken());
            } catch (RuntimeException e) {
                source.setException(e);
            }
        });
        return source.task;
    }

    private String readOrCreateToken() {
        SharedPreferences preferences = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).commit();
        }
        return token;
    }
}
