// Stand-in for Minecraft: one sound the client plays.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    boolean isLooping();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
