package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

/** Registers attack 12: a slam of radius 4.0 on the target, locked at the start of the windup. */
public final class IIl1 {
    private IIl1() {
    }

    public static void do_(cyou.rimuru.mrityu.mc1211.boss.attack.IlIl attacks) {
        II11.slam(attacks, cyou.rimuru.mrityu.mc1211.boss.attack.IlII.IllI.if_, 12, 16, 4.0D, 12.0F, 4);
    }
}
