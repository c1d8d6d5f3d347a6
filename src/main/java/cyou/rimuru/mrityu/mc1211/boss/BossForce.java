package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.MinecraftServer;

/** Fight-wide forces tidied each server tick and dropped when the server stops; this tree gives them no work. */
final class BossForce {
    private BossForce() {
    }

    static void clear() {
    }

    static void tidy(MinecraftServer server) {
    }
}
