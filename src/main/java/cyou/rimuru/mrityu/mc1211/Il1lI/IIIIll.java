package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;

/** The overlay block. */
public class IIIIll extends Block {
    public IIIIll(Properties properties) {
        super(properties);
    }
}
