// Stand-in for Minecraft: a stack of items.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack();
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public void inventoryTick(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (item != null) {
            item.inventoryTick(this, level, entity, slot, selected);
        }
    }

    public void shrink(int amount) {
        count -= amount;
    }

    private ItemStack() {
        this.item = null;
        this.count = 0;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public net.minecraft.network.chat.Component getHoverName() {
        // Translates the item's string form, which is "null" for the empty stack; Minecraft uses a
        // custom name or the item's name.
        return net.minecraft.network.chat.Component.translatable(String.valueOf(item));
    }
}
