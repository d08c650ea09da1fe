package logging;

import android.util.Log;

public final class Logs {

    private Logs() {
    }

    /** Logs {@code prefix + value} at debug level under {@code tag}. */
    public static void debugValue(Object value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }
}
