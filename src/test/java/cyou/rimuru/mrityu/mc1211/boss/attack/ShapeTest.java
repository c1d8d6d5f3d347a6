/*
 * Tests StrikeShape.hits and its angle helpers against points around the target T at (0, 64, 0).
 * Each case builds a RunContext whose owner AttackSet has been ticked once with the owner at (20,
 * 64, 20) and a given yaw, so shapes that depend on the owner's position or facing read them from
 * that owner. Cases cover degree wrapping, circles, turned boxes, cell columns, pattern fields and
 * their placed copies, beams, point columns, sectors and unions.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import cyou.rimuru.mrityu.mc1211.Il1lI.RaisedColumns.Cell;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ShapeTest {
    private static final Vec3 T = new Vec3(0.0D, 64.0D, 0.0D);
    private final ServerLevel level = new MinecraftServer().overworld();

    /**
     * The owner is ticked once so it takes position (20, 64, 20) and the given yaw; the targets
     * fill the slots that shapes index.
     */
    private AttackSpec.RunContext context(float yaw, Vec3... targets) {
        AttackSet owner = new AttackSet(0L, null);
        owner.tick(level, new Vec3(20.0D, 64.0D, 20.0D), yaw, 1);
        return new AttackSpec.RunContext(level, owner, targets, 0L);
    }

    private static Vec3 at(double x, double y, double z) {
        return new Vec3(x, y, z);
    }

    /** A point {@code distance} from the target at {@code bearing} degrees (0 = +z, 90 = -x). */
    private static Vec3 bearing(double bearing, double distance) {
        double r = Math.toRadians(bearing);
        // For example, bearing 90 at distance 6 gives (-6, 64, 0), and bearing 0 gives (0, 64, 6).
        return at(-Math.sin(r) * distance, 64.0D, Math.cos(r) * distance);
    }

    @Test
    void anglesWrapIntoHalfOpenRangeAndFollowTheOwnersFacing() {
        // wrapDegrees maps into [-180, 180): 180, -180 and 540 all become -180, 190 becomes -170,
        // -190 becomes 170 and 359 becomes -1.
        assertEquals(-180.0D, StrikeShape.wrapDegrees(180.0D));
        assertEquals(-180.0D, StrikeShape.wrapDegrees(-180.0D));
        assertEquals(-180.0D, StrikeShape.wrapDegrees(540.0D));
        assertEquals(-170.0D, StrikeShape.wrapDegrees(190.0D));
        assertEquals(170.0D, StrikeShape.wrapDegrees(-190.0D));
        assertEquals(-1.0D, StrikeShape.wrapDegrees(359.0D));
        // relativeAngle uses the same convention as bearing, with +z at 0 and -x at 90. With owner
        // yaw 90, the -x direction is straight ahead, so it reads 0.
        assertEquals(0.0D, StrikeShape.relativeAngle(at(0, 0, 1), context(0.0F).owner()), 1e-9);
        assertEquals(90.0D, StrikeShape.relativeAngle(at(-1, 0, 0), context(0.0F).owner()), 1e-9);
        assertEquals(-90.0D, StrikeShape.relativeAngle(at(1, 0, 0), context(0.0F).owner()), 1e-9);
        assertEquals(0.0D, StrikeShape.relativeAngle(at(-1, 0, 0), context(90.0F).owner()), 1e-9);
    }

    @Test
    void circleCentresOnItsSlotOrTheOwnerAndReachesOnlyNearHeights() {
        AttackSpec.RunContext c = context(0.0F, T);
        // Radius 2 around slot 0: (1.5, 65, 0) hits, 2.5 across misses, and a point 6 blocks
        // straight up also misses.
        assertTrue(new StrikeShape.Circle(0, 2.0D).hits(c, at(1.5, 65, 0)));
        assertFalse(new StrikeShape.Circle(0, 2.0D).hits(c, at(2.5, 64, 0)));
        assertFalse(new StrikeShape.Circle(0, 2.0D).hits(c, at(0, 70, 0)));
        // Slot 1 lies past the single target, so the circle centres on the owner at (20, 64, 20)
        // and (21, 64, 20) falls inside it.
        assertTrue(new StrikeShape.Circle(1, 2.0D).hits(c, at(21, 64, 20)));
    }

    @Test
    void boxTurnsWithItsYaw() {
        AttackSpec.RunContext c = context(0.0F, T);
        // For the box turned 45 degrees, the point 4 along +x rotated by -45 degrees about y lands
        // inside, while the same point unrotated misses.
        StrikeShape box = new StrikeShape.Box(0, Vec3.ZERO, 5.0D, 1.0D, 1.0D, 45.0D, Vec3.ZERO);
        assertTrue(box.hits(c, T.add(at(4, 0, 0).yRot((float) Math.toRadians(-45.0D)))));
        assertFalse(box.hits(c, T.add(at(4, 0, 0))));
        // An unturned 5 by 5 by 5 box reaches (4, 68, -4), four blocks above T's height.
        assertTrue(new StrikeShape.Box(0, Vec3.ZERO, 5.0D, 5.0D, 5.0D, 0.0D, Vec3.ZERO).hits(c, at(4, 68, -4)));
    }

    @Test
    void cellsHitNearTheirColumnsOnly() {
        AttackSpec.RunContext c = context(0.0F, T);
        // Points in a cell's block column near y 64 hit, such as (0.5, 64, 0.5) and (5.9, 66,
        // 5.5). The gap at (3, 3) misses, and so does a point 6 blocks above the first cell.
        StrikeShape cells = new StrikeShape.CellColumns(List.of(new Cell(0, 0, 2), new Cell(5, 5, 2)), new int[2], 1.0D, 4.0D);
        assertTrue(cells.hits(c, at(0.5, 64, 0.5)));
        assertTrue(cells.hits(c, at(5.9, 66, 5.5)));
        assertFalse(cells.hits(c, at(3, 64, 3)));
        assertFalse(cells.hits(c, at(0.5, 70, 0.5)));
    }

    @Test
    void patternFieldHitsItsLinesAndCoreWithinItsRadius() {
        AttackSpec.RunContext c = context(0.0F, T);
        // The unturned field hits (4, 2) on a line, misses (2, 2), hits (0.6, 0.6) in its core and
        // misses (12, 0) outside its radius. With the flag set to true, as in turned, (2, 2)
        // becomes a hit.
        StrikeShape.Pattern field = new StrikeShape.Pattern(0, 0, 4.0D, 1.0D, 1.0D, 10.0D, 100.0D, 10.0D, false, 0.0D, 0, 1.0D, Math.PI / 4);
        assertTrue(field.hits(c, at(4, 64, 2)));
        assertFalse(field.hits(c, at(2, 64, 2)));
        assertTrue(field.hits(c, at(0.6, 64, 0.6)));
        assertFalse(field.hits(c, at(12, 64, 0)));
        StrikeShape.Pattern turned = new StrikeShape.Pattern(0, 0, 4.0D, 1.0D, 1.0D, 10.0D, 100.0D, 10.0D, true, 0.0D, 0, 1.0D, Math.PI / 4);
        assertTrue(turned.hits(c, at(2, 64, 2)));
        // PlacedPattern moves the field to (100, 64, 100): the point offset (4, 2) from there
        // hits, while (4, 2) near T now misses.
        assertTrue(new StrikeShape.PlacedPattern(at(100, 64, 100), field).hits(c, at(104, 64, 102)));
        assertFalse(new StrikeShape.PlacedPattern(at(100, 64, 100), field).hits(c, at(4, 64, 2)));
    }

    @Test
    void beamsHitAlongTheirAnglesRelativeToTheOwner() {
        // Beams at 0 and 180 degrees relative to the owner. Bearing 5 and bearing 180 at distance
        // 6 hit, bearing -90 misses, and along bearing 0 distances 1 and 11 miss as too near and
        // too far.
        StrikeShape beams = new StrikeShape.Beams(0, 10.0D, 2.0D, 10.0D, 1.0D, 4.0D, 12.0D, new double[] {0.0D, 180.0D}, 10.0D);
        AttackSpec.RunContext c = context(0.0F, T);
        assertTrue(beams.hits(c, bearing(5.0D, 6.0D)));
        assertTrue(beams.hits(c, bearing(180.0D, 6.0D)));
        assertFalse(beams.hits(c, bearing(-90.0D, 6.0D)));
        assertFalse(beams.hits(c, bearing(0.0D, 1.0D)));
        assertFalse(beams.hits(c, bearing(0.0D, 11.0D)));
        // Bearing 12 at distance 2.1 still hits, since its sideways offset from the 0 beam is only
        // about 2.1 × sin 12° ≈ 0.44.
        assertTrue(beams.hits(c, bearing(12.0D, 2.1D)));
        // With yaw 90 the 0 beam points along bearing 90, so distance 6 at that bearing hits.
        assertTrue(beams.hits(context(90.0F, T), bearing(90.0D, 6.0D)));
    }

    @Test
    void columnsStandAtTheirPointsAndTurnWithTheOwnerWhenAsked() {
        // Owner yaw 90. The column at x 5 contains (5, 200, 0) but not (5, 50, 0), which is below
        // T's y 64. (0, 64, 5) is hit only when the column turns with the owner, which swings x 5
        // onto z 5.
        AttackSpec.RunContext c = context(90.0F, T);
        Vec3[] points = {at(5, 0, 0)};
        assertTrue(new StrikeShape.PointColumns(0, points, 1.5D, false, 256.0D).hits(c, at(5, 200, 0)));
        assertFalse(new StrikeShape.PointColumns(0, points, 1.5D, false, 256.0D).hits(c, at(5, 50, 0)));
        assertFalse(new StrikeShape.PointColumns(0, points, 1.5D, false, 256.0D).hits(c, at(0, 64, 5)));
        assertTrue(new StrikeShape.PointColumns(0, points, 1.5D, true, 256.0D).hits(c, at(0, 64, 5)));
    }

    @Test
    void sectorsAndUnions() {
        AttackSpec.RunContext c = context(0.0F, T);
        // The sector hits bearing 5 at distance 5, but misses bearing 20 and distance 3 along
        // bearing 0.
        StrikeShape sector = new StrikeShape.Sector(Vec3.ZERO, 4.0D, 6.0D, 0.0D, 10.0D, 4.0D, 12.0D, 0);
        assertTrue(sector.hits(c, bearing(5.0D, 5.0D)));
        assertFalse(sector.hits(c, bearing(20.0D, 5.0D)));
        assertFalse(sector.hits(c, bearing(0.0D, 3.0D)));
        StrikeShape union = new StrikeShape.Union(new StrikeShape[] {sector, new StrikeShape.Circle(0, 1.0D)});
        // The union hits wherever either part does: bearing -5 through the other side of the
        // sector, T through the radius 1 circle. Bearing 90 lies in neither.
        assertTrue(union.hits(c, bearing(-5.0D, 5.0D)));
        assertTrue(union.hits(c, T));
        assertFalse(union.hits(c, bearing(90.0D, 5.0D)));
    }
}
