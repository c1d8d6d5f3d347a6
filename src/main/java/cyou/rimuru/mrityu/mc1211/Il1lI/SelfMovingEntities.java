package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Entities whose own movement is honoured when pinned: those without an AI to switch off, which are pulled instead. */
public final class SelfMovingEntities {
    private SelfMovingEntities() {
    }

    public static boolean movesItself(LivingEntity entity) {
        return !(entity instanceof Mob);
    }
}
