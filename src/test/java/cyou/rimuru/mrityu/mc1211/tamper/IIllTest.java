/*
 * Checks the player bank tracker IIll against a MinecraftServer: ties between a player and a boss,
 * hits under the cooldown and flags, death and respawn, boss beams with queued damage, and saved
 * snapshots. The helper tick advances the server and then calls the tracker's if_ once, so setUp's
 * tick(20) and the cooldown checks see time only through it.
 */
package cyou.rimuru.mrityu.mc1211.tamper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The player bank tracker: its arithmetic, the death cycle and the saved snapshots. */
class IIllTest {
    private static final UUID BOSS = UUID.randomUUID();
    private MinecraftServer server;
    private ServerPlayer player;
    private IIll tracker;

    @BeforeEach
    void setUp() {
        server = new MinecraftServer();
        player = join("Tester");
        tracker = new IIll();
        tracker.do_(server);
        tick(20);
    }

    private ServerPlayer join(String name) {
        ServerPlayer joined = new ServerPlayer(server, server.overworld(), name);
        server.getPlayerList().add(joined);
        server.overworld().addFreshEntity(joined);
        return joined;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
        tracker.if_(server);
    }

    @Test
    void tyingGivesAFullBankAndLettingGoGivesTheHealthBack() {
        // Before any tie do__3 is false and the bank reads -1.
        assertTrue(tracker.do__2(server));
        assertFalse(tracker.do__3(player.getUUID()));
        assertEquals(-1.0F, tracker.do__4(player.getUUID()));
        // do__15 answers 1 for a new tie, 0 for the same boss again and 2 for another boss while
        // tied; if__2 keeps the health the player had when tied.
        assertEquals(1, tracker.do__15(player, BOSS));
        assertEquals(0, tracker.do__15(player, BOSS));
        assertEquals(IIll.BANK, tracker.do__4(player.getUUID()));
        assertEquals(player.getHealth(), tracker.if__2(player.getUUID()));
        assertTrue(tracker.do__20(player, BOSS));
        assertEquals(2, tracker.do__15(player, UUID.randomUUID()));

        IIll.IIII back = tracker.do__16(player);
        assertEquals(player.getUUID(), back.do_());
        assertEquals(player.getHealth(), back.do__2());
        assertFalse(tracker.do__3(player.getUUID()));
        assertNull(tracker.do__16(player));
    }

    @Test
    void hitsFollowTheCooldownTheFlagsAndTheFullBankProtection() {
        assertNull(tracker.do__17(player, BOSS, 100.0F, 0), "an untied player is not hit without flag 1");
        IIll.IIIl first = tracker.do__17(player, BOSS, 5000.0F, 1);
        assertTrue(first.for_(), "flag 1 ties the player with a fresh bank");
        assertEquals(IIll.BANK, first.do_());
        assertEquals(1.0F, first.if_(), "a hit from a full bank leaves one point");
        assertFalse(first.if__2());
        assertTrue(first.do__2());

        tracker.do__18(player, 20.0F);
        assertEquals(IIll.BANK, tracker.do__4(player.getUUID()));
        // tick(COOLDOWN) lets the cooldown lapse so the next hit counts in full and opens a new
        // window, which tick(1) stays inside.
        tick(IIll.COOLDOWN);
        // The numbers imply a bank of 4000 after do__18 refills it: 4000 - 500 = 3500, then the
        // stronger hit takes 800 - 500 = 300 to reach 3200, and flag 2 takes a full 300 to reach
        // 2900.
        assertEquals(3500.0F, tracker.do__17(player, BOSS, 500.0F, 0).if_());
        tick(1);
        assertNull(tracker.do__17(player, BOSS, 300.0F, 0), "a weaker hit in the cooldown does nothing");
        IIll.IIIl stronger = tracker.do__17(player, BOSS, 800.0F, 0);
        assertEquals(3200.0F, stronger.if_(), "a stronger hit in the cooldown takes only the difference");
        assertFalse(stronger.do__2());
        assertEquals(2900.0F, tracker.do__17(player, BOSS, 300.0F, 2).if_(), "flag 2 ignores the cooldown");
        assertFalse(tracker.do__17(player, BOSS, 100.0F, 2 | 8).do__2(), "flag 8 gives no feedback");
        // do__14 counts the five hits that changed the bank, 5000, 500, 800, 300 and 100; the null
        // answers are not counted.
        assertEquals(5, tracker.do__14(player.getUUID()));
        assertNull(tracker.do__17(player, BOSS, Float.NaN, 2));
    }

    @Test
    void anEmptyBankIsADeathThatEndsWithTheRespawn() {
        tracker.do__15(player, BOSS);
        // Unlike the flag-1 hit from a full bank above, this hit with flags 2 and 4 empties the
        // bank and kills.
        IIll.IIIl killed = tracker.do__17(player, BOSS, Float.MAX_VALUE, 2 | 4);
        assertTrue(killed.if__2());
        assertTrue(tracker.do__6(player));
        assertNull(tracker.do__17(player, BOSS, 10.0F, 2), "the dead take no more hits");
        assertEquals(List.of(player), tracker.do__7());
        assertFalse(tracker.if__3(player));
        assertEquals(0, tracker.do__22(server).length, "a death from a damage call is its caller's");

        tracker.if__4(player);
        assertTrue(tracker.if__3(player));
        assertTrue(tracker.for_(player.getUUID()));
        assertFalse(tracker.do__31(BOSS).iterator().hasNext(), "the dead stay for their respawn");

        // The respawn is a new ServerPlayer with the same UUID; int__2 clears both the death and
        // the tie.
        ServerPlayer respawned = new ServerPlayer(server, server.overworld(), "Tester");
        respawned.setUUID(player.getUUID());
        tracker.int__2(respawned);
        assertFalse(tracker.do__6(respawned));
        assertFalse(tracker.do__3(player.getUUID()));
    }

    @Test
    void aBossBeamThatEmptiesTheBankLeavesTheDeathToTheTick() {
        tracker.do__15(player, BOSS);
        Object beam = new Object();
        // With its last argument true, do__26 refuses a beamer the player is not tied to; for the
        // tied boss the same beam object lands once per tick unless the sixth argument is true.
        assertFalse(tracker.do__26(beam, UUID.randomUUID(), player.getUUID(), 10.0F, 2, false, true),
                "require asks for the beamer's tie");
        assertTrue(tracker.do__26(beam, BOSS, player.getUUID(), 1000.0F, 2, false, true));
        assertFalse(tracker.do__26(beam, BOSS, player.getUUID(), 1000.0F, 2, false, true), "once a tick per message");
        assertTrue(tracker.do__26(beam, BOSS, player.getUUID(), 1000.0F, 2, true, true));
        // for__2 drains the queued damage: 700 the first time, 0 after.
        tracker.do__27(BOSS, player.getUUID(), 700.0F, false);
        assertEquals(700.0F, tracker.for__2(player.getUUID()));
        assertEquals(0.0F, tracker.for__2(player.getUUID()), "queued damage is taken once");

        // With its last argument true the queued 5000 empties the bank and marks the death at
        // once; do__22 hands the player to the attached server once, then nothing.
        tracker.do__27(BOSS, player.getUUID(), 5000.0F, true);
        assertTrue(tracker.do__6(player));
        assertArrayEquals(new ServerPlayer[] {player}, tracker.do__22(server));
        assertEquals(0, tracker.do__22(server).length);
        assertNull(tracker.do__22(new MinecraftServer()), "another server gets nothing");
    }

    @Test
    void snapshotsRoundTripAndRejectStaleOrAlteredOnes() {
        UUID id = player.getUUID();
        tracker.do__15(player, BOSS);
        tracker.do__17(player, BOSS, 1234.0F, 2);
        // do__33 answers 0 when it takes the snapshot, 1 when it is no newer than what is held,
        // and 2 when it rejects it.
        byte[] saved = tracker.do__32(id);

        IIll loaded = new IIll();
        loaded.do_(server);
        assertEquals(0, loaded.do__33(id, saved));
        assertEquals(tracker.do__4(id), loaded.do__4(id));
        assertEquals(BOSS, loaded.do__5(id));
        assertEquals(tracker.if__2(id), loaded.if__2(id));
        assertEquals(tracker.do__11(id), loaded.do__11(id));
        assertEquals(1, loaded.do__33(id, saved), "a snapshot no newer than what is held is ignored");

        byte[] altered = saved.clone();
        // Flipping bit 0 of byte 20 needs a snapshot of at least 21 bytes, or this line throws.
        altered[20] ^= 1;
        IIll fresh = new IIll();
        assertEquals(2, fresh.do__33(id, altered));
        assertEquals(2, fresh.do__33(id, new byte[] {1, 2, 3}));
        // Each rejection logs one trip in order, severe for the altered snapshot and not for the
        // short array; iterating do__35 drains them, as the later empty check shows.
        List<IIll.III1> trips = new ArrayList<>();
        fresh.do__35().forEach(trips::add);
        assertEquals(2, trips.size());
        assertTrue(trips.get(0).do__4(), "an altered snapshot is a severe trip");
        assertFalse(trips.get(1).do__4());
        assertFalse(fresh.do__3(id));
        assertFalse(fresh.do__35().iterator().hasNext());
    }
}
