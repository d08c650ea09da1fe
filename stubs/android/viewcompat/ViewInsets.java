// Stand-in for AndroidX ViewCompat.setOnApplyWindowInsetsListener: the listener gets the window
// insets dispatched to the view.
package viewcompat;

import android.view.View;

public final class ViewInsets {

    private ViewInsets() {
    }

    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
