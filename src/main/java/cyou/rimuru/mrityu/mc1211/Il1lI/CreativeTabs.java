/*
 * Hands out the game's creative tab builder, so tabs are started from one place.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.item.CreativeModeTab;

/** Starts a creative tab. */
public final class CreativeTabs {
    private CreativeTabs() {
    }

    public static CreativeModeTab.Builder builder() {
        return CreativeModeTab.builder();
    }
}
