package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

/** Registers attack 8: a slam of radius 4.0 on the target, locked at the start of the windup. */
public final class IIIl {
    private IIIl() {
    }

    public static void do_(cyou.rimuru.mrityu.mc1211.boss.attack.IlIl attacks) {
        II11.slam(attacks, cyou.rimuru.mrityu.mc1211.boss.attack.IlII.IllI.if_, 8, 18, 4.0D, 10.0F, 3, 4);
    }
}
