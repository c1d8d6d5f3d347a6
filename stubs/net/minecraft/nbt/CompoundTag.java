// Stand-in for Minecraft: an NBT map from names to values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /** A compound as itself in NBT; other formats take it through their maps. */
    public static final com.mojang.serialization.Codec<CompoundTag> CODEC = new com.mojang.serialization.Codec<>() {
        // The game's codec converts to and from any format, such as JSON; this one fails for every
        // ops but NbtOps.
        @Override
        public <T> com.mojang.serialization.DataResult<T> encodeStart(com.mojang.serialization.DynamicOps<T> ops, CompoundTag input) {
            return ops instanceof NbtOps ? com.mojang.serialization.DataResult.success((T) input.copy())
                    : com.mojang.serialization.DataResult.error(() -> "A compound tag is written as NBT only");
        }

        @Override
        public <T> com.mojang.serialization.DataResult<CompoundTag> parse(com.mojang.serialization.DynamicOps<T> ops, T input) {
            return input instanceof CompoundTag tag ? com.mojang.serialization.DataResult.success(tag.copy())
                    : com.mojang.serialization.DataResult.error(() -> "Not a compound tag: " + input);
        }
    };
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.put(key, value.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
