// Stand-in for Minecraft: DataFixerUpper's operations over NBT values.
package net.minecraft.nbt;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf((byte) (value ? 1 : 0));
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag createFloat(float value) {
        return FloatTag.valueOf(value);
    }

    @Override
    public Tag createDouble(double value) {
        return DoubleTag.valueOf(value);
    }

    @Override
    public Tag createLong(long value) {
        return LongTag.valueOf(value);
    }

    /**
     * In the game, a list holding only bytes, ints or longs becomes a byte, int or long array tag;
     * here every list becomes a ListTag.
     */
    @Override
    public Tag createList(java.util.List<Tag> elements) {
        ListTag list = new ListTag();
        list.addAll(elements);
        return list;
    }

    @Override
    public DataResult<java.util.List<Tag>> getList(Tag input) {
        return input instanceof ListTag list ? DataResult.success(java.util.List.copyOf(list)) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public Tag createByteList(ByteBuffer bytes) {
        byte[] data = new byte[bytes.remaining()];
        bytes.duplicate().get(data);
        return new ByteArrayTag(data);
    }

    @Override
    public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach((key, value) -> tag.put(((StringTag) key).getAsString(), value));
        return tag;
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag tag ? DataResult.success(tag.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        if (input instanceof IntTag tag) return DataResult.success(tag.getAsInt());
        if (input instanceof FloatTag tag) return DataResult.success(tag.getAsFloat());
        if (input instanceof ByteTag tag) return DataResult.success(tag.getAsByte());
        if (input instanceof DoubleTag tag) return DataResult.success(tag.getAsDouble());
        if (input instanceof LongTag tag) return DataResult.success(tag.getAsLong());
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return input instanceof ByteTag tag ? DataResult.success(tag.getAsByte() != 0) : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<ByteBuffer> getByteBuffer(Tag input) {
        return input instanceof ByteArrayTag tag ? DataResult.success(ByteBuffer.wrap(tag.getAsByteArray())) : DataResult.error(() -> "Not a byte array: " + input);
    }

    @Override
    public DataResult<Map<Tag, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag tag)) return DataResult.error(() -> "Not a map: " + input);
        Map<Tag, Tag> map = new LinkedHashMap<>();
        for (String key : tag.getAllKeys()) map.put(StringTag.valueOf(key), tag.get(key));
        return DataResult.success(map);
    }
}
