package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

/** Registers attack 9: a slam of radius 3.5 on the target, locked at the start of the windup. */
public final class Illl {
    private Illl() {
    }

    public static void do_(cyou.rimuru.mrityu.mc1211.boss.attack.IlIl attacks) {
        II11.slam(attacks, cyou.rimuru.mrityu.mc1211.boss.attack.IlII.IllI.do_, 9, 16, 3.5D, 11.0F, 3, 4);
    }
}
