package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.entity.player.Player;

/** Melee reach against a boss. */
public final class MeleeReach {
    private MeleeReach() {
    }

    /** How far the player's melee reaches a boss: its entity interaction range. */
    public static double reachOf(Player player) {
        return player.entityInteractionRange();
    }
}
