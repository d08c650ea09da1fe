package app.activity.callbacks;

import android.os.Message;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.webbridge.UrlPolicyWebViewClient;

import com.melravan.customer.ui.MainActivity;

import compat.PermissionRequester;

import compat.PermissionCompat;

import security.UrlSecurity;

/**
 * WebChromeClient for the main WebView.
 *
 *   1. onCreateWindow — a new window whose URL is not blank is handed to
 *      MainActivity.openExternalUrl and not created (returns false); otherwise
 *      a popup WebView is attached to the new window's transport. Any error is
 *      logged and the window request is declined (returns false).
 *
 *   2. onGeolocationPermissionsShowPrompt — untrusted origins are denied.
 *      Trusted origins are allowed (not retained) when ACCESS_FINE_LOCATION or
 *      ACCESS_COARSE_LOCATION is granted. If neither is granted, the origin and
 *      callback are stored on the activity and both location permissions are
 *      requested with request code 5031.
 */
public final class MainWebChromeClient extends WebChromeClient {

    public final MainActivity activity;

    public MainWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        try {
            // Either the view or its hit test result may be null; extra is then null too.
            WebView.HitTestResult hitTestResult = view == null ? null : view.getHitTestResult();
            String extra = hitTestResult == null ? null : hitTestResult.getExtra();
            Log.d("MainActivity", "onCreateWindow requested, url=" + extra + ", userGesture=" + isUserGesture);

            // A link URL from the hit test is opened outside the app and the window is refused, so
            // the page's window.open gets no new window.
            if (!MainActivity.isBlank(extra)) {
                MainActivity.openExternalUrl(this.activity, extra);
                return false;
            }

            // Without a URL a popup WebView is built with JavaScript on and the same URL policy
            // client; it shares this chrome client, so its own windows and location prompts follow
            // these rules too.
            WebView popupWebView = new WebView(this.activity);
            WebSettings settings = popupWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            popupWebView.setWebViewClient(new UrlPolicyWebViewClient(this.activity));
            popupWebView.setWebChromeClient(this);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(popupWebView);
            // The transport must hold the WebView before sendToTarget, and true must be returned,
            // for the new window to be created.
            resultMsg.sendToTarget();
            return true;
        } catch (Throwable t) {
            // Any failure, including one in openExternalUrl or the transport cast, declines the
            // window.
            Log.w("MainActivity", "onCreateWindow failed", t);
            return false;
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (!UrlSecurity.isTrustedUrl(origin)) {
            // Denied without retaining the answer, so the origin is asked again on its next
            // prompt.
            callback.invoke(origin, false, false);
            return;
        }
        MainActivity activity = this.activity;
        // A result of 0 from either check counts as granted; coarse location alone is enough.
        boolean locationGranted =
                PermissionCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0 ||
                PermissionCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0;
        if (!locationGranted) {
            // Origin and callback are kept on the activity because the answer arrives later; the
            // page's request stays unanswered until the stored callback is invoked. A second
            // prompt before then replaces the stored pair.
            activity.geolocationOrigin = origin;
            activity.geolocationCallback = callback;
            // Results come back to the activity with request code 5031.
            PermissionRequester.requestPermissions(
                    activity,
                    new String[]{
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"
                    },
                    5031
            );
        } else {
            // Allowed but not retained, so the permission check runs again on the next prompt.
            callback.invoke(origin, true, false);
        }
    }
}
