package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;

/** Registers attack 16: a slam of radius 5.0 on the target, locked at the start of the windup. */
public final class Slam16 {
    private Slam16() {
    }

    public static void addAttacks(AttackSet attacks) {
        Slam1.slam(attacks, AttackSpec.Kind.if_, 16, 24, 5.0D, 14.0F, 1, 2, 3, 4);
    }
}
