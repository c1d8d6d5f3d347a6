package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.DisruptionPayload;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** The centre of a boss fight, and the boss's answer to an intrusion there. */
public final class FightCentre {
    private FightCentre() {
    }

    /** The fight centre: the middle of the boss's body standing at the position. */
    public static Vec3 centreOf(Vec3 bossPosition) {
        return bossPosition.add(0.0D, II1l.HEIGHT * 0.5D, 0.0D);
    }

    /** How far from the centre an effect of this intensity (0..1) reaches: up to half the body's height. */
    public static double effectReach(double intensity) {
        return Math.max(0.0D, intensity) * II1l.HEIGHT * 0.5D;
    }

    /** The boss answers at the position: its fighters see its effect at full intensity, anchored there, fading out. */
    static void answerIntrusion(II1l boss, ServerLevel level, Vec3 position) {
        LiveBosses.sync(boss, new DisruptionPayload(boss.getId(), 1.0F, 0, true, (float) position.x, (float) position.y, (float) position.z));
    }
}
