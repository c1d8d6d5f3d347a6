package cyou.rimuru.mrityu.mc1211.client.boss;

import net.minecraft.Util;

/** The patrol panel's state on this client: its power, range, the four cells' states, its status and the dial. */
final class PatrolPanel {
    private static boolean open;
    private static long openedMillis;
    private static float power;
    private static float range;
    private static final int[] cells = new int[4];
    private static int status;
    /** When the compass dial was shown (ms), 0 for never; its heading and sector, and whether it locked. */
    private static long dialMillis;
    private static int sector;
    private static boolean locked;

    private PatrolPanel() {
    }

    static boolean isOpen() {
        return open;
    }

    static float getPower() {
        return power;
    }

    /** Milliseconds since the panel opened. */
    static long millisSinceOpened() {
        return Util.getMillis() - openedMillis;
    }

    static float getRange() {
        return range;
    }

    /** The cell's state: 0 to 3. */
    static int getCellState(int cell) {
        return cells[cell];
    }

    static int getStatus() {
        return status;
    }

    static long getDialMillis() {
        return dialMillis;
    }

    static boolean isLocked() {
        return locked;
    }

    static int getSector() {
        return sector;
    }
}
