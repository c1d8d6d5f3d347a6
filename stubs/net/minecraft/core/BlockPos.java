// Stand-in for Minecraft: a block position.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /**
     * The game's codec is built on an int stream, so NBT gets an int array; this one writes a list
     * of three ints.
     */
    public static final com.mojang.serialization.Codec<BlockPos> CODEC = com.mojang.serialization.Codec.INT.listOf().comapFlatMap(
            list -> list.size() == 3 ? com.mojang.serialization.DataResult.success(new BlockPos(list.get(0), list.get(1), list.get(2)))
                    : com.mojang.serialization.DataResult.error(() -> "BlockPos needs 3 numbers: " + list),
            pos -> java.util.List.of(pos.getX(), pos.getY(), pos.getZ()));
    private static final int PACKED_XZ = 26;
    private static final int PACKED_Y = 12;

    /** Packs x and z in 26 bits each and y in 12, as Minecraft does. */
    public long asLong() {
        return ((long) getX() & (1L << PACKED_XZ) - 1) << PACKED_XZ + PACKED_Y
                | ((long) getZ() & (1L << PACKED_XZ) - 1) << PACKED_Y
                | (long) getY() & (1L << PACKED_Y) - 1;
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed << 64 - PACKED_XZ - PACKED_Y - PACKED_XZ >> 64 - PACKED_XZ),
                (int) (packed << 64 - PACKED_Y >> 64 - PACKED_Y),
                (int) (packed << 64 - PACKED_Y - PACKED_XZ >> 64 - PACKED_XZ));
    }

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public static BlockPos containing(Vec3 pos) {
        return containing(pos.x, pos.y, pos.z);
    }

    public BlockPos above() {
        return new BlockPos(getX(), getY() + 1, getZ());
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        @Override
        public MutableBlockPos setY(int y) {
            super.setY(y);
            return this;
        }
    }
}
