// Stand-in for Minecraft: the hand an action is done with.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
