package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** The arena's numbered points (blast centres) as the client knows them, and the area they span. */
public final class ArenaPoints {
    private static final List<BlockPos> points = new ArrayList<>();

    private ArenaPoints() {
    }

    public static void set(List<BlockPos> arenaPoints) {
        points.clear();
        points.addAll(arenaPoints);
    }

    public static BlockPos point(int index) {
        return points.get(index);
    }

    public static Vec3 pointCentre(int index) {
        return Vec3.atCenterOf(point(index));
    }

    /** Bounds of all points: min x, min z, max x, max z. */
    public static int[] bounds() {
        int[] bounds = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (BlockPos point : points) {
            bounds[0] = Math.min(bounds[0], point.getX());
            bounds[1] = Math.min(bounds[1], point.getZ());
            bounds[2] = Math.max(bounds[2], point.getX());
            bounds[3] = Math.max(bounds[3], point.getZ());
        }
        return points.isEmpty() ? new int[4] : bounds;
    }
}
