/*
 * Handles Firebase Cloud Messaging pushes for the customer app and turns qualifying ones into an
 * order-update notification that opens MainActivity on the orders page. A message carrying
 * trigger_app may first reconnect the socket or start push registration. A stop request or a
 * finished-order type or status then only stops the alert sound, and data-only messages must pass
 * a keyword filter before display. The notification can carry a picture fetched over HTTPS from
 * the stored API domain. New tokens are saved to AppPreferences and registered through
 * MainActivity.
 */
package com.melravan.customer.Service;

import notification.LongTextStyle;
import notification.NotificationBuilder;
import notification.PictureStyle;

import web.UrlHelper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melravan.customer.R;
import com.melravan.customer.ui.MainActivity;

import prefs.AppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Random;

import channel.NotificationChannels;

import sound.AlertSoundPlayer;

import socket.SocketConnector;

import push.PushTokenHelper;

public class FirebaseMessageService extends FirebaseMessagingService {
    /**
     * Returns the first argument that is non-null and not only whitespace, untrimmed. With no such
     * argument it returns an empty string. For example, (null, "  ", "a ") gives "a ".
     */
    public static String firstNonBlank(String... values) {
        for (String value : values) {
            if (value != null && !value.trim().isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /**
     * Null becomes an empty string, so callers can use contains or equals on the result without
     * null checks.
     */
    public static String normalize(String string) {
        if (string == null) {
            return "";
        }
        return string.trim().toLowerCase();
    }

    /**
     * Stops the alert sound player and stores sms_token as false, then logs which path asked for
     * the stop.
     */
    public static void stopLegacyAudio(String source) {
        AlertSoundPlayer.stop();
        AppPreferences.putBoolean("sms_token", Boolean.FALSE);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("customer_order_update_legacy_audio_stopped: source=");
        stringBuilder.append(source);
        Log.i("FirebaseMessageService", stringBuilder.toString());
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // The instance is discarded; the static AppPreferences calls below run after it has been
        // built with this service's context.
        new AppPreferences(this);
        Map<String, String> map = message.getData();
        RemoteMessage.Notification notification = message.getNotification();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onMessageReceived: data=");
        stringBuilder.append(map);
        stringBuilder.append(", notification=");
        stringBuilder.append(notification);
        Log.d("FirebaseMessageService", stringBuilder.toString());
        // This runs before any filtering. A trigger_app key reconnects the socket only when
        // MainActivity.firebaseApp is set and has_socket is stored true; without firebaseApp a
        // PushTokenHelper is built instead.
        if (map.containsKey("trigger_app")) {
            if (MainActivity.firebaseApp != null) {
                if (AppPreferences.getBoolean("has_socket")) {
                    SocketConnector.connect(this, AppPreferences.getString("UserId"));
                }
            } else {
                new PushTokenHelper(this);
            }
        }
        // Only the exact value yes counts; it stops sound and ends handling, so no notification is
        // shown.
        if ("yes".equals(map.get("stop_playing"))) {
            FirebaseMessageService.stopLegacyAudio("fcm_stop_playing");
            return;
        }
        String type = FirebaseMessageService.normalize(map.get("type"));
        String status = FirebaseMessageService.normalize(map.get("status"));
        // Matching uses the trimmed, lower-cased values. For example, a type of ORDER_CANCELLED or
        // a status of " Delivered" counts as finished and only stops the sound.
        if (type.contains("order_cancel") || type.contains("order_complete") || type.contains("order_deliver")
                || "cancelled".equals(status) || "completed".equals(status) || "delivered".equals(status)) {
            FirebaseMessageService.stopLegacyAudio("fcm_stop_playing");
            return;
        }
        // data-only messages are shown only when they look like a customer order update
        customerOrder: {
            // Messages with a notification payload skip this block and are shown. A data-only
            // message reaches the display code only by breaking out of this block. An empty data
            // map goes straight to the ignore log.
            if (notification == null) {
                if (!map.isEmpty()) {
                    String title = FirebaseMessageService.normalize(map.get("title"));
                    String body = FirebaseMessageService.normalize(map.get("message"));
                    String role = FirebaseMessageService.normalize(FirebaseMessageService.firstNonBlank(map.get("app_role"), map.get("role"), map.get("target_role")));
                    String platform = FirebaseMessageService.normalize(map.get("push_platform"));
                    String channel = FirebaseMessageService.normalize(map.get("push_channel"));
                    // Any single hint is enough: the package key, a role taken from the first
                    // non-blank of three role keys, the platform, the channel, or an order-like
                    // type.
                    if (FirebaseMessageService.normalize(map.get("app_package")).contains("com.melravan.customer")
                            || role.contains("customer") || role.contains("client") || platform.contains("customer")
                            || channel.contains("customer") || type.contains("order") || type.contains("commande")
                            || type.contains("booking")) {
                        break customerOrder;
                    }
                    String[] titleKeywords = {"commande", "order", "livraison", "delivery"};
                    if (title != null) {
                        for (String keyword : titleKeywords) {
                            if (keyword != null && title.contains(keyword)) {
                                break customerOrder;
                            }
                        }
                    }
                    String[] bodyKeywords = {"commande", "order", "livraison", "delivery", "accept", "ready", "prepared",
                            "delivered"};
                    if (body != null) {
                        for (String keyword : bodyKeywords) {
                            if (keyword != null && body.contains(keyword)) {
                                break customerOrder;
                            }
                        }
                    }
                    // Last fallback: an explicit yes flag, or the mere presence of an order id or
                    // has_socket key, whatever its value.
                    if ("yes".equals(map.get("trigger_app")) || "yes".equals(map.get("general_notification"))
                            || map.containsKey("order_id") || map.containsKey("unique_order_id")
                            || map.containsKey("has_socket")) {
                        break customerOrder;
                    }
                }
                stringBuilder = new StringBuilder();
                stringBuilder.append("Ignoring non customer order update notification: ");
                stringBuilder.append(map);
                Log.d("FirebaseMessageService", stringBuilder.toString());
                return;
            }
        }
        NotificationChannels.create(this);
        // Any alert-player sound is stopped before the new notification is posted, even though
        // this message is shown.
        FirebaseMessageService.stopLegacyAudio("customer_order_update_simple_beep_only");
        Intent intent = new Intent(this, MainActivity.class);
        // Reuses an existing MainActivity on top instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String string = "https://shop.example/my-orders";
        intent.putExtra("URL", UrlHelper.build(string));
        // A random request code keeps the PendingIntents of separate notifications apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(100000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Data keys win over the notification payload, and fixed French defaults cover the case
        // where both are blank.
        String title = FirebaseMessageService.firstNonBlank(map.get("title"), notification == null ? null : notification.getTitle(),
                "Mise \u00e0 jour de commande");
        String body = FirebaseMessageService.firstNonBlank(map.get("message"), notification == null ? null : notification.getBody(),
                "Votre commande a \u00e9t\u00e9 mise \u00e0 jour.");
        NotificationBuilder builder = new NotificationBuilder(this, "customer_order_updates_v1");
        builder.notification.icon = R.drawable.ic_notification;
        builder.contentTitle = NotificationBuilder.asText(title);
        builder.contentText = NotificationBuilder.asText(body);
        builder.priority = 0;
        builder.category = "status";
        builder.visibility = 1;
        builder.setDefaults(1);
        // These values match the platform's Notification.FLAG_ONLY_ALERT_ONCE (8) and
        // FLAG_AUTO_CANCEL (16). A repeat does not alert again, and a tap dismisses the
        // notification.
        builder.setFlag(8, true);
        builder.setFlag(16, true);
        builder.contentIntent = pendingIntent;
        // The long-text style is set first. If an image key yields a downloaded bitmap, the
        // picture style below replaces it.
        LongTextStyle textStyle = new LongTextStyle();
        textStyle.text = NotificationBuilder.asText(body);
        builder.setStyle(textStyle);
        // image takes precedence over badge. Either one can set the large icon, but only an image
        // key leads to the big-picture style.
        String imagePath = map.get("image") != null ? map.get("image") : map.get("badge");
        Bitmap bitmap = null;
        if (imagePath != null) {
            String apiDomain = AppPreferences.getString("api_domain");
            if (apiDomain != null && apiDomain.length() >= 2) {
                String imageUrl = apiDomain.substring(0, apiDomain.length() - 1) + imagePath;
                // Non-HTTPS URLs are not fetched; bitmap stays null and the notification is sent
                // without an image.
                if (imageUrl.startsWith("https://")) {
                    try {
                        // The download runs inside the messaging callback, limited by 5-second
                        // connect and read timeouts. Data that BitmapFactory cannot decode gives
                        // null, which is handled like a failed download.
                        URLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        connection.setDoInput(true);
                        connection.connect();
                        try (InputStream inputStream = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        }
                    }
                    catch (IOException iOException) {
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("Unable to load notification image: ");
                        stringBuilder2.append(iOException.getMessage());
                        Log.e("FirebaseMessageService", stringBuilder2.toString());
                        bitmap = null;
                    }
                }
            }
        }
        if (bitmap != null) {
            if (map.get("image") != null) {
                PictureStyle pictureStyle = new PictureStyle();
                // IconCompat type 1 is a bitmap icon, and mObj1 holds that bitmap.
                IconCompat iconCompat = new IconCompat(1);
                iconCompat.mObj1 = bitmap;
                pictureStyle.picture = iconCompat;
                // A null bigLargeIcon that is marked as set hides the large icon while the picture
                // is expanded.
                pictureStyle.bigLargeIcon = null;
                pictureStyle.bigLargeIconSet = true;
                builder.setStyle(pictureStyle);
            }
            builder.setLargeIcon(bitmap);
        }
        NotificationManager notificationManager = (NotificationManager)this.getSystemService("notification");
        if (notificationManager != null) {
            // The +1 puts ids in 1..100000. A fresh random id means each update posts a separate
            // notification instead of replacing the previous one.
            int id = new Random().nextInt(100000) + 1;
            notificationManager.notify(id, builder.build());
            stringBuilder = new StringBuilder();
            stringBuilder.append("customer_order_update_simple_notification_sent: id=");
            stringBuilder.append(id);
            stringBuilder.append(", target=https://shop.example/my-orders, simpleBeepOnly=true, noRepeat=true");
            Log.i("FirebaseMessageService", stringBuilder.toString());
        }
    }

    @Override
    public final void onNewToken(String string) {
        super.onNewToken(string);
        try {
            new AppPreferences(this);
            // A null or whitespace-only token is not stored and sets token_available to false. A
            // usable token is stored and registration is triggered.
            boolean empty = string == null || string.trim().isEmpty();
            if (!empty) {
                AppPreferences.putString("fcm_token", string);
                AppPreferences.putBoolean("token_available", Boolean.TRUE);
                MainActivity.registerPushToken(this.getApplicationContext(), "firebase-on-new-token");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onNewToken stored native FCM token, length=");
                stringBuilder.append(string.length());
                Log.d("FirebaseMessageService", stringBuilder.toString());
                return;
            }
            AppPreferences.putBoolean("token_available", Boolean.FALSE);
            Log.w("FirebaseMessageService", "onNewToken received empty native FCM token");
            return;
        }
        catch (Throwable throwable) {
            Log.w("FirebaseMessageService", "onNewToken failed", throwable);
        }
    }
}
