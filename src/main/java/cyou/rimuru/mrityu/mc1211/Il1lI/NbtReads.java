package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.Optional;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;

/** Lenient reads from NBT: a missing or mistyped value gives the fallback. */
public final class NbtReads {
    private NbtReads() {
    }

    /** The whole number under the key, if there is one. */
    public static Optional<Long> wholeNumber(CompoundTag tag, String key) {
        Tag value = tag.get(key);
        if (value instanceof LongTag l) {
            return Optional.of(l.getAsLong());
        }
        if (value instanceof IntTag i) {
            return Optional.of((long) i.getAsInt());
        }
        return Optional.empty();
    }

    public static boolean bool(CompoundTag tag, String key, boolean fallback) {
        return tag.get(key) instanceof ByteTag b ? b.getAsByte() != 0 : fallback;
    }

    /** The list under the key, or an empty one. */
    public static ListTag list(CompoundTag tag, String key) {
        return tag.get(key) instanceof ListTag list ? list : new ListTag();
    }

    /** The number at the index, or the fallback. */
    public static float floatAt(ListTag list, int index, float fallback) {
        if (index < 0 || index >= list.size()) {
            return fallback;
        }
        Tag value = list.get(index);
        return value instanceof FloatTag f ? f.getAsFloat() : value instanceof DoubleTag d ? (float) d.getAsDouble() : fallback;
    }
}
