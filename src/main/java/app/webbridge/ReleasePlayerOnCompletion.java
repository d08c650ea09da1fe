/*
 * Resets the given MediaPlayer when playback completes, returning it to the idle state so a new
 * data source can be set for the next preview.
 */
package app.webbridge;

import android.media.MediaPlayer;

public final class ReleasePlayerOnCompletion implements MediaPlayer.OnCompletionListener {

    public final MediaPlayer player;

    public ReleasePlayerOnCompletion(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer completed) {
        this.player.reset();
    }
}
