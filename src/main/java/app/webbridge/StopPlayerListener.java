/*
 * Neutral-button handler of the tone dialog. It halts a playing preview and resets the MediaPlayer
 * so it can take a new tone; an idle player is left alone.
 */
package app.webbridge;

import android.content.DialogInterface;
import android.media.MediaPlayer;

public final class StopPlayerListener implements DialogInterface.OnClickListener {

    public final MediaPlayer player;

    public StopPlayerListener(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface iface, int which) {
        MediaPlayer mp = this.player;
        if (mp.isPlaying()) {
            mp.stop();
            mp.reset();
        }
    }
}
