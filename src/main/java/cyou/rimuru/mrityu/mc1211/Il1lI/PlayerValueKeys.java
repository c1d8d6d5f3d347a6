package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/** Makes keys of values kept on a player. */
public final class PlayerValueKeys {
    private PlayerValueKeys() {
    }

    public static <T> PlayerValueKey<T> create(ResourceLocation id, Codec<T> codec) {
        return new PlayerValueKey<>(id, codec);
    }
}
