// Stand-in for Material Snackbar.make(view, text, ...): the message is shown as a Toast in the
// anchor view's context.
package snackbar;

import android.view.View;
import android.widget.Toast;

public final class SnackbarMaker {

    private SnackbarMaker() {
    }

    public static Toast make(View anchor, CharSequence text) {
        return Toast.makeText(anchor.getContext(), text, Toast.LENGTH_LONG);
    }
}
