// Stand-in for Minecraft: an item stack lying in the world, with its pickup delay and the player it is meant for.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;
    private UUID target;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        this.item = item;
        setPos(x, y, z);
    }

    public void setDefaultPickUpDelay() {
        this.pickupDelay = 10;
    }

    public void setTarget(UUID target) {
        this.target = target;
    }

    @Override
    public void tick() {
        if (pickupDelay > 0) {
            --pickupDelay;
        }
    }
}
