/*
 * Covers the ready path from client to server and the choice of spawn point. The first test builds
 * the mod as a client joined through RimuNet to a server player and logs a LocalPlayer in. It
 * expects IIII.isReady to turn true on the 20th server tick. After the client player is cloned
 * into the Nether while the server player stays in the overworld, isReady must be false again. The
 * second test compares IIII.spawnPos for the overworld and for a Nether level from the same
 * starting point.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.rimulib.mc1211.client.net.RimuNetClient;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** The transport of a ready player: the client's ready packet reaching the server, and where the picked player is sent. */
class TransportTest {
    @Test
    void theStartedModReceivesTheReadyPacket() {
        // dist is set to CLIENT before the mod is built because the test posts client login events
        // to it. The finally block restores the old value and disconnects, so later tests see
        // neither the changed dist nor this connection.
        Dist dist = FMLEnvironment.dist;
        FMLEnvironment.dist = Dist.CLIENT;
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Ready");
        try {
            new MrityuDemo(BusBuilder.builder().markerType(IModBusEvent.class).build(), new ModContainer("mrityu"));
            RimuNetClient.connect(player);
            LocalPlayer client = new LocalPlayer(new ClientLevel(Level.OVERWORLD), "Ready");
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(client));
            // After 19 ticks the player is not yet ready; the 20th tick makes it ready.
            for (int tick = 0; tick < 19; tick++) {
                server.tickServer();
            }
            assertFalse(IIII.isReady(player), "ready only once the client has been in the level for 20 ticks");
            server.tickServer();
            assertTrue(IIII.isReady(player));

            // Clone puts the client player in the Nether, and 20 more ticks still leave isReady
            // false because the server player is in the overworld.
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone(client, new LocalPlayer(new ClientLevel(Level.NETHER), "Ready")));
            for (int tick = 0; tick < 20; tick++) {
                server.tickServer();
            }
            assertFalse(IIII.isReady(player), "the client is ready in another dimension than the player's");
        } finally {
            FMLEnvironment.dist = dist;
            RimuNet.disconnect(player);
        }
    }

    @Test
    void thePlayerIsSentToTheAnchorInItsDimensionElseToTheOriginColumn() {
        MinecraftServer server = new MinecraftServer();
        Vec3 from = new Vec3(100.0, 70.0, -20.0);
        // From (100, 70, -20) the overworld gives the fixed (-32767.5, 64, 32767.5). The Nether
        // gives the block centre of the origin column, (0.5, 0.5), and keeps the starting y of 70.
        assertEquals(new Vec3(-32767.5, 64.0, 32767.5), IIII.spawnPos(server.overworld(), from));
        assertEquals(new Vec3(0.5, 70.0, 0.5), IIII.spawnPos(new ServerLevel(server, Level.NETHER), from));
    }
}
