// Stand-in for Minecraft: an NBT byte, also its booleans.
package net.minecraft.nbt;

public record ByteTag(byte getAsByte) implements Tag {
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    @Override
    public ByteTag copy() {
        return this;
    }
}
