// Stand-in for Material's RippleUtils (shrunk name F1.a).
package F1;

import android.content.res.ColorStateList;

public final class a {
    private a() {
    }

    /** The colour list a RippleDrawable is given: the ripple colour, or transparent when none. */
    public static ColorStateList a(ColorStateList rippleColor) {
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(0);
    }
}
