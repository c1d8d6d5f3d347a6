package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.item.Item;

/** The compass item; its target comes with its lodestone tracker component. */
public class IIIll1 extends Item {
    public IIIll1(Properties properties) {
        super(properties);
    }
}
