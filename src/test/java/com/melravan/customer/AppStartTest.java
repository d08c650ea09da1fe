/*
 * Robolectric tests of process start and of the splash screen. The first test checks what the
 * application sets up before any activity exists: the notification channels, the shared
 * preferences, the early push token and the printer service binding. The second test stores a
 * MockWebServer address as the API domain and follows the splash through its animation, insets,
 * remote settings and notification prompt to a single launch of MainActivity. Static fields the
 * tests change are set back after each test.
 */
package com.melravan.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.os.Binder;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.ScaleAnimation;

import com.google.firebase.database.FirebaseDatabase;
import com.melravan.customer.ui.MainActivity;
import com.melravan.customer.ui.SplashScreenActivity;
import com.melravan.customer.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import prefs.AppPreferences;
import printer.PrinterHelper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Read when JUnit builds the instance for a test method, so it holds the value from before
     * that test changed it.
     */
    private final String savedApiDomain = Constant.API_DOMAIN;
    private final MockWebServer server = new MockWebServer();

    @After
    public void restore() throws Exception {
        Constant.API_DOMAIN = savedApiDomain;
        // A binder handed to the printer callback in a test would otherwise stay on the shared
        // singleton.
        PrinterHelper.INSTANCE.callback.service = null;
        server.shutdown();
    }

    @Test
    public void processStartCreatesChannelsOpensPreferencesAndBindsPrinter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("customer_order_updates_v1"));
        assertNotNull(manager.getNotificationChannel("background_notification_channel"));
        assertSame(app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE), AppPreferences.preferences);
        long deadline = System.currentTimeMillis() + 5000; // the early push token request answers off the main thread
        while (!AppPreferences.getBoolean("token_available") && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // Once the flag is set or the five seconds pass, a stored push token must exist.
        assertFalse(AppPreferences.getString("fcm_token").isEmpty());

        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        // The application binds exactly one service connection at start, and it is the printer
        // helper's callback.
        assertEquals(1, bound.size());
        assertSame(PrinterHelper.INSTANCE.callback, bound.get(0));
        Intent bind = shadowOf(app).getNextStartedService();
        assertEquals("woyou.aidlservice.jiuiv5", bind.getPackage());
        Binder binder = new Binder();
        // Calling the connection by hand stands in for the system: connecting stores the binder
        // and disconnecting clears it.
        bound.get(0).onServiceConnected(null, binder);
        assertSame(binder, PrinterHelper.INSTANCE.callback.service);
        bound.get(0).onServiceDisconnected(null);
        assertNull(PrinterHelper.INSTANCE.callback.service);
    }

    @Test
    public void splashAppliesSettingsAndOpensMainOnceAfterNotificationPrompt() throws Exception {
        server.start();
        // Written to the preferences before the splash is built, so the splash reads it and copies
        // it into Constant.API_DOMAIN, as a later assertion checks.
        String api = server.url("/public/api/").toString();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit().putString("api_domain", api).commit();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View layout = splash.findViewById(R.id.main_layout);
        assertTrue(shadowOf(splash.logoView).getAnimations().get(0) instanceof ScaleAnimation);
        // System bar insets of 24 on top and 48 at the bottom must become the layout's top and
        // bottom padding.
        layout.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        assertEquals(24, layout.getPaddingTop());
        assertEquals(48, layout.getPaddingBottom());
        assertEquals(api, Constant.API_DOMAIN);

        // The assertions right after these writes expect the values to have been copied into
        // AppPreferences under the same keys.
        FirebaseDatabase.getInstance().getReference().child("storeColor").setValue("#123456");
        FirebaseDatabase.getInstance().getReference().child("intentDomains").setValue("[\"pay.example\"]");
        assertEquals("#123456", AppPreferences.getString("storeColor"));
        assertEquals("[\"pay.example\"]", AppPreferences.getString("intentDomains"));

        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(5010, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // The only activity started so far is the system permission dialog, so MainActivity waits
        // for the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
        // A denial (-1) still opens MainActivity. A second answer (0, granted) opens nothing more,
        // so MainActivity starts once and the splash finishes.
        splash.onRequestPermissionsResult(5010, request.requestedPermissions, new int[]{-1});
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        splash.onRequestPermissionsResult(5010, request.requestedPermissions, new int[]{0});
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
