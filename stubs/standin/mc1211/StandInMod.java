// Stand-in for the "standin" mod: the mod class, which owns the stand-in entity type.
package standin.mc1211;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class StandInMod {
    private static final EntityType<StandIn> TYPE = EntityType.Builder.<StandIn>of(StandIn::new, MobCategory.MISC).build("standin:stand_in");

    private StandInMod() {
    }

    public static EntityType<StandIn> type() {
        return TYPE;
    }
}
