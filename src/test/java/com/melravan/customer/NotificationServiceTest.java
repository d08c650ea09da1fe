/*
 * Checks the notification service's start and stop paths as the web bridge drives them. The bridge
 * sends an intent with a start or stop action, and the test feeds that intent into a service built
 * by Robolectric. Setup points API_DOMAIN at a MockWebServer so the socket connection lands there,
 * and clears the started services so getNextStartedService returns only the bridge's intents.
 * Teardown closes the socket before putting the domain back.
 */
package com.melravan.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

import app.webbridge.WebAppInterface;

import com.melravan.customer.Service.NotificationService;
import com.melravan.customer.util.Constant;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;
import socket.SocketConnector;

/** The notification service, started and stopped from the bridge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private WebAppInterface bridge;
    private String saved;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        saved = Constant.API_DOMAIN;
        Constant.API_DOMAIN = server.url("/public/api/").toString();
        bridge = new WebAppInterface(app, null, null);
        shadowOf(app).clearStartedServices(); // BaseApp's printer service binding
    }

    @After
    public void tearDown() throws Exception {
        // Closed here so no connection carries into the next test.
        SocketConnector.disconnect();
        Constant.API_DOMAIN = saved;
        server.shutdown();
    }

    @Test
    public void bridgeStartPostsForegroundNotificationAndConnectsSocket() throws Exception {
        // Set before the start: logged in, socket enabled and user id 7, which shows up as
        // user_id=7 in the socket request.
        AppPreferences.putBoolean("logged_in", true);
        AppPreferences.putBoolean("has_socket", true);
        AppPreferences.putString("UserId", "7");
        bridge.startNotificationService();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("start_notification_service", start.getAction());
        assertEquals("Notification Service started", ShadowToast.getTextOfLatestToast());

        // Delivers the bridge's intent with start id 1, which puts the service in the foreground
        // on the background notification channel.
        NotificationService service = Robolectric.buildService(NotificationService.class, start)
                .create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("background_notification_channel", n.getChannelId());
        assertEquals("Notification Service", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The socket handshake must reach the mock server within 5 seconds, at the socket.io path
        // carrying the user id.
        RecordedRequest socket = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(socket.getPath(), socket.getPath().startsWith("/socket.io/?user_id=7&"));
    }

    @Test
    public void stopActionStopsAndBareIntentStopsItself() {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class,
                new Intent("start_notification_service")).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        running.foreground = true;
        // The shadow ActivityManager lists the service as running in the foreground while the
        // bridge stops it.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        bridge.stopNotificationService();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("stop_notification_service", stop.getAction());
        // The stop intent is delivered to the same service as start id 2. It leaves the foreground
        // and the service stops itself.
        ShadowService shadow = shadowOf(controller.withIntent(stop).startCommand(0, 2).get());
        assertTrue(shadow.isForegroundStopped());
        assertTrue(shadow.isStoppedBySelf());

        // A start with a bare intent (start id 3) makes the service call stopSelf with that id and
        // post no foreground notification.
        ShadowService bare = shadowOf(Robolectric.buildService(NotificationService.class)
                .create().startCommand(0, 3).get());
        assertEquals(3, bare.getStopSelfId());
        assertNull(bare.getLastForegroundNotification());
    }
}
