// Stand-in for Minecraft: a chain block (the game's axis state is left out).
package net.minecraft.world.level.block;

public class ChainBlock extends Block {
    public ChainBlock(Properties properties) {
        super(properties);
    }
}
