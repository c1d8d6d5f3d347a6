/*
 * Holds one variable-range sound event under the mrityu namespace and hands that same instance to
 * every caller through sound().
 */
package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The boss's hurt sound. */
final class HurtSound {
    private static final SoundEvent HURT = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("mrityu", "boss.hurt"));

    private HurtSound() {
    }

    static SoundEvent sound() {
        return HURT;
    }
}
