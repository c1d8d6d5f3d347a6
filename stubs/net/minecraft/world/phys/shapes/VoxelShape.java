// Stand-in for Minecraft: a block's shape; here a block is either a full cube or has no shape.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    static final VoxelShape BLOCK = new VoxelShape(false);
    static final VoxelShape EMPTY = new VoxelShape(true);
    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    /** Highest extent along the axis within the block: 1 for the full cube. */
    public double max(net.minecraft.core.Direction.Axis axis) {
        return empty ? 0.0 : 1.0;
    }
}
