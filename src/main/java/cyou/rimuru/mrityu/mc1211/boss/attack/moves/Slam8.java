package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;

/** Registers attack 8: a slam of radius 4.0 on the target, locked at the start of the windup. */
public final class Slam8 {
    private Slam8() {
    }

    public static void addAttacks(AttackSet attacks) {
        Slam1.slam(attacks, AttackSpec.Kind.if_, 8, 18, 4.0D, 10.0F, 3, 4);
    }
}
