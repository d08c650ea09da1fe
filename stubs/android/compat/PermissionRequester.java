// Stand-in for AndroidX ActivityCompat.requestPermissions: asks the user for runtime permissions;
// the answer comes back to the activity's onRequestPermissionsResult with requestCode.
package compat;

import android.app.Activity;

public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
