package com.melravan.customer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import com.melravan.customer.ui.MainActivity;
import com.melravan.customer.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import prefs.AppPreferences;

/**
 * Starts the app in its host, Robolectric, doing the host's part only: the app is created from its
 * manifest, the splash screen opens, the notification permission prompt is answered "allow", the
 * splash's intent opens MainActivity (carrying the optional start URL as a deep link would), the push
 * hard gate finishes, the WebView engine reports the page as finished, and what the screen shows is
 * printed. Run: mvn -q test -Dtest=AppLauncher [-Dstart.url=URL] [-Dapi.domain=URL]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        String apiDomain = System.getProperty("api.domain", "");
        if (!apiDomain.isEmpty()) {
            new AppPreferences(app);
            AppPreferences.putString("api_domain", apiDomain);
        }

        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ShadowActivity splashShadow = shadowOf(splash.get());
        ShadowActivity.PermissionsRequest request = splashShadow.getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent next = splashShadow.getNextStartedActivity();
        String startUrl = System.getProperty("start.url", "");
        if (!startUrl.isEmpty()) {
            next.putExtra("URL", startUrl);
        }

        MainActivity main = Screens.startMain(next);
        WebView webView = main.webView;
        String loaded = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        if (webView != null) {
            shadowOf(webView).getWebViewClient().onPageFinished(webView, loaded);
            Screens.idle(1000);
        }

        System.out.println("loaded page: " + loaded);
        for (int id : new int[]{R.id.webView, R.id.logoImageView, R.id.progressBar, R.id.frameLayout}) {
            View view = main.findViewById(id);
            System.out.println(main.getResources().getResourceEntryName(id) + ": "
                    + (view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone"));
        }
    }
}
