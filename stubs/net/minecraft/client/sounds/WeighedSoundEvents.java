// Stand-in for Minecraft: the sound files one sound event id may play.
package net.minecraft.client.sounds;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record WeighedSoundEvents(ResourceLocation location, List<String> sounds) {
}
