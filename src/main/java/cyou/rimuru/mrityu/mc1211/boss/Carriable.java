package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerPlayer;

/** Whether a player can be carried by the boss's transport: standing on the ground, riding nothing. */
final class Carriable {
    private Carriable() {
    }

    static boolean isCarriable(ServerPlayer player) {
        return player.onGround() && !player.isPassenger();
    }
}
