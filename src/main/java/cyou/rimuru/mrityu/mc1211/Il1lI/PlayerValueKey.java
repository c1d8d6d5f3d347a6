package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/** Key of a value kept on a player, with the codec that writes it. */
public record PlayerValueKey<T>(ResourceLocation id, Codec<T> codec) {
}
