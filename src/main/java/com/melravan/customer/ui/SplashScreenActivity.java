/*
 * Shows the animated splash screen while starting app-wide setup, then moves on to MainActivity
 * exactly once. onCreate draws edge to edge, applies a saved API domain to Constant, and attaches
 * Firebase Realtime Database listeners for storeColor and intentDomains. On Android 13 and later,
 * if notification permission has not been granted, it asks for it and waits. The result callback
 * then navigates whether the permission was granted or not. In every other case, including any
 * failure while checking, it navigates straight away.
 */
package com.melravan.customer.ui;

import insets.InsetsListener;

import compat.PermissionRequester;

import compat.PermissionCompat;

import viewcompat.ViewInsets;

import listener.StoreColorListener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.melravan.customer.R;
import com.melravan.customer.util.Constant;

import base.CompatActivity;

import prefs.AppPreferences;
import common.IntentDomainFilter;

import push.PushTokenHelper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class SplashScreenActivity extends CompatActivity {

    public static final int DEFAULT_STATE = 0;
    public ImageView logoView;

    /**
     * Guards navigateToMain so that it starts MainActivity at most once for each instance of this
     * activity.
     */
    public boolean navigated = false;

    public final void navigateToMain() {
        if (navigated) return; // prevent double navigation
        navigated = true;

        Log.d("SplashScreenActivity", "Timer: " + System.currentTimeMillis());

        Intent homeActivityIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
        startActivity(homeActivityIntent);
        // Finishing removes the splash from the back stack, so pressing Back from MainActivity
        // does not return here.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Created before the static AppPreferences.getString calls further down.
        new AppPreferences(this);

        Window window = getWindow();
        if (window != null) {
            // Lets the layout extend under a transparent status bar, which is why main_layout gets
            // an insets listener below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        View header = findViewById(R.id.main_layout);
        if (header != null) {
            ViewInsets.setOnApplyWindowInsetsListener(
                    header,
                    new InsetsListener(14));
        }
        logoView = findViewById(R.id.logo_splash);
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.animation);
        // Unlike header, logoView is not null-checked, so the layout must contain logo_splash.
        logoView.startAnimation(zoomInAnimation);

        try {
            new PushTokenHelper(getApplicationContext());
        } catch (Throwable t) {
            Log.w("SplashScreenActivity", "Firebase bootstrap skipped from splash", t);
        }
        // An empty stored domain leaves Constant.API_DOMAIN at its existing value. A non-empty one
        // replaces it for the rest of the process.
        if (!AppPreferences.getString("api_domain").equals("")) {
            Constant.API_DOMAIN = AppPreferences.getString("api_domain");
        }

        // addValueEventListener keeps both listeners attached, so they fire again on every later
        // change at these paths, not just once.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        StoreColorListener storeColorListener = new StoreColorListener();
        storeColorListener.kind = 0;
        reference.child("storeColor").addValueEventListener(storeColorListener);
        IntentDomainFilter intentDomainFilter = new IntentDomainFilter(3);
        reference.child("intentDomains").addValueEventListener(intentDomainFilter);//intent filter

        try {
            // The runtime check applies only from API 33 (TIRAMISU), where POST_NOTIFICATIONS
            // became a runtime permission. Older versions go straight to navigateToMain.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                    && PermissionCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("SplashScreenActivity", "Requesting Android 13+ notification permission");
                // 5010 is the request code matched in onRequestPermissionsResult. The splash stays
                // on screen until that callback arrives.
                PermissionRequester.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        5010);
            } else {
                navigateToMain();
            }
        } catch (Throwable t) {
            Log.w("SplashScreenActivity", "Notification permission request skipped", t);
            // Any error while checking or requesting the permission still lets the user through to
            // MainActivity.
            navigateToMain();
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored here. For 5010 a denial is only logged, and navigation
        // goes ahead either way.
        if (requestCode == 5010) {
            // An empty grantResults array, which is delivered when the request is interrupted,
            // counts as not granted.
            boolean granted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Log.d("SplashScreenActivity", "Notification permission result=" + granted);
            navigateToMain();
        }
    }
}
