/*
 * Runs the push token fetch and MainActivity.registerPushToken against a MockWebServer at the
 * /public/api/ root. setUp swaps the static API domain and clears the static API client, and
 * tearDown restores them, so each test sees only its own requests. Registration finishes off the
 * calling thread; results stored in AppPreferences are awaited with waitFor, which also idles the
 * main looper so callbacks posted there run.
 */
package com.melravan.customer;

import static org.junit.Assert.*;

import android.app.Application;

import com.melravan.customer.ui.MainActivity;
import com.melravan.customer.util.Constant;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import prefs.AppPreferences;
import push.PushTokenHelper;

/** The push token and its registration with the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no BaseApp start-up registration racing the counted requests
public class PushRegistrationTest {
    /**
     * Its last 12 characters, 456789abcdef, are the token part of the stored registration context.
     */
    private static final String FCM = "fcm-0123456789abcdef";
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private String saved;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new PushTokenHelper(app);
        server.start();
        saved = Constant.API_DOMAIN;
        Constant.API_DOMAIN = server.url("/public/api/").toString();
        MainActivity.apiService = null;
    }

    @After
    public void tearDown() throws Exception {
        Constant.API_DOMAIN = saved;
        MainActivity.apiService = null;
        server.shutdown();
    }

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 5 seconds of wall time, idling the main looper on each pass;
        // returns false if the condition never held.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            Screens.idle(0);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void blockingCallReturnsTheInstallTokenWithoutTheMainLooper() {
        // The test runs on the main looper's thread and does not idle it: a listener posted there
        // would never run and the call would time out with null.
        long start = System.currentTimeMillis();
        String token = PushTokenHelper.waitForToken(app, "test", 3000);
        // Returning well before the 3000 ms limit shows the token arrived without the main looper
        // running.
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertFalse(token == null || token.isEmpty());
        assertEquals(token, AppPreferences.getString("fcm_token"));
        assertTrue(AppPreferences.getBoolean("token_available"));
        // A second fetch gives back the same token.
        assertEquals(token, PushTokenHelper.fetchToken(app, "again", 3000));
    }

    @Test
    public void userRegistrationSendsBearerTokenAndStoresContext() throws Exception {
        AppPreferences.putString("fcm_token", FCM);
        AppPreferences.putString("auth_token", "tok1");
        AppPreferences.putString("UserId", "7");
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        MainActivity.registerPushToken(app, "test");
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/public/api/push/register", request.getPath());
        // The stored auth token tok1 is sent with a Bearer prefix.
        assertEquals("Bearer tok1", request.getHeader("Authorization"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("fcm_token=" + FCM) && body.contains("platform=android-store-webview"));
        // The context is UserId, version code and the token's last 12 characters joined by |, here
        // 7|<version code>|456789abcdef; it is written after the response, so the test waits for
        // it.
        String context = "7|" + AppPreferences.getVersionCode(app) + "|456789abcdef";
        assertTrue(waitFor(() -> context.equals(AppPreferences.getString("push_registered_context"))));
    }

    @Test
    public void guestSkipAndFailedResponseBranches() throws Exception {
        AppPreferences.putString("fcm_token", FCM);
        server.enqueue(new MockResponse().setBody("{}"));
        MainActivity.registerPushToken(app, "guest");
        RecordedRequest guest = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/public/api/push/register-guest", guest.getPath());
        // Guest registration uses its own path and sends no Authorization header.
        assertNull(guest.getHeader("Authorization"));
        assertTrue(waitFor(() -> !AppPreferences.getString("push_guest_registered_context").isEmpty()));
        MainActivity.registerPushToken(app, "guest-again"); // same guest context: skipped
        // 300 ms without a request shows the repeat was skipped.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        // An auth token that already starts with Bearer is sent unchanged, not prefixed twice.
        AppPreferences.putString("auth_token", "Bearer abc");
        AppPreferences.putString("UserId", "7");
        server.enqueue(new MockResponse().setResponseCode(500));
        MainActivity.registerPushToken(app, "fails");
        assertEquals("Bearer abc", server.takeRequest(5, TimeUnit.SECONDS).getHeader("Authorization"));
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.msg.startsWith("registerPushTokenIfPossible response=500"))));
        // After the 500 response the user context stays empty, which lets the next call register
        // again.
        assertEquals("", AppPreferences.getString("push_registered_context"));

        server.enqueue(new MockResponse().setBody("{}"));
        MainActivity.registerPushToken(app, "retry");
        assertEquals("/public/api/push/register", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertTrue(waitFor(() -> !AppPreferences.getString("push_registered_context").isEmpty()));
        MainActivity.registerPushToken(app, "same-user"); // same user context: skipped
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void missingFcmTokenAsksForRefreshThenRegisters() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        // No fcm_token is stored, so the call first obtains and stores one, then registers it on
        // the guest path since no auth token is set.
        MainActivity.registerPushToken(app, "no-token");
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        String token = AppPreferences.getString("fcm_token");
        assertFalse(token.isEmpty());
        assertTrue(AppPreferences.getBoolean("token_available"));
        assertEquals("/public/api/push/register-guest", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("fcm_token=" + token));
    }
}
