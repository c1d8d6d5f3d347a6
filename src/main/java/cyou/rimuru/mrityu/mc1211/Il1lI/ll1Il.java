package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.item.CreativeModeTab;

/** Starts a creative tab. */
public final class ll1Il {
    private ll1Il() {
    }

    public static CreativeModeTab.Builder do_() {
        return CreativeModeTab.builder();
    }
}
