package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.I1ll1;

import net.minecraft.client.Minecraft;

/** The HUD's layout and the foundry it reads. */
final class lI11 {
    private static final I1ll1 foundry = new I1ll1();
    private static boolean mirrored;

    private lI11() {
    }

    static I1ll1 do__5() {
        return foundry;
    }

    /** The client's game time in ticks, which the foundry's times count in. */
    static float do__6() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? 0.0F : mc.level.getGameTime();
    }

    /** Whether the HUD is drawn mirrored. */
    static boolean do__9() {
        return mirrored;
    }
}
