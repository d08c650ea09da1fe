/*
 * Exposes native features to the page in a WebView through @JavascriptInterface methods. These
 * cover login and logout session storage, push token lookup and registration, the notification
 * service and its socket, an image picker, a notification tone chooser and external links. Every
 * login entry point leads into handleLoginPayload. That method stores the token and user id in
 * AppPreferences, resolves and registers the push token, and schedules BridgeRetryTask runs. For
 * has_socket accounts it also connects the socket and starts NotificationService. Bridge calls
 * arrive off the UI thread, so view work is posted to the UI thread or the WebView.
 */
package app.webbridge;

import tasks.ChangeItemImageTask;

import app.activity.callbacks.StartupRunnable;

import dialogs.AppDialog;
import dialogs.DialogParams;
import host.PageHost;
import prefs.AppPreferences;
import uikit.DialogBuilder;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.melravan.customer.R;
import com.melravan.customer.Service.NotificationService;
import com.melravan.customer.ui.ImagePickerActivity;
import com.melravan.customer.ui.MainActivity;

import compat.ForegroundServiceStarter;
import socket.SocketConnector;
import push.PushTokenHelper;

import org.json.JSONObject;

/**
 * WebAppInterface — pont JavaScript entre le WebView et le code natif.
 */
public final class WebAppInterface {

    private static final String TAG = "WebAppInterface";

    public final Context context;
    public final WebView webView;
    public View contentView;
    public final PageHost host;
    public DialogBuilder pendingDialogBuilder;
    /**
     * Static, so it is shared across bridge instances; openImagePicker dismisses it, if it is
     * showing, before leaving for the picker.
     */
    public static AppDialog activeDialog;
    /**
     * Process-wide once-only guard for refreshHomeAfterLogin. It is volatile because bridge calls
     * come from a non-UI thread, and nothing in this class clears it.
     */
    public static volatile boolean refreshScheduled = false;

    public WebAppInterface(Context c, WebView webView, PageHost host) {
        this.context = c;
        this.webView = webView;
        this.host = host;
        // The new instance is not stored; several bridge methods build one again before they use
        // the static AppPreferences calls.
        new AppPreferences(c);
    }

    /**
     * True for null, empty or whitespace-only input such as "  "; it decides which values get
     * chosen and stored.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Counts the service as running only when an entry for NotificationService is in the
     * foreground, so a background instance gives false. Callers use this to avoid duplicate starts
     * and to skip stops when nothing runs.
     */
    public final boolean isNotificationServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {
                if (NotificationService.class.getName().equals(service.service.getClassName())
                        && service.foreground) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Closes any open dialog, then launches ImagePickerActivity for request code 200, so the
     * result comes back to the Activity's onActivityResult. pickerOption is 0 from the camera path
     * of CameraPermissionListener and 1 from its other path.
     */
    public final void openImagePicker(int pickerOption, String marketId) {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }

        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", pickerOption);
        intent.putExtra("item_id", marketId);
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("compression_quality", 80);

        ((Activity) context).startActivityForResult(intent, 200);
    }


    /**
     * The JSON is handed to ChangeItemImageTask, kind 7, on the UI thread rather than handled on
     * the bridge thread.
     */
    @JavascriptInterface
    public void changeItemImage(String json) {
        ((Activity) context).runOnUiThread(new ChangeItemImageTask(this, 7, json));
    }

    /**
     * Shared by every login entry point. For a JSON payload the token is the first non-blank of
     * auth_token, token, access_token and bearer_token. The user id is the first non-blank of
     * user_id, id and then explicitUserId. For example, {"token":"abc","id":"42"} stores token abc
     * and UserId 42. Any exception is logged and not passed back to JavaScript.
     */
    public final void handleLoginPayload(String payload, String explicitUserId) {
        try {
            new AppPreferences(context);
            // A payload that is not JSON is used as the token itself.
            String token = payload;
            String userId = explicitUserId;
            if (payload != null && payload.trim().startsWith("{")) {
                JSONObject data = new JSONObject(payload);
                token = "";
                for (String candidate : new String[]{
                        data.optString("auth_token", ""),
                        data.optString("token", ""),
                        data.optString("access_token", ""),
                        data.optString("bearer_token", "")
                }) {
                    if (!isBlank(candidate)) {
                        token = candidate;
                        break;
                    }
                }
                userId = "";
                for (String candidate : new String[]{
                        data.optString("user_id", ""),
                        data.optString("id", ""),
                        explicitUserId
                }) {
                    if (!isBlank(candidate)) {
                        userId = candidate;
                        break;
                    }
                }
                // has_socket changes only when the key is present; the stored value is the
                // fallback when the field cannot be read as a boolean.
                if (data.has("has_socket")) {
                    AppPreferences.putBoolean("has_socket", data.optBoolean("has_socket",
                            AppPreferences.getBoolean("has_socket")));
                }
            }
            // Blank values never overwrite a stored token or user id, so a payload without them
            // keeps the earlier values.
            if (!isBlank(token)) {
                AppPreferences.putString("auth_token", token);
            }
            if (!isBlank(userId)) {
                AppPreferences.putString("UserId", userId);
            }
            // These flags are set on every call, even when neither a token nor a user id was
            // found.
            AppPreferences.putBoolean("logged_in", true);
            AppPreferences.putBoolean("delivery_resume_confirmed", true);
            AppPreferences.putString("delivery_last_home_url", "https://store.example/");
            AppPreferences.getDeviceId(context);
            AppPreferences.getInstallationId(context);

            // The lookup before registration happens only while no FCM token is stored. The log
            // records only whether a token came back and its length, not the token.
            if (isBlank(AppPreferences.getString("fcm_token"))) {
                String forcedToken = PushTokenHelper.resolveToken(
                        context.getApplicationContext(),
                        "webview-login-before-native-register",
                        6500L);
                Log.d(TAG, "post-login immediate FCM resolution, tokenAvailable="
                        + !isBlank(forcedToken) + ", tokenLength="
                        + (forcedToken != null ? forcedToken.length() : 0));
            }

            MainActivity.registerPushToken(context, "webview-login-bridge");

            // If registration still left no stored token, PushTokenHelper is asked to retry.
            if (isBlank(AppPreferences.getString("fcm_token"))) {
                PushTokenHelper.retryRegistration(context.getApplicationContext(), "webview-login-after-auth-missing-token");
            }

            // Bind push right away in the background, then retry after short delays.
            new Thread(new BridgeRetryTask(this, 1), "store-post-auth-push-bind").start();
            // The delayed runs are BridgeRetryTask kinds 2, 3 and 4 on the main looper, at 1 s,
            // 3.5 s and 8 s after login; kind 1 is the immediate run on its own thread.
            Handler loginHandler = new Handler(Looper.getMainLooper());
            loginHandler.postDelayed(new BridgeRetryTask(this, 2), 1000);
            loginHandler.postDelayed(new BridgeRetryTask(this, 3), 3500);
            loginHandler.postDelayed(new BridgeRetryTask(this, 4), 8000);

            // Seuls les comptes "has_socket" connectent le socket et démarrent NotificationService ici.
            if (AppPreferences.getBoolean("has_socket") && !isBlank(AppPreferences.getString("UserId"))) {
                // UserId is read back from storage, so an id saved at an earlier login also
                // satisfies the check above.
                SocketConnector.connect(context.getApplicationContext(),
                        AppPreferences.getString("UserId"));

                startNotificationServiceFor("webview-login-after-auth");
            }

        } catch (Throwable t) {
            Log.e(TAG, "onDeliveryLoggedIn failed", t);
        }
    }

    /**
     * Returns true only when a start was requested. It returns false when the service already runs
     * in the foreground or when starting threw. From API 26 the request goes through
     * ForegroundServiceStarter, below that through startService. source only tags the log lines.
     */
    public final boolean startNotificationServiceFor(String source) {
        try {
            if (!isNotificationServiceRunning()) {
                Intent svc = new Intent(context, NotificationService.class);
                svc.setAction("start_notification_service");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ForegroundServiceStarter.start(context, svc);
                    } else {
                        context.startService(svc);
                    }
                } else {
                    context.startService(svc);
                }

                Log.d(TAG, "NotificationService start requested, source=".concat(source));
                return true;
            }
        } catch (Throwable t) {
            Log.w(TAG, "Unable to start NotificationService, source=".concat(source), t);
        }
        return false;
    }

    @JavascriptInterface
    public void onWebSessionAuthenticated(String userId) {
        // A null payload means no token is stored; the user id comes from the argument, and the
        // login flags, push and socket steps still run.
        handleLoginPayload(null, userId);
    }

    @JavascriptInterface
    public void onDeliveryLoggedIn(String payload) {
        handleLoginPayload(payload, null);
    }

    @JavascriptInterface
    public void onDeliveryLoggedInWithToken(String payload, String userId) {
        handleLoginPayload(payload, userId);
    }

    /** Ancien nom, délègue à onDeliveryLoggedIn. */
    @JavascriptInterface
    public void onStoreOwnerLoggedIn(String payload) {
        onDeliveryLoggedIn(payload);
    }

    /** Ancien nom, délègue à onDeliveryLoggedInWithToken. */
    @JavascriptInterface
    public void onStoreOwnerLoggedInWithToken(String payload, String userId) {
        onDeliveryLoggedInWithToken(payload, userId);
    }

    /**
     * Nettoie les préférences de session au logout.
     */
    @JavascriptInterface
    public void logoutDelivery() {
        // Only these four keys are removed; the FCM token, has_socket and the device ids stay.
        // Nothing here stops NotificationService or disconnects the socket.
        AppPreferences.remove("logged_in");
        AppPreferences.remove("auth_token");
        AppPreferences.remove("UserId");
        AppPreferences.remove("push_registered_context");
    }

    @JavascriptInterface
    public void logoutStoreOwner() {
        logoutDelivery();
    }

    /**
     * Renvoie au WebView le contexte push natif en JSON.
     */
    @JavascriptInterface
    public String getNativePushContext() {
        // Always returns a JSON string. A null token, device id or installation id becomes an
        // empty string, and any failure returns "{}". When no token is stored, token_available is
        // set false before a fresh lookup. The same token is sent under push_token, fcm_token and
        // device_token.
        try {
            new AppPreferences(context);

            JSONObject result = new JSONObject();

            String token = AppPreferences.getString("fcm_token");

            if (isBlank(token)) {
                AppPreferences.putBoolean("token_available", false);
                token = PushTokenHelper.resolveToken(context.getApplicationContext(), "webview-native-context-missing-token", 6500L);
            }

            String deviceId = AppPreferences.getDeviceId(context);
            String installationId = AppPreferences.getInstallationId(context);

            result.put("native_available", true);
            result.put("platform", "android-store-webview");
            result.put("app_platform", "android-store-webview");
            result.put("app_role", "customer");
            result.put("push_token", token == null ? "" : token);
            result.put("fcm_token", token == null ? "" : token);
            result.put("device_token", token == null ? "" : token);
            result.put("device_id", deviceId == null ? "" : deviceId);
            result.put("installation_id", installationId == null ? "" : installationId);
            result.put("app_package", context.getPackageName());

            return result.toString();

        } catch (Throwable t) {
            Log.e(TAG, "getNativePushContext failed", t);
            return "{}";
        }
    }

    /**
     * Explicitly refresh and return the native FCM token.
     */
    @JavascriptInterface
    public String refreshNativePushToken() {
        try {
            new AppPreferences(context);
            // Always asks PushTokenHelper, even when a token is stored; a null result and a
            // failure both give an empty string.
            String token = PushTokenHelper.resolveToken(
                    context.getApplicationContext(),
                    "webview-explicit-refresh",
                    6500L);
            return token == null ? "" : token;
        } catch (Throwable t) {
            Log.e(TAG, "refreshNativePushToken failed", t);
            return "";
        }
    }

    @JavascriptInterface
    public void refreshHomeAfterLogin(String userId) {
        try {
            // Only the first call in a process schedules a reload. The flag is set before the
            // WebView null check, so a call with no WebView still uses up that one chance. userId
            // is only logged.
            if (refreshScheduled) {
                Log.d(TAG, "refreshHomeAfterLogin ignored: already triggered for this app process");
                return;
            }

            refreshScheduled = true;
            Log.d(TAG, "refreshHomeAfterLogin scheduled for user=" + userId);

            if (webView == null) return;

            // BridgeRetryTask kind 0 runs on the WebView's thread after 900 ms.
            webView.postDelayed(new BridgeRetryTask(this, 0), 900);

        } catch (Throwable t) {
            Log.e(TAG, "refreshHomeAfterLogin failed", t);
        }
    }

    /**
     * Affiche le choix de la sonnerie de notification avec écoute de chaque son.
     */
    @JavascriptInterface
    public void openPushNotificationToneSettings() {
        // toneNames and audioFiles are index-aligned: list row i plays audioFiles[i], with 11
        // entries each.
        final String[] toneNames = new String[] {
                "Alert 1",
                "Alert 2",
                "Alert 3",
                "Alert 4",
                "Alert 5",
                "Alert 6",
                "Alert 7",
                "Chime 1",
                "Chime 2",
                "Chime 3",
                "Chime 4"
        };

        final int[] audioFiles = new int[] {
                R.raw.alert1,
                R.raw.alert2,
                R.raw.alert3,
                R.raw.alert4,
                R.raw.alert5,
                R.raw.alert6,
                R.raw.alert7,
                R.raw.chime1,
                R.raw.chime2,
                R.raw.chime3,
                R.raw.chime4
        };

        // One-element arrays act as mutable holders shared by the listeners. ToneSelectListener
        // writes the tapped label, resource id and position; SaveTonePrefsListener reads the
        // position and resource id.
        final String[] selectedTone = new String[] {""};
        final int[] selectedToneRes = new int[1];
        final int[] selectedTonePosition = new int[1];

        DialogBuilder builder = new DialogBuilder(context);

        // The saved position becomes the checked row. A stored 0, a missing value and unready
        // preferences all leave it at 0.
        if ((AppPreferences.isReady() ? AppPreferences.preferences.getInt("tone_item_position", 0) : 0) != 0) {
            selectedTonePosition[0] = AppPreferences.isReady()
                    ? AppPreferences.preferences.getInt("tone_item_position", 0)
                    : 0;
        }

        // One player serves every preview in this dialog and is handed to all three listeners.
        final MediaPlayer mp = new MediaPlayer();

        String title = context.getResources().getString(R.string.notification_tone_title);
        DialogParams params = (DialogParams) builder.params;
        params.title = title;

        String stopLabel = context.getResources().getString(R.string.stop);
        StopPlayerListener stopListener = new StopPlayerListener(mp);
        params.neutralButtonText = stopLabel;
        params.neutralButtonListener = stopListener;

        String saveLabel = context.getResources().getString(R.string.save);
        SaveTonePrefsListener saveListener = new SaveTonePrefsListener(mp, selectedTonePosition, selectedToneRes);
        params.positiveButtonText = saveLabel;
        params.positiveButtonListener = saveListener;

        int checkedItem = selectedTonePosition[0];

        ToneSelectListener selectListener = new ToneSelectListener(
                this,
                selectedTone,
                toneNames,
                selectedToneRes,
                audioFiles,
                selectedTonePosition,
                mp
        );
        params.items = toneNames;
        params.onClickListener = selectListener;
        params.checkedItem = checkedItem;
        params.cancelable = true;
        // The dialog's player is released however the dialog closes, back and outside taps included.
        params.onDismissListener = dialog -> mp.release();

        builder.create();

        // After each preview ends, the player is reset, so the next tap starts from the idle
        // state.
        mp.setOnCompletionListener(new ReleasePlayerOnCompletion(mp));

        builder.create().show();
    }

    /**
     * Ouvre les réglages de l'imprimante sur le thread UI.
     */
    @JavascriptInterface
    public void openPrinterSettings() {
        // The host must be a MainActivity; the settings screen is opened by StartupRunnable kind 1
        // on the UI thread.
        MainActivity mainActivity = (MainActivity) host;
        mainActivity.runOnUiThread(new StartupRunnable(mainActivity, 1));
    }

    /**
     * Démarre manuellement le service de notification (NotificationService).
     */
    @JavascriptInterface
    public void startNotificationService() {
        boolean started = startNotificationServiceFor("webview-js-explicit");

        // The toast appears only when a start was requested, not when the service was already
        // running or failed to start.
        if (started) {
            Toast.makeText(context, "Notification Service started", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Arrête manuellement le service de notification et déconnecte le socket.
     */
    @JavascriptInterface
    public void stopNotificationService() {
        // Nothing happens unless the service runs in the foreground. Otherwise the stop action is
        // sent through startService and the socket is disconnected.
        if (!isNotificationServiceRunning()) return;

        Intent svc = new Intent(context, NotificationService.class);
        svc.setAction("stop_notification_service");
        context.startService(svc);

        SocketConnector.disconnect();
        Toast.makeText(context, "Notification Service Stopped", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ouvre un lien externe dans une application Android compatible.
     */
    @JavascriptInterface
    public void openExternalUrl(String urlValue) {
        try {
            // Null, empty and whitespace-only URLs are ignored; any other URL is opened with
            // surrounding spaces trimmed.
            if (urlValue == null || urlValue.trim().isEmpty()) {
                Log.w(TAG, "openExternalUrl ignored: empty url");
                return;
            }

            String cleanUrl = urlValue.trim();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cleanUrl));
            // NEW_TASK lets the view intent start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

            Log.d(TAG, "openExternalUrl opened: " + cleanUrl);

        } catch (Throwable t) {
            // Failures, such as no installed app able to handle the URL, end in a short toast. A
            // toast failure is swallowed, so nothing reaches JavaScript.
            Log.e(TAG, "openExternalUrl failed: " + urlValue, t);

            try {
                Toast.makeText(context, "Impossible d'ouvrir l'itinéraire", Toast.LENGTH_SHORT).show();
            } catch (Throwable ignored) {
            }
        }
    }

}
