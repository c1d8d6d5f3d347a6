package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;

/** Registers attack 7: a slam of radius 3.0 on the target, locked at the start of the windup. */
public final class Slam7 {
    private Slam7() {
    }

    public static void addAttacks(AttackSet attacks) {
        Slam1.slam(attacks, AttackSpec.Kind.do_, 7, 18, 3.0D, 10.0F, 2, 3, 4);
    }
}
