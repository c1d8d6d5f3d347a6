// Stand-in for Minecraft: the type of a data component an item or stack carries.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
