package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.FoundryState;

import net.minecraft.client.Minecraft;

/** The HUD's layout and the foundry it reads. */
final class HudLayout {
    private static final FoundryState foundry = new FoundryState();
    private static boolean mirrored;

    private HudLayout() {
    }

    static FoundryState foundry() {
        return foundry;
    }

    /** The client's game time in ticks, which the foundry's times count in. */
    static float gameTime() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? 0.0F : mc.level.getGameTime();
    }

    /** Whether the HUD is drawn mirrored. */
    static boolean isMirrored() {
        return mirrored;
    }
}
