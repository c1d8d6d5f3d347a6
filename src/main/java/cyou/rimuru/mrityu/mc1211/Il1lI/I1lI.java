package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Particle emission settings. */
final class I1lI {
    private I1lI() {
    }

    /** Particle shapes. */
    enum IIIl {
        do_,
        try_
    }
}
