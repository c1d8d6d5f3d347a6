// Stand-in for Minecraft: the items a player has just used and must wait on, by tick.
package net.minecraft.world.item;

/** The mod puts no item on cooldown, so the set is always empty. */
public class ItemCooldowns {
    /** The share of the cooldown still to wait, 0 when there is none. */
    public float getCooldownPercent(Item item, float partialTick) {
        return 0.0F;
    }
}
