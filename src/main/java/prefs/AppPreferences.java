package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The app's settings, one SharedPreferences file shared by every screen. Constructing an instance
 * opens the file into the static {@link #preferences}; the static accessors read and write it and
 * answer "" or false while it is not open yet.
 */
public final class AppPreferences {

    private static final String FILE_NAME = "app_prefs";

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isReady() {
        return preferences != null;
    }

    /** The stored text, or "" when the key is absent or the preferences are not open. */
    public static String getString(String key) {
        return getStringOrDefault(key, "");
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        if (!isReady()) {
            return defaultValue;
        }
        String value = preferences.getString(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    public static void putString(String key, String value) {
        if (isReady()) {
            editor = preferences.edit();
            editor.putString(key, value).apply();
        }
    }

    /** The stored flag, false when the key is absent or the preferences are not open. */
    public static boolean getBoolean(String key) {
        return isReady() && preferences.getBoolean(key, false);
    }

    public static boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public static void putBoolean(String key, boolean value) {
        if (isReady()) {
            editor = preferences.edit();
            editor.putBoolean(key, value).apply();
        }
    }

    public static void remove(String key) {
        if (isReady()) {
            editor = preferences.edit();
            editor.remove(key).apply();
        }
    }

    public static String getDeviceId(Context context) {
        return storedId(context, "device_id");
    }

    public static String getInstallationId(Context context) {
        return storedId(context, "installation_id");
    }

    /** A random id made on the first call and kept under {@code key} from then on. */
    private static String storedId(Context context, String key) {
        new AppPreferences(context);
        String id = getString(key);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            putString(key, id);
        }
        return id;
    }

    /** The installed versionName, "" when the package info cannot be read. */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The installed version code as text, "" when the package info cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
