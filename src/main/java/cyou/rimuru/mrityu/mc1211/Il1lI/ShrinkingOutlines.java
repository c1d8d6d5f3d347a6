package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;

/** Outlines that shrink into a point on the HUD, pulsing, then hand on to what follows. */
public final class ShrinkingOutlines {
    private static final long PULSE_MILLIS = 120L;
    private static final List<Run> RUNS = new ArrayList<>();

    private ShrinkingOutlines() {
    }

    /** One outline: its box, its colour tone and its weight. */
    public record Outline(float x, float y, float width, float height, int tone, int weight) {
    }

    private record Run(List<Outline> outlines, float toX, float toY, int pulses, Runnable onDone, long startMillis) {
    }

    /** Shrinks the outlines into (toX, toY) over the pulses, then runs {@code onDone}. */
    public static void shrink(List<Outline> outlines, float toX, float toY, int pulses, Runnable onDone) {
        RUNS.add(new Run(List.copyOf(outlines), toX, toY, pulses, onDone, Util.getMillis()));
    }

    /** Draws the running outlines over the HUD and finishes those that are done. */
    public static void render(GuiGraphics graphics) {
        long now = Util.getMillis();
        for (Run run : List.copyOf(RUNS)) {
            float t = (now - run.startMillis) / (float) (PULSE_MILLIS * run.pulses);
            if (t >= 1.0F) {
                RUNS.remove(run);
                run.onDone.run();
                continue;
            }
            int alpha = Math.round(255.0F * (1.0F - t) * (0.6F + 0.4F * (float) Math.cos(t * run.pulses * Math.PI * 2.0)));
            for (Outline box : run.outlines) {
                float x = box.x + (run.toX - box.x) * t;
                float y = box.y + (run.toY - box.y) * t;
                float w = box.width * (1.0F - t);
                float h = box.height * (1.0F - t);
                int argb = alpha << 24 | (box.tone == 3 ? 0xF0C860 : 0xFFFAF0);
                HudKit.fillRect(graphics, x, y, w, box.weight, argb);
                HudKit.fillRect(graphics, x, y + h - box.weight, w, box.weight, argb);
            }
        }
    }
}
