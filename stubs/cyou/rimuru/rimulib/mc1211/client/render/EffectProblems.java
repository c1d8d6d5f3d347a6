// Stand-in for rimulib: collects effect failures so they can be shown to the player once.
package cyou.rimuru.rimulib.mc1211.client.render;

import java.util.ArrayList;
import java.util.List;

public final class EffectProblems {
    private static final List<String> reported = new ArrayList<>();

    private EffectProblems() {
    }

    public static synchronized void report(String effect, String kind, String detail) {
        String line = effect + " [" + kind + "]: " + detail;
        if (!reported.contains(line)) {
            reported.add(line);
            System.err.println("[rimulib] effect problem " + line);
        }
    }
}
