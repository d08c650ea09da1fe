package app.activity.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.melravan.customer.ui.MainActivity;

/**
 * Handles the Back key (KEYCODE_BACK, ACTION_DOWN) by going back in the WebView
 * history or, when there is none, finishing the activity. The event is consumed
 * only in that case.
 */
public final class BackKeyListener implements View.OnKeyListener {

    public final MainActivity activity;

    public BackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        MainActivity activity = this.activity;
        // 0 is KeyEvent.ACTION_DOWN; the matching ACTION_UP and all other keys return false and go
        // on to other handlers.
        if (event.getAction() != 0) return false;
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
        // Consumed on both paths, so the default Back handling does not run for this down event.
        return true;
    }
}
