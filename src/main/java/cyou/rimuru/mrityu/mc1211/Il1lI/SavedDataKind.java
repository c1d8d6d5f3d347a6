package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A kind of saved data: its file name, how to make it new, and its codec. */
public final class SavedDataKind<T extends CodecSavedData> {
    private final String name;
    private final SavedData.Factory<T> factory;
    private final Codec<T> codec;

    public SavedDataKind(String name, Supplier<T> constructor, Codec<T> codec, Object fixType) {
        this.name = name;
        this.codec = codec;
        this.factory = new SavedData.Factory<>(() -> this.attach(constructor.get()), (tag, registries) -> this.attach(this.read(tag)), fixType);
    }

    private T read(CompoundTag tag) {
        return this.codec.parse(NbtOps.INSTANCE, tag.get(CodecSavedData.DATA)).getOrThrow();
    }

    @SuppressWarnings("unchecked")
    private T attach(T data) {
        data.codec = (Codec<CodecSavedData>) this.codec;
        return data;
    }

    /** The level's data of this kind, read from its file or made new. */
    public static <T extends CodecSavedData> T get(DimensionDataStorage storage, SavedDataKind<T> type) {
        return storage.computeIfAbsent(type.factory, type.name);
    }

    /** Writes the storage's dirty data to their files now. */
    public static void saveNow(DimensionDataStorage storage) {
        storage.save();
    }
}
