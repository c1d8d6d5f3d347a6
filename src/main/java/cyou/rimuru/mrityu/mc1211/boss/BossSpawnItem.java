package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

/** The first item (listed with the spawn eggs). */
public class BossSpawnItem extends Item {
    public BossSpawnItem(Properties properties) {
        super(properties);
    }

    /** Used on a block: a boss rises on it (server side), and the stack shrinks as a spawn egg's does. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        II1l boss = LiveBosses.spawn(level, Vec3.atBottomCenterOf(context.getClickedPos().above()));
        if (boss != null) {
            LiveBosses.add(boss);
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.CONSUME;
    }
}
