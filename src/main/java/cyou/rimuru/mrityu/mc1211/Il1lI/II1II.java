/*
 * Queues glow requests made while the HUD is drawn (rectangular quads plus pulse, flash and haze
 * levels) and applies them once per frame as a bloom-style pass over the main render target's
 * colour texture. Callers add effects during a frame and then call render, which runs the pass
 * only if something was queued and always clears the queue and levels afterwards. renderPass
 * copies the main colour texture into a scene target, splats the quads into a reduced blur target,
 * and builds a downsample chain and an additive upsample chain from it. It then reduces a 32×18
 * grid to a single texel and composites everything back into the main colour texture. GL state is
 * captured before the pass and restored after it, and a runtime failure sets renderFailed, which
 * disables every later pass because nothing here clears it.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.client.boss.HudHidden;
import cyou.rimuru.rimulib.mc1211.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.mc1211.client.render.ShaderProgram;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.joml.Vector2f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

public final class II1II {
    /**
     * Cap on queued quads. addQuad enforces the same limit with a literal 32, and quadData holds
     * exactly 32 quads of 8 floats each.
     */
    private static final int MAX_QUADS = 32;
    /**
     * Matches the literal 32×18 size used for gridTarget and for the grid-size uniform sent to the
     * reduce program.
     */
    private static final int GRID_WIDTH = 32;
    private static final int GRID_HEIGHT = 18;
    /**
     * Matches the literal 2,300,000 in ensureTargets, which caps the pixel count of the blur
     * chain's base size.
     */
    private static final double PIXEL_BUDGET = 2_300_000.0D;
    /**
     * Indexed by pyramid level 1 to 7 in drawComposite, so the weights fall off as the levels get
     * coarser.
     */
    private static final float[] LAYER_WEIGHTS = new float[] {0.0F, 0.3F, 0.24F, 0.17F, 0.12F, 0.08F, 0.05F, 0.04F};
    /**
     * Twenty-four floats, uploaded by drawFinal as six vec4 values.
     */
    private static final float[] PARAMS_A = new float[] {
        -0.32F, 0.04F, 0.55F, 1.0F, -0.7F, 0.105F, 0.2F, 0.8F, -1.15F, 0.065F, 0.26F, 1.0F,
        0.48F, 0.028F, 0.32F, 1.0F, -1.75F, 0.19F, 0.07F, 0.6F, 1.38F, 0.052F, 0.18F, 1.0F
    };
    /**
     * Also uploaded as six vec4 values, right after PARAMS_A and under its own uniform name.
     */
    private static final float[] PARAMS_B = new float[] {
        1.0F, 0.78F, 0.38F, 0.0F, 0.45F, 0.78F, 1.0F, 0.0F, 0.75F, 0.55F, 1.0F, 0.0F,
        0.75F, 1.0F, 0.62F, 0.0F, 0.8F, 0.85F, 1.0F, 0.0F, 1.0F, 0.62F, 0.72F, 0.0F
    };
    /**
     * Public strength presets. Against boostFor and drawFinal, FULL and STRONG fall in the bright
     * tier (at least 0.75), HALF in the medium tier (0.4 up to 0.75) and WEAK in the lowest tier.
     */
    public static final float FULL = 1.0F;
    public static final float STRONG = 0.8F;
    public static final float HALF = 0.5F;
    public static final float WEAK = 0.2F;
    /**
     * Quads queued during the current frame. render's finally block empties the list, so no entry
     * survives to the next frame.
     */
    private static final List<II1II.Quad> quads = new ArrayList<>();
    /**
     * Each of these three levels holds the largest request seen this frame, capped at 1, and
     * render resets all of them to 0.
     */
    private static float pulse;
    private static float flash;
    private static float haze;
    /**
     * Full-resolution copy of the main colour texture, taken before any effect is drawn.
     */
    private static IIl1I.Target sceneTarget;
    /**
     * Base of the blur chain at half the budgeted blur size. The quads are splatted into it.
     */
    private static IIl1I.Target blurTarget;
    /**
     * Only indices 2 to 7 are allocated, each at blurWidth >> index. Slots 0 and 1 stay null.
     */
    private static final IIl1I.Target[] mipTargets = new IIl1I.Target[8];
    /**
     * Upsample results for levels 1 to 6. Slot 0 stays null, and blurMips[1] has the same size as
     * blurTarget.
     */
    private static final IIl1I.Target[] blurMips = new IIl1I.Target[7];
    private static IIl1I.Target gridTarget;
    private static IIl1I.Target tinyTarget;
    /**
     * Size of the main target when the targets were last built. Any change makes ensureTargets
     * rebuild every target.
     */
    private static int targetWidth;
    private static int targetHeight;
    private static int blurWidth;
    private static int blurHeight;
    /**
     * One framebuffer that has the main colour texture attached to it. renderPass blits from it
     * and drawFinal draws into it.
     */
    private static int fbo;
    /**
     * Stays zero until ensureTargets first runs, so it also marks whether the VAO, framebuffer and
     * samplers exist yet.
     */
    private static int vao;
    private static int linearSampler;
    private static int nearestSampler;
    /**
     * Eight floats per quad (rectangle, then boosted colour plus the highlight flag), rewritten
     * from index 0 on every draw.
     */
    private static final float[] quadData = new float[256];
    /**
     * Holds up to three vec4 values (centre x, centre y, faded strength, 0) for the brightest
     * quads.
     */
    private static final float[] blobsA = new float[12];
    /**
     * Holds up to eight vec4 values (centre x, centre y, strength, 0) for medium quads.
     */
    private static final float[] blobsB = new float[32];
    /**
     * Set by any failure in renderPass, including a missing program or a RuntimeException. While
     * it is set, render skips the pass but still clears the queued effects.
     */
    private static boolean renderFailed;

    private II1II() {
    }

    /**
     * Queues a square of side 2×radius centred on the point, with a fixed colour constant and the
     * highlight flag set.
     */
    public static void addHighlight(GuiGraphics graphics, float centerX, float centerY, float radius, float strength) {
        addQuad(graphics, centerX - radius, centerY - radius, centerX + radius, centerY + radius, 16775920, strength, true);
    }

    /**
     * Queues an axis-aligned box from (x, y) to (x + width, y + height) with the given 0xRRGGBB
     * colour.
     */
    public static void addBox(GuiGraphics graphics, float x, float y, float width, float height, int color, float strength) {
        addQuad(graphics, x, y, x + width, y + height, color, strength, false);
    }

    /**
     * Takes the larger of the current level and the request, capped at 1. For example,
     * addPulse(0.3) followed by addPulse(1.7) leaves 1.0, and a negative request changes nothing
     * because the level starts each frame at 0.
     */
    public static void addPulse(float amount) {
        pulse = Math.max(pulse, Math.min(1.0F, amount));
    }

    public static void addFlash(float amount) {
        flash = Math.max(flash, Math.min(1.0F, amount));
    }

    public static void addHaze(float amount) {
        haze = Math.max(haze, Math.min(1.0F, amount));
    }

    /**
     * Maps elapsed time to a rise-then-decay envelope. With strength 1, rise 0.5 and decay 2:
     * elapsed 0.25 adds haze 0.3, elapsed 1.5 gives remaining 0.5 and adds pulse 0.25, and from
     * 2.5 on nothing is added. The 0.001 floors avoid dividing by zero. With rise 0 the rising
     * branch can never run, because a negative elapsed is rejected first.
     */
    public static void addAmbientGlow(float elapsed, float rise, float decay, float strength) {
        if (!(elapsed < 0.0F) && !(strength <= 0.0F)) {
            if (elapsed < rise) {
                float rising = 0.6F * strength * elapsed / Math.max(rise, 0.001F);
                addHaze(rising);
            } else {
                float remaining = 1.0F - (elapsed - rise) / Math.max(decay, 0.001F);

                if (remaining > 0.0F) {
                    addPulse(strength * remaining * remaining);
                }
            }
        }
    }

    /**
     * Quads with strength of 0 or less, or any quad after 32 are queued, are dropped without
     * notice. Corners may come in any order, because min and max pick the edges.
     */
    private static void addQuad(GuiGraphics graphics, float x0, float y0, float x1, float y1, int color, float strength, boolean highlight) {
        if (!(strength <= 0.0F) && quads.size() < 32) {
            Minecraft minecraft = Minecraft.getInstance();
            // GUI coordinates are multiplied by the GUI scale to get main-target pixels, so the
            // stored rectangle lines up with the framebuffer the pass reads.
            float guiScale = (float)minecraft.getWindow().getGuiScale();
            Vector2f first = HudDraw.toGuiPoint(graphics, x0, y0);
            Vector2f second = HudDraw.toGuiPoint(graphics, x1, y1);
            float screenHeight = (float)minecraft.getMainRenderTarget().height;
            float left = Math.min(first.x, second.x) * guiScale;
            float right = Math.max(first.x, second.x) * guiScale;
            // Flip to GL's bottom-up framebuffer coordinates
            float bottom = screenHeight - Math.max(first.y, second.y) * guiScale;
            float top = screenHeight - Math.min(first.y, second.y) * guiScale;
            // Colour is read as 0xRRGGBB and any bits above 24 are ignored. Channels go to linear
            // space so that boosting and blurring add light linearly.
            float red = toLinear((float)(color >> 16 & 255) / 255.0F);
            float green = toLinear((float)(color >> 8 & 255) / 255.0F);
            float blue = toLinear((float)(color & 255) / 255.0F);

            quads.add(new II1II.Quad(left, bottom, right, top, red, green, blue, Math.min(strength, 1.0F), highlight));
        }
    }

    // sRGB to linear conversion
    private static float toLinear(float channel) {
        // Below 0.04045 the curve is linear, so 0.04 becomes about 0.0031. Above it the power
        // branch applies, so 0.5 becomes about 0.214.
        return channel <= 0.04045F ? channel / 12.92F : (float)Math.pow((channel + 0.055F) / 1.055F, 2.4F);
    }

    /**
     * Step function with jumps at 0.4 and 0.75. For example, 0.2 gives 1.2, 0.5 gives 9 and 0.8
     * gives 48, while 0.74 gives 13.3 but 0.75 jumps to 45.
     */
    private static float boostFor(float strength) {
        return strength >= 0.75F ? 60.0F * strength : (strength >= 0.4F ? 18.0F * strength : 6.0F * strength);
    }

    /**
     * beforePass runs only when the pass will actually run. A pulse with no quad, flash or haze
     * does not start a pass, but it is still cleared.
     */
    public static void render(Runnable beforePass) {
        try {
            if (!renderFailed && (!quads.isEmpty() || !(flash <= 0.0F) || !(haze <= 0.0F))) {
                // When the HUD is hidden this returns early, and the finally block still throws
                // away everything queued this frame.
                if (HudHidden.isHidden()) {
                    return;
                }

                beforePass.run();
                renderPass();
            }
        } finally {
            // The reset sits in finally so that a hidden HUD, an earlier failure or an exception
            // never lets this frame's effects carry into the next one.
            quads.clear();
            pulse = 0.0F;
            flash = 0.0F;
            haze = 0.0F;
        }
    }

    /**
     * Works only when the main target's colour lookup yields a TargetTexture. The six programs are
     * requested through IIl1I.loadProgram on every call, and if any of them is null renderFailed
     * is set and nothing is drawn.
     */
    private static void renderPass() {
        Minecraft minecraft = Minecraft.getInstance();
        RenderTarget mainTarget = minecraft.getMainRenderTarget();

        if (TargetTexture.colour(mainTarget) instanceof TargetTexture colorTarget) {
            RenderSystem.assertOnRenderThread();

            ShaderProgram quadProgram = IIl1I.loadProgram(text0());
            ShaderProgram finalProgram = IIl1I.loadProgram(text1());
            ShaderProgram downsampleProgram = IIl1I.loadProgram(text2());
            ShaderProgram upsampleProgram = IIl1I.loadProgram(text3());
            ShaderProgram gridProgram = IIl1I.loadProgram(text4());
            ShaderProgram reduceProgram = IIl1I.loadProgram(text5());

            if (quadProgram != null && finalProgram != null && downsampleProgram != null && upsampleProgram != null && gridProgram != null && reduceProgram != null) {
                // This one scalar, from IIl1I.computeSkyFactor at the camera position, goes to
                // every program in the pass.
                float sceneValue = IIl1I.computeSkyFactor(minecraft, minecraft.gameRenderer.getMainCamera().getPosition());
                PostFxRenderer.GlState state = PostFxRenderer.GlState.capture();
                // Blend and buffer state that GlState does not cover
                int srcRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
                int dstRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
                int srcAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
                int dstAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
                int equationRgb = GL11.glGetInteger(GL20.GL_BLEND_EQUATION_RGB);
                int equationAlpha = GL11.glGetInteger(GL20.GL_BLEND_EQUATION_ALPHA);
                int arrayBuffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
                int unpackBuffer = GL11.glGetInteger(GL21.GL_PIXEL_UNPACK_BUFFER_BINDING);

                try {
                    // Unbinding the pixel-unpack buffer stops texture allocation in ensureTargets
                    // from reading out of a buffer the game left bound. The old binding comes back
                    // in finally.
                    GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, 0);
                    // Runs before any GL state is changed, because it may delete and recreate all
                    // targets when the window size changes.
                    ensureTargets(mainTarget.width, mainTarget.height);
                    // Scissor, depth, culling and blending are turned off so that each full-target
                    // triangle writes every pixel unblended.
                    GL11.glDisable(GL11.GL_SCISSOR_TEST);
                    GL11.glDisable(GL11.GL_DEPTH_TEST);
                    GL11.glDepthMask(false);
                    GL11.glDisable(GL11.GL_CULL_FACE);
                    GL11.glDisable(GL11.GL_BLEND);
                    GL11.glColorMask(true, true, true, true);
                    GL30.glBindVertexArray(vao);
                    GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);
                    // The main colour texture is attached to this class's own framebuffer so it
                    // can serve as the blit source and later as the drawFinal destination.
                    GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorTarget.id(), 0);
                    GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, fbo);
                    GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, sceneTarget.framebuffer);
                    // Copies at full size. The copy is needed because drawFinal samples the scene
                    // while it renders into the main colour texture itself.
                    GL30.glBlitFramebuffer(0, 0, targetWidth, targetHeight, 0, 0, targetWidth, targetHeight, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
                    // Order matters: the quads fill blurTarget, the composite reads it to build
                    // the chains, and the final pass reads all of their outputs.
                    drawQuads(quadProgram, sceneValue);
                    drawComposite(downsampleProgram, upsampleProgram, gridProgram, reduceProgram, sceneValue);
                    drawFinal(finalProgram, sceneValue);
                    // Returning inside try still runs the finally block, so GL state is restored
                    // on success too.
                    return;
                } catch (RuntimeException e) {
                    renderFailed = true;
                    MrityuDemo.LOGGER.error(text6(), new Object[] {e});
                } finally {
                    // Sampler objects override texture parameters, so units 0 to 7 are reset to 0
                    // before the game samples textures again.
                    for (int unit = 0; unit < 8; ++unit) {
                        GL33.glBindSampler(unit, 0);
                    }

                    GL14.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
                    GL20.glBlendEquationSeparate(equationRgb, equationAlpha);
                    GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, arrayBuffer);
                    GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, unpackBuffer);
                    state.restore();
                }
            } else {
                renderFailed = true;
            }
        }
    }

    /**
     * Quad rectangles are rescaled from main-target pixels to blurTarget pixels. At 1920×1080 the
     * blur base is 1920×1080 and blurTarget is 960×540, so scaleX is 0.5 and an x range of 100 to
     * 200 becomes 50 to 100.
     */
    private static void drawQuads(ShaderProgram program, float sceneValue) {
        float scaleX = (float)blurTarget.width / (float)targetWidth;
        float scaleY = (float)blurTarget.height / (float)targetHeight;
        int count = 0;

        for (II1II.Quad quad : quads) {
            // Pulse multiplies the brightness of every quad, for example by 2.5 when pulse is 1.
            float boost = boostFor(quad.strength) * (1.0F + pulse * 1.5F);
            int offset = count * 8;

            quadData[offset] = quad.x0 * scaleX;
            quadData[offset + 1] = quad.y0 * scaleY;
            quadData[offset + 2] = quad.x1 * scaleX;
            quadData[offset + 3] = quad.y1 * scaleY;
            quadData[offset + 4] = quad.red * boost;
            quadData[offset + 5] = quad.green * boost;
            quadData[offset + 6] = quad.blue * boost;
            quadData[offset + 7] = quad.highlight ? 1.0F : 0.0F;
            ++count;
        }

        IIl1I.bindTarget(program, blurTarget, sceneValue);

        int location = program.location(text7());

        if (location >= 0) {
            // Sends count×8 floats, or 8 when no quad is queued, so the uniform upload never uses
            // an empty array.
            GL20.glUniform4fv(location, Arrays.copyOf(quadData, Math.max(count, 1) * 8));
        }

        IIl1I.setTextureUniform(program, text8(), count);
        // Draws three vertices as one triangle with the empty VAO bound and no attribute buffers.
        GL11.glDrawArrays(4, 0, 3);
    }

    /**
     * Downsamples blurTarget into mipTargets[2] through [7], halving each time, and then upsamples
     * back from level 6 to level 1 into blurMips. At a blur base of 1920, the sizes run 960, 480,
     * 240 and so on down to 15.
     */
    private static void drawComposite(ShaderProgram downsampleProgram, ShaderProgram upsampleProgram, ShaderProgram gridProgram, ShaderProgram reduceProgram, float sceneValue) {
        // Only this first step passes 1 as the level flag. Every later step passes 0.
        drawLevel(downsampleProgram, mipTargets[2], 1.0F, blurTarget.texture, sceneValue);

        for (int level = 3; level <= 7; ++level) {
            drawLevel(downsampleProgram, mipTargets[level], 0.0F, mipTargets[level - 1].texture, sceneValue);
        }

        for (int level = 6; level >= 1; --level) {
            IIl1I.bindTarget(upsampleProgram, blurMips[level], sceneValue);

            // Level 1 reads blurTarget directly, because mipTargets[1] is never allocated.
            int currentTexture = level == 1 ? blurTarget.texture : mipTargets[level].texture;
            int lowerTexture = level == 6 ? mipTargets[7].texture : blurMips[level + 1].texture;

            IIl1I.bindInput(upsampleProgram, text9(), 0, currentTexture, linearSampler);
            IIl1I.bindInput(upsampleProgram, text10(), 1, lowerTexture, linearSampler);

            float[] tint = IIl1I.tint(level, sceneValue);

            IIl1I.setVec4(upsampleProgram, text11(), tint[0] * LAYER_WEIGHTS[level], tint[1] * LAYER_WEIGHTS[level], tint[2] * LAYER_WEIGHTS[level], 0.0F);

            // Level 6 reads the raw mipTargets[7], which has no upsampled form, so it also gets
            // level 7's weighted tint. Lower levels get unit multipliers because their lower
            // input, from blurMips, has already been weighted.
            if (level == 6) {
                float[] lastTint = IIl1I.tint(7, sceneValue);

                IIl1I.setVec4(upsampleProgram, text12(), lastTint[0] * LAYER_WEIGHTS[7], lastTint[1] * LAYER_WEIGHTS[7], lastTint[2] * LAYER_WEIGHTS[7], 0.0F);
            } else {
                IIl1I.setVec4(upsampleProgram, text13(), 1.0F, 1.0F, 1.0F, 0.0F);
            }

            GL11.glDrawArrays(4, 0, 3);
        }

        // The 32×18 grid samples mipTargets[3], and the reduce pass then collapses it into the
        // single texel of tinyTarget using nearest sampling.
        IIl1I.bindTarget(gridProgram, gridTarget, sceneValue);
        IIl1I.bindInput(gridProgram, text14(), 0, mipTargets[3].texture, linearSampler);
        IIl1I.setTextureUniform(gridProgram, text15(), 5);
        GL11.glDrawArrays(4, 0, 3);
        IIl1I.bindTarget(reduceProgram, tinyTarget, sceneValue);
        IIl1I.bindInput(reduceProgram, text16(), 0, gridTarget.texture, nearestSampler);
        // These values must match the gridTarget size created in ensureTargets.
        GL20.glUniform2i(reduceProgram.location(text17()), 32, 18);
        GL11.glDrawArrays(4, 0, 3);
    }

    /**
     * Quads of strength 0.75 or more count as bright. Those from 0.4 up to 0.75 count as medium
     * and are kept in queue order up to 8. Weaker quads appear only through the blur chain.
     */
    private static void drawFinal(ShaderProgram program, float sceneValue) {
        List<II1II.Quad> bright = new ArrayList<>();
        List<II1II.Quad> medium = new ArrayList<>();

        for (II1II.Quad quad : quads) {
            if (quad.strength >= 0.75F) {
                bright.add(quad);
            } else if (quad.strength >= 0.4F && medium.size() < 8) {
                medium.add(quad);
            }
        }

        // Sorted strongest first, so the three blobs kept are the three strongest bright quads.
        bright.sort((first, second) -> Float.compare(second.strength, first.strength));

        int brightCount = Math.min(3, bright.size());
        // Strength of the strongest quad left out, used to fade the top three
        float cutoff = bright.size() > 3 ? bright.get(3).strength : 0.0F;

        for (int index = 0; index < brightCount; ++index) {
            II1II.Quad quad = bright.get(index);

            // Blob centres stay in main-target pixels, unlike the rescaled coordinates in
            // drawQuads.
            blobsA[index * 4] = (quad.x0 + quad.x1) * 0.5F;
            blobsA[index * 4 + 1] = (quad.y0 + quad.y1) * 0.5F;
            // Fades each kept blob by how far it sits above the cutoff. With strengths 1.0, 0.9,
            // 0.85 and 0.8, the cutoff is 0.8, and the three kept blobs get 0.8, 0.4 and 0.2. With
            // three or fewer bright quads the cutoff is 0, so each keeps its full strength.
            blobsA[index * 4 + 2] = quad.strength * Math.min(1.0F, (quad.strength - cutoff) / Math.max(quad.strength, 0.001F) * 4.0F);
            blobsA[index * 4 + 3] = 0.0F;
        }

        for (int index = 0; index < medium.size(); ++index) {
            II1II.Quad quad = medium.get(index);

            blobsB[index * 4] = (quad.x0 + quad.x1) * 0.5F;
            blobsB[index * 4 + 1] = (quad.y0 + quad.y1) * 0.5F;
            blobsB[index * 4 + 2] = quad.strength;
            blobsB[index * 4 + 3] = 0.0F;
        }

        // Relies on renderPass having attached the main colour texture to fbo. The viewport is
        // reset because the earlier passes drew to smaller targets.
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, fbo);
        GL11.glViewport(0, 0, targetWidth, targetHeight);
        GL20.glUseProgram(program.id);

        int sizeLocation = program.location(text18());

        if (sizeLocation >= 0) {
            GL20.glUniform2f(sizeLocation, (float)targetWidth, (float)targetHeight);
        }

        int valueLocation = program.location(text19());

        if (valueLocation >= 0) {
            GL20.glUniform1f(valueLocation, sceneValue);
        }

        // Units 0 to 4 are used here, all within the range that renderPass resets afterwards.
        IIl1I.bindInput(program, text20(), 0, sceneTarget.texture, linearSampler);
        IIl1I.bindInput(program, text21(), 1, blurTarget.texture, linearSampler);
        IIl1I.bindInput(program, text22(), 2, blurMips[1].texture, linearSampler);
        IIl1I.bindInput(program, text23(), 3, mipTargets[3].texture, linearSampler);
        IIl1I.bindInput(program, text24(), 4, tinyTarget.texture, nearestSampler);
        uploadVec4(program, text25(), blobsA, 3);
        IIl1I.setTextureUniform(program, text26(), brightCount);
        uploadVec4(program, text27(), blobsB, 8);
        IIl1I.setTextureUniform(program, text28(), medium.size());

        // Clamped to the range 0.25 to 1. GUI scale 2 at a height of 1080 gives 0.5, GUI scale 4
        // gives 1.0, and GUI scale 1 at a height of 2160 gives 0.125, raised to 0.25.
        float scale = Math.max(0.25F, Math.min(1.0F, (float)Minecraft.getInstance().getWindow().getGuiScale() * 270.0F / (float)targetHeight));

        // Pulse, flash, haze and the scale travel together as one vec4.
        IIl1I.setVec4(program, text29(), pulse, flash, haze, scale);
        uploadVec4(program, text30(), PARAMS_A, 6);
        uploadVec4(program, text31(), PARAMS_B, 6);
        IIl1I.setTextureUniform(program, text32(), 6);
        GL11.glDrawArrays(4, 0, 3);
    }

    /**
     * Draws one downsample step into target from sourceTexture. The level flag is sent only if the
     * program has that uniform.
     */
    private static void drawLevel(ShaderProgram program, IIl1I.Target target, float firstLevel, int sourceTexture, float sceneValue) {
        IIl1I.bindTarget(program, target, sceneValue);
        IIl1I.bindInput(program, text33(), 0, sourceTexture, linearSampler);

        int location = program.location(text34());

        if (location >= 0) {
            GL20.glUniform1f(location, firstLevel);
        }

        GL11.glDrawArrays(4, 0, 3);
    }

    // Falls back to the array-suffixed uniform name when the plain one is not found
    private static void uploadVec4(ShaderProgram program, String name, float[] values, int count) {
        int location = program.location(name);

        if (location < 0) {
            location = program.location(name + text35());
        }

        if (location >= 0) {
            // Sends the first count×4 floats, so count 3 sends 12 and PARAMS_A with count 6 sends
            // all 24.
            GL20.glUniform4fv(location, Arrays.copyOf(values, count * 4));
        }
    }

    /**
     * Creates the VAO, framebuffer and two samplers once, then rebuilds every target when the main
     * size changes or after releaseTargets has cleared blurTarget.
     */
    private static void ensureTargets(int width, int height) {
        if (vao == 0) {
            vao = GL30.glGenVertexArrays();
            fbo = GL30.glGenFramebuffers();
            linearSampler = IIl1I.createSampler(9729);
            nearestSampler = IIl1I.createSampler(9728);
        }

        if (width != targetWidth || height != targetHeight || blurTarget == null) {
            releaseTargets();
            targetWidth = width;
            targetHeight = height;
            sceneTarget = IIl1I.createTarget(width, height, 32856, 9729);

            // Scale the blur chain down so it stays within the pixel budget
            double scale = Math.min(1.0D, Math.sqrt(2300000.0D / Math.max(1.0D, (double)width * height)));

            // The floor of 2 keeps blurTarget at least 1×1 after the shift by 1.
            blurWidth = Math.max(2, (int)((double)width * scale));
            blurHeight = Math.max(2, (int)((double)height * scale));
            blurTarget = IIl1I.createTarget(blurWidth >> 1, blurHeight >> 1, 34842, 9729);

            for (int level = 2; level <= 7; ++level) {
                mipTargets[level] = IIl1I.createTarget(blurWidth >> level, blurHeight >> level, 34842, 9729);
            }

            for (int level = 1; level <= 6; ++level) {
                blurMips[level] = IIl1I.createTarget(blurWidth >> level, blurHeight >> level, 34842, 9729);
            }

            // The grid and the single texel have fixed sizes but are still rebuilt on every
            // resize, along with the other targets.
            gridTarget = IIl1I.createTarget(32, 18, 34836, 9728);
            tinyTarget = IIl1I.createTarget(1, 1, 34836, 9728);
        }
    }

    /**
     * Deletes every target and clears the array slots. Setting blurTarget to null is what makes
     * ensureTargets treat the targets as missing.
     */
    private static void releaseTargets() {
        IIl1I.deleteTarget(sceneTarget);
        IIl1I.deleteTarget(blurTarget);
        IIl1I.deleteTarget(gridTarget);
        IIl1I.deleteTarget(tinyTarget);

        for (int index = 0; index < mipTargets.length; ++index) {
            IIl1I.deleteTarget(mipTargets[index]);
            mipTargets[index] = null;
        }

        for (int index = 0; index < blurMips.length; ++index) {
            IIl1I.deleteTarget(blurMips[index]);
            blurMips[index] = null;
        }

        blurTarget = null;
    }

    // Decodes an encoded constant with a key derived from the calling class and constant name
    private static Object FV(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
        // The key starts from the hash of the lookup class name and the constant name, and each
        // character is then XORed with the top 16 bits of a linear congruential step. A long is
        // built from the first four characters, an int from the first two, and any other type gets
        // an interned String.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x3EC5E3AC;
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; ++index) {
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }

        if (type == long.class) {
            return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | (long)chars[3];
        } else {
            if (type == int.class) {
                return chars[0] << 16 | chars[1];
            }

            return new String(chars).intern();
        }
    }

    /**
     * Resolves its constant through Linkage.constant once and caches the result in slot 0, or
     * caches the LinkageError, which every later call rethrows.
     */
    private static String text0() {
        II1II.Linkage linked = II1II.Linkage.cells.get(0);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(0, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(0, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Caches its handle in slot 1, which is why the text accessors after text0 use slot n+1. A
     * reflective failure is converted into a LinkageError by Linkage.failure before it is cached.
     */
    private static MethodHandle bootstrapHandle() {
        II1II.Linkage linked = II1II.Linkage.cells.get(1);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(1, MethodHandles.lookup().findStatic(II1II.class, "", bootstrapType()), null); } catch (ReflectiveOperationException error) { linked = II1II.Linkage.keep(1, null, II1II.Linkage.failure(error)); } catch (LinkageError error) { linked = II1II.Linkage.keep(1, null, error); }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * The type built here has four parameters (Lookup, String, Class, String) and returns Object,
     * the same shape as FV.
     */
    private static MethodType bootstrapType() {
        final Class<?>[] parameters = new Class<?>[4]; parameters[0] = MethodHandles.Lookup.class; parameters[1] = String.class; parameters[2] = Class.class; parameters[3] = String.class;
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Uses slot 2, following the same resolve-once pattern as text0.
     */
    private static String text1() {
        II1II.Linkage linked = II1II.Linkage.cells.get(2);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(2, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(2, null, error); }
        }
        return (String) linked.get();
    }

    private static String text2() {
        II1II.Linkage linked = II1II.Linkage.cells.get(3);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(3, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(3, null, error); }
        }
        return (String) linked.get();
    }

    private static String text3() {
        II1II.Linkage linked = II1II.Linkage.cells.get(4);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(4, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(4, null, error); }
        }
        return (String) linked.get();
    }

    private static String text4() {
        II1II.Linkage linked = II1II.Linkage.cells.get(5);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(5, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(5, null, error); }
        }
        return (String) linked.get();
    }

    private static String text5() {
        II1II.Linkage linked = II1II.Linkage.cells.get(6);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(6, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(6, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Its value is the log message written when renderPass catches a RuntimeException.
     */
    private static String text6() {
        II1II.Linkage linked = II1II.Linkage.cells.get(7);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(7, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(7, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Names the uniform that receives the packed quad array in drawQuads.
     */
    private static String text7() {
        II1II.Linkage linked = II1II.Linkage.cells.get(8);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(8, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(8, null, error); }
        }
        return (String) linked.get();
    }

    private static String text8() {
        II1II.Linkage linked = II1II.Linkage.cells.get(9);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(9, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(9, null, error); }
        }
        return (String) linked.get();
    }

    private static String text9() {
        II1II.Linkage linked = II1II.Linkage.cells.get(10);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(10, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(10, null, error); }
        }
        return (String) linked.get();
    }

    private static String text10() {
        II1II.Linkage linked = II1II.Linkage.cells.get(11);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(11, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(11, null, error); }
        }
        return (String) linked.get();
    }

    private static String text11() {
        II1II.Linkage linked = II1II.Linkage.cells.get(12);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(12, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(12, null, error); }
        }
        return (String) linked.get();
    }

    private static String text12() {
        II1II.Linkage linked = II1II.Linkage.cells.get(13);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(13, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(13, null, error); }
        }
        return (String) linked.get();
    }

    private static String text13() {
        II1II.Linkage linked = II1II.Linkage.cells.get(14);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(14, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(14, null, error); }
        }
        return (String) linked.get();
    }

    private static String text14() {
        II1II.Linkage linked = II1II.Linkage.cells.get(15);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(15, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(15, null, error); }
        }
        return (String) linked.get();
    }

    private static String text15() {
        II1II.Linkage linked = II1II.Linkage.cells.get(16);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(16, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(16, null, error); }
        }
        return (String) linked.get();
    }

    private static String text16() {
        II1II.Linkage linked = II1II.Linkage.cells.get(17);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(17, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(17, null, error); }
        }
        return (String) linked.get();
    }

    private static String text17() {
        II1II.Linkage linked = II1II.Linkage.cells.get(18);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(18, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(18, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Names the target-size uniform that drawFinal sets to the main target's width and height.
     */
    private static String text18() {
        II1II.Linkage linked = II1II.Linkage.cells.get(19);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(19, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(19, null, error); }
        }
        return (String) linked.get();
    }

    private static String text19() {
        II1II.Linkage linked = II1II.Linkage.cells.get(20);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(20, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(20, null, error); }
        }
        return (String) linked.get();
    }

    private static String text20() {
        II1II.Linkage linked = II1II.Linkage.cells.get(21);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(21, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(21, null, error); }
        }
        return (String) linked.get();
    }

    private static String text21() {
        II1II.Linkage linked = II1II.Linkage.cells.get(22);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(22, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(22, null, error); }
        }
        return (String) linked.get();
    }

    private static String text22() {
        II1II.Linkage linked = II1II.Linkage.cells.get(23);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(23, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(23, null, error); }
        }
        return (String) linked.get();
    }

    private static String text23() {
        II1II.Linkage linked = II1II.Linkage.cells.get(24);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(24, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(24, null, error); }
        }
        return (String) linked.get();
    }

    private static String text24() {
        II1II.Linkage linked = II1II.Linkage.cells.get(25);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(25, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(25, null, error); }
        }
        return (String) linked.get();
    }

    private static String text25() {
        II1II.Linkage linked = II1II.Linkage.cells.get(26);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(26, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(26, null, error); }
        }
        return (String) linked.get();
    }

    private static String text26() {
        II1II.Linkage linked = II1II.Linkage.cells.get(27);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(27, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(27, null, error); }
        }
        return (String) linked.get();
    }

    private static String text27() {
        II1II.Linkage linked = II1II.Linkage.cells.get(28);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(28, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(28, null, error); }
        }
        return (String) linked.get();
    }

    private static String text28() {
        II1II.Linkage linked = II1II.Linkage.cells.get(29);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(29, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(29, null, error); }
        }
        return (String) linked.get();
    }

    private static String text29() {
        II1II.Linkage linked = II1II.Linkage.cells.get(30);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(30, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(30, null, error); }
        }
        return (String) linked.get();
    }

    private static String text30() {
        II1II.Linkage linked = II1II.Linkage.cells.get(31);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(31, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(31, null, error); }
        }
        return (String) linked.get();
    }

    private static String text31() {
        II1II.Linkage linked = II1II.Linkage.cells.get(32);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(32, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(32, null, error); }
        }
        return (String) linked.get();
    }

    private static String text32() {
        II1II.Linkage linked = II1II.Linkage.cells.get(33);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(33, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(33, null, error); }
        }
        return (String) linked.get();
    }

    private static String text33() {
        II1II.Linkage linked = II1II.Linkage.cells.get(34);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(34, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(34, null, error); }
        }
        return (String) linked.get();
    }

    private static String text34() {
        II1II.Linkage linked = II1II.Linkage.cells.get(35);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(35, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(35, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Its value is the suffix that uploadVec4 appends when the plain uniform name is not found.
     */
    private static String text35() {
        II1II.Linkage linked = II1II.Linkage.cells.get(36);
        if (linked == null) {
            try { linked = II1II.Linkage.keep(36, II1II.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = II1II.Linkage.keep(36, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Holds either a resolved value or the LinkageError from resolving it. The 37 cells cover the
     * 36 text accessors plus the bootstrap handle.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<II1II.Linkage> cells = new AtomicReferenceArray<>(37);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }

        /**
         * compareAndSet lets only the first result land when two threads race, and both then
         * return that stored entry.
         */
        static II1II.Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new II1II.Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * An entry that holds an error rethrows the same instance on every call.
         */
        Object get() {
            if (error != null) { throw error; }
            return value;
        }

        /**
         * Runs bootstrap and requires a CallSite whose target type equals the third argument.
         * Errors pass through unchanged, and any other throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) { throw new ClassCastException(); }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) { throw new WrongMethodTypeException(); }
                return made;
            } catch (Error e) { throw e; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); }
        }

        /**
         * Rejects a bootstrap whose first parameter is not Lookup or that takes fewer than two
         * parameters. Its result then goes through an identity handle for the type in the third
         * argument, so a wrong result type fails there.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) { throw new BootstrapMethodError(); }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) { throw e; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); }
        }

        /**
         * A cause that is already a LinkageError is returned as it is. Otherwise the exception
         * becomes the matching error type, with a default of IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) { return (LinkageError) thrown.getCause(); }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) { error = new IllegalAccessError(thrown.getMessage()); }
            if (thrown instanceof NoSuchMethodException) { error = new NoSuchMethodError(thrown.getMessage()); }
            if (thrown instanceof NoSuchFieldException) { error = new NoSuchFieldError(thrown.getMessage()); }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
    }

    /**
     * Coordinates are main-target pixels with y counted from the bottom, colour is linear, and
     * strength lies above 0 and at most 1.
     */
    private static record Quad(float x0, float y0, float x1, float y1, float red, float green, float blue, float strength, boolean highlight) {
    }
}
