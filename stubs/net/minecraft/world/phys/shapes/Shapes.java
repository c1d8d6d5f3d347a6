// Stand-in for Minecraft: the shared block shapes.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private Shapes() {
    }

    public static VoxelShape block() {
        return VoxelShape.BLOCK;
    }

    public static VoxelShape empty() {
        return VoxelShape.EMPTY;
    }
}
