/*
 * Checks the vault II11: a record loads against its seal, damage counts only after a tick and only
 * from a call made inside a NeoForge bus dispatch, tiers floor the health, the last tier counts
 * bursts, and kill, loot and rebirth run in order. The helper trusted runs a body inside a Call
 * listener, while calling the vault straight from a test method is the foreign case.
 */
package cyou.rimuru.mrityu.mc1211.tamper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The vault: its seal check on load, and its consent, which only trusted callers get. */
class II11Test {
    private static final UUID BOSS = UUID.randomUUID();
    private static final byte[] PAYLOAD = {1, 2, 3};
    /**
     * JUnit's default per-method lifecycle gives each test a new instance, so this bus, with the
     * one listener setUp adds, is never shared between tests.
     */
    private final IEventBus bus = BusBuilder.builder().build();
    private II11 vault;

    /** An event whose listener runs the call: the call then comes from NeoForge's bus, as the game's calls do. */
    static final class Call extends Event {
        final Runnable body;

        Call(Runnable body) {
            this.body = body;
        }
    }

    @BeforeEach
    void setUp() {
        vault = new II11();
        // post dispatches synchronously, so trusted reads result[0] only after the body has run.
        bus.addListener(Call.class, call -> call.body.run());
    }

    private <T> T trusted(Supplier<T> body) {
        // The array lets the lambda hand a value out; it stays null when the body returns null.
        Object[] result = new Object[1];
        bus.post(new Call(() -> result[0] = body.get()));
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** A boss made through the vault and ticked once, so its damage counts. */
    private IlII.IIII ticking() {
        IlII.IIII state = vault.do__17(BOSS, 2000.0F);
        vault.do__22(BOSS);
        return state;
    }

    /** A lethal hit: only in the last tier, where no floor holds the health. */
    private void lethalHit() {
        // Tier 4 is the last tier, as the burst test shows, so no floor holds and the 5000 hit
        // exceeds the 2000 health.
        trusted(() -> { vault.do__26(BOSS, 4); vault.do__23(BOSS, null, 5000.0F, false); return null; });
    }

    @Test
    void aCallerIsForeignUnlessItComesThroughTrustedCode() {
        // Called directly, do__4 names the JUnit caller and do_ is false; inside the bus dispatch
        // do__4 finds no foreign caller and gives null.
        assertTrue(II1l.do__4().getName().startsWith("org.junit."), "the test runner called the test");
        assertFalse(II1l.do_());
        assertNull(trusted(II1l::do__4));
        assertTrue(trusted(vault::if__3));
    }

    @Test
    void aRecordLoadsIntactOnlyWhenItMatchesItsSeal() {
        // do__18 answers 1 when no seal exists yet, 0 when health and payload match the seal and 2
        // when either differs; 1 and 2 reset health to the 2000 maximum, 0 leaves new_ true and 2
        // clears it.
        assertEquals(1, vault.do__18(BOSS, 500.0F, PAYLOAD, 2000.0F));
        assertEquals(2000.0F, vault.do__19(BOSS).do_(), "an unsealed record starts at full health");
        vault.seal(BOSS, PAYLOAD);

        assertEquals(0, vault.do__18(BOSS, 2000.0F, PAYLOAD, 2000.0F));
        assertTrue(vault.do__19(BOSS).new_(), "an intact record may be powered");
        assertEquals(2, vault.do__18(BOSS, 500.0F, PAYLOAD, 2000.0F), "edited health");
        assertFalse(vault.do__19(BOSS).new_());
        assertEquals(2000.0F, vault.do__19(BOSS).do_());
        assertEquals(2, vault.do__18(BOSS, 2000.0F, new byte[]{1, 2, 4}, 2000.0F), "edited payload");
    }

    @Test
    void damageCountsOnlyFromTrustedCodeAndOnlyForATickingBoss() {
        IlII.IIII state = vault.do__17(BOSS, 2000.0F);
        // Neither this hit, made before do__22, nor the direct one after the tick counts; only the
        // bus call after the tick does: 2000 - 100 = 1900.
        trusted(() -> { vault.do__23(BOSS, null, 100.0F, false); return null; });
        assertEquals(2000.0F, state.do_(), "not ticked yet");
        vault.do__22(BOSS);
        vault.do__23(BOSS, null, 100.0F, false);
        assertEquals(2000.0F, state.do_(), "foreign caller");
        trusted(() -> { vault.do__23(BOSS, null, 100.0F, false); return null; });
        assertEquals(1900.0F, state.do_());
        assertFalse(state.if__3());
    }

    @Test
    void damageStopsAtTheTierFloorWhileANextTierExists() {
        IlII.IIII state = ticking();
        // With 2000 maximum health, tier 1 floors a 5000 hit at 1000 and tier 3 floors it at 1.0.
        trusted(() -> { vault.do__23(BOSS, null, 5000.0F, false); return null; });
        assertEquals(1000.0F, state.do_(), "the first tier stops at half");
        trusted(() -> { vault.do__26(BOSS, 3); vault.do__23(BOSS, null, 5000.0F, false); return null; });
        assertEquals(1.0F, state.do_(), "the third tier stops at 1");
        assertFalse(state.if__3());
    }

    @Test
    void theKillTheLootAndTheRebirthEachNeedTheStepBefore() {
        IlII.IIII state = ticking();
        // case_ needs a prior lethal hit and a bus call, else_ needs char_ first, and case_ and
        // char_ each succeed only once.
        assertFalse(trusted(() -> vault.case_(BOSS)), "no kill before a lethal hit");
        lethalHit();
        assertTrue(state.if__3() && state.try_() && vault.new_(BOSS));
        assertFalse(vault.case_(BOSS), "a foreign caller cannot confirm the kill");
        assertFalse(trusted(() -> vault.else_(BOSS)), "no rebirth before the loot");
        assertTrue(trusted(() -> vault.case_(BOSS)));
        assertTrue(state.for_());
        assertFalse(trusted(() -> vault.case_(BOSS)), "killed once");
        assertTrue(trusted(() -> vault.char_(BOSS)));
        assertFalse(trusted(() -> vault.char_(BOSS)), "looted once");
        assertTrue(state.int_());
        assertTrue(trusted(() -> vault.else_(BOSS)));
        assertNull(vault.do__19(BOSS), "the rebirth releases the state");
    }

    @Test
    void theLastTierCountsHitsInBurstsUntilTheFinalBlow() {
        IlII.IIII state = ticking();
        assertEquals(4, trusted(() -> vault.do__24(BOSS, null, false)), "not in the last tier");
        trusted(() -> { vault.do__26(BOSS, 4); return null; });
        int bursts = 0;
        // Of hits 1 to 63, exactly three answer 2, each ending a burst; the 64th also answers 2
        // and opens the final stand, and the 65th answers 3 and kills.
        for (int hit = 1; hit < 64; hit++) {
            int result = trusted(() -> vault.do__24(BOSS, null, false));
            bursts += result == 2 ? 1 : 0;
        }
        assertEquals(3, bursts);
        assertFalse(state.do__3());
        assertEquals(2, trusted(() -> vault.do__24(BOSS, null, false)), "the 64th hit opens the final stand");
        assertTrue(state.do__3());
        assertEquals(3, trusted(() -> vault.do__24(BOSS, null, false)));
        assertTrue(state.if__3());
        assertEquals(0.0F, state.do_());
    }

    @Test
    void theVaultHoldsThePositionOfADyingBoss() {
        MinecraftServer server = new MinecraftServer();
        IlII.IIII state = ticking();
        // The position recorded while the boss lives survives its death: the later move to (50,
        // 64, 50) leaves do__5 at 1.0 and element 1 of do__16 at the 2.0 first passed.
        vault.do__21(BOSS, server.overworld(), 1.0, 64.0, 2.0);
        assertNotNull(vault.do__16(BOSS, server.overworld()));
        lethalHit();
        vault.do__21(BOSS, server.overworld(), 50.0, 64.0, 50.0);
        assertEquals(1.0, state.do__5());
        assertEquals(2.0, vault.do__16(BOSS, server.overworld())[1]);
    }
}
