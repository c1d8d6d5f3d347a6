/*
 * Tests BossTargeting's look ray and attack key with virtual boss boxes placed in
 * ClientVirtualEntities around a player at the origin looking along +z. raycast must return the
 * nearest live box the ray enters within its length, along with the distance and entry point.
 * findTarget also weighs the crosshair hit and busy hands. On a client with the mod built, an
 * attack key press aimed at a box is cancelled and sends an AttackBossPayload over RimuNet.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.Il1lI.AttackBossPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientVirtualEntities;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.boss.VirtualEntity;
import cyou.rimuru.rimulib.mc1211.client.net.RimuNetClient;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.mc1211.StandIn;

/** The attack key's client half: the look ray against boss hurtboxes, the nearest-hit rule and the attack packet. */
class BossTargetingTest {
    private Minecraft mc;
    /**
     * Ids of the boxes made by box(); forget removes each one from ClientVirtualEntities after
     * every test so the next test starts with none.
     */
    private final List<Integer> ids = new ArrayList<>();

    /** A virtual entity 2 wide and 4 tall standing at the position. */
    private VirtualEntity box(double x, double y, double z) {
        // Ids start at 9000 and go up by one per box, so they stay distinct within a test.
        VirtualEntity boss = new VirtualEntity(mc.level, UUID.randomUUID(), 9000 + ids.size()) {
            public int getKindId() { return 0; }
            public float getWidth() { return 2.0F; }
            public float getHeight() { return 4.0F; }
            public float getEyeHeight() { return 3.0F; }
        };
        boss.setPos(x, y, z);
        // The box goes into ClientVirtualEntities so BossTargeting can see it, and ids is kept in
        // step so forget can remove it.
        ClientVirtualEntities.put(boss);
        ids.add(boss.getId());
        return boss;
    }

    @BeforeEach
    void lookAlongZ() {
        // Each test gets a new client, with the player added to its level and a game mode set
        // before any targeting runs.
        mc = new Minecraft();
        mc.level = new ClientLevel(Level.OVERWORLD);
        mc.player = new LocalPlayer(mc.level, "Aimer");
        mc.level.addEntity(mc.player);
        mc.player.setPos(0.0, 0.0, 0.0); // eyes at y 1.53, looking towards +z
        mc.gameMode = new MultiPlayerGameMode(mc.player);
    }

    @AfterEach
    void forget() {
        ids.forEach(ClientVirtualEntities::remove);
    }

    @Test
    void raycastTakesTheNearestLiveBoxOnTheRay() {
        // Boxes at z 10 and z 6 lie on the ray and one at x 8 lies beside it; a ray of length 20
        // reaches both boxes on the axis.
        VirtualEntity far = box(0.0, 0.0, 10.0);
        VirtualEntity near = box(0.0, 0.0, 6.0);
        box(8.0, 0.0, 4.0); // beside the ray
        BossTargeting.TargetHit hit = BossTargeting.raycast(mc, 20.0);
        assertSame(near, hit.boss());
        assertEquals(5.0, hit.distance(), 1.0E-6); // enters the near face at z 5
        assertEquals(5.0, hit.point().z, 1.0E-6);

        near.discard(); // removed: no longer aimed at
        assertSame(far, BossTargeting.raycast(mc, 20.0).boss());
        // A length of 8 ends short of the far box's near face at z 9.
        assertNull(BossTargeting.raycast(mc, 8.0), "the far box starts past the ray's end");
    }

    @Test
    void aNearerCrosshairHitWinsUnlessItIsAStandIn() {
        // The box at z 2.5 spans z 1.5 to 3.5, so the ray meets it at 1.5, within findTarget's
        // reach.
        box(0.0, 0.0, 2.5);
        assertNotNull(BossTargeting.findTarget(mc));

        StandIn stand = new StandIn(null, mc.level);
        // The crosshair hit at z 1.0 is nearer than the box's 1.5, yet a StandIn there still does
        // not win over the box.
        mc.hitResult = new EntityHitResult(stand, new Vec3(0.0, 1.5, 1.0));
        assertNotNull(BossTargeting.findTarget(mc), "a stand in front never hides a boss");

        LocalPlayer other = new LocalPlayer(mc.level, "Other");
        mc.hitResult = new EntityHitResult(other, new Vec3(0.0, 1.5, 1.0));
        // Another player at the same nearer point does win, so findTarget returns null.
        assertNull(BossTargeting.findTarget(mc));

        // With handsBusy set there is no target, even when there is no crosshair hit at all.
        mc.player.handsBusy = true;
        mc.hitResult = null;
        assertNull(BossTargeting.findTarget(mc), "busy hands don't attack");
    }

    @Test
    void theAttackKeyHitsTheBossInViewAndSendsTheHit() {
        VirtualEntity boss = box(0.0, 0.0, 2.5);
        // A server player with a null level sits at the other end of RimuNet, and the receiver
        // records every AttackBossPayload it gets.
        ServerPlayer connected = new ServerPlayer(new MinecraftServer(), null, "Aimer");
        List<CustomPacketPayload> received = new ArrayList<>();
        RimuNet.receive(AttackBossPayload.TYPE, (payload, context) -> received.add(payload));
        RimuNetClient.connect(connected);
        Dist dist = FMLEnvironment.dist;
        // CLIENT is set only around building the mod and the key presses, and it is restored
        // together with the disconnect in finally.
        FMLEnvironment.dist = Dist.CLIENT;
        try {
            new MrityuDemo(BusBuilder.builder().markerType(IModBusEvent.class).build(), new ModContainer("mrityu"));
            InputEvent.InteractionKeyMappingTriggered press = pressAttack();
            assertTrue(press.isCanceled(), "the mod takes the press");
            AttackBossPayload sent = (AttackBossPayload) received.get(0);
            assertEquals(boss.getId(), sent.bossId());
            // 1.5 matches the z where the ray enters the box's near face.
            assertEquals(1.5F, sent.z(), 1.0E-6F);

            boss.discard();
            received.clear();
            assertFalse(pressAttack().isCanceled(), "nothing in reach: vanilla attacks");
            assertTrue(received.isEmpty());
        } finally {
            FMLEnvironment.dist = dist;
            RimuNet.disconnect(connected);
        }
    }

    /**
     * Posts a main-hand attack key press and returns the event so the caller can check whether the
     * mod cancelled it.
     */
    private InputEvent.InteractionKeyMappingTriggered pressAttack() {
        InputEvent.InteractionKeyMappingTriggered press = new InputEvent.InteractionKeyMappingTriggered(0, mc.options.keyAttack, InteractionHand.MAIN_HAND);
        NeoForge.EVENT_BUS.post(press);
        return press;
    }
}
