// Stand-in for Material's Shapeable (shrunk name H1.v_2): something whose shape model can be set.
package H1;

public interface v_2 {
    void setShapeAppearanceModel(k_2 model);
}
