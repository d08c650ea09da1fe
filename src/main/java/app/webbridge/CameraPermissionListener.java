/*
 * Handles a tap that should open the image picker for one item, going through the camera
 * permission first when needed. Kind 0 checks the CAMERA permission and then does one of three
 * things: it calls WebAppInterface.openImagePicker with option 0, it asks for the permission with
 * request code 100, or it shows a snackbar pointing to Settings. Any other kind opens the picker
 * with option 1 and no permission check. A boolean in the PREFS_FILE_NAME preferences, keyed by
 * the permission name, records whether the no-rationale request has already been made.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.melravan.customer.R;

import compat.PermissionCompat;
import snackbar.SnackbarMaker;
import compat.PermissionRequester;

public final class CameraPermissionListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 takes the camera-permission path, and any other value opens
     * the picker directly with option 1.
     */
    public final int kind;
    public final WebAppInterface bridge;
    public final String itemId;

    public CameraPermissionListener(WebAppInterface bridge, String itemId, int kind) {
        this.kind = kind;
        this.bridge = bridge;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                WebAppInterface bridge = this.bridge;
                Context ctx = bridge.context;
                int permission = PermissionCompat.checkSelfPermission(ctx, "android.permission.CAMERA");
                // 0 is PackageManager.PERMISSION_GRANTED, so any other value means the camera is
                // not allowed yet.
                if (permission != 0) {
                    // The bridge context is cast to Activity here, so it must be one for this path
                    // to work.
                    Activity activity = (Activity) ctx;
                    boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale("android.permission.CAMERA");
                    int requestCode = 100;
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after the user chose not to be asked again. Only the true case can
                    // request straight away; the false case is told apart by the preference flag
                    // below.
                    if (shouldShowRequestPermissionRationale) {
                        String[] permissions = new String[1];
                        permissions[0] = "android.permission.CAMERA";
                        PermissionRequester.requestPermissions(activity, permissions, requestCode);
                    } else {
                        Log.d("Inside Else block", "checkPermission: "
                                + ctx.getSharedPreferences("PREFS_FILE_NAME", 0).getBoolean("android.permission.CAMERA", true));
                        // The first request is still allowed; afterwards the user is sent to the settings.
                        if (ctx.getSharedPreferences("PREFS_FILE_NAME", 0).getBoolean("android.permission.CAMERA", true)) {
                            // The flag is cleared before requesting, so the next denied tap
                            // without a rationale goes to the snackbar instead.
                            ctx.getSharedPreferences("PREFS_FILE_NAME", 0).edit().putBoolean("android.permission.CAMERA", false).apply();
                            String[] retryPermissions = new String[1];
                            retryPermissions[0] = "android.permission.CAMERA";
                            PermissionRequester.requestPermissions(activity, retryPermissions, requestCode);
                        } else {
                            View anchor = activity.findViewById(R.id.snackbarAnchor);
                            SnackbarMaker.make(anchor, "Go to Settings and Grant the permission to use this feature. ").show();
                        }
                    }
                } else {
                    String itemId = this.itemId;
                    bridge.openImagePicker(0, itemId);
                }
                break;
            }
            default:
                this.bridge.openImagePicker(1, this.itemId);
                break;
        }
    }
}
