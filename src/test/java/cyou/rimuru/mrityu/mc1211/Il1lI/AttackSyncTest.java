/*
 * Builds an in-memory server with one fighter, connects a client to it through the library's
 * network and ticks a one-strike attack set, sending a sync each time the running attack changes.
 * It then checks what the client holds for boss 77: the phase, the locked target in the phase
 * data, an empty second slot, a live layer, and that the visual ends just after its active ticks.
 * Each client tick and frame in the loop lets the client apply the latest sync before isShowing is
 * checked.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.StrikeShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.TargetLock;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.client.boss.PhaseTimelines;
import cyou.rimuru.rimulib.mc1211.client.net.RimuNetClient;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** A boss's attack reaches its fighter's client: shown until it ends, the boss's lineage and its layer follow it. */
class AttackSyncTest {
    @Test
    void anAttackStartedAndLockedIsShownToItsFighterUntilItEnds() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer fighter = new ServerPlayer(server, level, "fighter");
        fighter.setPos(3.0D, 64.0D, 0.0D);
        level.addFreshEntity(fighter);
        Minecraft mc = new Minecraft();
        mc.level = new ClientLevel(Level.OVERWORLD);
        RimuNetClient.connect(fighter);
        // MrityuDemo's client setup registers this receiver after the config (IlIIl.do_), whose class stops at its
        // hidden folder name here; the receiver is registered as that line does.
        RimuNetClient.receive(AttackSync.TYPE, AttackSync::receive);
        // The finally block disconnects the fighter even when an assertion fails, so its
        // connection does not carry over into other tests.
        try {
            AttackSet attacks = new AttackSet(3L, (player, damage) -> true);
            attacks.addSpec(AttackSpec.builder(AttackSpec.Kind.if_, 9, "k").setWindup(10).setActive(20).addLock(TargetLock.atTick(-4))
                    .addStrike(0, 5, new StrikeShape.Circle(0, 2.0D), 4.0F, 0.0D, 0).closePhases().setTiers(1).build());
            int sent = 0;
            // Keeps ticking until at least one sync was sent and the attack has stopped running;
            // the 100-tick cap turns a stuck attack into a failed send count instead of an endless
            // loop.
            for (int i = 0; i < 100 && (attacks.running() != null || sent == 0); i++) {
                attacks.tick(level, new Vec3(0.0D, 64.0D, 0.0D), 0.0F, 1);
                // Sends only while an attack runs, so the change at the attack's end adds no third
                // sync.
                if (attacks.changed() && attacks.running() != null) {
                    RimuNet.send(fighter, AttackSync.of(77, 1, attacks));
                    sent++;
                    assertTrue(VisualRegistry.isShowing());
                }
                mc.level.tick();
                VisualRegistry.frame(new VisualOutput(), 0.0F);
            }
            assertEquals(2, sent, "sent when the attack starts and when it locks its target");

            PhaseTimelines.Timeline lineage = PhaseTimelines.getTimeline(77);
            assertEquals(1, lineage.phase);
            // Slot 0: the fighter in eighths, locked 6 ticks into the phase (windup 10, lock at -4).
            assertArrayEquals(new int[] {24, 512, 0, 6}, Arrays.copyOf(lineage.phaseData, 4));
            assertEquals(-1, lineage.phaseData[7], "slot 1 is empty");
            assertTrue(AttackLayer.isAnyLive(), "the phase's layer is live");

            assertTrue(VisualRegistry.isShowing(), "still shown in its last active tick");
            mc.level.tick();
            VisualRegistry.frame(new VisualOutput(), 0.0F);
            VisualRegistry.frame(new VisualOutput(), 0.0F);
            assertFalse(VisualRegistry.isShowing(), "ended after its active ticks");
        } finally {
            RimuNet.disconnect(fighter);
        }
    }
}
