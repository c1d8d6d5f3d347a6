package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.phys.Vec3;

/** Marks the single target of a one-target attack as the point the attack is heard from. */
final class SingleTargetMark {
    private SingleTargetMark() {
    }

    static void mark(Vec3 target) {
        WorldPostFx.offerSoundTarget(null, 0, target, 1.0F);
    }
}
