// Stand-in for Play Core's AppUpdateInfo: the package's update status and, when there is an
// update, the PendingIntent that starts its flow.
package appupdate;

import android.app.PendingIntent;

public final class UpdateInfo {
    public static final int UNKNOWN = 0;
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
    public static final int DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3;

    public final String packageName;
    public final int updateStatus;
    /** Starts the update flow; null when there is no update. */
    public final PendingIntent flowIntent;

    public UpdateInfo(String packageName, int updateStatus, PendingIntent flowIntent) {
        this.packageName = packageName;
        this.updateStatus = updateStatus;
        this.flowIntent = flowIntent;
    }
}
