package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.Il1lI.I1III;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

import org.junit.jupiter.api.Test;

/** The transport of a ready player: the ready packet's receiver and where the picked player is sent. */
class TransportTest {
    @Test
    void theStartedModReceivesTheReadyPacket() {
        new MrityuDemo(BusBuilder.builder().markerType(IModBusEvent.class).build(), new ModContainer("mrityu"));
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Ready");
        assertTrue(RimuNet.handle(player, new I1III("minecraft:overworld", true)));
    }

    @Test
    void thePlayerIsSentToTheAnchorInItsDimensionElseToTheOriginColumn() {
        MinecraftServer server = new MinecraftServer();
        Vec3 from = new Vec3(100.0, 70.0, -20.0);
        assertEquals(new Vec3(-32767.5, 64.0, 32767.5), IIII.spawnPos(server.overworld(), from));
        assertEquals(new Vec3(0.5, 70.0, 0.5), IIII.spawnPos(new ServerLevel(server, Level.NETHER), from));
    }
}
