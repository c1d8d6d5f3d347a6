package cyou.rimuru.mrityu.mc1211.boss;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;

/** The loot goes to whoever dealt the boss the most damage. */
final class LootRule {
    private LootRule() {
    }

    static void assignLoot(ServerLevel level, II1l boss, List<ItemEntity> drops) {
        UUID top = boss.getHelper().getLedger().top();
        if (top == null) {
            return;
        }
        for (ItemEntity drop : drops) {
            drop.setTarget(top);
        }
    }
}
