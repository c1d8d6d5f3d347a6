/*
 * Extends a plain block with one boolean state property, lit; everything else comes from the
 * properties passed to the constructor.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A lamp block; it lights and glows while lit. */
public class LampBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public LampBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, LIT would not be part of the block's states and could not be read or set
        // on them.
        builder.add(LIT);
    }
}
