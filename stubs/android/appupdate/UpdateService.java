// Stand-in for Play Core's app update service (the Play Store side). It answers "no update"
// (UPDATE_NOT_AVAILABLE) unless a test has set another status with setStatusForTesting. When an
// update is available or in progress, the info carries the flow's PendingIntent, which opens the
// app's Play Store page.
package appupdate;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import playcore.PlayLogger;

public final class UpdateService {
    public static final PlayLogger logger = new PlayLogger("AppUpdateService");
    private static volatile int status = UpdateInfo.UPDATE_NOT_AVAILABLE;
    /** The connection to the update service; a fresh service is connected. */
    public final ServiceConnector connector = new ServiceConnector();
    private final Context context;

    public UpdateService(Context context) {
        this.context = context;
    }

    /** For tests only: the update status the service reports from now on. */
    public static void setStatusForTesting(int updateStatus) {
        status = updateStatus;
    }

    /** The update info of the package. */
    public UpdateInfo requestUpdateInfo(String packageName) {
        int updateStatus = status;
        PendingIntent flowIntent = null;
        if (updateStatus == UpdateInfo.UPDATE_AVAILABLE
                || updateStatus == UpdateInfo.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            flowIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        return new UpdateInfo(packageName, updateStatus, flowIntent);
    }
}
