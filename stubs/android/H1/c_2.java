// Stand-in for Material's CornerTreatment (shrunk name H1.c_2): the shape of one corner. The
// stand-in drawable draws plain rectangles, so a treatment only marks which corner is which.
package H1;

public class c_2 {
}
