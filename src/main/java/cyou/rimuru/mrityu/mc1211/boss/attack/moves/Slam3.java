package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;

/** Registers attack 3: a slam of radius 3.0 on the target, locked at the start of the windup. */
public final class Slam3 {
    private Slam3() {
    }

    public static void addAttacks(AttackSet attacks) {
        Slam1.slam(attacks, AttackSpec.Kind.do_, 3, 20, 3.0D, 8.0F, 1, 2, 3);
    }
}
