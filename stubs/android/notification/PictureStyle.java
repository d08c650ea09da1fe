// Stand-in for AndroidX NotificationCompat.BigPictureStyle: the expanded notification shows the
// picture's bitmap and, when bigLargeIconSet, bigLargeIcon in place of the large icon (null hides
// it).
package notification;

import android.app.Notification;
import android.graphics.Bitmap;

import androidx.core.graphics.drawable.IconCompat;

public class PictureStyle implements NotificationBuilder.Style {

    public IconCompat picture;
    public Bitmap bigLargeIcon;
    public boolean bigLargeIconSet;

    @Override
    public void apply(Notification.Builder builder) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture((Bitmap) picture.mObj1);
        if (bigLargeIconSet) {
            style.bigLargeIcon(bigLargeIcon);
        }
        builder.setStyle(style);
    }
}
