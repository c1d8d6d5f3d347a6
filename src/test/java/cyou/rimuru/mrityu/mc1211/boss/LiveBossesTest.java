/*
 * Builds the mod, then posts a server start and a server stop for a world with no saved bosses,
 * checking LiveBosses and SavedBosses after each. After start, LiveBosses holds that exact server
 * with an empty overworld boss list, and SavedBosses is not stopping. After stop, the held server
 * is null, SavedBosses reports stopping, and the server's saved data is not dirty.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.junit.jupiter.api.Test;

/** The started mod's boss registry on a world with no saved boss: it takes the server at start and lets it go at stop. */
class LiveBossesTest {
    @Test
    void theStartedModRestoresAndStopsTheBossesOfAWorldWithoutThem() {
        // The mod is built first so its start and stop handlers are on the bus when the events are
        // posted.
        new MrityuDemo(BusBuilder.builder().markerType(IModBusEvent.class).build(), new ModContainer("mrityu"));
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertSame(server, LiveBosses.server());
        assertTrue(LiveBosses.getBosses(server.overworld()).isEmpty());
        assertFalse(SavedBosses.isStopping());
        // Stopping a world that had no bosses must leave nothing to write, which is why isDirty
        // stays false.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        assertNull(LiveBosses.server());
        assertTrue(SavedBosses.isStopping());
        assertFalse(SavedBosses.forServer(server).isDirty());
    }
}
