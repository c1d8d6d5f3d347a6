package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;

/** The grating block. */
public class IIII11 extends Block {
    public IIII11(Properties properties) {
        super(properties);
    }
}
