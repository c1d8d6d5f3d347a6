// Stand-in for Minecraft: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /** The thin snow layer: no collision at its lowest height. */
    public static final Block SNOW = new Block(BlockBehaviour.Properties.of().noCollission());

    private Blocks() {
    }
}
