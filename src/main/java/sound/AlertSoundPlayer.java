package sound;

import android.media.MediaPlayer;

/**
 * Holds the order alert player. Whoever starts an alert sound keeps its player in {@link #player}.
 */
public final class AlertSoundPlayer {

    public static MediaPlayer player;

    private AlertSoundPlayer() {
    }

    /** Stops and releases the alert player, if there is one. */
    public static synchronized void stop() {
        MediaPlayer current = player;
        if (current == null) {
            return;
        }
        player = null;
        if (current.isPlaying()) {
            current.stop();
        }
        current.release();
    }
}
