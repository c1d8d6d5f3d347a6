package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

/** Registers attack 14: a slam of radius 4.5 on the target, locked at the start of the windup. */
public final class II1I {
    private II1I() {
    }

    public static void do_(cyou.rimuru.mrityu.mc1211.boss.attack.IlIl attacks) {
        II11.slam(attacks, cyou.rimuru.mrityu.mc1211.boss.attack.IlII.IllI.do_, 14, 14, 4.5D, 12.0F, 4);
    }
}
