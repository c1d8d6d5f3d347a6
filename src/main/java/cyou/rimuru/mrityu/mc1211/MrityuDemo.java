/*
 * Boots the mod: the constructor hooks every handler onto NeoForge's two event buses, and the
 * private methods below are the bodies of those handlers. Mod-bus listeners run during loading
 * (construction, registries, creative tabs, common and client setup, GUI layers). Game-bus
 * listeners drive the server's start, ticks and stop, and on a physical client only, the client
 * tick, rendering, input and connection events. Server work goes through LiveBosses and l1ll,
 * while client state is fed by the packet receivers bound in setupClient and advanced on each
 * client tick.
 */
package cyou.rimuru.mrityu.mc1211;

import cyou.rimuru.mrityu.mc1211.Il1lI.AttackSync;
import cyou.rimuru.mrityu.mc1211.Il1lI.BossSync;
import cyou.rimuru.mrityu.mc1211.Il1lI.AttackBossPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.ReadyPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.BossHitPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.DisruptionPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.HealthBankPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.TrackerMarkersPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.ShrinkingOutlines;
import cyou.rimuru.mrityu.mc1211.Il1lI.II1II;
import cyou.rimuru.mrityu.mc1211.Il1lI.IIIIl1;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientBossState;
import cyou.rimuru.mrityu.mc1211.Il1lI.Il1l1;
import cyou.rimuru.mrityu.mc1211.Il1lI.IlIIl;
import cyou.rimuru.mrityu.mc1211.Il1lI.ModEffects;
import cyou.rimuru.mrityu.mc1211.Il1lI.ModItems;
import cyou.rimuru.mrityu.mc1211.Il1lI.Sounds;
import cyou.rimuru.mrityu.mc1211.Il1lI.l111l;
import cyou.rimuru.mrityu.mc1211.Il1lI.TabAdditions;
import cyou.rimuru.mrityu.mc1211.boss.IIII;
import cyou.rimuru.mrityu.mc1211.boss.LiveBosses;
import cyou.rimuru.mrityu.mc1211.boss.l1ll;
import cyou.rimuru.mrityu.mc1211.client.boss.BossEffects;
import cyou.rimuru.mrityu.mc1211.client.boss.BossGuard;
import cyou.rimuru.mrityu.mc1211.client.boss.DamageIndicators;
import cyou.rimuru.mrityu.mc1211.client.boss.BossTargeting;
import cyou.rimuru.mrityu.mc1211.client.boss.RenderEffects;
import cyou.rimuru.mrityu.mc1211.client.boss.Illl;
import cyou.rimuru.mrityu.mc1211.client.boss.TacticalVitals;
import cyou.rimuru.mrityu.mc1211.vault.JarCheck;
import cyou.rimuru.rimulib.mc1211.client.net.RimuNetClient;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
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
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("mrityu")
public final class MrityuDemo {
    public static final Logger LOGGER = LoggerFactory.getLogger(MrityuDemo.class);

    /**
     * NeoForge passes in the mod's own bus for lifecycle and registry events; NeoForge.EVENT_BUS
     * is the game bus for runtime events. IIII.register() runs right here, during construction,
     * before any listener below can fire.
     */
    public MrityuDemo(IEventBus modBus, ModContainer container) {
        LOGGER.info("Loading {}", container.getModId());
        IIII.register();
        // JarCheck runs later, when the construct-mod event is posted, not inside this
        // constructor.
        modBus.addListener(FMLConstructModEvent.class, event -> JarCheck.run());
        modBus.addListener(RegisterEvent.class, MrityuDemo::register);
        modBus.addListener(BuildCreativeModeTabContentsEvent.class, TabAdditions::onBuildContents);
        modBus.addListener(FMLCommonSetupEvent.class, MrityuDemo::setup);
        // These four server listeners are added on both physical sides, so they also serve the
        // integrated server in single player. Each server tick runs l1ll.preTick in Pre; in Post,
        // l1ll.postTick runs before LiveBosses.tick.
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, event -> LiveBosses.restore(event.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Pre.class, event -> l1ll.preTick(event.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> {
            l1ll.postTick(event.getServer());
            LiveBosses.tick(event.getServer());
        });
        NeoForge.EVENT_BUS.addListener(ServerStoppingEvent.class, event -> LiveBosses.stop(event.getServer()));
        // Everything in this block touches client-only classes, so it is added only on the
        // physical client; a dedicated server never registers these listeners.
        if (FMLEnvironment.dist.isClient()) {
            LOGGER.info("Client side");
            modBus.addListener(FMLClientSetupEvent.class, MrityuDemo::setupClient);
            modBus.addListener(RegisterGuiLayersEvent.class, MrityuDemo::registerLayers);
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, MrityuDemo::clientTick);
            NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.class, RenderEffects::onRenderStage);
            // II1II.render is handed the GUI graphics' flush as a callback rather than the
            // graphics object itself.
            NeoForge.EVENT_BUS.addListener(RenderGuiEvent.Post.class, event -> II1II.render(event.getGuiGraphics()::flush));
            NeoForge.EVENT_BUS.addListener(InputEvent.InteractionKeyMappingTriggered.class, MrityuDemo::attackKey);
            NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingIn.class, event -> ready(event.getPlayer()));
            NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.Clone.class, event -> ready(event.getPlayer()));
            // On logout the client drops its damage indicators and boss effects, so none carry
            // over into the next world or server.
            NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> {
                DamageIndicators.reset();
                BossEffects.clear();
            });
        }
    }

    // While NeoForge has the registries open: sounds; the effect and its per-tick clearing; blocks (first six kept
    // from carving); items with their creative tab entries.
    private static void register(RegisterEvent event) {
        // RegisterEvent is posted once per registry, and each branch matches one registry key. Any
        // other registry falls through with nothing done; for example, the event for
        // Registries.ITEM runs only ModItems.registerTabs.
        if (event.getRegistryKey().equals(Registries.SOUND_EVENT)) {
            Sounds.init();
        } else if (event.getRegistryKey().equals(Registries.MOB_EFFECT)) {
            ModEffects.registerServerTickHandler();
        } else if (event.getRegistryKey().equals(Registries.BLOCK)) {
            IIIIl1.keepBlocks();
        } else if (event.getRegistryKey().equals(Registries.ITEM)) {
            ModItems.registerTabs();
        }
    }

    // The hidden skill set, the player bank's hooks and the server end of the attack packet.
    private static void setup(FMLCommonSetupEvent event) {
        l111l.init();
        l1ll.register();
        // Bound in common setup, so the attack handler exists on dedicated and integrated servers
        // alike.
        RimuNet.receive(AttackBossPayload.TYPE, LiveBosses::attack);
    }

    // The config, the packet receivers and the render effects (visual registry, depth capture hook).
    private static void setupClient(FMLClientSetupEvent event) {
        IlIIl.do_();
        // Each call binds one payload TYPE to the client method that handles it when that payload
        // arrives.
        RimuNetClient.receive(BossSync.TYPE, BossSync::receive);
        RimuNetClient.receive(DisruptionPayload.TYPE, BossEffects::handleUpdate);
        RimuNetClient.receive(BossHitPayload.TYPE, DamageIndicators::onDamage);
        RimuNetClient.receive(TrackerMarkersPayload.TYPE, DamageIndicators::onTrackers);
        RimuNetClient.receive(HealthBankPayload.TYPE, TacticalVitals::receive);
        RimuNetClient.receive(AttackSync.TYPE, AttackSync::receive);
        RenderEffects.setup();
    }

    /**
     * Runs once per client tick, after the game's own tick work (the Post phase), in a fixed order
     * starting with BossSync.tick; every step gets the same Minecraft instance.
     */
    private static void clientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        BossSync.tick();
        BossEffects.tick(minecraft);
        BossGuard.tick(minecraft);
        Il1l1.tryStart(minecraft);
        ClientBossState.tick(minecraft);
        RenderEffects.tick(minecraft);
    }

    // The player is in its level (joined, or changed dimension): the transport may take it there.
    private static void ready(LocalPlayer player) {
        // The dimension is sent as its resource location string, for example minecraft:the_nether,
        // together with true.
        RimuNetClient.sendToServer(new ReadyPayload(player.level().dimension().location().toString(), true));
    }

    // The attack key aimed at a boss: the key press is taken, and attack() has already swung the arm.
    private static void attackKey(InputEvent.InteractionKeyMappingTriggered event) {
        // isAttack() is checked first, so BossTargeting.attack is never called for use or
        // pick-block presses. Only when it returns true is the vanilla swing turned off and the
        // event cancelled, which stops vanilla's own attack for this press; otherwise the press
        // goes through as usual.
        if (event.isAttack() && BossTargeting.attack(Minecraft.getInstance())) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    // The combat HUD: the crosshair over the vanilla one, the dock and vitals over the hotbar, then the damage numbers
    // and the dock's closing outlines over everything.
    private static void registerLayers(RegisterGuiLayersEvent event) {
        // The layers are named mrityu:crosshair, mrityu:hud, mrityu:damage and mrityu:outlines,
        // each anchored either to a vanilla layer or above all of them.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, ResourceLocation.fromNamespaceAndPath("mrityu", "crosshair"), Illl::renderCrosshair);
        event.registerAbove(VanillaGuiLayers.HOTBAR, ResourceLocation.fromNamespaceAndPath("mrityu", "hud"), Illl::render);
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("mrityu", "damage"),
                (graphics, delta) -> DamageIndicators.render(graphics, delta.getGameTimeDeltaPartialTick(true)));
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("mrityu", "outlines"), (graphics, delta) -> ShrinkingOutlines.render(graphics));
    }
}
