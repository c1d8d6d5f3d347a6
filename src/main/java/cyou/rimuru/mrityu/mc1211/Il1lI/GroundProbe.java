/*
 * Sorts the ground under a point into two kinds by whether the block beneath has any collision
 * shape. The kind's name feeds the impact sound's id.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Probes the ground under a point. */
final class GroundProbe {
    private final GroundKind ground;

    private GroundProbe(GroundKind ground) {
        this.ground = ground;
    }

    static GroundProbe probe(ClientLevel level, Vec3 pos) {
        // Samples half a block down, so a point resting on a surface lands in the block it stands
        // on.
        BlockPos below = BlockPos.containing(pos.x, pos.y - 0.5, pos.z);
        BlockState state = level.getBlockState(below);
        return new GroundProbe(state.getCollisionShape(level, below).isEmpty() ? GroundKind.do_ : GroundKind.STONE);
    }

    GroundKind getGround() {
        return ground;
    }
}
