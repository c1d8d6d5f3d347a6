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
    final ClientLevel level;
    final Origin origin;
    int layerCount;
    int entryCount;
    int columnEntryCount;
    int baseY;
    int topY;
    double density;
    int[] layerData = new int[1200];
    float[] entryData = new float[160];
    float[] columnData;
    private final int minX;
    private final int minZ;
    private final int width;
    private final int columns;
    private final Object2IntOpenHashMap<BlockState> entries = new Object2IntOpenHashMap<>();
    private int nextColumn;
    private long stepBudgetNanos = 2_000_000L;
    private boolean released;

    ArenaMeshBuilder(ClientLevel level, int blast) {
        this.level = level;
        int[] bounds = ArenaPoints.bounds();
        BlockPos centre = ArenaPoints.point(blast);
        this.origin = new Origin(centre.getX(), centre.getY(), centre.getZ());
        this.minX = bounds[0];
        this.minZ = bounds[1];
        this.width = bounds[2] - bounds[0] + 1;
        this.columns = width * (bounds[3] - bounds[1] + 1);
        this.columnData = new float[columns * 4];
        this.columnEntryCount = columns;
        this.baseY = level.getMinBuildHeight();
        this.topY = baseY;
    }

    /** Whether every column is built. */
    boolean isComplete() {
        return nextColumn >= columns;
    }

    /** Whether there is nothing to build (an empty area, or already released). */
    boolean isEmpty() {
        return columns <= 0 || released;
    }

    /** Builds the rest now. */
    void buildRemaining() {
        while (!isComplete()) buildColumn();
    }

    /** Builds for at most the step budget. */
    void buildStep() {
        long end = System.nanoTime() + stepBudgetNanos;
        while (!isComplete() && System.nanoTime() < end) buildColumn();
    }

    /** Sets the time a build step may take. */
    void setStepBudget(long budgetNanos) {
        stepBudgetNanos = Math.max(1L, budgetNanos);
    }

    /** Drops everything. */
    void release() {
        released = true;
        dropCpuData();
    }

    /** Drops the CPU copies once uploaded. */
    void dropCpuData() {
        layerData = new int[0];
        entryData = new float[0];
        columnData = new float[0];
    }

    /** Share of the area's chunks that are loaded on the client. */
    float loadedChunkRatio(ClientLevel level) {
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
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, top - 1, z);
        BlockState state = level.getBlockState(cursor);
        columnData[column * 4] = top - baseY;
        if (state.getCollisionShape(level, cursor).isEmpty()) return;
        int entry = entries.computeIfAbsent(state, s -> addEntry(s.hashCode()));
        if (layerData.length < (layerCount + 1) * 12) layerData = Arrays.copyOf(layerData, layerData.length * 2);
        int base = layerCount * 12;
        layerData[base] = x - origin.x;
        layerData[base + 1] = top - 1 - origin.y;
        layerData[base + 2] = z - origin.z;
        layerData[base + 3] = 1;
        layerData[base + 4] = entry;
        layerData[base + 5] = column;
        layerCount++;
        topY = Math.max(topY, top);
        density = layerCount / (double) columns;
    }


    private int addEntry(int hash) {
        if (entryData.length < (entryCount + 1) * 16) entryData = Arrays.copyOf(entryData, entryData.length * 2);
        int base = entryCount * 16;
        entryData[base] = (hash >> 16 & 255) / 255.0F;
        entryData[base + 1] = (hash >> 8 & 255) / 255.0F;
        entryData[base + 2] = (hash & 255) / 255.0F;
        entryData[base + 3] = 1.0F;
        return entryCount++;
    }

    /** The blast centre as block coordinates. */
    static final class Origin {
        final int x;
        final int y;
        final int z;

        Origin(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
