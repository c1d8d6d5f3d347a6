package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

/** What the mod asks of the platform it runs on. */
public final class ll1I1 {
    private static final ll1I1 INSTANCE = new ll1I1();

    private ll1I1() {
    }

    public static ll1I1 do_() {
        return INSTANCE;
    }

    /** The game's config folder. */
    public Path do__3() {
        return FMLPaths.CONFIGDIR.get();
    }

    /** Whether the game runs in a development environment rather than from an installed release. */
    public boolean do__5() {
        return !FMLEnvironment.production;
    }
}
