package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Blend mode of a beam or particle. */
public enum BlendMode {
    do_,
    int__2
}
