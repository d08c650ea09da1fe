// Stand-in for AndroidX ViewCompat's static per-view map (a shrunk name); MaterialButtonHelper
// only reads the field.
package M;

import android.view.View;

import java.util.WeakHashMap;

public final class V_2 {

    public static final WeakHashMap<View, Object> a = new WeakHashMap<>();

    private V_2() {
    }
}
