package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/** Makes keys of values kept on a player. */
public final class lllI1 {
    private lllI1() {
    }

    public static <T> llllI<T> do_(ResourceLocation id, Codec<T> codec) {
        return new llllI<>(id, codec);
    }
}
