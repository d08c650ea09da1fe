package tasks;

import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.activity.callbacks.BackKeyListener;
import app.activity.callbacks.MainWebChromeClient;
import app.activity.callbacks.MainWebViewClient;
import app.activity.callbacks.PushRecoveryRunnable;
import app.webbridge.CameraPermissionListener;
import app.webbridge.WebAppInterface;

import com.melravan.customer.R;
import com.melravan.customer.ui.MainActivity;

import uikit.DialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A step run on the UI thread.
 *
 * <ul>
 *   <li>Kind 6 (target {@link MainActivity}, value the push token from the hard gate): sets up the
 *       main WebView and the hidden printer WebView, loads the start page, registers the push token
 *       and schedules the push recovery.</li>
 *   <li>Kind 7 (target {@link WebAppInterface}, value the page's JSON with {@code item_id}): shows
 *       the dialog that lets the user take or pick the item's new image.</li>
 * </ul>
 */
public final class ChangeItemImageTask implements Runnable {

    public final Object target;
    public final int kind;
    public final String value;

    public ChangeItemImageTask(Object target, int kind, String value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                loadMainPage((MainActivity) target);
                break;
            case 7:
                showItemImageDialog((WebAppInterface) target);
                break;
            default:
                break;
        }
    }

    private void loadMainPage(MainActivity activity) {
        Log.d("MainActivity", "push hardgate finished, tokenAvailable=" + !MainActivity.isBlank(value));
        WebView webView = activity.findViewById(R.id.webView);
        activity.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSupportMultipleWindows(true);
        webView.setWebViewClient(new MainWebViewClient(activity, activity));
        webView.setWebChromeClient(new MainWebChromeClient(activity));
        webView.addJavascriptInterface(new WebAppInterface(activity, webView, activity), "Android");
        webView.setOnKeyListener(new BackKeyListener(activity));

        String startUrl = MainActivity.isBlank(activity.pendingUrl)
                ? MainActivity.resolveTrustedInitialUrl(activity.getIntent(), true)
                : activity.pendingUrl;

        // The hidden WebView runs the printer page script that receives the printer settings.
        WebView printerWebView = activity.findViewById(R.id.hiddenWebViewAddPrinter);
        WebSettings printerSettings = printerWebView.getSettings();
        printerSettings.setJavaScriptEnabled(true);
        printerSettings.setDomStorageEnabled(true);
        printerWebView.loadUrl(startUrl);

        webView.loadUrl(startUrl);
        MainActivity.registerPushToken(activity.getApplicationContext(), "main-activity-hardgate-after-webview-load");
        webView.postDelayed(new PushRecoveryRunnable(activity, 3000L), 3000L);
    }

    private void showItemImageDialog(WebAppInterface bridge) {
        String itemId;
        try {
            itemId = new JSONObject(value).getString("item_id");
        } catch (JSONException e) {
            Log.e("WebAppInterface", "changeItemImage: malformed payload " + value, e);
            return;
        }
        DialogBuilder builder = new DialogBuilder(bridge.context);
        bridge.contentView = LayoutInflater.from(bridge.context).inflate(R.layout.dialog_item_image, null);
        builder.params.view = bridge.contentView;
        bridge.contentView.findViewById(R.id.cameraButton)
                .setOnClickListener(new CameraPermissionListener(bridge, itemId, 0));
        bridge.contentView.findViewById(R.id.galleryButton)
                .setOnClickListener(new CameraPermissionListener(bridge, itemId, 1));
        bridge.pendingDialogBuilder = builder;
        WebAppInterface.activeDialog = builder.create();
        WebAppInterface.activeDialog.show();
    }
}
