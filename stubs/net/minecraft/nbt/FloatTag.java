// Stand-in for Minecraft: an NBT float.
package net.minecraft.nbt;

public record FloatTag(float getAsFloat) implements Tag {
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public FloatTag copy() {
        return this;
    }
}
