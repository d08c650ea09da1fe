/*
 * Drives the main screen under Robolectric. Each test starts MainActivity with its WebView, then
 * fires client and chrome callbacks, intents, back presses and touch gestures by hand, and checks
 * what the screen loads or shows. Setup points the static Constant.API_DOMAIN at a MockWebServer
 * that answers every request with an empty JSON object. Teardown puts the domain back and nulls
 * the static alert player so neither carries into later tests. pageFinished reports a finished
 * load by hand, and drag does the touch dispatch that a WebView with a real size would get.
 */
package com.melravan.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;

import com.melravan.customer.ui.MainActivity;
import com.melravan.customer.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.activity.callbacks.MainWebChromeClient;
import app.activity.callbacks.MainWebViewClient;
import app.webbridge.UrlPolicyWebViewClient;
import app.webbridge.WebAppInterface;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import prefs.AppPreferences;
import sound.AlertSoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Captured at construction, before openMain overwrites the static, so restore can put the
     * original domain back.
     */
    private final String savedApiDomain = Constant.API_DOMAIN;
    private final MockWebServer server = new MockWebServer();
    private MainActivity main;
    private WebView web;
    private ShadowWebView shadowWeb;

    @Before
    public void openMain() throws Exception {
        // Every request gets the default 200 response with body {}, whatever the path, so the
        // screen's API calls succeed without network access.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        // The API base becomes the mock server's /public/api/ path, set before the activity starts
        // so its first requests go there.
        Constant.API_DOMAIN = server.url("/public/api/").toString();
        main = Screens.startMain(null);
        web = main.webView;
        shadowWeb = shadowOf(web);
    }

    @After
    public void restore() throws Exception {
        Constant.API_DOMAIN = savedApiDomain;
        AlertSoundPlayer.player = null;
        server.shutdown();
    }

    /**
     * Calls the registered client's onPageFinished directly, as the engine would after a load; the
     * shadow WebView loads nothing itself.
     */
    private void pageFinished(String url) {
        shadowWeb.getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void startLoadsShopPageAndShowsWebViewWhenFinished() {
        assertTrue(shadowWeb.getJavascriptInterface("Android") instanceof WebAppInterface);
        assertTrue(shadowWeb.getWebViewClient() instanceof MainWebViewClient);
        assertTrue(shadowWeb.getWebChromeClient() instanceof MainWebChromeClient);
        // The first load is the shop's root page, and the WebView stays invisible until that page
        // finishes.
        assertEquals("https://shop.example/", shadowWeb.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.getVisibility());

        pageFinished("https://shop.example/");
        // Finishing starts an alpha fade on the logo, but the WebView is still hidden while the
        // fade runs.
        assertTrue(shadowOf(main.logoView).getAnimations().get(0) instanceof AlphaAnimation);
        assertEquals(View.INVISIBLE, web.getVisibility());
        // After 1000 ms of idling the fade is over: the logo and progress bar are gone and the
        // WebView is visible.
        Screens.idle(1000);
        assertEquals(View.GONE, main.logoView.getVisibility());
        assertEquals(View.GONE, main.progressBar.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void deliveryPageAuthorizesResumeAndHomeGuardRedirectsOnce() {
        ShadowChoreographer.setPaused(true); // the logo fade's frames would move the clock on
        // A delivery page sets the delivery_resume_confirmed preference and triggers no navigation
        // within 200 ms.
        pageFinished("https://shop.example/delivery/orders");
        assertTrue(AppPreferences.getBoolean("delivery_resume_confirmed"));
        Screens.idle(200);
        assertEquals("https://shop.example/", shadowWeb.getLastLoadedUrl());

        // A customer home page schedules a redirect 100 ms later. At 99 ms the shop root is still
        // the last URL; at 100 ms the customer app page is.
        pageFinished("https://shop.example/customer/home");
        Screens.idle(99);
        assertEquals("https://shop.example/", shadowWeb.getLastLoadedUrl());
        Screens.idle(1);
        assertEquals("https://customer-app.example/", shadowWeb.getLastLoadedUrl());

        web.loadUrl("https://shop.example/home"); // the user opens the home page again: no second redirect
        pageFinished("https://shop.example/home");
        Screens.idle(200);
        // After one redirect, a later home page finish leaves the loaded page alone.
        assertEquals("https://shop.example/home", shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void newIntentWithTrustedUrlLoadsItAndStopsAlert() {
        // Placed in the static slot so the test can see whether a new intent clears it.
        MediaPlayer alert = new MediaPlayer();
        AlertSoundPlayer.player = alert;
        // An intent with no URL extra changes nothing: the shop root stays loaded and the player
        // is kept.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, new Intent());
        assertEquals("https://shop.example/", shadowWeb.getLastLoadedUrl());
        assertEquals(alert, AlertSoundPlayer.player);

        // The extra is trimmed of its surrounding spaces before loading, and loading it releases
        // the alert player, leaving the static null.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main,
                new Intent().putExtra("URL", " https://shop.example/my-orders/7 "));
        assertEquals("https://shop.example/my-orders/7", shadowWeb.getLastLoadedUrl());
        assertNull(AlertSoundPlayer.player);
    }

    @Test
    public void backClosesPrinterSettingsThenGoesBackThenFinishes() {
        ((WebAppInterface) shadowWeb.getJavascriptInterface("Android")).openPrinterSettings();
        Screens.idle(100);
        // Opening printer settings through the bridge shows the static fragment container and
        // hides the WebView.
        assertEquals(View.VISIBLE, MainActivity.fragmentContainer.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        // The first back press closes the settings: the container is gone, and the WebView is
        // visible and reloaded once.
        main.onBackPressed();
        assertEquals(View.GONE, MainActivity.fragmentContainer.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(1, shadowWeb.getReloadInvocations());

        // With history available, back goes to the WebView's goBack.
        shadowWeb.setCanGoBack(true);
        main.onBackPressed();
        // The WebView engine hands key events to View.dispatchKeyEvent, which calls this listener.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // The key listener consumes BACK and calls goBack again, so the count reaches 2 and the
        // activity keeps running.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, shadowWeb.getGoBackInvocations());
        assertFalse(main.isFinishing());

        // Without history, back finishes the activity.
        shadowWeb.setCanGoBack(false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * A drag as ViewGroup.dispatchTouchEvent hands it on while the WebView holds the touch (under
     * Robolectric the WebView has no size, so the test does this step): each event is offered to
     * onInterceptTouchEvent until that takes the gesture, the rest go to onTouchEvent.
     */
    private void drag(float dx, float dy) {
        boolean intercepted = false;
        // Six events: i 0 is DOWN, i 1 to 4 are MOVEs and i 5 is UP, spaced 10 ms apart from the
        // point (100, 20).
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // f runs 0, 0.25, 0.5, 0.75, 1, 1, so the full offset is reached at i 4 and the
            // pointer lifts there. For drag(0, 200), y runs 20, 70, 120, 170, 220, 220.
            float f = Math.min(i, 4) / 4f;
            MotionEvent event = MotionEvent.obtain(0, i * 10, action, 100 + dx * f, 20 + dy * f, 0);
            if (intercepted) {
                main.swipeRefresh.onTouchEvent(event);
            } else {
                // Once onInterceptTouchEvent returns true, every later event of the gesture goes
                // to onTouchEvent instead.
                intercepted = main.swipeRefresh.onInterceptTouchEvent(event);
            }
        }
        Screens.idle(500);
    }

    @Test
    public void verticalPullReloadsAndPageFinishedStopsSpinner() {
        // A diagonal drag of (200, 200) is not taken as a pull: no reload and no spinner.
        drag(200, 200);
        assertEquals(0, shadowWeb.getReloadInvocations());
        assertFalse(main.swipeRefresh.refreshing);

        // A straight 200 px pull down reloads once, shows the spinner and marks a reload as
        // pending.
        drag(0, 200);
        assertEquals(1, shadowWeb.getReloadInvocations());
        assertTrue(main.swipeRefresh.refreshing);
        assertTrue(main.reloadPending);

        // The finished load clears refreshing.
        pageFinished("https://shop.example/");
        assertFalse(main.swipeRefresh.refreshing);
    }

    @Test
    public void newWindowOpensLinkOutsideElseHandsPopupToTransport() {
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // The transport rides in the message's obj, where onCreateWindow expects it.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // On a link hit, the chrome client opens the link outside with ACTION_VIEW and returns
        // false, leaving the transport empty.
        WebView.HitTestResult link = ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://maps.google.com/?q=1");
        shadowWeb.setHitTestResult(link);
        assertFalse(shadowWeb.getWebChromeClient().onCreateWindow(web, false, true, message));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://maps.google.com/?q=1", opened.getDataString());
        assertNull(transport.getWebView());

        // Without a link, the chrome client creates a popup WebView with a UrlPolicyWebViewClient,
        // hands it over through the transport and returns true, starting no activity.
        shadowWeb.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertTrue(shadowWeb.getWebChromeClient().onCreateWindow(web, false, true, message));
        assertTrue(shadowOf(transport.getWebView()).getWebViewClient() instanceof UrlPolicyWebViewClient);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void locationPromptDeniesUntrustedAsksThenAnswersTrusted() {
        List<String> answers = new ArrayList<>();
        android.webkit.GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow);
        MainWebChromeClient chrome = (MainWebChromeClient) shadowWeb.getWebChromeClient();

        // An origin outside the shop is denied at once, with no permission request.
        chrome.onGeolocationPermissionsShowPrompt("https://evil.example/", callback);
        // Without location permission, a request with code 5031 is made and the callback is held
        // until the result arrives.
        chrome.onGeolocationPermissionsShowPrompt("https://shop.example/", callback);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(5031, request.requestCode);
        assertEquals(List.of("https://evil.example/ false"), answers);
        // The results are -1 (denied) and then 0 (granted). One grant is enough to answer true,
        // and the held callback is then cleared.
        main.onRequestPermissionsResult(5031, request.requestedPermissions, new int[]{-1, 0});
        assertEquals("https://shop.example/ true", answers.get(1));
        assertNull(main.geolocationCallback);

        // Once coarse location is granted, the prompt answers true straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        chrome.onGeolocationPermissionsShowPrompt("https://shop.example/", callback);
        assertEquals(List.of("https://evil.example/ false", "https://shop.example/ true", "https://shop.example/ true"), answers);
    }
}
