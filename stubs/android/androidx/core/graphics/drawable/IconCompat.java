// Stand-in for AndroidX IconCompat: an icon of a given type (1 = bitmap) holding its data in mObj1.
package androidx.core.graphics.drawable;

public class IconCompat {

    public final int type;
    /** The icon's data; for type 1 the Bitmap. */
    public Object mObj1;

    public IconCompat(int type) {
        this.type = type;
    }
}
