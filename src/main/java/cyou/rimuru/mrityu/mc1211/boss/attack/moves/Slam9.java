package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;

/** Registers attack 9: a slam of radius 3.5 on the target, locked at the start of the windup. */
public final class Slam9 {
    private Slam9() {
    }

    public static void addAttacks(AttackSet attacks) {
        Slam1.slam(attacks, AttackSpec.Kind.do_, 9, 16, 3.5D, 11.0F, 3, 4);
    }
}
