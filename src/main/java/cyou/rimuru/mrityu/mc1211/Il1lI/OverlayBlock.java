/*
 * A block with no behaviour beyond the properties it is given.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;

/** The overlay block. */
public class OverlayBlock extends Block {
    public OverlayBlock(Properties properties) {
        super(properties);
    }
}
