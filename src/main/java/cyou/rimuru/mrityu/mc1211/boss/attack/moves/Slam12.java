package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;

/** Registers attack 12: a slam of radius 4.0 on the target, locked at the start of the windup. */
public final class Slam12 {
    private Slam12() {
    }

    public static void addAttacks(AttackSet attacks) {
        Slam1.slam(attacks, AttackSpec.Kind.if_, 12, 16, 4.0D, 12.0F, 4);
    }
}
