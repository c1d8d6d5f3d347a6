// Stand-in for Minecraft: the sound files one sound event id may play.
package net.minecraft.client.sounds;

public final class WeighedSoundEvents {
    private WeighedSoundEvents() {
    }
}
