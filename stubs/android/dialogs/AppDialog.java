// Stand-in for AppCompat AlertDialog: wraps the framework AlertDialog that DialogBuilder builds.
package dialogs;

import android.app.AlertDialog;
import android.view.View;

/**
 * Passes each call straight to the wrapped framework dialog.
 */
public class AppDialog {

    private final AlertDialog dialog;

    public AppDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public <T extends View> T findViewById(int id) {
        return dialog.findViewById(id);
    }
}
