package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.TimedLists;

import java.util.ArrayList;
import java.util.List;

/** The combat HUD's state on this client: the dock, hit and toast times, popups and the boss binding. */
final class HudState {
    /** Long before any HUD event, so that "now - time" stays far past every fade without overflowing. */
    private static final long LONG_AGO = Long.MIN_VALUE / 4;

    /** Whether the HUD is open, and since when (ms). */
    static boolean do__5;
    static long for__3 = LONG_AGO;
    /** When the player was last hit (ms). */
    static long int_ = LONG_AGO;
    /** When the main-hand item last changed (ms). */
    static long try_ = LONG_AGO;
    /** When something was released, and conjured (ms): each shows a toast. */
    static long new_ = LONG_AGO;
    static long if__2 = LONG_AGO;
    /** Value popups over the vitals, oldest first. */
    static final List<IIII> if__3 = new ArrayList<>();
    private static int liveSlots = 4;
    private static float exposeSeconds = -1.0F;
    private static float bindSeconds = -1.0F;
    private static boolean bindQuiet;

    private HudState() {
    }

    /** A value popup. */
    record IIII(float do_, long do__2, boolean if_, boolean do__3) {
    }

    /** From the bank packet: the HUD opens while the player is tied to a boss; a reported hit flashes and pops up. */
    static void do__12(boolean fight, int pending, boolean void_, long now) {
        if (fight && !do__5) for__3 = now;
        do__5 = fight;
        if (pending <= 0) return;
        int_ = now;
        if__3.add(new IIII(pending, now, true, void_));
        if (if__3.size() > 40) TimedLists.for_(if__3);
    }

    /** Slots the dock shows, 0 to 4. */
    static int do__10() {
        return liveSlots;
    }

    /** Seconds the boss has been exposed; negative when it isn't. */
    static float do__7() {
        return exposeSeconds;
    }

    /** Seconds left on the binding; negative when unbound. */
    static float if__3() {
        return bindSeconds;
    }

    /** Whether the reticle hides its readout. */
    static boolean do__6() {
        return bindQuiet;
    }
}
