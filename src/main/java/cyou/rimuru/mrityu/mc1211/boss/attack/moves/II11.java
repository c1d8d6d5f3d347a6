package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.II1l;
import cyou.rimuru.mrityu.mc1211.boss.attack.IIII;
import cyou.rimuru.mrityu.mc1211.boss.attack.IlII;
import cyou.rimuru.mrityu.mc1211.boss.attack.IlIl;

/** Registers attack 1: a slam of radius 2.5 on the target, locked at the start of the windup. */
public final class II11 {
    private II11() {
    }

    public static void do_(IlIl attacks) {
        slam(attacks, IlII.IllI.if_, 1, 24, 2.5D, 8.0F, 1, 2);
    }

    /** One attack through the builder: in both variants a slam at tick 0 for 6 ticks on the target locked at windup. */
    static void slam(IlIl attacks, IlII.IllI kind, int id, int windup, double radius, float damage, int... tiers) {
        II1l circle = new II1l.IIl1(0, radius);
        attacks.do__6(IlII.do__21(kind, id, "attack_" + id).do__4(windup).if_(30).do__5(IIII.if_(-windup))
                .for__2().do__11(0, 6, circle, damage, 0.0D, 0)
                .if__2().do__11(0, 6, circle, damage, 0.0D, 0)
                .do__7().if__4(tiers).byte_().case_());
    }
}
