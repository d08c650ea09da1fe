// Stand-in for AndroidX ContextCompat.checkSelfPermission: whether this process holds a permission
// (PackageManager.PERMISSION_GRANTED, 0) or not (PERMISSION_DENIED, -1).
package compat;

import android.content.Context;
import android.os.Process;

public final class PermissionCompat {

    private PermissionCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
