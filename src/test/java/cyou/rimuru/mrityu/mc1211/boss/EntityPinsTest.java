/*
 * Runs EntityPins.Pin through hold, release and setEntity on a player and on mobs, then checks
 * position, motion, effects and the no-AI flag. A held player is moved to the hold point with zero
 * motion and slowness. A held mob is moved and has its AI switched off. Release and retargeting
 * put the mob's no-AI flag back to what it was before the pin took hold, so a mob that already had
 * no AI keeps it.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Pins: a held player is brought to the point and slowed; a held mob is frozen and gets back only the AI the pin took. */
class EntityPinsTest {
    @Test
    void aPinHoldsThePlayerAndFreezesTheMobUntilReleased() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Pinned");
        // Motion is set to a nonzero value first, so a zero motion after hold shows that the pin
        // cleared it.
        player.setDeltaMovement(1.0, 0.5, 0.0);
        // The player ends up at the point passed to hold, (5, 70, 5), not at the Vec3.ZERO passed
        // to the constructor.
        new EntityPins.Pin(player, Vec3.ZERO).hold(new Vec3(5.0, 70.0, 5.0), 0);
        assertEquals(new Vec3(5.0, 70.0, 5.0), player.position());
        assertEquals(Vec3.ZERO, player.getDeltaMovement());
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));

        Mob mob = new Mob(server.overworld()) {
        };
        // The constructor point (0, 64, 10) differs from the hold point (1, 64, 1), and the mob is
        // expected at the hold point.
        EntityPins.Pin pin = new EntityPins.Pin(mob, new Vec3(0.0, 64.0, 10.0));
        pin.hold(new Vec3(1.0, 64.0, 1.0), 1);
        assertTrue(mob.isNoAi());
        assertEquals(new Vec3(1.0, 64.0, 1.0), mob.position());
        pin.release();
        assertFalse(mob.isNoAi());
    }

    @Test
    void releaseLeavesAMobThatHadNoAiBeforeThePinWithout() {
        MinecraftServer server = new MinecraftServer();
        Mob mob = new Mob(server.overworld()) {
        };
        // No-AI is already on before the pin, so release must leave it on.
        mob.setNoAi(true);
        EntityPins.Pin pin = new EntityPins.Pin(mob, Vec3.ZERO);
        pin.hold(Vec3.ZERO, 0);
        pin.release();
        assertTrue(mob.isNoAi());
    }

    @Test
    void retargetingGivesTheOldMobItsAiBackAndFreezesTheNewOne() {
        MinecraftServer server = new MinecraftServer();
        Mob first = new Mob(server.overworld()) {
        };
        Mob second = new Mob(server.overworld()) {
        };
        EntityPins.Pin pin = new EntityPins.Pin(first, Vec3.ZERO);
        pin.hold(Vec3.ZERO, 0);
        // setEntity alone gives the first mob its AI back; the second mob is only checked after
        // the next hold.
        pin.setEntity(second);
        assertFalse(first.isNoAi());
        pin.hold(Vec3.ZERO, 1);
        assertTrue(second.isNoAi());
    }
}
