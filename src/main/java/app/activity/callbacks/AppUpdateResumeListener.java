/*
 * Resumes an in-app update when the update info given to onSuccess has status 3, starting the
 * update flow from the held MainActivity. The same object also serves as the refresh listener
 * whose activity SwipeAnimationListener reads.
 */
package app.activity.callbacks;

import android.content.IntentSender;
import android.util.Log;

import appupdate.UpdateFlowStarter;
import appupdate.UpdateInfo;

import com.melravan.customer.ui.MainActivity;

import listeners.SuccessListener;

import swiperefresh.RefreshListener;

/**
 * Receives the in-app update info and restarts the update flow when the
 * reported update status is 3.
 */
public final class AppUpdateResumeListener implements RefreshListener, SuccessListener {

    public final MainActivity activity;

    public AppUpdateResumeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        UpdateInfo updateInfo = (UpdateInfo) result;
        MainActivity activity = this.activity;

        // Any other status leaves the update untouched, and a failure to send the flow intent is
        // only logged.
        if (updateInfo.updateStatus == 3) {
            try {
                UpdateFlowStarter.start(updateInfo, activity);
            } catch (IntentSender.SendIntentException e) {
                Log.w(
                    "MainActivity",
                    "Unable to resume in-app update",
                    e
                );
            }
        }
    }
}
