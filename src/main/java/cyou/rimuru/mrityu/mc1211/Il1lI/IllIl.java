/*
 * Builds a GPU-drawn arena effect from a float tick value and feeds its output to a
 * post-processing pass. On each tick, tick() advances an ArenaMeshBuilder on the CPU until it is
 * complete. It then copies the builder's layer, entry and column arrays into three textures, doing
 * so only on the render thread. addPostPasses draws those layers into an off-screen MeshTarget,
 * then queues a PostPass that samples the target's colour and distance textures. All state is
 * static and shared. start() clears it and begins again; reset() also deletes the shader program;
 * finish() stops drawing but keeps the program; fail() latches a flag that halts tick,
 * addPostPasses and ensureProgram. String and long constants come from cached Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.client.mixin.port.LightTextureAccess;
import cyou.rimuru.rimulib.mc1211.client.render.EffectProblems;
import cyou.rimuru.rimulib.mc1211.client.render.MeshTarget;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

// The class name is part of the key used by K to decode the constants, so it must stay unchanged.
public final class IllIl {
    /**
     * Shifts the rising edge of clearStart in addPostPasses three units earlier, so the ramp runs
     * over times 398 to 403 instead of 401 to 406.
     */
    private static final float BAND_OFFSET = 3.0F;
    /**
     * From this tick on, tick() finishes the whole build in one call and uploadTiles sends every
     * remaining texture row at once instead of one batch per call.
     */
    private static final float START_THRESHOLD = 258.0F;
    /**
     * prepare() runs at most once per start, and only while the time lies in the window [MIN_FADE,
     * MAX_FADE).
     */
    private static final float MIN_FADE = 140.0F;
    private static final float MAX_FADE = 244.0F;
    private static final float DISTANCE_STEP = 80.0F;
    /**
     * checkFade waits until at least 90% of the builder's chunks report as loaded before it
     * records fadeStart.
     */
    private static final float READY_RATIO = 0.9F;
    /**
     * Caps the off-screen mesh target at about this many pixels; ensureMesh scales both sides by
     * the square root of the ratio so the aspect ratio holds.
     */
    private static final double PIXEL_BUDGET = 2_300_000.0D;
    /**
     * Width in texels of texA. Each texel holds four unsigned ints and each layer takes 12 ints,
     * so each layer uses three texels (COMPONENTS_A).
     */
    private static final int CHUNK_A = 2048;
    /**
     * Width in texels of texB. Each entry is 16 floats, which is four RGBA texels (COMPONENTS_B).
     */
    private static final int CHUNK_B = 1024;
    /**
     * Width in texels of texC, where each column entry is one RGBA float texel.
     */
    private static final int CHUNK_C = 256;
    private static final int COMPONENTS_A = 3;
    private static final int COMPONENTS_B = 4;
    /**
     * Maximum number of texA rows sent per glTexSubImage2D call. indexBuffer holds exactly one
     * batch: 64 × 2048 × 4 = 524288 ints.
     */
    private static final int BATCH_SIZE = 64;
    private static final int KIND_0 = 0;
    private static final int KIND_1 = 1;
    private static final int KIND_2 = 2;
    private static final int KIND_3 = 3;
    private static final int KIND_4 = 4;
    /**
     * Passed unchanged as the third component of the post pass's first vec4 uniform.
     */
    private static final float BLEND = 0.55F;
    /**
     * Reused for every matrix upload in setUniforms, so it must only be touched on the render
     * thread.
     */
    private static final FloatBuffer MATRIX_BUFFER = BufferUtils.createFloatBuffer(16);
    /**
     * Resolved from constant cell 0 when the class initialises.
     */
    static final String NAME = constant0();

    /**
     * The builder for the current run. null means no effect is running. finish() leaves it set but
     * marks the run stopped.
     */
    private static ArenaMeshBuilder active;
    /**
     * A large negative sentinel. isActive() and addPostPasses stay off until tick() stores a real
     * time of 261 or more.
     */
    private static float lastTick = -1.0E9F;
    /**
     * Becomes true only after every texA row has been uploaded. Drawing and fade checks wait on
     * it.
     */
    private static boolean built;
    /**
     * Makes prepare() run at most once per start(). It is set before the GL checks, so a failed
     * attempt is not retried.
     */
    private static boolean startDrawn;
    /**
     * Set by finish(). tick() and addPostPasses then return early until start() or reset() clears
     * it.
     */
    private static boolean stopped;
    /**
     * Makes sure setStepBudget is called only once, on the first tick at or after START_THRESHOLD.
     */
    private static boolean startQueued;
    /**
     * NaN until checkFade first sees the loaded-chunk ratio reach READY_RATIO. It then holds the
     * time of that tick.
     */
    private static float fadeStart = Float.NaN;
    /**
     * Counts consecutive checkFade calls in which every section has rendered. Two in a row end the
     * effect.
     */
    private static int stableFrames;
    /**
     * Block origin copied from the builder in allocate(). setUniforms sends it to the shader
     * relative to the camera.
     */
    private static int originX;
    private static int originY;
    private static int originZ;
    /**
     * Number of layers. Each layer is drawn as 6 vertices and stored as 12 ints in texA. Zero
     * disables drawing.
     */
    private static int layerCount;
    /**
     * Height in rows of texA, which is ceil(layerCount × 3 / 2048). For example, 1000 layers need
     * 3000 texels, which is 2 rows.
     */
    private static int tilesX;
    /**
     * How many texA rows have been uploaded so far. It counts up to tilesX across tick calls.
     */
    private static int uploadedTiles;
    private static float density;
    private static int baseY;
    private static int topY;
    /**
     * Point returned by ArenaPoints.pointCentre. It is used only for the post pass's origin
     * uniform, not for the mesh draw.
     */
    private static Vec3 origin = Vec3.ZERO;
    /**
     * Staging buffer for one batch of texA rows. It exists only between allocate() and the end of
     * the upload.
     */
    private static IntBuffer indexBuffer;
    private static int program;
    /**
     * Once true, tick, addPostPasses and ensureProgram do nothing. The only assignment in this
     * class sets it to true.
     */
    private static boolean failed;
    private static int matrixLoc;
    private static int originLoc;
    private static int strengthLoc;
    private static int sizeLoc;
    /**
     * Bound for each draw. No vertex buffer is attached here, so per-layer data reaches the draw
     * only through texA, texB and texC.
     */
    private static int vao;
    private static int texA;
    private static int texB;
    private static int texC;
    /**
     * Sampler with trilinear minification, bound to unit 3 together with the block atlas.
     */
    private static int samplerMipmap;
    /**
     * Sampler with plain linear filtering, bound to unit 4 together with the light texture.
     */
    private static int samplerLinear;
    /**
     * Off-screen target that the layers are drawn into. Its colour and distance texture ids feed
     * the post pass.
     */
    private static MeshTarget mesh;

    /**
     * Everything here is static, so the class is never instantiated.
     */
    private IllIl() {
    }

    /**
     * Calls reset() first, which releases the old builder and deletes every GL object including
     * the program. The next ensureProgram() therefore recompiles the shaders. Only the CPU-side
     * builder is created here; GL work waits for the render thread.
     */
    public static void start(ClientLevel level, int blast) {
        reset();
        active = new ArenaMeshBuilder(level, blast);
        origin = ArenaPoints.pointCentre(blast);
        lastTick = -1.0E9F;
        built = false;
        startDrawn = false;
        stopped = false;
        startQueued = false;
        fadeStart = Float.NaN;
        stableFrames = 0;
    }

    /**
     * True only between the completed upload and finish(), once the latest tick has reached 261
     * and there is at least one layer.
     */
    public static boolean isActive() {
        return active != null && built && !stopped && layerCount > 0 && lastTick >= 261.0F;
    }

    /**
     * Advances the run by one step, in this order: detect a level change, check the end time,
     * build on the CPU, upload to the GPU, then watch for the fade. lastTick is stored before the
     * early returns, so isActive() sees the latest time even while the builder is still running.
     */
    public static void tick(ClientLevel level, float tick) {
        ArenaMeshBuilder current = active;
        if (current == null || failed) return;
        lastTick = tick;
        // If the level changed, the builder's data is stale, so everything is torn down rather
        // than carried over.
        if (level != current.level) {
            reset();
            return;
        }
        if (stopped) return;
        // At time 536 or later the run ends no matter how far building or uploading has got.
        if (tick >= 536.0F) {
            finish();
            return;
        }
        if (!current.isComplete()) {
            // An incomplete builder with nothing in it has nothing to draw, so the run is
            // abandoned.
            if (current.isEmpty()) {
                reset();
                return;
            }
            // Below the threshold, each tick builds one step. At or past it, the rest is built at
            // once and the builder gets a new step budget, exactly once.
            if (tick >= START_THRESHOLD) {
                current.buildRemaining();
                if (!startQueued) {
                    startQueued = true;
                    current.setStepBudget(constant1());
                }
            } else {
                current.buildStep();
            }
            // If building is still incomplete, this tick stops here and the upload waits for a
            // later tick.
            if (!current.isComplete()) return;
        }
        if (!built) {
            // GL calls need the render thread. On any other thread this tick uploads nothing and a
            // later tick tries again.
            if (RenderSystem.isOnRenderThread()) uploadTiles(current, tick >= START_THRESHOLD);
            return;
        }
        // The fade watch starts at time 456. Until the upload is finished (built), it is never
        // reached.
        if (tick >= 456.0F) checkFade(level, tick);
    }

    /**
     * Called once per frame. It may run the one-time warm-up draw. From time 261, it draws the
     * layers into the mesh target and appends one PostPass whose uniforms are fixed to this
     * frame's values.
     */
    public static void addPostPasses(FrameContext context, float time, List<PostPass> output) {
        if (active == null || failed || stopped) return;
        Minecraft minecraft = context.getMinecraft();
        // Runs the program and target setup inside the window before the first real draw at 261,
        // so shader compilation and target creation do not land on a visible frame.
        if (!startDrawn && time >= MIN_FADE && time < MAX_FADE) prepare(minecraft);
        if (!built || layerCount <= 0 || time < 261.0F) return;

        Vec3 camera = context.getCamera();
        // If drawing fails or a texture id is missing, no post pass is queued for this frame.
        if (!drawMain(minecraft, camera, time)) return;
        int color = mesh.colorId();
        int distances = mesh.distId();
        // Full density up to time 401, then linear fall to zero over 54 units. For example, time
        // 428 gives density × 0.5, and time 455 or later gives 0.
        float fade = density * Math.max(1.0F - (time - 401.0F) / 54.0F, 0.0F);
        // A smooth rise over times 398 to 403 multiplied by a smooth fall over 456 to 464. For
        // example, time 400.5 gives 0.5, 430 gives 1, and 460 gives 0.5.
        float clearStart = smoothstep((time - 401.0F + BAND_OFFSET) / 5.0F) * (1.0F - smoothstep((time - 456.0F) / 8.0F));
        // Positions are subtracted from the camera in double before narrowing to float, which
        // keeps precision at large world coordinates.
        float ox = (float) (origin.x - camera.x);
        float oy = (float) (origin.y - camera.y);
        float oz = (float) (origin.z - camera.z);
        int[] bounds = ArenaPoints.bounds();
        float minX = (float) (bounds[0] - camera.x);
        float minZ = (float) (bounds[1] - camera.z);
        // The +1 makes the maximum edge include the far side of the last block in the bounds.
        float maxX = (float) (bounds[2] + 1 - camera.x);
        float maxZ = (float) (bounds[3] + 1 - camera.z);
        float minY = (float) (baseY - camera.y);
        float maxY = (float) (topY - camera.y);
        // The lambda runs later. Copying density into a local makes it use this frame's value even
        // if allocate() changes the field.
        float densityValue = density;

        output.add(new PostPass(constant2(), uniforms -> {
            uniforms.glTexture(constant3(), color);
            uniforms.glTexture(constant4(), distances);
            uniforms.f4(constant5(), fade, clearStart, BLEND, densityValue);
            uniforms.f4(constant6(), ox, oy, oz, 0.0F);
            uniforms.f4(constant7(), minX, minZ, maxX, maxZ);
            uniforms.f4(constant8(), minY, maxY, 0.0F, 0.0F);
        }));
    }

    /**
     * Full teardown. The builder is detached before release() so nothing else sees a half-released
     * one. release(true) deletes the program as well, so the next start rebuilds everything.
     */
    public static void reset() {
        ArenaMeshBuilder current = active;
        active = null;
        if (current != null) current.release();
        built = false;
        stopped = false;
        layerCount = 0;
        indexBuffer = null;
        release(true);
    }

    /**
     * Ends the run but keeps the compiled program for the next start. active stays set, so only
     * stopped keeps tick and addPostPasses idle.
     */
    private static void finish() {
        if (active != null) active.release();
        stopped = true;
        built = false;
        layerCount = 0;
        indexBuffer = null;
        release(false);
    }

    /**
     * Works in two phases. First it waits for the loaded-chunk ratio to reach READY_RATIO and
     * records that time. One time unit later, it needs two consecutive calls in which every
     * section has rendered. Any call that finds unrendered sections resets the count.
     */
    private static void checkFade(ClientLevel level, float time) {
        if (Float.isNaN(fadeStart)) {
            if (active.loadedChunkRatio(level) >= READY_RATIO) fadeStart = time;
            return;
        }
        if (time < fadeStart + 1.0F) return;
        if (Minecraft.getInstance().levelRenderer.hasRenderedAllSections()) {
            if (++stableFrames >= 2) finish();
        } else {
            stableFrames = 0;
        }
    }

    /**
     * Returns false without drawing if the program, target or either texture id cannot be
     * obtained. A GL exception during the draw latches the failed flag.
     */
    private static boolean drawMain(Minecraft minecraft, Vec3 camera, float time) {
        if (!ensureProgram() || !ensureMesh(minecraft)) return false;
        int block = blockTextureId(minecraft);
        int light = lightTextureId(minecraft);
        if (block == 0 || light == 0) return false;
        // Projection is multiplied by model-view in that order, so the shader gets a single
        // clip-space transform.
        Matrix4f projection = new Matrix4f(FrameCamera.getProjection()).mul(FrameCamera.getModelView());
        try (MeshTarget.Guard ignored = mesh.bind(0.0F, 0.0F, 0.0F, 0.0F)) {
            setUniforms(projection, camera, time, block, light);
            // Two triangles per layer. For example, 1000 layers give 6000 vertices.
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, layerCount * 6);
            return true;
        } catch (RuntimeException exception) {
            fail(exception);
            return false;
        }
    }

    /**
     * Sets startDrawn before anything else. If program or target setup fails, the warm-up is not
     * tried again this run. It draws a single layer's 6 vertices with a time of −1000000 at the
     * current camera position.
     */
    private static void prepare(Minecraft minecraft) {
        startDrawn = true;
        if (!ensureProgram() || !ensureMesh(minecraft)) return;
        Matrix4f projection = new Matrix4f(FrameCamera.getProjection()).mul(FrameCamera.getModelView());
        try (MeshTarget.Guard ignored = mesh.bind(0.0F, 0.0F, 0.0F, 0.0F)) {
            setUniforms(projection, FrameCamera.getCameraPos(), -1000000.0F, blockTextureId(minecraft), lightTextureId(minecraft));
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 6);
        } catch (RuntimeException exception) {
            fail(exception);
        }
    }

    /**
     * Texture units 0 to 4 must match the sampler indices set once in ensureProgram. Units 0 to 2
     * use sampler 0, so they keep the nearest filtering set on each texture. Unit 0 is left active
     * afterwards so later texture binds by other code land on the default unit.
     */
    private static void setUniforms(Matrix4f projection, Vec3 camera, float time, int block, int light) {
        GL20.glUseProgram(program);
        GL30.glBindVertexArray(vao);
        bindTexture(0, texA, 0);
        bindTexture(1, texB, 0);
        bindTexture(2, texC, 0);
        bindTexture(3, block, samplerMipmap);
        bindTexture(4, light, samplerLinear);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        MATRIX_BUFFER.clear();
        projection.get(MATRIX_BUFFER);
        GL20.glUniformMatrix4fv(matrixLoc, false, MATRIX_BUFFER);
        // Uses the integer block origin from allocate(), not the origin field used by the post
        // pass.
        GL20.glUniform3f(originLoc, (float) (originX - camera.x), (float) (originY - camera.y), (float) (originZ - camera.z));
        GL20.glUniform1f(strengthLoc, time);
        GL20.glUniform2f(sizeLoc, 30.0F, 40.0F);
    }

    /**
     * Binding sampler 0 clears any sampler object on the unit, so the texture's own parameters
     * apply.
     */
    private static void bindTexture(int unit, int texture, int sampler) {
        GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL33.glBindSampler(unit, sampler);
    }

    /**
     * Scales the target only downward. For example, 3840×2160 is 8294400 pixels, giving scale
     * √(2300000/8294400) ≈ 0.5266 and a size of 2022×1137. 1920×1080 is under the budget and keeps
     * scale 1. The Guard restores the GL bindings captured before creation or resizing.
     */
    private static boolean ensureMesh(Minecraft minecraft) {
        RenderTarget target = minecraft.getMainRenderTarget();
        double scale = Math.min(1.0D, Math.sqrt(PIXEL_BUDGET / Math.max(1.0D, (double) target.width * target.height)));
        int width = Math.max(1, (int) Math.round(target.width * scale));
        int height = Math.max(1, (int) Math.round(target.height * scale));
        MeshTarget.Guard guard = MeshTarget.Guard.capture();
        try {
            if (mesh == null) mesh = MeshTarget.world(constant9());
            mesh.fit(width, height);
            return true;
        } catch (RuntimeException exception) {
            fail(exception);
            return false;
        } finally {
            guard.restore();
        }
    }

    /**
     * Returns 0 when the atlas lookup throws. drawMain treats 0 as "skip this frame".
     */
    private static int blockTextureId(Minecraft minecraft) {
        try {
            return minecraft.getTextureManager().getTexture(TextureAtlas.LOCATION_BLOCKS).getId();
        } catch (RuntimeException exception) {
            return 0;
        }
    }

    /**
     * Reads the light texture through the LightTextureAccess mixin accessor. Returns 0 on any
     * runtime failure.
     */
    private static int lightTextureId(Minecraft minecraft) {
        try {
            return ((LightTextureAccess) minecraft.gameRenderer.lightTexture()).mrityu$texture().getId();
        } catch (RuntimeException exception) {
            return 0;
        }
    }

    /**
     * Uploads texA rows. Before and after each call it saves and restores the pixel-unpack state
     * and the bound unpack buffer, so other rendering is unaffected. Data is read from client
     * memory, tightly packed with alignment 4. The first call also creates the textures through
     * allocate().
     */
    private static void uploadTiles(ArenaMeshBuilder current, boolean allTiles) {
        MeshTarget.Guard guard = MeshTarget.Guard.capture();
        int unpackAlignment = GL11.glGetInteger(GL11.GL_UNPACK_ALIGNMENT);
        int unpackRowLength = GL11.glGetInteger(GL11.GL_UNPACK_ROW_LENGTH);
        int unpackSkipRows = GL11.glGetInteger(GL11.GL_UNPACK_SKIP_ROWS);
        int unpackSkipPixels = GL11.glGetInteger(GL11.GL_UNPACK_SKIP_PIXELS);
        int unpackBuffer = GL11.glGetInteger(GL21.GL_PIXEL_UNPACK_BUFFER_BINDING);
        try {
            GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, 0);
            GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
            GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, 0);
            GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_ROWS, 0);
            GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_PIXELS, 0);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            if (texA == 0) allocate(current);
            // Off the final tick only one batch of rows is uploaded per call.
            int remaining = allTiles ? tilesX - uploadedTiles : Math.min(BATCH_SIZE, tilesX - uploadedTiles);
            while (remaining > 0) {
                int count = Math.min(remaining, BATCH_SIZE);
                uploadIndices(current, uploadedTiles, count);
                uploadedTiles += count;
                remaining -= count;
            }
            // The run counts as built only after the last row is uploaded. The staging buffer and
            // the builder's CPU arrays are then dropped.
            if (uploadedTiles >= tilesX) {
                built = true;
                indexBuffer = null;
                current.dropCpuData();
            }
        } catch (RuntimeException exception) {
            fail(exception);
        } finally {
            GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, unpackAlignment);
            GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, unpackRowLength);
            GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_ROWS, unpackSkipRows);
            GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_PIXELS, unpackSkipPixels);
            GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, unpackBuffer);
            guard.restore();
        }
    }

    /**
     * Sizes all three textures from the builder's counts and copies the builder's origin, density
     * and height range. It throws if any texture would need more rows than GL_MAX_TEXTURE_SIZE.
     * texB and texC are filled completely here; texA is only allocated and is filled row by row
     * later.
     */
    private static void allocate(ArenaMeshBuilder current) {
        int textureLimit = GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE);
        layerCount = current.layerCount;
        // Ceiling division. For example, 1000 layers × 3 texels = 3000 texels; (3000 + 2047) /
        // 2048 = 2 rows. Every texture gets at least one row.
        tilesX = Math.max(1, (layerCount * COMPONENTS_A + CHUNK_A - 1) / CHUNK_A);
        int strideTiles = Math.max(1, (current.entryCount * COMPONENTS_B + CHUNK_B - 1) / CHUNK_B);
        int headTiles = Math.max(1, (current.columnEntryCount + CHUNK_C - 1) / CHUNK_C);
        if (tilesX > textureLimit || strideTiles > textureLimit || headTiles > textureLimit) {
            throw new IllegalStateException(constant11() + layerCount + constant10());
        }
        originX = current.origin.x;
        originY = current.origin.y;
        originZ = current.origin.z;
        density = (float) current.density;
        baseY = current.baseY;
        topY = current.topY;
        uploadedTiles = 0;
        texA = createTexture(GL30.GL_RGBA32UI, GL30.GL_RGBA_INTEGER, GL11.GL_UNSIGNED_INT, CHUNK_A, tilesX);
        texB = createTexture(GL30.GL_RGBA32F, GL11.GL_RGBA, GL11.GL_FLOAT, CHUNK_B, strideTiles);
        texC = createTexture(GL30.GL_RGBA32F, GL11.GL_RGBA, GL11.GL_FLOAT, CHUNK_C, headTiles);
        // Each entry is 16 floats, which matches entryCount × 4 texels per row in strideTiles.
        uploadFloats(texB, current.entryData, current.entryCount * 16, CHUNK_B, strideTiles);
        uploadFloats(texC, current.columnData, current.columnEntryCount * 4, CHUNK_C, headTiles);
        indexBuffer = BufferUtils.createIntBuffer(524288);
    }

    /**
     * Allocates storage with no initial data. Filtering is nearest and the maximum mip level is 0,
     * so the texture is complete without mipmaps. GL does not allow linear filtering on the
     * RGBA32UI format used by texA.
     */
    private static int createTexture(int internalFormat, int format, int type, int width, int height) {
        int texture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, 0);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, 0L);
        return texture;
    }

    /**
     * The buffer covers the whole texture, so texels beyond count stay zero. The copy is limited
     * to values.length if count is larger.
     */
    private static void uploadFloats(int texture, float[] values, int count, int width, int height) {
        FloatBuffer buffer = BufferUtils.createFloatBuffer(width * height * COMPONENTS_B);
        buffer.put(values, 0, Math.min(count, values.length));
        buffer.position(0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, width, height, GL11.GL_RGBA, GL11.GL_FLOAT, buffer);
    }

    /**
     * Copies rows [firstTile, firstTile + tiles) of the flat layer array. Each row holds 2048 × 4
     * = 8192 ints. For example, 1000 layers make 12000 ints; uploading rows 0 and 1 copies all
     * 12000 and pads the remaining 4384 ints with zeros.
     */
    private static void uploadIndices(ArenaMeshBuilder current, int firstTile, int tiles) {
        int vertices = CHUNK_A * 4;
        int index = firstTile * vertices;
        int valid = Math.max(0, Math.min(tiles * vertices, layerCount * 12 - index));
        IntBuffer buffer = indexBuffer;
        buffer.clear();
        if (valid > 0) buffer.put(current.layerData, index, valid);
        // Rows past the last layer are padded with zeros.
        while (buffer.position() < tiles * vertices) buffer.put(0);
        // flip() sets the limit to the filled length, so glTexSubImage2D reads exactly tiles ×
        // 8192 ints.
        buffer.flip();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texA);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, firstTile, CHUNK_A, tiles, GL30.GL_RGBA_INTEGER, GL11.GL_UNSIGNED_INT, buffer);
    }

    /**
     * Copies every id, then zeroes the fields at once, so later calls recreate objects rather than
     * reuse deleted ones. The GL deletes run immediately on the render thread; from any other
     * thread they are queued on the Minecraft executor. Passing false keeps the program, but the
     * VAO and samplers are still deleted.
     */
    private static void release(boolean deleteProgram) {
        int[] textures = {texA, texB, texC};
        int[] samplers = {samplerMipmap, samplerLinear};
        int array = vao;
        int shader = deleteProgram ? program : 0;
        MeshTarget disposableMesh = mesh;
        texA = 0;
        texB = 0;
        texC = 0;
        samplerMipmap = 0;
        samplerLinear = 0;
        vao = 0;
        mesh = null;
        if (deleteProgram) program = 0;
        Runnable cleanup = () -> {
            for (int texture : textures) if (texture != 0) GL11.glDeleteTextures(texture);
            for (int sampler : samplers) if (sampler != 0) GL33.glDeleteSamplers(sampler);
            if (array != 0) GL30.glDeleteVertexArrays(array);
            if (shader != 0) GL20.glDeleteProgram(shader);
            if (disposableMesh != null) disposableMesh.close();
        };
        if (RenderSystem.isOnRenderThread()) cleanup.run();
        else Minecraft.getInstance().execute(cleanup);
    }

    /**
     * If the program already exists but the VAO is gone (after finish()), it recreates only the
     * VAO and the two samplers. Sampler unit indices are set once, right after linking. Checked
     * exceptions such as a missing shader resource are wrapped before being passed to fail().
     */
    private static boolean ensureProgram() {
        if (failed) return false;
        if (program != 0 && vao != 0) return true;
        long started = System.nanoTime();
        MeshTarget.Guard guard = MeshTarget.Guard.capture();
        try {
            if (program == 0) {
                program = createProgram();
                matrixLoc = GL20.glGetUniformLocation(program, constant12());
                originLoc = GL20.glGetUniformLocation(program, constant13());
                strengthLoc = GL20.glGetUniformLocation(program, constant14());
                sizeLoc = GL20.glGetUniformLocation(program, constant15());
                GL20.glUseProgram(program);
                // These fixed units 0 to 4 must match the order of bindTexture calls in
                // setUniforms.
                GL20.glUniform1i(GL20.glGetUniformLocation(program, constant16()), 0);
                GL20.glUniform1i(GL20.glGetUniformLocation(program, constant17()), 1);
                GL20.glUniform1i(GL20.glGetUniformLocation(program, constant18()), 2);
                GL20.glUniform1i(GL20.glGetUniformLocation(program, constant19()), 3);
                GL20.glUniform1i(GL20.glGetUniformLocation(program, constant20()), 4);
                MrityuDemo.LOGGER.info(constant21(), constant22(), (System.nanoTime() - started) / constant23());
            }
            vao = GL30.glGenVertexArrays();
            samplerMipmap = createSampler(GL11.GL_LINEAR_MIPMAP_LINEAR, GL11.GL_LINEAR);
            samplerLinear = createSampler(GL11.GL_LINEAR, GL11.GL_LINEAR);
            return true;
        } catch (Exception exception) {
            fail(exception instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getMessage(), exception));
            return false;
        } finally {
            guard.restore();
        }
    }

    private static int createSampler(int minFilter, int magFilter) {
        int sampler = GL33.glGenSamplers();
        GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_MIN_FILTER, minFilter);
        GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_MAG_FILTER, magFilter);
        GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        return sampler;
    }

    /**
     * Fragment output locations 0 and 1 are bound before linking, because the bindings only take
     * effect at link time. The shader objects are detached and, in finally, deleted whether or not
     * linking succeeds. shader is set to 0 before returning so finally does not delete the program
     * being returned.
     */
    private static int createProgram() throws IOException {
        int vertex = 0;
        int fragment = 0;
        int shader = 0;
        try {
            vertex = compileShader(GL20.GL_VERTEX_SHADER, readShader(constant24()), constant25());
            fragment = compileShader(GL20.GL_FRAGMENT_SHADER, readShader(constant26()), constant27());
            shader = GL20.glCreateProgram();
            GL20.glAttachShader(shader, vertex);
            GL20.glAttachShader(shader, fragment);
            GL30.glBindFragDataLocation(shader, 0, constant28());
            GL30.glBindFragDataLocation(shader, 1, constant29());
            GL20.glLinkProgram(shader);
            boolean linked = GL20.glGetProgrami(shader, GL20.GL_LINK_STATUS) != 0;
            // The log is read before the link check so it can be included in the exception
            // message.
            String log = GL20.glGetProgramInfoLog(shader, 32768);
            GL20.glDetachShader(shader, vertex);
            GL20.glDetachShader(shader, fragment);
            if (!linked) throw new IllegalStateException(constant30() + log);
            int linkedShader = shader;
            shader = 0;
            return linkedShader;
        } finally {
            if (vertex != 0) GL20.glDeleteShader(vertex);
            if (fragment != 0) GL20.glDeleteShader(fragment);
            if (shader != 0) GL20.glDeleteProgram(shader);
        }
    }

    /**
     * Reads the whole resource as UTF-8. A missing resource becomes an IOException naming the
     * location.
     */
    private static String readShader(String name) throws IOException {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(constant31(), constant32() + name);
        try (InputStream stream = Minecraft.getInstance().getResourceManager().getResource(location)
                .orElseThrow(() -> new IOException(constant33() + location))
                .open()) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * On a failed compile, the shader is deleted before throwing, so the caller only ever gets
     * back a compiled shader.
     */
    private static int compileShader(int type, String source, String name) {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
            String log = GL20.glGetShaderInfoLog(shader, 32768);
            GL20.glDeleteShader(shader);
            throw new IllegalStateException(name + constant34() + log);
        }
        return shader;
    }

    /**
     * Only the first failure is logged and reported. Every later call returns immediately.
     */
    private static void fail(RuntimeException exception) {
        if (failed) return;
        failed = true;
        MrityuDemo.LOGGER.error(constant35(), String.valueOf(exception));
        EffectProblems.report(constant36(), constant37(), String.valueOf(exception.getMessage()));
    }

    /**
     * Clamps to [0,1], then applies 3x² − 2x³. For example, 0.25 gives 0.15625 and 0.5 gives 0.5.
     */
    private static float smoothstep(float value) {
        float clamped = Mth.clamp(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    // Constants are resolved once through the bootstrap method K and cached per cell.
    private static String constant0() { Linkage linked = Linkage.cells.get(0); if (linked == null) { try { linked = Linkage.keep(0, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(0, null, error); } } return (String) linked.get(); }

    /**
     * Finds the static bootstrap handle with type0's signature and caches it in cell 1. A
     * reflective failure is turned into a LinkageError and cached, so each later call rethrows the
     * same error.
     */
    private static java.lang.invoke.MethodHandle handle0() { Linkage linked = Linkage.cells.get(1); if (linked == null) { try { linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IllIl.class, "", type0()), null); } catch (java.lang.ReflectiveOperationException error) { linked = Linkage.keep(1, null, Linkage.failure(error)); } catch (LinkageError error) { linked = Linkage.keep(1, null, error); } } return (java.lang.invoke.MethodHandle) linked.get(); }

    /**
     * Builds the method type (Lookup, String, Class, String) returning Object, which matches K's
     * parameters.
     */
    private static java.lang.invoke.MethodType type0() { final Class<?>[] parameters0 = {java.lang.invoke.MethodHandles.Lookup.class, String.class, Class.class, String.class}; return java.lang.invoke.MethodType.methodType(Object.class, parameters0); }

    /**
     * Cell 2 holds a long, built by K from the first four decoded chars, with each char shifted
     * into a 16-bit slot.
     */
    private static long constant1() { Linkage linked = Linkage.cells.get(2); if (linked == null) { try { linked = Linkage.keep(2, Linkage.constant(handle0(), MethodHandles.lookup(), "", long.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(2, null, error); } } return (long) linked.get(); }

    private static String constant2() { Linkage linked = Linkage.cells.get(3); if (linked == null) { try { linked = Linkage.keep(3, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(3, null, error); } } return (String) linked.get(); }

    private static String constant3() { Linkage linked = Linkage.cells.get(4); if (linked == null) { try { linked = Linkage.keep(4, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(4, null, error); } } return (String) linked.get(); }

    private static String constant4() { Linkage linked = Linkage.cells.get(5); if (linked == null) { try { linked = Linkage.keep(5, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(5, null, error); } } return (String) linked.get(); }

    private static String constant5() { Linkage linked = Linkage.cells.get(6); if (linked == null) { try { linked = Linkage.keep(6, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(6, null, error); } } return (String) linked.get(); }

    private static String constant6() { Linkage linked = Linkage.cells.get(7); if (linked == null) { try { linked = Linkage.keep(7, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(7, null, error); } } return (String) linked.get(); }

    private static String constant7() { Linkage linked = Linkage.cells.get(8); if (linked == null) { try { linked = Linkage.keep(8, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(8, null, error); } } return (String) linked.get(); }

    private static String constant8() { Linkage linked = Linkage.cells.get(9); if (linked == null) { try { linked = Linkage.keep(9, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(9, null, error); } } return (String) linked.get(); }

    private static String constant9() { Linkage linked = Linkage.cells.get(10); if (linked == null) { try { linked = Linkage.keep(10, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(10, null, error); } } return (String) linked.get(); }

    private static String constant10() { Linkage linked = Linkage.cells.get(11); if (linked == null) { try { linked = Linkage.keep(11, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(11, null, error); } } return (String) linked.get(); }

    private static String constant11() { Linkage linked = Linkage.cells.get(12); if (linked == null) { try { linked = Linkage.keep(12, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(12, null, error); } } return (String) linked.get(); }

    private static String constant12() { Linkage linked = Linkage.cells.get(13); if (linked == null) { try { linked = Linkage.keep(13, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(13, null, error); } } return (String) linked.get(); }

    private static String constant13() { Linkage linked = Linkage.cells.get(14); if (linked == null) { try { linked = Linkage.keep(14, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(14, null, error); } } return (String) linked.get(); }

    private static String constant14() { Linkage linked = Linkage.cells.get(15); if (linked == null) { try { linked = Linkage.keep(15, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(15, null, error); } } return (String) linked.get(); }

    private static String constant15() { Linkage linked = Linkage.cells.get(16); if (linked == null) { try { linked = Linkage.keep(16, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(16, null, error); } } return (String) linked.get(); }

    private static String constant16() { Linkage linked = Linkage.cells.get(17); if (linked == null) { try { linked = Linkage.keep(17, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(17, null, error); } } return (String) linked.get(); }

    private static String constant17() { Linkage linked = Linkage.cells.get(18); if (linked == null) { try { linked = Linkage.keep(18, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(18, null, error); } } return (String) linked.get(); }

    private static String constant18() { Linkage linked = Linkage.cells.get(19); if (linked == null) { try { linked = Linkage.keep(19, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(19, null, error); } } return (String) linked.get(); }

    private static String constant19() { Linkage linked = Linkage.cells.get(20); if (linked == null) { try { linked = Linkage.keep(20, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(20, null, error); } } return (String) linked.get(); }

    private static String constant20() { Linkage linked = Linkage.cells.get(21); if (linked == null) { try { linked = Linkage.keep(21, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(21, null, error); } } return (String) linked.get(); }

    private static String constant21() { Linkage linked = Linkage.cells.get(22); if (linked == null) { try { linked = Linkage.keep(22, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(22, null, error); } } return (String) linked.get(); }

    private static String constant22() { Linkage linked = Linkage.cells.get(23); if (linked == null) { try { linked = Linkage.keep(23, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(23, null, error); } } return (String) linked.get(); }

    /**
     * Another long from cell 24. It is used as the divisor for the program setup timing that is
     * logged.
     */
    private static long constant23() { Linkage linked = Linkage.cells.get(24); if (linked == null) { try { linked = Linkage.keep(24, Linkage.constant(handle0(), MethodHandles.lookup(), "", long.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(24, null, error); } } return (long) linked.get(); }

    private static String constant24() { Linkage linked = Linkage.cells.get(25); if (linked == null) { try { linked = Linkage.keep(25, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(25, null, error); } } return (String) linked.get(); }

    private static String constant25() { Linkage linked = Linkage.cells.get(26); if (linked == null) { try { linked = Linkage.keep(26, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(26, null, error); } } return (String) linked.get(); }

    private static String constant26() { Linkage linked = Linkage.cells.get(27); if (linked == null) { try { linked = Linkage.keep(27, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(27, null, error); } } return (String) linked.get(); }

    private static String constant27() { Linkage linked = Linkage.cells.get(28); if (linked == null) { try { linked = Linkage.keep(28, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(28, null, error); } } return (String) linked.get(); }

    private static String constant28() { Linkage linked = Linkage.cells.get(29); if (linked == null) { try { linked = Linkage.keep(29, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(29, null, error); } } return (String) linked.get(); }

    private static String constant29() { Linkage linked = Linkage.cells.get(30); if (linked == null) { try { linked = Linkage.keep(30, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(30, null, error); } } return (String) linked.get(); }

    private static String constant30() { Linkage linked = Linkage.cells.get(31); if (linked == null) { try { linked = Linkage.keep(31, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(31, null, error); } } return (String) linked.get(); }

    private static String constant31() { Linkage linked = Linkage.cells.get(32); if (linked == null) { try { linked = Linkage.keep(32, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(32, null, error); } } return (String) linked.get(); }

    private static String constant32() { Linkage linked = Linkage.cells.get(33); if (linked == null) { try { linked = Linkage.keep(33, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(33, null, error); } } return (String) linked.get(); }

    private static String constant33() { Linkage linked = Linkage.cells.get(34); if (linked == null) { try { linked = Linkage.keep(34, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(34, null, error); } } return (String) linked.get(); }

    private static String constant34() { Linkage linked = Linkage.cells.get(35); if (linked == null) { try { linked = Linkage.keep(35, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(35, null, error); } } return (String) linked.get(); }

    private static String constant35() { Linkage linked = Linkage.cells.get(36); if (linked == null) { try { linked = Linkage.keep(36, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(36, null, error); } } return (String) linked.get(); }

    private static String constant36() { Linkage linked = Linkage.cells.get(37); if (linked == null) { try { linked = Linkage.keep(37, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(37, null, error); } } return (String) linked.get(); }

    private static String constant37() { Linkage linked = Linkage.cells.get(38); if (linked == null) { try { linked = Linkage.keep(38, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(38, null, error); } } return (String) linked.get(); }

    // Bootstrap method, looked up by name; decodes a constant keyed by the calling class and constant name.
    private static Object K(MethodHandles.Lookup lookup, String name, Class<?> type, String token) { int k = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x111E567B; char[] raw = token.toCharArray(); for (int i = 0; i < raw.length; i++) { k = k * 1103515245 + 12345; raw[i] ^= (k >>> 16); } if (type == Long.TYPE) return (long) raw[0] << 48 | (long) raw[1] << 32 | (long) raw[2] << 16 | raw[3]; if (type == Integer.TYPE) return raw[0] << 16 | raw[1]; return new String(raw).intern(); }

    /**
     * Holds one slot per constant: 0 for constant0, 1 for handle0, and N + 1 for constantN up to
     * cell 38. keep() stores with compareAndSet, so when threads race the first stored result wins
     * and every caller reads that one back. A cached error is rethrown on each get(). constant()
     * checks that the bootstrap's first parameter is a Lookup and casts the result to the
     * requested type.
     */
    private static final class Linkage { static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(39); final Object value; final LinkageError error; Linkage(Object value, LinkageError error) { this.value = value; this.error = error; } static Linkage keep(int index, Object value, LinkageError error) { cells.compareAndSet(index, null, new Linkage(value, error)); return cells.get(index); } Object get() { if (error != null) throw error; return value; } static Object site(MethodHandle bootstrap, Object... args) { try { Object result = bootstrap.invokeWithArguments(args); if (!(result instanceof CallSite)) throw new ClassCastException(); if (!((CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException(); return result; } catch (Error error) { throw error; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); } } static Object constant(MethodHandle bootstrap, Object... args) { try { if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError(); return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args)); } catch (Error error) { throw error; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); } } static LinkageError failure(ReflectiveOperationException thrown) { if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause(); LinkageError result = new IncompatibleClassChangeError(thrown.getMessage()); if (thrown instanceof IllegalAccessException) result = new IllegalAccessError(thrown.getMessage()); if (thrown instanceof NoSuchMethodException) result = new NoSuchMethodError(thrown.getMessage()); if (thrown instanceof NoSuchFieldException) result = new NoSuchFieldError(thrown.getMessage()); result.initCause(thrown.getCause() == null ? thrown : thrown.getCause()); return result; } static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; } }
}
