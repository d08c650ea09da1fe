/*
 * Robolectric tests that call the WebAppInterface bridge directly, as the page's script would
 * through window.Android. A MockWebServer records every request and answers it with "{}". setUp
 * points Constant.API_DOMAIN at that server, so push registration and the socket.io handshake
 * arrive there, and await searches the recorded requests for them. Static state shared across
 * tests, namely the API service, the refresh flag and the socket, is reset around each test.
 */
package com.melravan.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import app.webbridge.WebAppInterface;

import com.melravan.customer.ui.MainActivity;
import com.melravan.customer.util.Constant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.AppPreferences;
import socket.SocketConnector;

/** The bridge's session jobs, called as the page's script calls window.Android. */
@RunWith(RobolectricTestRunner.class)
public class BridgeSessionTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write because the server's threads add requests while the test thread iterates them
     * in await.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private Application app;
    private String saved;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        saved = Constant.API_DOMAIN;
        Constant.API_DOMAIN = server.url("/public/api/").toString();
        // These static fields outlive a test, so each test starts with no API service and no home
        // refresh scheduled.
        MainActivity.apiService = null;
        WebAppInterface.refreshScheduled = false;
        shadowOf(app).clearStartedServices(); // BaseApp's printer service binding
    }

    @After
    public void tearDown() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("store-post-auth-push-bind")) {
                t.join(8000); // the login's background registration, so it cannot reach a later test
            }
        }
        // A login test leaves the socket.io connection open, and closing it here stops it from
        // outliving the test.
        SocketConnector.disconnect();
        Constant.API_DOMAIN = saved;
        MainActivity.apiService = null;
        WebAppInterface.refreshScheduled = false;
        server.shutdown();
    }

    /**
     * Polls the recorded requests every 10 ms for up to five seconds and returns the first match,
     * or null when none arrives in time.
     */
    private RecordedRequest await(Predicate<RecordedRequest> match) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            for (RecordedRequest r : requests) {
                if (match.test(r)) {
                    return r;
                }
            }
        }
        return null;
    }

    private static WebAppInterface pageBridge(MainActivity activity) {
        // This is the object MainActivity registered on its WebView under the name "Android", the
        // same instance the page script reaches.
        return (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    @Test
    public void pageLoginRegistersUserAndConnectsSocket() throws Exception {
        MainActivity activity = Screens.startMain(null);
        // A payload with auth_token, user_id and has_socket must produce three things: a push
        // registration with the token as Bearer header and the stored push token in its body, a
        // socket.io handshake with user_id=7 on the same server, and a service start with action
        // start_notification_service.
        pageBridge(activity).onDeliveryLoggedIn("{\"auth_token\":\"tok1\",\"user_id\":\"7\",\"has_socket\":true}");
        RecordedRequest register = await(r -> r.getPath().equals("/public/api/push/register"));
        assertEquals("Bearer tok1", register.getHeader("Authorization"));
        assertTrue(register.getBody().readUtf8().contains("fcm_token=" + AppPreferences.getString("fcm_token")));
        assertNotNull(await(r -> r.getPath().startsWith("/socket.io/?user_id=7&")));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("start_notification_service", service.getAction());
    }

    private static void assertSession(String token, String userId) {
        assertEquals(token, AppPreferences.getString("auth_token"));
        assertEquals(userId, AppPreferences.getString("UserId"));
        assertTrue(AppPreferences.getBoolean("logged_in"));
    }

    @Test
    public void loginPayloadFormsAndLogout() {
        // Built with no WebView and no activity, and the session calls below are checked through
        // AppPreferences alone.
        WebAppInterface bridge = new WebAppInterface(app, null, null);
        AppPreferences.putString("fcm_token", "fcm-0123456789abcdef");
        AppPreferences.putBoolean("has_socket", true);
        // The token and the user id may come under other keys (token, id), and has_socket false
        // replaces the true stored before.
        bridge.onDeliveryLoggedIn("{\"token\":\"t2\",\"id\":\"8\",\"has_socket\":false}");
        assertSession("t2", "8");
        assertFalse(AppPreferences.getBoolean("has_socket"));
        bridge.logoutDelivery();
        // Here the token key is access_token and the user id comes from the second argument.
        bridge.onDeliveryLoggedInWithToken("{\"access_token\":\"t3\"}", "9");
        assertSession("t3", "9");
        bridge.logoutDelivery();
        // user_id in the payload wins over both id and the second argument, so the stored user id
        // is 10.
        bridge.onStoreOwnerLoggedInWithToken("{\"bearer_token\":\"t4\",\"user_id\":\"10\",\"id\":\"99\"}", "11");
        assertSession("t4", "10");
        bridge.logoutDelivery();
        // A bare string is taken as the token itself, and the user id arrives in a separate call.
        bridge.onStoreOwnerLoggedIn("t5"); // a bare token
        bridge.onWebSessionAuthenticated("12");
        assertSession("t5", "12");

        AppPreferences.putString("push_registered_context", "x");
        // Store owner logout clears the token, the user id and the push registration context and
        // sets logged_in to false.
        bridge.logoutStoreOwner();
        for (String key : new String[]{"auth_token", "UserId", "push_registered_context"}) {
            assertEquals(key, "", AppPreferences.getString(key));
        }
        assertFalse(AppPreferences.getBoolean("logged_in"));
    }

    @Test
    public void pushContextHomeRefreshAndExternalUrl() throws Exception {
        MainActivity activity = Screens.startMain(null);
        WebAppInterface bridge = pageBridge(activity);
        JSONObject context = new JSONObject(bridge.getNativePushContext());
        String token = AppPreferences.getString("fcm_token");
        assertFalse(token.isEmpty());
        assertEquals(token, context.getString("fcm_token"));
        assertEquals(AppPreferences.getDeviceId(app), context.getString("device_id"));
        assertEquals(AppPreferences.getInstallationId(app), context.getString("installation_id"));
        assertEquals("com.melravan.customer", context.getString("app_package"));
        // Refreshing the push token returns the token already stored.
        assertEquals(token, bridge.refreshNativePushToken());

        WebView webView = activity.webView;
        // The first refresh after login loads that home URL once the main looper runs.
        bridge.refreshHomeAfterLogin("7");
        Screens.idle(1000);
        assertEquals("https://exampleshop.example/", shadowOf(webView).getLastLoadedUrl());
        // After the page navigates elsewhere, a second refresh must leave the cart page in place.
        webView.loadUrl("https://shop.example/cart");
        bridge.refreshHomeAfterLogin("7"); // once per process
        Screens.idle(1000);
        assertEquals("https://shop.example/cart", shadowOf(webView).getLastLoadedUrl());

        shadowOf(app).clearNextStartedActivities();
        // Blank input opens nothing, and a padded URL is trimmed and handed to an ACTION_VIEW
        // intent.
        bridge.openExternalUrl("   ");
        assertNull(shadowOf(app).getNextStartedActivity());
        bridge.openExternalUrl(" https://maps.example/route ");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://maps.example/route", opened.getDataString());
    }
}
