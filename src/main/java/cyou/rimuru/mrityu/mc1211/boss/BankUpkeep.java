package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.MinecraftServer;

/** Per-tick upkeep beside the player bank; this tree gives it no work. */
final class BankUpkeep {
    private BankUpkeep() {
    }

    static void tick(MinecraftServer server) {
    }
}
