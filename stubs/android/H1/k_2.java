// Stand-in for Material's ShapeAppearanceModel (shrunk name H1.k_2): four corner treatments and
// their sizes. The no-arg model has square corners of size 0.
package H1;

public final class k_2 {
    public final c_2 topLeftCorner = new c_2();
    public final c_2 topRightCorner = new c_2();
    public final c_2 bottomRightCorner = new c_2();
    public final c_2 bottomLeftCorner = new c_2();
    public final a topLeftCornerSize = new a(0.0f);
    public final a topRightCornerSize = new a(0.0f);
    public final a bottomRightCornerSize = new a(0.0f);
    public final a bottomLeftCornerSize = new a(0.0f);
}
