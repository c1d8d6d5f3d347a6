// Stand-in for Minecraft: the six directions and their axes.
package net.minecraft.core;

public enum Direction {
    ;

    public enum Axis {
        X,
        Y,
        Z
    }
}
