/*
 * Checks that constructing the mod connects NeoForge entity join and leave events to the
 * EntityListeners lists, but only for server levels. Two load listeners and one unload listener
 * record their calls in a shared list. Then one entity is posted four times: it joins the
 * overworld, joins a client level, leaves that client level and leaves the overworld. The expected
 * list has both load listeners in the order they were added for the overworld join, the unload
 * listener for the overworld leave, and nothing for either client-level event.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import org.junit.jupiter.api.Test;

class RegistriesJobsTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel overworld = server.overworld();

    @Test
    void entityJoinAndLeaveFanOutToEveryListenerOnServerLevelsOnly() {
        // The mod is constructed before anything is posted, so its handlers are on
        // NeoForge.EVENT_BUS when the events arrive.
        new MrityuDemo(BusBuilder.builder().markerType(IModBusEvent.class).build(), new ModContainer("mrityu"));
        List<String> calls = new ArrayList<>();
        // The level == overworld part of the recorded string shows the listener gets the same
        // level object the event carried.
        EntityListeners.LOAD_LISTENERS.add((entity, level) -> calls.add("load1 " + entity.getId() + " " + (level == overworld)));
        EntityListeners.LOAD_LISTENERS.add((entity, level) -> calls.add("load2 " + entity.getId()));
        EntityListeners.UNLOAD_LISTENERS.add((entity, level) -> calls.add("unload " + entity.getId() + " " + (level == overworld)));
        Entity standIn = ModEntities.standInType().create(overworld);

        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(standIn, overworld));
        // Client-level events come between the server ones, and they leave no trace in calls, so
        // the handlers must filter them out.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(standIn, clientLevel()));
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(standIn, clientLevel()));
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(standIn, overworld));

        int id = standIn.getId();
        assertEquals(List.of("load1 " + id + " true", "load2 " + id, "unload " + id + " true"), calls);
    }

    /**
     * This is an anonymous Level built with the true flag and no players, and the handlers must
     * not treat it as a server level.
     */
    private static Level clientLevel() {
        return new Level(Level.OVERWORLD, true) {
            @Override
            public List<? extends Player> players() {
                return List.of();
            }
        };
    }
}
