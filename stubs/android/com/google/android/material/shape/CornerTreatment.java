// Stand-in for Material's CornerTreatment: the shape of one corner. The
// stand-in drawable draws plain rectangles, so a treatment only marks which corner is which.
package com.google.android.material.shape;

public class CornerTreatment {
}
