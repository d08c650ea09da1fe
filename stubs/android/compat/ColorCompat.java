// Stand-in for AndroidX ContextCompat.getColor: a colour resource resolved with the context's theme.
package compat;

import android.content.Context;

public final class ColorCompat {

    private ColorCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
