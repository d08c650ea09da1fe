/*
 * Finishes each page load of the main WebView in four steps: the logo fade-out, the external-link
 * script for trusted URLs, the delivery resume bookkeeping, and a home-page guard that can
 * schedule a redirect. It reads and writes state on the shared MainActivity. reloadPending
 * suppresses the fade after a pull-to-refresh reload, and active marks that the guard has already
 * fired. The script step and the guard each run in their own try block, so a failure in either
 * still lets the method reach the final setRefreshing(false).
 */
package app.activity.callbacks;

import android.content.Context;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import app.webbridge.UrlPolicyWebViewClient;

import com.melravan.customer.R;
import com.melravan.customer.ui.MainActivity;

import compat.DispatchRunnable;

import security.UrlSecurity;

/**
 * WebViewClient for the main WebView.
 *
 * When a page finishes loading it fades out the logo (unless a reload is
 * pending), injects on trusted pages a script that sends map, navigation and
 * phone links to Android.openExternalUrl, records the page for delivery
 * resume, and, once, posts a delayed redirect away from home-like pages when
 * resuming is authorized.
 */
public final class MainWebViewClient extends UrlPolicyWebViewClient {

    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        MainActivity activity = this.activity;

        // A swipe reload sets reloadPending, so the logo is not faded again. Kind 0 of
        // SwipeAnimationListener then hides the progress bar and logo and shows the WebView.
        if (!activity.reloadPending) {
            Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
            activity.logoView.startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new SwipeAnimationListener(0, this));
        }
        super.onPageFinished(view, url);

        try {
            if (view != null && UrlSecurity.isTrustedUrl(url)) {

                // The window flag turns a second injection into the same document into a no-op.
                // Links are matched case-insensitively, by substring for map hosts and by prefix
                // for geo:, navigation and tel: schemes. The click listener is registered in the
                // capture phase and walks up from the target to the nearest anchor, so it sees
                // clicks on nested elements before the page's own handlers. Unmatched URLs fall
                // through to the original window.open, or to location.href if that throws.
                String js =
                        "(function(){" +
                                "if(window.__MELRAVAN_EXTERNAL_OPEN_BRIDGE__)return;" +
                                "window.__MELRAVAN_EXTERNAL_OPEN_BRIDGE__=true;" +
                                "var rawOpen=window.open;" +
                                "function shouldExternal(u){" +
                                "u=String(u||'').toLowerCase();" +
                                "return u.indexOf('maps.google.')!==-1" +
                                "||u.indexOf('google.com/maps')!==-1" +
                                "||u.indexOf('maps.app.goo.gl')!==-1" +
                                "||u.indexOf('waze.com')!==-1" +
                                "||u.indexOf('geo:')===0" +
                                "||u.indexOf('google.navigation:')===0" +
                                "||u.indexOf('tel:')===0;" +
                                "}" +
                                "window.open=function(u,t,f){" +
                                "try{" +
                                "if(shouldExternal(u)&&window.Android&&typeof window.Android.openExternalUrl==='function'){" +
                                "window.Android.openExternalUrl(String(u));" +
                                "return null;" +
                                "}" +
                                "}catch(e){}" +
                                "try{return rawOpen?rawOpen.call(window,u,t,f):null;}" +
                                "catch(e){try{location.href=u;}catch(_e){}return null;}" +
                                "};" +
                                "document.addEventListener('click',function(e){" +
                                "try{" +
                                "var n=e.target;while(n&&n.tagName&&String(n.tagName).toLowerCase()!=='a')n=n.parentNode;" +
                                "if(n&&n.href&&shouldExternal(n.href)&&window.Android&&typeof window.Android.openExternalUrl==='function'){" +
                                "e.preventDefault();" +
                                "window.Android.openExternalUrl(String(n.href));" +
                                "}" +
                                "}catch(_e){}" +
                                "},true);" +
                                "})();";

                view.evaluateJavascript(js, null);
                Log.d("MainActivity", "external_window_open_bridge_injected: " + url);
            }
        } catch (Throwable t) {
            Log.w("MainActivity", "external_window_open_bridge_failed", t);
        }

        MainActivity.recordDeliveryResumeSurface(url);

        try {
            // The guard runs only while active is false and the static resume authorization holds.
            // Setting active below keeps later page loads from scheduling another redirect.
            if (view != null && !activity.active && MainActivity.isResumeAuthorized()) {
                String normalizedUrl = url == null ? "" : url.trim().toLowerCase();

                if (!normalizedUrl.isEmpty()) {
                    if (MainActivity.isDeliveryUrl(normalizedUrl)) {
                        MainActivity.recordDeliveryResumeSurface(url);
                    } else if (
                            MainActivity.isDeliveryRegistrationUrl(normalizedUrl) ||
                                    normalizedUrl.equals("https://customer-app.example") ||
                                    normalizedUrl.equals("https://customer-app.example/") ||
                                    normalizedUrl.equals("https://customer-app.example/public") ||
                                    normalizedUrl.equals("https://customer-app.example/public/") ||
                                    normalizedUrl.endsWith("/home") ||
                                    normalizedUrl.endsWith("/public/home") ||
                                    normalizedUrl.contains("home_rider") ||
                                    normalizedUrl.contains("client") ||
                                    normalizedUrl.contains("customer")
                    ) {
                        activity.active = true;
                        Log.w(
                                "MainActivity",
                                "delivery_home_guard_redirect: from=" + url + ", to=https://customer-app.example/, resumeAuthority=true"
                        );
                        final WebView webView = view;
                        // The runnable is posted on the WebView to run 100 ms later, instead of
                        // running inside the current onPageFinished callback.
                        webView.postDelayed(new DispatchRunnable(14, webView), 100L);
                    }
                }
            }
        } catch (Throwable t) {
            Log.w("MainActivity", "delivery_home_guard_failed", t);
        }

        // Reached even when injection or the guard fails, since both try blocks catch Throwable,
        // so the refresh spinner is stopped after such loads too.
        activity.swipeRefresh.setRefreshing(false);
    }
}
