// Stand-in for Material's RippleUtils.
package com.google.android.material.ripple;

import android.content.res.ColorStateList;

public final class RippleUtils {
    private RippleUtils() {
    }

    /** The colour list a RippleDrawable is given: the ripple colour, or transparent when none. */
    public static ColorStateList sanitizeRippleDrawableColor(ColorStateList rippleColor) {
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(0);
    }
}
