/*
 * Runs a foreground service that holds the socket connection while the user is logged in.
 * onStartCommand acts only on explicit start and stop actions. Start posts a low-priority ongoing
 * notification and connects the socket when logged_in and has_socket are set. Stop, and onDestroy,
 * disconnect it.
 */
package com.melravan.customer.Service;

import notification.NotificationBuilder;

import android.app.Notification;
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
    /**
     * Channels are created here, and onCreate runs before onStartCommand, so the background
     * channel exists when startForeground posts to it.
     */
    public final void onCreate() {
        super.onCreate();
        new AppPreferences(this);
        NotificationChannels.create(this);
    }

    public final void onDestroy() {
        SocketConnector.disconnect();
        super.onDestroy();
    }

    /**
     * Every path returns START_NOT_STICKY, so the system does not restart the service on its
     * own after killing it.
     */
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("stop_notification_service".equals(action)) {
            SocketConnector.disconnect();
            // stopForeground(true) removes the ongoing notification before the service stops
            // itself.
            this.stopForeground(true);
            this.stopSelf();
            return START_NOT_STICKY;
        }
        if ("start_notification_service".equals(action)) {
            Intent activityIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationBuilder builder = new NotificationBuilder(this.getApplicationContext(), "background_notification_channel");
            builder.notification.icon = R.drawable.ic_notification;
            builder.contentTitle = NotificationBuilder.asText("Notification Service");
            builder.contentText = NotificationBuilder.asText("Running");
            builder.priority = Notification.PRIORITY_LOW;
            builder.contentIntent = pendingIntent;
            builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            // Notification id 1 is reused on every start, so repeated start actions update the
            // same notification.
            this.startForeground(1, builder.build());
            if (AppPreferences.getBoolean("logged_in") && AppPreferences.getBoolean("has_socket")) {
                SocketConnector.connect(this.getApplicationContext(), AppPreferences.getString("UserId"));
            }
            return START_NOT_STICKY;
        }
        Log.d("NotificationService", "Ignoring NotificationService start without explicit action");
        // stopSelf(startId) stops the service only if no newer start request has arrived, so an
        // intent without an action does not cancel a later valid start.
        this.stopSelf(startId);
        return START_NOT_STICKY;
    }

    public final IBinder onBind(Intent intent) {
        return null;
    }
}
