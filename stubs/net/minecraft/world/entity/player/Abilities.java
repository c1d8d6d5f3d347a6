// Stand-in for Minecraft: what a player may do (fly, build, take no damage).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
}
