package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Visual module registrar called last by {@link Il1l#run}; this module adds no visual here. */
final class IlI1I {
    private IlI1I() {
    }

    static void register(VisualRegistry registry) {
    }
}
