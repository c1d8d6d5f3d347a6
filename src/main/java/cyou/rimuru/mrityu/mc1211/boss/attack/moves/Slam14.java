package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;

/** Registers attack 14: a slam of radius 4.5 on the target, locked at the start of the windup. */
public final class Slam14 {
    private Slam14() {
    }

    public static void addAttacks(AttackSet attacks) {
        Slam1.slam(attacks, AttackSpec.Kind.do_, 14, 14, 4.5D, 12.0F, 4);
    }
}
