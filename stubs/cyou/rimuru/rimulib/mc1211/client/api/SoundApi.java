// Stand-in for rimulib: its client sound API; effects() routes a sound through the library's effects mix, which
// here leaves the sound as it is.
package cyou.rimuru.rimulib.mc1211.client.api;

import net.minecraft.client.resources.sounds.SoundInstance;

public final class SoundApi {
    private SoundApi() {
    }

    public static SoundInstance effects(SoundInstance sound) {
        return sound;
    }
}
