// Stand-in for AndroidX ContextCompat.startForegroundService: starts a service that will call
// startForeground, as a foreground service from API 26.
package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ForegroundServiceStarter {

    private ForegroundServiceStarter() {
    }

    public static void start(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
