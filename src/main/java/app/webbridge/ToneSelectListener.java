/*
 * Item-click handler of the tone dialog that records the tapped tone and plays it as a preview.
 * The tapped index picks the label and raw resource id from two index-aligned arrays. It writes
 * them, plus the index, into one-element holders that SaveTonePrefsListener reads when the user
 * saves. The shared MediaPlayer is stopped, reset, pointed at an android.resource URI for that raw
 * id and prepared before it starts.
 */
package app.webbridge;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public final class ToneSelectListener implements DialogInterface.OnClickListener {

    public final WebAppInterface bridge;
    public final String[] selectedLabel;
    public final String[] toneLabels;
    public final int[] selectedResId;
    public final int[] toneResIds;
    public final int[] selectedIndex;
    public final MediaPlayer player;

    public ToneSelectListener(WebAppInterface bridge, String[] selectedLabel, String[] toneLabels,
            int[] selectedResId, int[] toneResIds, int[] selectedIndex, MediaPlayer player) {
        this.bridge = bridge;
        this.selectedLabel = selectedLabel;
        this.toneLabels = toneLabels;
        this.selectedResId = selectedResId;
        this.toneResIds = toneResIds;
        this.selectedIndex = selectedIndex;
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface iface, int id) {
        Context context = bridge.context;
        String[] labels = this.toneLabels;
        // id is the tapped row, so the label and resource arrays must be at least as long as the
        // dialog list, otherwise this indexing throws.
        String label = labels[id];
        this.selectedLabel[0] = label;
        int[] resIds = this.toneResIds;
        int resId = resIds[id];
        this.selectedResId[0] = resId;
        this.selectedIndex[0] = id;
        MediaPlayer mp = this.player;
        if (mp.isPlaying()) {
            mp.stop();
        }
        // Reset runs whether or not the player was playing, because setDataSource needs the idle
        // state.
        mp.reset();
        try {
            String pkg = context.getPackageName();
            Uri uri = Uri.parse("android.resource://" + pkg + "/" + resIds[id]);
            mp.setDataSource(context, uri);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.start();
    }
}
