package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.StrikeShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.TargetLock;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;

/** Registers attack 1: a slam of radius 2.5 on the target, locked at the start of the windup. */
public final class Slam1 {
    private Slam1() {
    }

    public static void addAttacks(AttackSet attacks) {
        slam(attacks, AttackSpec.Kind.if_, 1, 24, 2.5D, 8.0F, 1, 2);
    }

    /** One attack through the builder: in both variants a slam at tick 0 for 6 ticks on the target locked at windup. */
    static void slam(AttackSet attacks, AttackSpec.Kind kind, int id, int windup, double radius, float damage, int... tiers) {
        StrikeShape circle = new StrikeShape.Circle(0, radius);
        attacks.addSpec(AttackSpec.builder(kind, id, "attack_" + id).setWindup(windup).setActive(30).addLock(TargetLock.atTick(-windup))
                .firstVariant().addStrike(0, 6, circle, damage, 0.0D, 0)
                .secondVariant().addStrike(0, 6, circle, damage, 0.0D, 0)
                .closePhases().setTiers(tiers).mark().build());
    }
}
