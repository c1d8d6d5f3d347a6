package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.HudKit;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/** The HUD's frame clock and its eased values. */
final class HudClock {
    private static long lastFrameMillis = -1L;
    private static float frameSeconds;

    private HudClock() {
    }

    /** Starts a frame: the seconds since the last one (at most 0.1). */
    static float startFrame() {
        long now = Util.getMillis();
        frameSeconds = lastFrameMillis < 0L ? 0.0F : Math.min((now - lastFrameMillis) / 1000.0F, 0.1F);
        lastFrameMillis = now;
        return frameSeconds;
    }

    /** A value that eases towards its target, closing most of the gap within {@code rate} seconds. */
    static final class EasedValue {
        private final float rate;
        float current;

        EasedValue(float rate) {
            this.rate = rate;
        }

        /** Eases towards the target over this frame. */
        float ease(float target) {
            return easeOver(target, frameSeconds);
        }

        /** Eases towards the target over {@code dt} seconds. */
        float easeOver(float target, float dt) {
            current += (target - current) * (1.0F - (float) Math.exp(-dt / rate));
            return current;
        }

        /** Jumps to the value. */
        void jumpTo(float value) {
            current = value;
        }
    }

    /** A number that counts towards its target, drawn right-aligned at x. */
    static final class CountingNumber {
        private final EasedValue shown;

        CountingNumber(float rate) {
            shown = new EasedValue(rate);
        }

        /** Draws the counted value; returns its width. */
        float draw(GuiGraphics graphics, HudKit.Face face, long value, float x, float y, float scale, int rgb, float alpha,
                int shadowArgb, float shadow) {
            long counted = Math.round(shown.ease((float) value));
            String text = Long.toString(Mth.clamp(counted, 0L, value));
            return HudKit.drawText(graphics, face, text, x, y, 1.0F, scale, 0.0F, HudKit.TextColour.solid(0xFF000000 | rgb), alpha,
                    shadowArgb, shadow);
        }
    }
}
