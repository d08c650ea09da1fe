// Stand-in for Play Core's AppUpdateManager.startUpdateFlowForResult: starts the update flow of an
// UpdateInfo for result (request code 105).
package appupdate;

import android.app.Activity;
import android.content.IntentSender;

public final class UpdateFlowStarter {
    public static final int REQUEST_CODE = 105;

    private UpdateFlowStarter() {
    }

    public static void start(UpdateInfo info, Activity activity) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(info.flowIntent.getIntentSender(), REQUEST_CODE, null, 0, 0, 0);
    }
}
