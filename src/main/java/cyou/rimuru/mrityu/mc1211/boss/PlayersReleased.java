package cyou.rimuru.mrityu.mc1211.boss;

import java.util.UUID;

/** Told when a boss lets go of its players; this tree gives it no work. */
final class PlayersReleased {
    private PlayersReleased() {
    }

    static void onRelease(UUID boss) {
    }
}
