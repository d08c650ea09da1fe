/*
 * Feeds RemoteMessage objects straight to FirebaseMessageService.onMessageReceived and finds what
 * it posted by comparing the shadow NotificationManager's list before and after each call. The
 * tests check the order-update notification and its tap intent, which data messages pass the
 * filter, how title and text fall back, that non-https images are not fetched, and how new tokens
 * are stored and sent to the backend.
 */
package com.melravan.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;

import com.google.firebase.messaging.RemoteMessage;
import com.melravan.customer.Service.FirebaseMessageService;
import com.melravan.customer.ui.MainActivity;
import com.melravan.customer.util.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import prefs.AppPreferences;
import sound.AlertSoundPlayer;

/** Push messages fed to the app's FirebaseMessageService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no BaseApp start-up token fetch racing onNewToken
public class PushMessageTest {
    private Application app;
    private FirebaseMessageService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate, so it is ready for messages.
        service = Robolectric.setupService(FirebaseMessageService.class);
    }

    @After
    public void tearDown() {
        // AlertSoundPlayer.player is static; clearing it keeps one test's player out of the next.
        AlertSoundPlayer.player = null;
    }

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private Notification receive(Map<String, String> data, RemoteMessage.Notification payload) {
        List<Notification> before = posted();
        service.onMessageReceived(new RemoteMessage(data, payload));
        List<Notification> fresh = new ArrayList<>(posted());
        // Removing the earlier notifications leaves only those this message posted; the first one,
        // or null if none, is returned.
        fresh.removeAll(before);
        return fresh.isEmpty() ? null : fresh.get(0);
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing extra into the text "null", so a failed check still
        // prints a readable value.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void orderUpdatePostsNotificationOpeningMyOrders() {
        Notification n = receive(Map.of("type", "order_update", "title", "Commande prete",
                "message", "Votre commande est prete"), null);
        assertEquals("customer_order_updates_v1", n.getChannelId());
        assertEquals("Commande prete", title(n));
        assertEquals("Votre commande est prete", text(n));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://shop.example/my-orders", tap.getStringExtra("URL"));
    }

    @Test
    public void messageFilter() {
        AlertSoundPlayer.player = new MediaPlayer();
        // stop_playing suppresses the notification and also clears the static alert player, as
        // does an order_cancelled type.
        assertNull(receive(Map.of("stop_playing", "yes", "type", "order_update"), null));
        assertNull("stop_playing stops the alert audio", AlertSoundPlayer.player);
        AlertSoundPlayer.player = new MediaPlayer();
        assertNull(receive(Map.of("type", "order_cancelled"), null));
        assertNull(AlertSoundPlayer.player);
        // Data alone is not enough: an order id with a status, a promotional title and message,
        // and an empty map are all dropped.
        assertNull(receive(Map.of("order_id", "5", "status", "Completed"), null));
        assertNull(receive(Map.of("title", "Promo", "message", "Hello"), null));
        assertNull(receive(Map.of(), null));
        // Each of these single keys or texts lets a data-only message through; a title of
        // Livraison en route passes where Promo did not.
        assertNotNull(receive(Map.of("app_package", "com.melravan.customer"), null));
        assertNotNull(receive(Map.of("role", "client"), null));
        assertNotNull(receive(Map.of("title", "Livraison en route"), null));
        assertNotNull(receive(Map.of("message", "Your food is READY"), null));
        assertNotNull(receive(Map.of("unique_order_id", "A1"), null));
        assertNotNull("a notification payload skips the filter",
                receive(Map.of(), new RemoteMessage.Notification("Hi", "There")));
    }

    @Test
    public void textFallbacksAndHttpImageNotFetched() throws Exception {
        // The data title wins over the payload title, while the text falls back to the payload
        // body because data has no message.
        Notification n = receive(Map.of("title", "Data title"), new RemoteMessage.Notification("P title", "P body"));
        assertEquals("Data title", title(n));
        assertEquals("P body", text(n));
        // A blank payload title and null body leave both empty, so the fixed default texts are
        // used.
        n = receive(Map.of(), new RemoteMessage.Notification(" ", null));
        assertEquals("Mise \u00e0 jour de commande", title(n));
        assertEquals("Votre commande a \u00e9t\u00e9 mise \u00e0 jour.", text(n));

        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("png"));
            // The API domain preference points at the mock server, so a request for the relative
            // image path would reach it if one were made.
            AppPreferences.putString("api_domain", server.url("/public/api/").toString());
            n = receive(Map.of("order_id", "1", "image", "/img.png"), null);
            assertNotNull(n);
            // Waiting 200 ms and getting null shows no request was made, and the notification has
            // no large icon.
            assertNull("only https images are fetched", server.takeRequest(200, TimeUnit.MILLISECONDS));
            assertNull(n.getLargeIcon());
        }
    }

    @Test
    public void newTokenIsStoredAndRegisteredBlankMarksUnavailable() throws Exception {
        String saved = Constant.API_DOMAIN;
        try (MockWebServer server = new MockWebServer()) {
            // This dispatcher answers every request with {}, so any number of calls the token
            // handling makes all succeed.
            server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setBody("{}");
                }
            });
            Constant.API_DOMAIN = server.url("/public/api/").toString();
            // The static API client is cleared here and in finally so state from other tests does
            // not carry over.
            MainActivity.apiService = null;
            service.onNewToken("new-token-0123456789");
            assertEquals("new-token-0123456789", AppPreferences.getString("fcm_token"));
            assertTrue(AppPreferences.getBoolean("token_available"));
            boolean registered = false;
            // Requests are read one by one, each waited on for up to 5 s, until one body carries
            // the new token; any others sent to the server are skipped.
            for (RecordedRequest r; !registered && (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
                registered = r.getBody().readUtf8().contains("fcm_token=new-token-0123456789");
            }
            assertTrue(registered);
            // A blank token only marks the token unavailable; the previously stored token stays.
            service.onNewToken("  ");
            assertFalse(AppPreferences.getBoolean("token_available"));
            assertEquals("new-token-0123456789", AppPreferences.getString("fcm_token"));
        } finally {
            Constant.API_DOMAIN = saved;
            MainActivity.apiService = null;
        }
    }
}
