/*
 * Builds a hostile-category sound at the given point with a fresh unseeded random, and hands it to
 * the client's sound manager to play once.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/** Plays a one-shot hostile sound at a point of the client level. */
final class PointSound {
    private PointSound() {
    }

    static void play(ClientLevel level, SoundEvent sound, Vec3 pos, float volume, float pitch) {
        // With no level nothing plays; the level is used only for this check.
        if (level == null) return;
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, SoundSource.HOSTILE, volume, pitch,
                SoundInstance.createUnseededRandom(), pos.x, pos.y, pos.z));
    }
}
