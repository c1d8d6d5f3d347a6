package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Probes the ground under a point. */
final class II1I {
    private final IIl1 ground;

    private II1I(IIl1 ground) {
        this.ground = ground;
    }

    static II1I do_(ClientLevel level, Vec3 pos) {
        BlockPos below = BlockPos.containing(pos.x, pos.y - 0.5, pos.z);
        BlockState state = level.getBlockState(below);
        return new II1I(state.getCollisionShape(level, below).isEmpty() ? IIl1.do_ : IIl1.STONE);
    }

    IIl1 do__3() {
        return ground;
    }
}
