// Stand-in for rimulib: the terrain-carving API; mods name the blocks that carving must keep.
package cyou.rimuru.rimulib.mc1211.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public final class CarveApi {
    private static final List<Predicate<BlockState>> KEPT = new CopyOnWriteArrayList<>();

    private CarveApi() {
    }

    public static void keepBlocks(Predicate<BlockState> kept) {
        KEPT.add(kept);
    }
}
