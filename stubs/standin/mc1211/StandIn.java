// Stand-in for the "standin" mod: its stand-in entity.
package standin.mc1211;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class StandIn extends Entity {
    public StandIn(EntityType<? extends StandIn> type, Level level) {
        super(level);
    }
}
