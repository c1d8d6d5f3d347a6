package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The boss's hurt sound. */
final class lI1l {
    private static final SoundEvent HURT = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("mrityu", "boss.hurt"));

    private lI1l() {
    }

    static SoundEvent do_() {
        return HURT;
    }
}
