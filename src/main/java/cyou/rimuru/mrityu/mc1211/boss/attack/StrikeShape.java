package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.Il1lI.RaisedColumns;
import java.util.List;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec.RunContext;

import net.minecraft.world.phys.Vec3;

/**
 * The shapes an attack strikes with. Each shape tells whether a player standing at a point is hit; slots name the
 * locked targets of the running attack ({@link II11#targets()}), angles are degrees relative to the owner's facing.
 */
public sealed interface StrikeShape {
    /** Height above and below the centre that shapes without their own heights reach. */
    double REACH_Y = 4.0D;

    boolean hits(RunContext context, Vec3 pos);

    /** The locked target in {@code slot}, or the owner's origin while that slot holds none. */
    static Vec3 centre(RunContext context, int slot) {
        Vec3[] targets = context.targets();
        return targets != null && slot >= 0 && slot < targets.length && targets[slot] != null
                ? targets[slot] : context.owner().originPos();
    }

    /** Horizontal angle of {@code rel} in degrees, relative to the owner's facing, in [-180, 180). */
    static double relativeAngle(Vec3 rel, AttackSet owner) {
        return wrapDegrees(Math.toDegrees(Math.atan2(-rel.x, rel.z)) - owner.yaw());
    }

    /** Wraps an angle in degrees into [-180, 180). */
    static double wrapDegrees(double degrees) {
        double wrapped = degrees % 360.0D;
        if (wrapped >= 180.0D) {
            wrapped -= 360.0D;
        } else if (wrapped < -180.0D) {
            wrapped += 360.0D;
        }
        return wrapped;
    }

    private static boolean within(Vec3 centre, Vec3 pos, double below, double above) {
        double dy = pos.y - centre.y;
        return dy >= -below && dy <= above;
    }

    /** Circle of {@code radius} around a target. */
    record Circle(int slot, double radius) implements StrikeShape {
        @Override
        public boolean hits(RunContext context, Vec3 pos) {
            Vec3 c = centre(context, slot);
            return pos.subtract(c).horizontalDistance() <= radius && within(c, pos, REACH_Y, REACH_Y);
        }
    }

    /** Box of half extents (sx, sy, sz) at a target plus offset, turned by yaw degrees about target plus pivot. */
    record Box(int slot, Vec3 offset, double sx, double sy, double sz, double yaw, Vec3 pivot) implements StrikeShape {
        @Override
        public boolean hits(RunContext context, Vec3 pos) {
            Vec3 c = centre(context, slot);
            Vec3 turned = pos.subtract(c.add(pivot)).yRot((float) Math.toRadians(yaw)).add(pivot).subtract(offset);
            return Math.abs(turned.x) <= sx && Math.abs(turned.y) <= sy && Math.abs(turned.z) <= sz;
        }
    }

    /** Block cells ({@code Il1lI.RaisedColumns.Cell}) with their ghost entities; hit within radius of a cell's column. */
    record CellColumns(List cells, int[] ghostIds, double radius, double height) implements StrikeShape {
        @Override
        public boolean hits(RunContext context, Vec3 pos) {
            if (!within(centre(context, 0), pos, height, height)) {
                return false;
            }
            for (Object cell : cells) {
                RaisedColumns.Cell column = (RaisedColumns.Cell) cell;
                if (Math.hypot(pos.x - column.x() - 0.5D, pos.z - column.z() - 0.5D) <= radius) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Seeded pattern field: a grid of lines {@code width} wide every {@code cell} blocks, shifted by the seed and
     * turned by {@code angle} radians when {@code rotated}, inside {@code radius} and {@code height}, plus a solid
     * core. Scale, range, damage and rings describe the drawing only.
     */
    record Pattern(int slot, int seed, double cell, double width, double scale, double height, double range,
            double radius, boolean rotated, double damage, int rings, double core, double angle) implements StrikeShape {
        @Override
        public boolean hits(RunContext context, Vec3 pos) {
            return hitsAround(centre(context, slot), pos);
        }

        public boolean hitsAround(Vec3 anchor, Vec3 pos) {
            double dx = pos.x - anchor.x;
            double dz = pos.z - anchor.z;
            double distance = Math.hypot(dx, dz);
            if (distance > radius || !within(anchor, pos, height, height)) {
                return false;
            }
            if (distance <= core) {
                return true;
            }
            double turn = rotated ? angle : 0.0D;
            double shift = (seed & 0xFFFF) / 65536.0D;
            double u = (dx * Math.cos(turn) + dz * Math.sin(turn)) / cell + shift;
            double v = (dz * Math.cos(turn) - dx * Math.sin(turn)) / cell + shift;
            double half = width / (2.0D * cell);
            return Math.abs(u - Math.rint(u)) <= half || Math.abs(v - Math.rint(v)) <= half;
        }
    }

    /** A pattern field placed at a fixed point. */
    record PlacedPattern(Vec3 pos, Pattern data) implements StrikeShape {
        @Override
        public boolean hits(RunContext context, Vec3 at) {
            return data.hitsAround(pos, at);
        }
    }

    /**
     * Beams from a target along each angle, from {@code inner} out to {@code reach}: hit within {@code spread} degrees
     * of a beam or {@code width}/2 of its line, between {@code below} and {@code above}. Length is the drawn length.
     */
    record Beams(int slot, double reach, double inner, double length, double width, double below, double above,
            double[] angles, double spread) implements StrikeShape {
        @Override
        public boolean hits(RunContext context, Vec3 pos) {
            Vec3 c = centre(context, slot);
            Vec3 rel = pos.subtract(c);
            double distance = rel.horizontalDistance();
            if (distance < inner || distance > reach || !within(c, pos, below, above)) {
                return false;
            }
            double bearing = relativeAngle(rel, context.owner());
            for (double angle : angles) {
                double off = Math.abs(wrapDegrees(bearing - angle));
                if (off <= spread || off < 90.0D && distance * Math.sin(Math.toRadians(off)) <= width / 2.0D) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Columns at points around a target (turned with the owner when {@code turned}), up to {@code height}. */
    record PointColumns(int slot, Vec3[] points, double radius, boolean turned, double height) implements StrikeShape {
        @Override
        public boolean hits(RunContext context, Vec3 pos) {
            Vec3 c = centre(context, slot);
            if (!within(c, pos, REACH_Y, height)) {
                return false;
            }
            for (Vec3 point : points) {
                Vec3 at = c.add(turned ? point.yRot((float) Math.toRadians(-context.owner().yaw())) : point);
                if (Math.hypot(pos.x - at.x, pos.z - at.z) <= radius) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Annular sector around target {@code slot} plus offset: radii [inner, outer], angle ± halfWidth degrees. */
    record Sector(Vec3 offset, double inner, double outer, double angle, double halfWidth, double below, double above,
            int slot) implements StrikeShape {
        @Override
        public boolean hits(RunContext context, Vec3 pos) {
            Vec3 c = centre(context, slot).add(offset);
            Vec3 rel = pos.subtract(c);
            double distance = rel.horizontalDistance();
            return distance >= inner && distance <= outer && within(c, pos, below, above)
                    && Math.abs(wrapDegrees(relativeAngle(rel, context.owner()) - angle)) <= halfWidth;
        }
    }

    /** Union of shapes. */
    record Union(StrikeShape[] parts) implements StrikeShape {
        @Override
        public boolean hits(RunContext context, Vec3 pos) {
            for (StrikeShape part : parts) {
                if (part.hits(context, pos)) {
                    return true;
                }
            }
            return false;
        }
    }
}
