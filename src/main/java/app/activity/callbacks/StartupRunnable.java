package app.activity.callbacks;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melravan.customer.R;
import com.melravan.customer.ui.MainActivity;

import push.PushTokenHelper;

import tasks.ChangeItemImageTask;

/**
 * Runs one of two steps on a {@link MainActivity}.
 *
 * <ul>
 *   <li>{@link #MODE_PUSH_HARDGATE} — resolves the push token before the WebView
 *       is loaded and hands the result (or an empty string) to the UI thread.</li>
 *   <li>Any other mode — clears the fragment container, opens
 *       {@link PrinterSettingsFragment} in it, shows the container and hides
 *       the WebView.</li>
 * </ul>
 */
public final class StartupRunnable implements Runnable {

    static final int MODE_PUSH_HARDGATE = 0;

    public final int mode;
    public final MainActivity activity;

    public StartupRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (mode) {
            // Any Throwable from the fetch is logged and treated like a null result, so the UI
            // step always runs with a non-null token.
            case MODE_PUSH_HARDGATE: {
                // Empty string is the fallback when nothing was fetched or the fetch threw.
                String token = "";
                String fetched = null;
                try {
                    fetched = PushTokenHelper.fetchToken(
                            activity.getApplicationContext(),
                            "main-activity-hardgate-before-webview-load",
                            9000L
                    );
                } catch (Throwable t) {
                    Log.w("MainActivity", "Push hardgate failed before WebView load", t);
                }
                if (fetched != null) token = fetched;
                final String finalToken = token;
                // Handed over with runOnUiThread, so the task runs on the UI thread whatever
                // thread this runnable is on.
                activity.runOnUiThread(new ChangeItemImageTask(activity, 6, finalToken));
                break;
            }
            default: {
                MainActivity.fragmentContainer.removeAllViews();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(R.id.frameLayout, PrinterSettingsFragment.class, null);
                // commit() only schedules the transaction, so the fragment's view appears after
                // run() returns; the visibility changes below take effect at once.
                transaction.commit();
                MainActivity.fragmentContainer.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the WebView's layout space.
                activity.webView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
