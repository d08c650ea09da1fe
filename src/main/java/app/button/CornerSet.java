/*
 * Immutable holder for four corner treatments, one per corner of a shape, plus a shared zero-size
 * corner constant.
 */
package app.button;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerTreatment;

public final class CornerSet {
    public final CornerTreatment bottomLeftCorner;
    public final CornerTreatment bottomRightCorner;
    public final CornerTreatment topLeftCorner;
    public final CornerTreatment topRightCorner;
    /**
     * A corner size of 0.0, so a corner using it has no rounding.
     */
    public static final AbsoluteCornerSize zeroCornerSize = new AbsoluteCornerSize(0.0f);

    /**
     * Parameters come in the order top-left, bottom-left, top-right, bottom-right, which differs
     * from the field order, so callers must follow this order.
     */
    public CornerSet(CornerTreatment topLeftCorner, CornerTreatment bottomLeftCorner, CornerTreatment topRightCorner, CornerTreatment bottomRightCorner) {
        this.topLeftCorner = topLeftCorner;
        this.topRightCorner = topRightCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.bottomLeftCorner = bottomLeftCorner;
    }
}
