package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.joml.Matrix3x2f;

/**
 * The HUD's text and 2D kit: scaled, oblique text anchored on its baseline, filled spans and lines, and small glyph
 * marks. Text goes through the game's font; a face sets the glyph height the layout works with.
 */
public final class HudKit {
    private HudKit() {
    }

    /** A text face. */
    public static final class Face {
        /** Numbers. */
        public static final Face NUMBERS = new Face(7.0F);
        /** Labels. */
        public static final Face LABELS = new Face(7.0F);
        /** Small readouts. */
        public static final Face SMALL_READOUTS = new Face(7.0F);
        /** Glyph height at scale 1, in GUI units. */
        public final float glyphHeight;

        private Face(float glyphHeight) {
            this.glyphHeight = glyphHeight;
        }
    }

    /** A text colour: top and bottom of the glyphs (ARGB). */
    public record TextColour(int top, int bottom) {
        public static TextColour solid(int argb) {
            return new TextColour(argb, argb);
        }

        public static TextColour gradient(int top, int bottom) {
            return new TextColour(top, bottom);
        }
    }

    /** One screen pixel in GUI units. */
    public static float pixelSize(GuiGraphics graphics) {
        return (float) (1.0 / Minecraft.getInstance().getWindow().getGuiScale());
    }

    /** Width of the text at the scale; {@code slant} leans the glyphs by that much of their height. */
    public static float textWidth(GuiGraphics graphics, Face face, String text, float scale, float slant) {
        return (Minecraft.getInstance().font.width(text) + face.glyphHeight * slant) * scale;
    }

    /**
     * Draws the text with its baseline at {@code y}, {@code anchorX} of its width left of {@code x} (0 left, 0.5 centre,
     * 1 right), under a shadow offset by {@code shadow} in the shadow colour; returns its width.
     */
    public static float drawText(GuiGraphics graphics, Face face, String text, float x, float y, float anchorX, float scale,
            float slant, TextColour color, float alpha, int shadowArgb, float shadow) {
        float width = textWidth(graphics, face, text, scale, slant);
        int a = Mth.clamp(Math.round(alpha * 255.0F), 0, 255);
        if (a < 4) {
            return width;
        }
        Font font = Minecraft.getInstance().font;
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(x - width * anchorX, y - face.glyphHeight * scale, 0.0F);
        pose.scale(scale, scale, 1.0F);
        HudDraw.applyAffine(pose, new Matrix3x2f(1.0F, 0.0F, -slant, 1.0F, slant * face.glyphHeight, 0.0F));
        if (shadow > 0.0F) {
            graphics.drawString(font, text, Math.round(shadow / scale), Math.round(shadow / scale), withAlpha(shadowArgb, a), false);
        }
        graphics.drawString(font, text, 0, 0, withAlpha(color.top(), a), false);
        pose.popPose();
        return width;
    }

    /** Fills the rectangle. */
    public static void fillRect(GuiGraphics graphics, float x, float y, float width, float height, int argb) {
        if (width <= 0.0F || height <= 0.0F) {
            return;
        }
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(x, y, 0.0F);
        pose.scale(width, height, 1.0F);
        graphics.fill(0, 0, 1, 1, argb);
        pose.popPose();
    }

    /** A square mark centred on (cx, cy) whose filled share rises with the variant (0 to 3). */
    public static void drawMark(GuiGraphics graphics, float cx, float cy, float size, int variant, int argb) {
        float half = size / 2.0F;
        float fill = size * (Mth.clamp(variant, 0, 3) + 1) / 4.0F;
        fillRect(graphics, cx - half, cy + half - fill, size, fill, argb);
    }

    /** A horizontal line from x0 to x1. */
    public static void drawHorizontalLine(GuiGraphics graphics, float x0, float x1, float y, float thickness, int argb) {
        fillRect(graphics, Math.min(x0, x1), y, Math.abs(x1 - x0), thickness, argb);
    }

    private static int withAlpha(int argb, int alpha) {
        return (argb >>> 24) * alpha / 255 << 24 | argb & 0xFFFFFF;
    }
}
