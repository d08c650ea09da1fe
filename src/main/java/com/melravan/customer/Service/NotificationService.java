package com.melravan.customer.Service;

import notification.NotificationBuilder;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.melravan.customer.R;
import com.melravan.customer.ui.MainActivity;

import prefs.AppPreferences;

import socket.SocketConnector;

import channel.NotificationChannels;

public class NotificationService
extends Service {
    public final void onCreate() {
        super.onCreate();
        new AppPreferences(this);
        NotificationChannels.create(this);
    }

    public final void onDestroy() {
        // The socket is disconnected on any destruction, not only after the stop action.
        SocketConnector.disconnect();
        super.onDestroy();
    }

    /**
     * Every path returns START_NOT_STICKY (2), so the system does not restart the service on its
     * own after killing it.
     */
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String string = intent == null ? null : intent.getAction();
        boolean bl = "stop_notification_service".equals(string);
        if (bl) {
            SocketConnector.disconnect();
            this.stopForeground(true);
            this.stopSelf();
            return 2;
        }
        bl = "start_notification_service".equals(string);
        if (bl) {
            Intent activityIntent = new Intent(this, MainActivity.class);
            int n4 = 201326592;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, activityIntent, n4);
            String string2 = "background_notification_channel";
            NotificationBuilder builder = new NotificationBuilder(this.getApplicationContext(), string2);
            builder.notification.icon = R.drawable.ic_notification;
            builder.contentTitle = NotificationBuilder.asText("Notification Service");
            builder.contentText = NotificationBuilder.asText("Running");
            builder.priority = -1;
            builder.contentIntent = pendingIntent;
            builder.setFlag(2, true);
            this.startForeground(1, builder.build());
            // The socket connects only when both logged_in and has_socket are true.
            boolean bl3 = AppPreferences.getBoolean("logged_in");
            if (bl3 && (bl3 = AppPreferences.getBoolean("has_socket"))) {
                SocketConnector.connect(this.getApplicationContext(), AppPreferences.getString("UserId"));
            }
            return 2;
        }
        // A null intent or an unknown action lands here. stopSelf(startId) stops the service only
        // if no newer start request has arrived.
        Log.d("NotificationService", "Ignoring NotificationService start without explicit action");
        this.stopSelf(startId);
        return 2;
    }

    public final IBinder onBind(Intent intent) {
        return null;
    }
}
