/*
 * Low-level HUD drawing helpers. One maps a point through the current pose. One draws a single
 * textured quad straight through a pipeline's shader, blend and culling settings, building its own
 * vertex buffer and drawing it at once. One folds a 2D affine matrix into the top of the pose
 * stack, so later drawing is sheared or moved with it.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix3x2f;
import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector4f;

/** HUD drawing helpers. */
public final class HudDraw {
    private HudDraw() {
    }

    /** The HUD point (x, y) through the current pose: where it lands in GUI coordinates. */
    public static Vector2f toGuiPoint(GuiGraphics graphics, float x, float y) {
        Vector4f point = graphics.pose().last().pose().transform(new Vector4f(x, y, 0.0F, 1.0F));
        return new Vector2f(point.x, point.y);
    }

    /** Draws a textured quad through the pipeline: its shader, blend and culling, the ARGB colour on every vertex. */
    public static void drawTexturedQuad(GuiGraphics graphics, RenderPipeline pipeline, ResourceLocation texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight, int argb) {
        Matrix4f pose = graphics.pose().last().pose();
        // UVs are the pixel rectangle divided by the texture size. For example, u 16 and width 16
        // on a 64-wide texture give u0 0.25 and u1 0.5.
        float u0 = u / textureWidth;
        float u1 = (u + width) / textureWidth;
        float v0 = v / textureHeight;
        float v1 = (v + height) / textureHeight;
        BufferBuilder buffer = Tesselator.getInstance().begin(pipeline.mode(), pipeline.format());
        // Corners run top-left, bottom-left, bottom-right, top-right, each with the same colour.
        buffer.addVertex(pose, x, y, 0.0F).setUv(u0, v0).setColor(argb);
        buffer.addVertex(pose, x, y + height, 0.0F).setUv(u0, v1).setColor(argb);
        buffer.addVertex(pose, x + width, y + height, 0.0F).setUv(u1, v1).setColor(argb);
        buffer.addVertex(pose, x + width, y, 0.0F).setUv(u1, v0).setColor(argb);
        // The shader comes from GuiPipelines, which compiles every registered pipeline on the
        // first request.
        RenderSystem.setShader(() -> GuiPipelines.getShader(pipeline));
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(pipeline.blend().srcColor(), pipeline.blend().dstColor(),
                pipeline.blend().srcAlpha(), pipeline.blend().dstAlpha());
        // Culling is turned off only for pipelines that ask for it.
        if (!pipeline.cull()) RenderSystem.disableCull();
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        // Culling is switched back on and blending off in every case, so the state after the draw
        // does not depend on the pipeline.
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /** Applies a 2D affine transform (a shear, say) to the top of the pose stack. */
    public static void applyAffine(PoseStack pose, Matrix3x2f transform) {
        // Matrix4f takes its arguments column by column, so the last group (m20, m21) is the
        // translation and z passes through unchanged. Multiplying on the right applies the
        // transform before the existing pose.
        pose.last().pose().mul(new Matrix4f(
                transform.m00, transform.m01, 0.0F, 0.0F,
                transform.m10, transform.m11, 0.0F, 0.0F,
                0.0F, 0.0F, 1.0F, 0.0F,
                transform.m20, transform.m21, 0.0F, 1.0F));
    }
}
