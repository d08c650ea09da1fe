package app.button;

public final class CornerSet {
    public final H1.c_2 bottomLeftCorner;
    public final H1.c_2 bottomRightCorner;
    public final H1.c_2 topLeftCorner;
    public final H1.c_2 topRightCorner;
    public static final H1.a zeroCornerSize = new H1.a(0.0f);

    /**
     * The parameters run top-left, bottom-left, top-right, bottom-right, which is not clockwise.
     * Keep this order when calling.
     */
    public CornerSet(H1.c_2 topLeftCorner, H1.c_2 bottomLeftCorner, H1.c_2 topRightCorner, H1.c_2 bottomRightCorner) {
        this.topLeftCorner = topLeftCorner;
        this.topRightCorner = topRightCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.bottomLeftCorner = bottomLeftCorner;
    }
}
