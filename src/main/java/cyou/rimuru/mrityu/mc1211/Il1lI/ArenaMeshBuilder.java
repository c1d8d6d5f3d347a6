package cyou.rimuru.mrityu.mc1211.Il1lI;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import java.util.Arrays;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Builds the world mesh that IllIl draws after a blast: every exposed top face in the arena, column by column.
 * A layer is one face, 12 ints (dx, dy, dz, face, block entry, column entry, 0...); a block entry is 16 floats
 * (its id hash as RGB and 1, then zeros); a column entry is 4 floats (surface height above the base, 0, 0, 0).
 */
final class ArenaMeshBuilder {
    final ClientLevel do__3;
    final Origin do__5;
    int goto__2;
    int long_;
    int null_;
    int else_;
    int enum_;
    double do__13;
    int[] new__4 = new int[1200];
    float[] do__12 = new float[160];
    float[] if__6;
    private final int minX;
    private final int minZ;
    private final int width;
    private final int columns;
    private final Object2IntOpenHashMap<BlockState> entries = new Object2IntOpenHashMap<>();
    private int nextColumn;
    private long stepBudgetNanos = 2_000_000L;
    private boolean released;

    ArenaMeshBuilder(ClientLevel level, int blast) {
        this.do__3 = level;
        int[] bounds = ArenaPoints.do__11();
        BlockPos centre = ArenaPoints.do__2(blast);
        this.do__5 = new Origin(centre.getX(), centre.getY(), centre.getZ());
        this.minX = bounds[0];
        this.minZ = bounds[1];
        this.width = bounds[2] - bounds[0] + 1;
        this.columns = width * (bounds[3] - bounds[1] + 1);
        this.if__6 = new float[columns * 4];
        this.null_ = columns;
        this.else_ = level.getMinBuildHeight();
        this.enum_ = else_;
    }

    /** Whether every column is built. */
    boolean do_() {
        return nextColumn >= columns;
    }

    /** Whether there is nothing to build (an empty area, or already released). */
    boolean if_() {
        return columns <= 0 || released;
    }

    /** Builds the rest now. */
    void do__2() {
        while (!do_()) buildColumn();
    }

    /** Builds for at most the step budget. */
    void if__2() {
        long end = System.nanoTime() + stepBudgetNanos;
        while (!do_() && System.nanoTime() < end) buildColumn();
    }

    /** Sets the time a build step may take. */
    void do__3(long budgetNanos) {
        stepBudgetNanos = Math.max(1L, budgetNanos);
    }

    /** Drops everything. */
    void for_() {
        released = true;
        int__2();
    }

    /** Drops the CPU copies once uploaded. */
    void int__2() {
        new__4 = new int[0];
        do__12 = new float[0];
        if__6 = new float[0];
    }

    /** Share of the area's chunks that are loaded on the client. */
    float do__4(ClientLevel level) {
        int loaded = 0;
        int total = 0;
        int depth = columns / Math.max(1, width);
        for (int cx = minX >> 4; cx <= (minX + width - 1) >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= (minZ + depth - 1) >> 4; cz++) {
                total++;
                if (level.hasChunk(cx, cz)) loaded++;
            }
        }
        return total == 0 ? 1.0F : loaded / (float) total;
    }

    private void buildColumn() {
        int column = nextColumn++;
        int x = minX + column % width;
        int z = minZ + column / width;
        int top = do__3.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, top - 1, z);
        BlockState state = do__3.getBlockState(cursor);
        if__6[column * 4] = top - else_;
        if (state.getCollisionShape(do__3, cursor).isEmpty()) return;
        int entry = entries.computeIfAbsent(state, s -> addEntry(s.hashCode()));
        if (new__4.length < (goto__2 + 1) * 12) new__4 = Arrays.copyOf(new__4, new__4.length * 2);
        int base = goto__2 * 12;
        new__4[base] = x - do__5.if_;
        new__4[base + 1] = top - 1 - do__5.for_;
        new__4[base + 2] = z - do__5.int_;
        new__4[base + 3] = 1;
        new__4[base + 4] = entry;
        new__4[base + 5] = column;
        goto__2++;
        enum_ = Math.max(enum_, top);
        do__13 = goto__2 / (double) columns;
    }


    private int addEntry(int hash) {
        if (do__12.length < (long_ + 1) * 16) do__12 = Arrays.copyOf(do__12, do__12.length * 2);
        int base = long_ * 16;
        do__12[base] = (hash >> 16 & 255) / 255.0F;
        do__12[base + 1] = (hash >> 8 & 255) / 255.0F;
        do__12[base + 2] = (hash & 255) / 255.0F;
        do__12[base + 3] = 1.0F;
        return long_++;
    }

    /** The blast centre as block coordinates. */
    static final class Origin {
        final int if_;
        final int for_;
        final int int_;

        Origin(int x, int y, int z) {
            this.if_ = x;
            this.for_ = y;
            this.int_ = z;
        }
    }
}
