/*
 * Robolectric tests of the app's URL handling: which URLs the WebView client loads, hands to
 * another app or blocks, what it injects once a page finishes, and how MainActivity picks its
 * first URL and recognises delivery pages. Every test shares one client built on the test
 * Application. Launches outside the app are read back from the shadow application's queue of
 * started activities. Values written with AppPreferences (intentDomains, logged_in) change the
 * expected results, so their place among the assertions matters.
 */
package com.melravan.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.melravan.customer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.webbridge.UrlPolicyWebViewClient;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class UrlPolicyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh client.
     */
    private final UrlPolicyWebViewClient policy = new UrlPolicyWebViewClient(app);

    /** Whether handleUrl cancels the load, and what it opened outside (null: nothing). */
    private String route(String url, boolean cancelled) {
        // The URL is the assertion message, so a failing case names itself; handleUrl returning
        // true means the load is cancelled.
        assertEquals(url, cancelled, policy.handleUrl(url));
        // The shadow removes the intent it returns from the queue, so each call sees only what
        // this URL launched.
        Intent opened = shadowOf(app).getNextStartedActivity();
        return opened == null ? null : opened.getDataString();
    }

    @Test
    public void handleUrlLoadsTrustedOpensListedOutsideAndBlocksOtherWebPages() {
        // One entry is a bare host and one a mixed-case URL with a path; the cases below expect
        // both to match, including the subdomain a.bank.example.
        AppPreferences.putString("intentDomains", "[\"pay.example\", \"https://Bank.example/x\"]");
        for (String url : new String[]{"https://shop.example/my-orders", "http://a.store.example/",
                "https://customer-app.example/", "https://shopdemo.example/public/api/x"}) {
            assertNull(route(url, false));
        }
        for (String url : new String[]{"geo:1,2", "google.navigation:q=1,2", "tel:+15550100",
                "https://maps.google.com/?q=1", "https://www.google.com/maps/place/x", "https://maps.app.goo.gl/a",
                "https://www.waze.com/ul", "https://pay.example/checkout", "https://a.bank.example/",
                "mailto:shop@example.com", "intent://scan/#Intent;end"}) {
            // Each of these is cancelled and started outside with the URL itself as the intent's
            // data.
            assertEquals(url, route(url, true));
        }
        for (String url : new String[]{"https://www.google.com/search?q=maps", "https://shop.example.evil.test/",
                "https://evilshop.example/", "http://pay.example/", "https://mypay.example/", "", null}) {
            // Lookalike hosts, plain http for a listed https host, a host merely ending in a
            // listed name, empty and null are all cancelled without opening anything.
            assertNull(route(url, true));
        }
        AppPreferences.putString("intentDomains", "not json");
        // Once the list is unreadable, the earlier listed domain no longer opens outside.
        assertNull(route("https://pay.example/checkout", true));
    }

    @Test
    public void finishedTrustedPageGetsBridgeAndStoreNameUntrustedNothing() {
        List<String> scripts = new ArrayList<>();
        List<ValueCallback<String>> callbacks = new ArrayList<>();
        // Records each script and callback instead of running JavaScript, so the test can feed
        // results back by hand.
        WebView web = new WebView(app) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
                callbacks.add(callback);
            }
        };
        web.setWebViewClient(policy);
        web.loadUrl("https://evil.test/");
        policy.onPageFinished(web, "https://evil.test/");
        assertTrue(scripts.isEmpty());

        web.loadUrl("https://shop.example/");
        policy.onPageFinished(web, "https://shop.example/");
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0).contains("localStorage.getItem('storeName')"));
        assertTrue(scripts.get(1).contains("window.Android.getNativePushContext"));
        // The callback receives a JSON-encoded string, so stored values lose the quotes; a
        // JavaScript null is stored as an empty string.
        callbacks.get(0).onReceiveValue("\"Corner Shop\"");
        assertEquals("Corner Shop", AppPreferences.getString("storeName"));
        callbacks.get(0).onReceiveValue("null");
        assertEquals("", AppPreferences.getString("storeName"));
    }

    @Test
    public void resolveTrustedInitialUrlKeepsTrustedFallsBackToHome() {
        assertEquals("https://shop.example/", MainActivity.resolveTrustedInitialUrl(null, true));
        assertEquals("", MainActivity.resolveTrustedInitialUrl(new Intent(), false));
        // The URL extra is trimmed before the trust check.
        assertEquals("https://shop.example/a", MainActivity.resolveTrustedInitialUrl(new Intent().putExtra("URL", " https://shop.example/a "), false));
        assertEquals("https://shop.example/", MainActivity.resolveTrustedInitialUrl(new Intent().putExtra("URL", "https://evil.test/"), false));
        assertEquals("https://store.example/b", MainActivity.resolveTrustedInitialUrl(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/b")).putExtra("URL", " "), false));
        Intent registration = new Intent().putExtra("URL", "https://shop.example/delivery-registration");
        assertEquals("https://shop.example/delivery-registration", MainActivity.resolveTrustedInitialUrl(registration, true));
        AppPreferences.putBoolean("logged_in", true);
        // The same registration URL falls back to home once logged_in is set.
        assertEquals("https://shop.example/", MainActivity.resolveTrustedInitialUrl(registration, true));
    }

    @Test
    public void isDeliveryUrlMatchesDeliveryPagesButNotRegistration() {
        for (String url : new String[]{"https://shop.example/delivery", " HTTPS://SHOP.EXAMPLE/DELIVERY/ ",
                "https://shop.example/delivery?tab=1", "https://shop.example/delivery#map", "https://x.example/public/delivery",
                "https://shop.example/delivery-dashboard", "https://shop.example/delivery/dashboard"}) {
            // Matching ignores case, surrounding spaces, query and fragment, and accepts a
            // delivery segment after other segments, or one followed by -dashboard or /dashboard.
            assertTrue(url, MainActivity.isDeliveryUrl(url));
        }
        for (String url : new String[]{null, " ", "https://shop.example/", "https://shop.example/deliveryman",
                "https://shop.example/delivery-registration", "https://shop.example/auth/delivery/"}) {
            // Longer words, delivery-registration, and delivery below auth are rejected.
            assertFalse(url, MainActivity.isDeliveryUrl(url));
        }
    }
}
