/*
 * Registers two notification channels on Android 8.0 and later: order updates at high importance
 * and the background service's notification at low importance. Call it before posting to either
 * channel id.
 */
package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The app's notification channels: order updates (high importance) and the background service's
 * ongoing notification (low importance).
 */
public final class NotificationChannels {

    private NotificationChannels() {
    }

    public static void create(Context context) {
        // Channels exist only from API 26, so older versions skip everything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(
                "customer_order_updates_v1", "Order updates", NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(new NotificationChannel(
                "background_notification_channel", "Notification Service", NotificationManager.IMPORTANCE_LOW));
    }
}
