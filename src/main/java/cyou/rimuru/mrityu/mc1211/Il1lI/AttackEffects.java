package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.List;

/** Attack effects sent to the players near a boss. */
public final class AttackEffects {
    private AttackEffects() {
    }

    /** Raised block cells ({@link RaisedColumns.Cell}) for clients to show, and their style. */
    public record RaisedCells(List cells, int style) {
    }
}
