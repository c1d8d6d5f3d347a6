package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;

/** Registers attack 5: a slam of radius 3.5 on the target, locked at the start of the windup. */
public final class Slam5 {
    private Slam5() {
    }

    public static void addAttacks(AttackSet attacks) {
        Slam1.slam(attacks, AttackSpec.Kind.if_, 5, 20, 3.5D, 9.0F, 2, 3);
    }
}
