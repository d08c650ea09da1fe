// Stand-in for AndroidX NotificationCompat.BigTextStyle: the expanded notification shows text.
package notification;

import android.app.Notification;

public class LongTextStyle implements NotificationBuilder.Style {

    public CharSequence text;

    @Override
    public void apply(Notification.Builder builder) {
        builder.setStyle(new Notification.BigTextStyle().bigText(text));
    }
}
