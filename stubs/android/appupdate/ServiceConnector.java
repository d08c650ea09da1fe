// Stand-in for Play Core's connection to the Play Store update service: requests run on its own
// handler thread.
package appupdate;

import android.os.Handler;
import android.os.HandlerThread;

public final class ServiceConnector {
    private Handler handler;

    /** The handler of the connection's thread, started on first use. */
    public synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("AppUpdateService");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
