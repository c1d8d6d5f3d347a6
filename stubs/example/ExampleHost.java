// Example host, a stand-in for NeoForge and the game: builds the buses, constructs the mod,
// posts the events it listens to and ticks a stand-in server with an overworld and one player, beside a stand-in client.
package example;

import cyou.rimuru.mrityu.mc1211.Il1lI.ModEffects;
import cyou.rimuru.mrityu.mc1211.Il1lI.ModItems;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.rimulib.mc1211.client.net.RimuNetClient;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.joml.Matrix4f;

/**
 * Runs the mod's startup, 300 ticks of play and a logout in one thread and in a fixed order, where
 * NeoForge and the game spread mod loading, the server and the client over their own threads.
 */
public final class ExampleHost {
    private static final int TICKS = 300;
    /** The HUD layers the mod registered. */
    private static LayeredDraw hud;

    private ExampleHost() {
    }

    public static void main(String[] args) {
        FMLEnvironment.dist = Dist.CLIENT;
        Minecraft client = new Minecraft();
        client.level = new ClientLevel(Level.OVERWORLD);
        RenderSystem.initRenderThread();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        IEventBus gameBus = NeoForge.EVENT_BUS;
        System.out.println("[host] constructing the mod");
        new MrityuDemo(modBus, new ModContainer("mrityu"));
        modBus.post(new FMLConstructModEvent());
        System.out.println("[host] opening the registries");
        // Only five registries get a RegisterEvent here, while NeoForge posts one for every
        // registry.
        modBus.post(new RegisterEvent(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT));
        modBus.post(new RegisterEvent(Registries.MOB_EFFECT, BuiltInRegistries.MOB_EFFECT));
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        System.out.println("[host] posting setup events");
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        RegisterGuiLayersEvent layers = new RegisterGuiLayersEvent();
        modBus.post(layers);
        hud = layers.build();

        MinecraftServer server = new MinecraftServer();
        gameBus.post(new ServerStartedEvent(server));
        ServerLevel overworld = server.overworld();
        ServerPlayer player = new ServerPlayer(server, overworld, "Example");
        new ServerGamePacketListenerImpl(player);
        RimuNetClient.connect(player); // the client's end of the mod's channel
        player.setPos(0.5, 64.0, 0.5);
        server.getPlayerList().add(player);
        overworld.addFreshEntity(player);
        player.getInventory().add(new ItemStack(ModItems.THIRD_ITEM)); // carried: its inventory tick gives the mod's effect
        gameBus.post(new EntityJoinLevelEvent(player, overworld));
        System.out.println("[host] player " + player.getScoreboardName() + " joined the overworld");
        client.player = new LocalPlayer(client.level, player.getScoreboardName());
        client.player.setPos(player.getX(), player.getY(), player.getZ());
        client.level.addEntity(client.player);
        client.gameMode = new MultiPlayerGameMode(client.player);
        client.gameRenderer.getMainCamera().setPosition(client.player.getEyePosition());
        // Only three tabs are filled here, while NeoForge posts this event for every creative tab.
        for (ResourceKey<CreativeModeTab> tab : List.of(
                CreativeModeTabs.TOOLS_AND_UTILITIES, CreativeModeTabs.COMBAT,
                CreativeModeTabs.SPAWN_EGGS)) {
            modBus.post(new BuildCreativeModeTabContentsEvent(tab));
        }

        // The client ticks right after the server in each pass of this loop, never at its own
        // rate.
        for (int tick = 1; tick <= TICKS; tick++) {
            gameBus.post(new ServerTickEvent.Pre(server));
            server.tickServer();
            gameBus.post(new ServerTickEvent.Post(server));
            client.player.tick();
            client.getSoundManager().tick(false);
            gameBus.post(new ClientTickEvent.Post());
            if (tick % 20 == 0) {
                pressAttack(gameBus, client);
            }
            renderFrame(gameBus, client);
            if (tick % 100 == 0) {
                System.out.println("[host] tick " + tick + ": player health " + player.getHealth() + " at " + player.position()
                        + (ModEffects.hasEffect(player) ? ", with the mod's effect" : ""));
            }
        }
        gameBus.post(new ClientPlayerNetworkEvent.LoggingOut(client.player));
        gameBus.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().remove(player);
        overworld.removeEntity(player);
        System.out.println("[host] player " + player.getScoreboardName() + " left");
        gameBus.post(new ServerStoppingEvent(server));
        System.out.println("[host] server stopped after " + server.getTickCount() + " ticks");
    }

    // One client frame: the level's render stages in the game's order, then the HUD.
    private static void renderFrame(IEventBus gameBus, Minecraft client) {
        // The partial tick is always 0 and each stage's view matrix is the identity, unlike a real
        // frame.
        DeltaTracker partialTick = runsNormally -> 0.0F;
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0), 854.0F / 480.0F, 0.05F, 1024.0F);
        // Five of NeoForge's level stages, in its order; the others, such as AFTER_ENTITIES, are
        // never posted here.
        for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_SKY,
                RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_LEVEL)) {
            gameBus.post(new RenderLevelStageEvent(stage, new Matrix4f(), projection, partialTick, client.gameRenderer.getMainCamera()));
        }
        GuiGraphics graphics = new GuiGraphics();
        hud.render(graphics, partialTick);
        gameBus.post(new RenderGuiEvent.Post(graphics, partialTick));
    }

    // The attack key, pressed at what the local player faces; the mod takes it (cancels it) when a boss is hit.
    private static void pressAttack(IEventBus gameBus, Minecraft client) {
        InputEvent.InteractionKeyMappingTriggered press =
                new InputEvent.InteractionKeyMappingTriggered(0, client.options.keyAttack, InteractionHand.MAIN_HAND);
        gameBus.post(press);
        if (press.isCanceled()) {
            System.out.println("[host] the attack key hit a boss");
        }
    }
}
