package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.Il1lI.GhostBlock;
import cyou.rimuru.mrityu.mc1211.Il1lI.RaisedColumns.Cell;

import cyou.rimuru.mrityu.mc1211.Il1lI.RaisedColumns;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** What attacks do to the world: they raise ghost blocks ({@code Il1lI.GhostBlock}) over the block columns they strike. */
public final class WorldEffects {
    private WorldEffects() {
    }

    /** Slam: every column within {@code radius} of {@code pos} rises {@code height}. */
    public static void raiseSlam(ServerLevel level, Vec3 pos, double radius, int height) {
        raise(level, pos, radius, height, null);
    }

    /** Ground hits: the columns within {@code radius} plus {@code margin} of the origin that the filter passes. */
    public static void raiseGroundHit(ServerLevel level, Vec3 origin, double radius, double margin, int height, Columns filter) {
        raise(level, origin, radius + margin, height, filter);
    }

    /** The columns a pattern field covers around each centre no farther than {@code maxDistance} from the owner. */
    public static void raisePattern(ServerLevel level, StrikeShape.Pattern pattern, AttackSet owner, Vec3[] centres, double maxDistance) {
        for (Vec3 centre : centres) {
            if (centre.distanceTo(owner.originPos()) <= maxDistance) {
                raise(level, centre, pattern.radius(), 1,
                        (x, z) -> pattern.hitsAround(centre, new Vec3(x + 0.5D, centre.y, z + 0.5D)));
            }
        }
    }

    /** The columns within {@code radius} of the centre that the filter passes (all of them for a null filter). */
    public static void raiseFiltered(ServerLevel level, Vec3 centre, double radius, Columns filter) {
        raise(level, centre, radius, 1, filter);
    }

    private static void raise(ServerLevel level, Vec3 centre, double radius, int height, Columns filter) {
        for (Cell cell : RaisedColumns.cellsWithin(centre.x, centre.z, (int) Math.ceil(radius), height)) {
            if (Math.hypot(cell.x() + 0.5D - centre.x, cell.z() + 0.5D - centre.z) <= radius
                    && (filter == null || filter.test(cell.x(), cell.z()))) {
                GhostBlock.spawnGhost(level, cell);
            }
        }
    }

    /** Picks block columns by their x and z. */
    @FunctionalInterface
    public interface Columns {
        boolean test(int x, int z);
    }
}
