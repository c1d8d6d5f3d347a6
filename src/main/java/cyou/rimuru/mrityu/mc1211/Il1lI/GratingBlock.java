/*
 * A plain block type with no behaviour beyond the base block's.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;

/** The grating block. */
public class GratingBlock extends Block {
    public GratingBlock(Properties properties) {
        super(properties);
    }
}
