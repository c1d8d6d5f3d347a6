package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The demo's mercy: on a demo server a fight does not empty a player's bank, unless the player is in creative. */
final class DemoMercy {
    private DemoMercy() {
    }

    static boolean isDemoServer() {
        MinecraftServer server = LiveBosses.server();
        return server != null && server.isDemo();
    }

    static boolean isExempt(ServerPlayer player) {
        return player.isCreative();
    }
}
