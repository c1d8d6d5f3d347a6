package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.item.Item;

/** The compass item; its target comes with its lodestone tracker component. */
public class CompassItem extends Item {
    public CompassItem(Properties properties) {
        super(properties);
    }
}
