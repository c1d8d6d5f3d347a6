// Stand-in for Minecraft: an item used on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Holds only the level, the stack and the clicked block; Minecraft's version also carries the
 * player, the hand and the hit result.
 */
public class UseOnContext {
    private final Level level;
    private final ItemStack stack;
    private final BlockPos clickedPos;

    public UseOnContext(Level level, ItemStack stack, BlockPos clickedPos) {
        this.level = level;
        this.stack = stack;
        this.clickedPos = clickedPos;
    }

    public Level getLevel() {
        return level;
    }

    public ItemStack getItemInHand() {
        return stack;
    }

    public BlockPos getClickedPos() {
        return clickedPos;
    }
}
