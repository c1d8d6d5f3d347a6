package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/** Daylight of the level (0.2 at night to 1 at noon), or null for a level without a sky (nether, end). */
final class Daylight {
    private Daylight() {
    }

    static Float getDaylight(ClientLevel level) {
        return level.dimension() == Level.NETHER || level.dimension() == Level.END ? null : level.getSkyDarken(1.0F);
    }
}
