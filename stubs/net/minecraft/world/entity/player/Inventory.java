// Stand-in for Minecraft: a player's inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player player;
    public int selected;
    private final List<ItemStack> items = new ArrayList<>();

    public Inventory(Player player) {
        this.player = player;
    }

    /** Throws every stack out of the inventory, as at death. */
    public void dropAll() {
        items.clear();
    }

    public ItemStack offhand = ItemStack.EMPTY;

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    public ItemStack getSelected() {
        return getItem(selected);
    }

    public boolean add(ItemStack stack) {
        return items.add(stack);
    }

    /** Each tick: every stack held has its item's inventory tick, with its slot and whether that slot is the selected one. */
    public void tick() {
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).isEmpty()) {
                items.get(slot).inventoryTick(player.level(), player, slot, selected == slot);
            }
        }
        if (!offhand.isEmpty()) {
            offhand.inventoryTick(player.level(), player, 0, selected == 0);
        }
    }

    public boolean contains(Predicate<ItemStack> predicate) {
        for (ItemStack stack : items) {
            if (predicate.test(stack)) {
                return true;
            }
        }
        return false;
    }
}
