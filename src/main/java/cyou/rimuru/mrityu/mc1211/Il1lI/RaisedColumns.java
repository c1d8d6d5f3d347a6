package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

/** Block columns an attack raises: the cells of a disc around a point. */
public final class RaisedColumns {
    private RaisedColumns() {
    }

    /** The cells whose centres lie within {@code radius} of (x, z), each to rise {@code height} blocks. */
    public static List<Cell> cellsWithin(double x, double z, int radius, int height) {
        List<Cell> cells = new ArrayList<>();
        int cx = (int) Math.floor(x);
        int cz = (int) Math.floor(z);
        for (int bx = cx - radius; bx <= cx + radius; bx++) {
            for (int bz = cz - radius; bz <= cz + radius; bz++) {
                if (Math.hypot(bx + 0.5D - x, bz + 0.5D - z) <= radius) {
                    cells.add(new Cell(bx, bz, height));
                }
            }
        }
        return cells;
    }

    public record Cell(int x, int z, int height) {
    }
}
