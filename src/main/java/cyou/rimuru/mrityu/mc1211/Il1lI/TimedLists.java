package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.List;

/** Helpers for the HUD's time-ordered lists, oldest first. */
public final class TimedLists {
    private static final int KEEP = 40;

    private TimedLists() {
    }

    /** The newest element. */
    public static <T> T newest(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** Drops the oldest elements until the list holds at most forty. */
    public static void trim(List<?> list) {
        list.subList(0, Math.max(0, list.size() - KEEP)).clear();
    }
}
