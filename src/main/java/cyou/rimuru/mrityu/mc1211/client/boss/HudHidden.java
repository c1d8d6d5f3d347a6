package cyou.rimuru.mrityu.mc1211.client.boss;

import net.minecraft.client.Minecraft;

/** Whether the HUD is hidden (F1), in which case no HUD glow is drawn. */
public final class HudHidden {
    private HudHidden() {
    }

    public static boolean isHidden() {
        return Minecraft.getInstance().options.hideGui;
    }
}
