package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The client's copy of the boss fight state. */
public final class Il1Il {
    static boolean active;
    /** The fight's tier, 0 to 64. */
    static int tier;
    /** The world event's stage: 1 while it runs, 2 while it ends. */
    static int stage;
    /** The event's site, an index into IIIllI's positions; -1 for none. */
    static int site = -1;
    /** Whether the event is muffled. */
    static boolean muffled;

    private Il1Il() {
    }

    /** Whether a fight is on. */
    public static boolean do__5() {
        return active;
    }

    public static int for_() {
        return tier;
    }

    public static int int_() {
        return stage;
    }

    public static int do__6() {
        return site;
    }

    public static boolean if__2() {
        return muffled;
    }
}
