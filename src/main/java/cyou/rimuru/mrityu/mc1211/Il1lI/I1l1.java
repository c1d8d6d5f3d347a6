package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The visual registry: attack id to its visual, filled once on the client by {@link Il1l}. */
public final class I1l1 {
    private static final I1l1 registry = new I1l1();
    private static final List<IlIl> views = new ArrayList<>();
    private final Map<String, lII1> visuals = new HashMap<>();

    private I1l1() {
    }

    public void do_(String id, lII1 visual) {
        visuals.put(id, visual);
    }

    /** The visual for an attack id, null when none is registered. */
    public static lII1 get(String id) {
        return registry.visuals.get(id);
    }

    /** Shows a running attack until its view is marked ended. */
    public static void show(IlIl view) {
        views.add(view);
    }

    public static boolean isShowing() {
        return !views.isEmpty();
    }

    /** Frame: each shown attack that has a visual schedules its cues, then draws, in the visuals' order. */
    public static void frame(I11I out) {
        views.removeIf(view -> view.new__2);
        List<IlIl> drawn = new ArrayList<>();
        for (IlIl view : views) if (get(view.do__8()) != null) drawn.add(view);
        drawn.sort(Comparator.comparingInt(view -> get(view.do__8()).do__4()));
        for (IlIl view : drawn) {
            lII1 visual = get(view.do__8());
            visual.do__2(view);
            visual.do_(view, out);
        }
    }

    /** Fills the registry with every visual module (client setup). */
    public static void fill() {
        Il1l.run(registry);
    }
}
