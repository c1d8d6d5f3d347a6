// Stand-in for Mojang's DataFixerUpper: how values of one serialized format are made and read.
package com.mojang.serialization;

import java.nio.ByteBuffer;
import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);

    T createBoolean(boolean value);

    T createInt(int value);

    T createFloat(float value);

    T createDouble(double value);

    T createLong(long value);

    T createList(java.util.List<T> elements);

    DataResult<java.util.List<T>> getList(T input);

    T createByteList(ByteBuffer bytes);

    T createMap(Map<T, T> map);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<ByteBuffer> getByteBuffer(T input);

    /** The entries of a map value (the stand-in's form of DFU's MapLike). */
    DataResult<Map<T, T>> getMap(T input);
}
