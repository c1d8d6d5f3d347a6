package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data written through its codec: the codec's NBT form sits under "data". */
public abstract class CodecSavedData extends SavedData {
    static final String DATA = "data";
    Codec<CodecSavedData> codec;

    @Override
    public CompoundTag save(CompoundTag tag, Object registries) {
        if (this.codec != null) {
            tag.put(DATA, this.codec.encodeStart(NbtOps.INSTANCE, this).getOrThrow());
        }
        return tag;
    }
}
