/*
 * Returns the StandIn entity type by calling StandInMod.type() each time it is asked.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.entity.EntityType;

import standin.mc1211.StandIn;
import standin.mc1211.StandInMod;

public final class ModEntities {
    private ModEntities() {
    }

    public static EntityType<StandIn> standInType() {
        return StandInMod.type();
    }
}
