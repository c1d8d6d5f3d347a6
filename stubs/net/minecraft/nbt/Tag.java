// Stand-in for Minecraft: one NBT value.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
