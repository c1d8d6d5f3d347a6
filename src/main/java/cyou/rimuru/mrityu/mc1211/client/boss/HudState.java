package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.TimedLists;

import java.util.ArrayList;
import java.util.List;

/** The combat HUD's state on this client: the dock, hit and toast times, popups and the boss binding. */
final class HudState {
    /** Long before any HUD event, so that "now - time" stays far past every fade without overflowing. */
    private static final long LONG_AGO = Long.MIN_VALUE / 4;

    /** Whether the HUD is open, and since when (ms). */
    static boolean open;
    static long openedMillis = LONG_AGO;
    /** When the player was last hit (ms). */
    static long hitMillis = LONG_AGO;
    /** When the main-hand item last changed (ms). */
    static long heldItemChangedMillis = LONG_AGO;
    /** When something was released, and conjured (ms): each shows a toast. */
    static long releasedMillis = LONG_AGO;
    static long conjuredMillis = LONG_AGO;
    /** Value popups over the vitals, oldest first. */
    static final List<Popup> popups = new ArrayList<>();
    private static int liveSlots = 4;
    private static float exposeSeconds = -1.0F;
    private static float bindSeconds = -1.0F;
    private static boolean bindQuiet;

    private HudState() {
    }

    /** A value popup. */
    record Popup(float value, long spawnMillis, boolean wholeNumber, boolean voidDamage) {
    }

    /** From the bank packet: the HUD opens while the player is tied to a boss; a reported hit flashes and pops up. */
    static void onBankUpdate(boolean fight, int pending, boolean voidDamage, long now) {
        if (fight && !open) openedMillis = now;
        open = fight;
        if (pending <= 0) return;
        hitMillis = now;
        popups.add(new Popup(pending, now, true, voidDamage));
        if (popups.size() > 40) TimedLists.trim(popups);
    }

    /** Slots the dock shows, 0 to 4. */
    static int getLiveSlots() {
        return liveSlots;
    }

    /** Seconds the boss has been exposed; negative when it isn't. */
    static float getExposeSeconds() {
        return exposeSeconds;
    }

    /** Seconds left on the binding; negative when unbound. */
    static float getBindSeconds() {
        return bindSeconds;
    }

    /** Whether the reticle hides its readout. */
    static boolean isBindQuiet() {
        return bindQuiet;
    }
}
