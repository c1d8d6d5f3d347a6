/*
 * Runs AttackSet and AttackSpec in a server overworld with the boss fixed at (0, 64, 0). Each
 * AttackSet is built with a take callback that adds every damage value to the struck player's
 * Struck.taken, so the tests can compare total damage with a spec's strike damage. Cases cover
 * choosing and running registered attacks by tier, the builder's phases, variants and tiers, the
 * rest gap between attacks, locks that lead a moving target, cues and payloads firing at their
 * tick, and strikes the callback refuses.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.Il1lI.AttackEffects;
import cyou.rimuru.mrityu.mc1211.Il1lI.GhostBlock;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam3;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam8;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.StreamSupport;

import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam1;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam14;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam12;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam5;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam16;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam7;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam9;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class AttackRunTest {
    /**
     * The boss position passed to every AttackSet.tick; the players are placed around it at y 64.
     */
    private static final Vec3 BOSS = new Vec3(0.0D, 64.0D, 0.0D);
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.overworld();

    /** A player that keeps the damage its strikes deal (the boss's bridge to the player bank reads hidden constants). */
    private static final class Struck extends ServerPlayer {
        /**
         * Running total of damage passed to take; it stays 0 for a player that no strike reached.
         */
        float taken;

        Struck(MinecraftServer server, ServerLevel level) {
            super(server, level, "struck");
        }
    }

    /** Strikes that the bank takes. */
    private static boolean take(ServerPlayer player, float damage) {
        ((Struck) player).taken += damage;
        // The cast means every player a strike reaches must have been made by player(). Returning
        // true reports the strike as taken.
        return true;
    }

    /**
     * Places a Struck at y 64 and adds it to the level so the attack's targeting and strikes can
     * find it.
     */
    private Struck player(double x, double z) {
        Struck player = new Struck(server, level);
        player.setPos(x, 64.0D, z);
        level.addFreshEntity(player);
        return player;
    }

    /**
     * Counts GhostBlock entities in the whole level; the lead test expects 4 of them after its
     * raiseSlam cue.
     */
    private long ghosts() {
        return StreamSupport.stream(level.getAllEntities().spliterator(), false)
                .filter(entity -> entity instanceof GhostBlock).count();
    }

    @Test
    void registeredAttacksRunOnTheirOwnAndHitThePlayerOncePerStrike() {
        // The only player, 3 blocks from the boss, so it is the only possible target.
        Struck player = player(3.0D, 0.0D);
        AttackSet attacks = new AttackSet(7L, AttackRunTest::take);
        // Between them, the nine move classes must register exactly nine specs.
        List<Consumer<AttackSet>> registrants = List.of(Slam1::addAttacks, Slam3::addAttacks,
                Slam5::addAttacks, Slam7::addAttacks, Slam8::addAttacks, Slam9::addAttacks, Slam12::addAttacks,
                Slam14::addAttacks, Slam16::addAttacks);
        registrants.forEach(registrant -> registrant.accept(attacks));
        assertEquals(9, attacks.specs().size());
        AttackSpec started = null;
        // The loop allows REST + 1 ticks at tier 4 for an attack to start, and assertNotNull fails
        // if none does.
        for (int i = 0; i <= AttackSet.REST && started == null; i++) {
            attacks.tick(level, BOSS, 0.0F, 4);
            started = attacks.running();
        }
        assertNotNull(started);
        assertTrue(started.allows(4));
        // The set keeps ticking until running() returns null, meaning the attack has finished.
        while (attacks.running() != null) {
            attacks.tick(level, BOSS, 0.0F, 4);
        }
        // Total damage must equal strike 0 of the chosen variant, so the strike landed once and
        // not on every tick it was live.
        assertEquals(started.strikeAt(attacks.variant(), 0).damage, player.taken);
    }

    @Test
    void phasesFollowTiersAndVariantsKeepTheirOwnStrikes() {
        // A circle of radius 2 on target slot 0, used by every strike below.
        StrikeShape circle = new StrikeShape.Circle(0, 2.0D);
        // Phase 1 has windup 10, active 20 and one lock, with one strike in the first variant and
        // two in the second. nextPhase(2) starts phase 2 with windup 8, two locks (the second
        // leading by 1.0) and one dynamic strike in the first variant only. setTiers(3, 4) then
        // maps tier 3 to phase 1 and tier 4 to phase 2.
        AttackSpec spec = AttackSpec.builder(AttackSpec.Kind.if_, 9, "k").setWindup(10).setActive(20).addLock(TargetLock.atTick(-10))
                .firstVariant().addStrike(0, 5, circle, 4.0F, 0.0D, 0)
                .secondVariant().addStrike(0, 5, circle, 4.0F, 0.0D, 0).addStrike(5, 5, circle, 4.0F, 0.0D, 0)
                .nextPhase(2).setWindup(8).setActive(30).addLock(TargetLock.atTick(-8)).addLock(TargetLock.atTickWithLead(-8, 1.0F))
                .addDynamicStrike(0, 5, context -> circle, 3.0F, 0.0D, 0)
                .closePhases().setTiers(3, 4).mark().build();
        assertEquals(1, spec.phaseNumber);
        assertEquals(10, spec.windupTicks);
        assertEquals(1, spec.strikeCount(false));
        assertEquals(2, spec.strikeCount(true));
        // allows(2) is false because 2 is not one of the tiers, 3 and 4.
        assertFalse(spec.allows(2));
        assertSame(spec, spec.forTier(3));
        AttackSpec second = spec.forTier(4);
        assertEquals(2, second.phaseNumber);
        assertEquals(8, second.windupTicks);
        assertEquals(2, second.lockCount());
        // The second lock keeps its 1.0 lead as leadSeconds.
        assertEquals(1.0F, second.targetLock(1).leadSeconds());
        assertEquals(1, second.strikeCount(false));
        assertEquals(0, second.strikeCount(true));
        // A dynamic strike has no fixed shape; it gets its shape from the function given to
        // addDynamicStrike.
        assertNull(second.strikeAt(false, 0).fixedShape());
        // Asking a two-phase spec for phase 5 gives its second phase.
        assertSame(second, spec.phase(5));

        // buildInMode(3) with no strikes added gives zero first-variant strikes, and the spec does
        // not allow tier 4.
        AttackSpec special = AttackSpec.builder(AttackSpec.Kind.new_, 74, "s").setWindup(0).setActive(120).buildInMode(3);
        assertEquals(0, special.strikeCount(false));
        assertFalse(special.allows(4));
    }

    @Test
    void aTierWithoutSpecsStartsNothingAndAnAttackRestsBeforeTheNext() {
        AttackSet attacks = new AttackSet(1L, AttackRunTest::take);
        player(0.0D, 0.0D);
        // A spec for tier 2 only: at tier 1 nothing may start over three whole REST spans of
        // ticks.
        attacks.addSpec(AttackSpec.builder(AttackSpec.Kind.do_, 1, "a").setWindup(2).setActive(2).closePhases().setTiers(2).build());
        for (int i = 0; i < 3 * AttackSet.REST; i++) {
            attacks.tick(level, BOSS, 0.0F, 1);
            assertNull(attacks.running());
        }
        // At tier 2 the spec starts on the first tick after 3 * REST idle ticks.
        attacks.tick(level, BOSS, 0.0F, 2);
        assertNotNull(attacks.running());
        // Windup 2 plus active 2 makes four ticks, after which nothing is running.
        for (int i = 0; i < 4; i++) {
            attacks.tick(level, BOSS, 0.0F, 2);
        }
        assertNull(attacks.running());
        // Nothing starts during the REST ticks after an attack ends; the tick after that starts
        // one again.
        for (int i = 0; i < AttackSet.REST; i++) {
            attacks.tick(level, BOSS, 0.0F, 2);
            assertNull(attacks.running());
        }
        attacks.tick(level, BOSS, 0.0F, 2);
        assertNotNull(attacks.running());
    }

    @Test
    void locksLeadTheTargetAndCuesAndPayloadsFireAtTheirTick() {
        // The target moves 0.25 per tick along +x, and a second player stands at x 5, exactly
        // where the led aim point will fall.
        Struck target = player(0.0D, 0.0D);
        target.setDeltaMovement(0.25D, 0.0D, 0.0D);
        Struck ahead = player(5.0D, 0.0D);
        AttackSet attacks = new AttackSet(3L, AttackRunTest::take);
        // Windup 12 and active 20. The lock at tick -10 leads by 1.0 second. Strike 0 lasts 10
        // ticks on a radius 1 circle around slot 0 for 5 damage. At tick 0 a cue raises a slam at
        // the locked point and a payload adds one RaisedCells entry.
        AttackSpec spec = AttackSpec.builder(AttackSpec.Kind.if_, 2, "lead").setWindup(12).setActive(20).addLock(TargetLock.atTickWithLead(-10, 1.0F))
                .secondVariant().addStrike(0, 10, new StrikeShape.Circle(0, 1.0D), 5.0F, 0.5D, 0)
                .addCue(0, context -> WorldEffects.raiseSlam(context.level(), context.targets()[0], 1.5D, 2))
                .addPayload(0, context -> new AttackEffects.RaisedCells(List.of(), 1))
                .build();
        // start runs this spec directly against target with the true variant, without any choice
        // by tier.
        attacks.start(spec, target, true);
        while (attacks.running() != null) {
            attacks.tick(level, BOSS, 0.0F, 1);
            // By tick -9, one tick after the lock at -10, slot 0 holds the led point: 0.25 per
            // tick for 20 ticks (1.0 second) is 5 blocks, so x 0 becomes x 5.
            if (attacks.tick() == -9) {
                assertEquals(new Vec3(5.0D, 64.0D, 0.0D), attacks.targets()[0]);
            }
        }
        // The strike lands on the led point. The moving target takes nothing, and the player at x
        // 5 takes the full 5.0 once and is hurtMarked.
        assertEquals(0.0F, target.taken);
        assertEquals(5.0F, ahead.taken);
        assertTrue(ahead.hurtMarked);
        // The raiseSlam cue leaves 4 GhostBlock entities in the level.
        assertEquals(4L, ghosts());
        assertEquals(1, attacks.payloads().size());
    }

    @Test
    void aStrikeTheBankDidNotTakePushesNoOne() {
        Struck player = player(2.0D, 0.0D);
        // A callback that refuses every strike.
        AttackSet attacks = new AttackSet(5L, (struck, damage) -> false);
        attacks.start(AttackSpec.builder(AttackSpec.Kind.if_, 3, "push").setWindup(1).setActive(2).addLock(TargetLock.atTick(-1))
                .secondVariant().addStrike(0, 2, new StrikeShape.Circle(0, 1.0D), 5.0F, 0.5D, 0).build(), player, true);
        while (attacks.running() != null) {
            attacks.tick(level, BOSS, 0.0F, 1);
        }
        // A refused strike must neither mark the player hurt nor change its motion, even though
        // the strike carries a 0.5 value.
        assertFalse(player.hurtMarked);
        assertEquals(Vec3.ZERO, player.getDeltaMovement());
    }
}
