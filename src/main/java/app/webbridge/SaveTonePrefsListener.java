/*
 * Positive-button handler of the notification tone dialog. It stops a playing preview, then writes
 * the chosen list position and tone resource id into AppPreferences under tone_item_position and
 * notification_tone. Both arrays are one-element holders shared with ToneSelectListener, which
 * fills them on each item tap, so their values are read only when this button is pressed.
 */
package app.webbridge;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import logging.Logs;
import prefs.AppPreferences;

public final class SaveTonePrefsListener implements DialogInterface.OnClickListener {

    public final MediaPlayer player;
    public final int[] toneIndex;
    public final int[] notificationTone;

    public SaveTonePrefsListener(MediaPlayer player, int[] toneIndex, int[] notificationTone) {
        this.player = player;
        this.toneIndex = toneIndex;
        this.notificationTone = notificationTone;
    }

    @Override
    public final void onClick(DialogInterface iface, int which) {
        MediaPlayer mp = this.player;
        if (mp.isPlaying()) {
            mp.stop();
            mp.reset();
        }
        Logs.debugValue(which, "showDialog: ", "WebAppInterface");
        int pos = this.toneIndex[0];
        // Each write is skipped when AppPreferences is not ready, so nothing is saved in that
        // case.
        if (AppPreferences.isReady()) {
            SharedPreferences.Editor editor = AppPreferences.preferences.edit();
            AppPreferences.editor = editor;
            editor.putInt("tone_item_position", pos);
            AppPreferences.editor.apply();
        }
        // If no item was tapped, this holder still holds its initial 0, and 0 is what gets stored
        // as notification_tone.
        int tone = this.notificationTone[0];
        if (AppPreferences.isReady()) {
            SharedPreferences.Editor editor2 = AppPreferences.preferences.edit();
            AppPreferences.editor = editor2;
            editor2.putInt("notification_tone", tone);
            AppPreferences.editor.apply();
        }
    }
}
