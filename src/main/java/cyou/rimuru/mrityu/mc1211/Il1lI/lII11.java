package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix3x2f;
import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector4f;

/** HUD drawing helpers. */
public final class lII11 {
    private lII11() {
    }

    /** The HUD point (x, y) through the current pose: where it lands in GUI coordinates. */
    public static Vector2f do__7(GuiGraphics graphics, float x, float y) {
        Vector4f point = graphics.pose().last().pose().transform(new Vector4f(x, y, 0.0F, 1.0F));
        return new Vector2f(point.x, point.y);
    }

    /** Draws a textured quad through the pipeline, its vertices tinted with the ARGB colour. */
    public static void do_(GuiGraphics graphics, lI1ll pipeline, ResourceLocation texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight, int argb) {
        RenderSystem.setShaderColor((argb >> 16 & 0xFF) / 255.0F, (argb >> 8 & 0xFF) / 255.0F, (argb & 0xFF) / 255.0F,
                (argb >>> 24) / 255.0F);
        graphics.blit(texture, x, y, u, v, width, height, textureWidth, textureHeight);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** Applies a 2D affine transform (a shear, say) to the top of the pose stack. */
    public static void do__6(PoseStack pose, Matrix3x2f transform) {
        pose.last().pose().mul(new Matrix4f(
                transform.m00, transform.m01, 0.0F, 0.0F,
                transform.m10, transform.m11, 0.0F, 0.0F,
                0.0F, 0.0F, 1.0F, 0.0F,
                transform.m20, transform.m21, 0.0F, 1.0F));
    }
}
