package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/** The ghost of a block an attack raises: it stands on top of its cell's column for a while, then goes. */
public final class GhostBlock extends Entity {
    static final int LIFETIME = 40;
    private int age;

    GhostBlock(Level level) {
        super(level);
    }

    /** Spawns the ghost of a cell and returns its entity id. */
    public static int spawnGhost(ServerLevel level, RaisedColumns.Cell cell) {
        GhostBlock ghost = new GhostBlock(level);
        ghost.setPos(cell.x() + 0.5D, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cell.x(), cell.z()),
                cell.z() + 0.5D);
        level.addFreshEntity(ghost);
        return ghost.getId();
    }

    @Override
    public void tick() {
        if (++age >= LIFETIME) {
            discard();
        }
    }
}
