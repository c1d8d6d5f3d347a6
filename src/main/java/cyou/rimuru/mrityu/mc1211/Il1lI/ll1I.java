package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Visual module registrar called by {@link Il1l#run}; this module adds no visual here. */
final class ll1I {
    private ll1I() {
    }

    static void register(VisualRegistry registry) {
    }
}
