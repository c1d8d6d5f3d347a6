package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.BossAttacks;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

/** The visual registry: attack id to its visual, filled once on the client by {@link Il1l}. */
public final class VisualRegistry {
    private static final VisualRegistry registry = new VisualRegistry();
    /** Shown views, each with the game time its attack's impact (attack time 0) falls on. */
    private static final Map<ClientAttack, Long> views = new LinkedHashMap<>();
    private final Map<String, AttackVisual> visuals = new HashMap<>();

    private VisualRegistry() {
    }

    public void add(String id, AttackVisual visual) {
        visuals.put(id, visual);
    }

    /** The visual for an attack id, null when none is registered. */
    public static AttackVisual get(String id) {
        return registry.visuals.get(id);
    }

    /** Shows a running attack, whose impact falls on game time {@code zero}, until its view is marked ended. */
    public static void show(ClientAttack view, long zero) {
        views.put(view, zero);
    }

    public static boolean isShowing() {
        return !views.isEmpty();
    }

    /**
     * Frame: each shown attack moves to its attack time and ends after its active ticks; each that has a visual
     * schedules its cues, then draws, in the visuals' order.
     */
    public static void frame(VisualOutput out, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        long now = mc.level == null ? 0L : mc.level.getGameTime();
        views.keySet().removeIf(view -> view.ended);
        List<ClientAttack> drawn = new ArrayList<>();
        for (Map.Entry<ClientAttack, Long> entry : views.entrySet()) {
            ClientAttack view = entry.getKey();
            view.advance(now - entry.getValue() + partialTick, true);
            view.ended = view.time() > view.spec.activeTicks();
            if (get(view.id()) != null) drawn.add(view);
        }
        drawn.sort(Comparator.comparingInt(view -> get(view.id()).order()));
        for (ClientAttack view : drawn) {
            AttackVisual visual = get(view.id());
            visual.scheduleCues(view);
            visual.emit(view, out);
        }
    }

    /** Fills the registry with every visual module, and the attacks' specs the attack packet names (client setup). */
    public static void fill() {
        Il1l.run(registry);
        BossAttacks.attackAll(new AttackSet(0L, null));
    }
}
