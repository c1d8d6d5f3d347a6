package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Visual module registrar called by {@link Il1l#run}; this module adds no visual here. */
final class llI1 {
    private llI1() {
    }

    static void register(VisualRegistry registry) {
    }
}
