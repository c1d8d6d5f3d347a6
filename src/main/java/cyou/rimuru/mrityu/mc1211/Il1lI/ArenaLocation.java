package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Where the arena stands. */
public final class ArenaLocation {
    /** The fixed overworld block the mod's compass (ModItems' fourth item) points at. */
    private static final BlockPos ARENA = new BlockPos(-32768, 64, 32767);

    private ArenaLocation() {
    }

    /** The arena's anchor block and its dimension. */
    public record Anchor(ResourceKey<Level> dimension, BlockPos pos) {
        /** The server's anchor; none while the server has no overworld. */
        public static Anchor forServer(MinecraftServer server) {
            return server.getLevel(Level.OVERWORLD) == null ? null : new Anchor(Level.OVERWORLD, ARENA);
        }
    }
}
