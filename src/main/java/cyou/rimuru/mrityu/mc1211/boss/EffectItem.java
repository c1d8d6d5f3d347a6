package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The item that gives the mod's effect to the player who carries it. */
public class EffectItem extends Item {
    public EffectItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (entity instanceof ServerPlayer player && !ModEffects.hasEffect(player)) {
            ModEffects.applyEffect(player);
        }
    }

    /** Whether the player keeps the effect: while the item is in their inventory. */
    public static boolean isCarriedBy(ServerPlayer player) {
        return player.getInventory().contains(stack -> stack.getItem() instanceof EffectItem);
    }
}
