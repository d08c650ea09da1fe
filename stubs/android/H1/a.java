// Stand-in for Material's AbsoluteCornerSize (shrunk name H1.a): a corner size in pixels.
package H1;

public final class a {
    public final float size;

    public a(float size) {
        this.size = size;
    }
}
