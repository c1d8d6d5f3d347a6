// Example host, a stand-in for NeoForge and the game: builds the buses, constructs the mod,
// posts the events it listens to and ticks a stand-in server with an overworld and one player.
package example;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class ExampleHost {
    private static final int TICKS = 300;

    private ExampleHost() {
    }

    public static void main(String[] args) {
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        IEventBus gameBus = NeoForge.EVENT_BUS;
        System.out.println("[host] constructing the mod");
        new MrityuDemo(modBus, new ModContainer("mrityu"));
        System.out.println("[host] posting setup events");
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());

        MinecraftServer server = new MinecraftServer();
        gameBus.post(new ServerStartedEvent(server));
        ServerLevel overworld = server.overworld();
        ServerPlayer player = new ServerPlayer(server, overworld, "Example");
        player.setPos(0.5, 64.0, 0.5);
        server.getPlayerList().add(player);
        overworld.addFreshEntity(player);
        gameBus.post(new EntityJoinLevelEvent(player, overworld));
        System.out.println("[host] player " + player.getScoreboardName() + " joined the overworld");

        for (int tick = 1; tick <= TICKS; tick++) {
            gameBus.post(new ServerTickEvent.Pre(server));
            server.tickServer();
            gameBus.post(new ServerTickEvent.Post(server));
            if (tick % 100 == 0) {
                System.out.println("[host] tick " + tick + ": player health " + player.getHealth() + " at " + player.position());
            }
        }
        gameBus.post(new ServerStoppingEvent(server));
        System.out.println("[host] server stopped after " + server.getTickCount() + " ticks");
    }
}
