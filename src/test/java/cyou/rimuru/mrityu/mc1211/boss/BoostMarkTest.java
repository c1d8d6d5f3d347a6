/*
 * Calls IIll.apply with bit flags on mobs and a player, then reads the outcome through
 * IIll.multiplier, IIll.isActive and the mob's effects. Bit 1 marks the target, so multiplier goes
 * from 1.0 to 1.2 and the mark has ended by a time 100000 past the apply time. Bit 2 gives
 * slowness and jump effects but leaves isActive false.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

/** The boost mark: who it marks, for how long, and what its second bit does. */
class BoostMarkTest {
    @Test
    void aMarkedTargetTakesTheBoostUntilTheMarkRunsOut() {
        MinecraftServer server = new MinecraftServer();
        Mob mob = new Mob(server.overworld()) {
        };
        // With no mark applied yet, the multiplier is the neutral 1.0.
        assertEquals(1.0F, IIll.multiplier(mob, 1000L));
        IIll.apply(mob, 1, 1000L);
        assertEquals(1.2F, IIll.multiplier(mob, 1000L));
        assertFalse(IIll.isActive(mob, 1000L + 100_000L));
        assertFalse(mob.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "the first bit alone adds no effect");

        // A player on the server's player list, marked at time 0, shows that players can carry the
        // mark as well as mobs.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Marked");
        server.getPlayerList().add(player);
        IIll.apply(player, 1, 0L);
        assertTrue(IIll.isActive(player, 0L));
    }

    @Test
    void theSecondBitSlowsAndPinsTheJumpWithoutMarking() {
        MinecraftServer server = new MinecraftServer();
        Mob mob = new Mob(server.overworld()) {
        };
        IIll.apply(mob, 2, 0L);
        assertTrue(mob.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(mob.hasEffect(MobEffects.JUMP));
        assertFalse(IIll.isActive(mob, 0L));
    }
}
