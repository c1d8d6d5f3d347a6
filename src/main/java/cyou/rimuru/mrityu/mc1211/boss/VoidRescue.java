/*
 * Sets a player who survived void damage one block above the highest motion-blocking, non-leaf
 * block of their column, clearing motion and fall distance; lethal hits are skipped.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** After void damage a player who survives it is set back on the ground above. */
final class VoidRescue {
    private VoidRescue() {
    }

    static void rescue(ServerLevel level, ServerPlayer player, DamageSource source, float taken, boolean lethal) {
        if (lethal) return;
        int x = (int) Math.floor(player.getX());
        int z = (int) Math.floor(player.getZ());
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // The max keeps the landing no lower than the world's minimum build height.
        player.teleportTo(player.getX(), Math.max(top, level.getMinBuildHeight()) + 1.0, player.getZ());
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
    }
}
