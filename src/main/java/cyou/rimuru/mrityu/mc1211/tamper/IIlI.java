package cyou.rimuru.mrityu.mc1211.tamper;

/** Holds the one player bank tracker of the game. */
public final class IIlI {
    public static final IIll do_ = new IIll();

    private IIlI() {
    }
}
