/*
 * Renders a frame's world post-effects into offscreen float targets and returns one composite
 * PostPass that samples them. buildPostPass consumes the beam stored by setBeam, scales the
 * working size to fit a pixel budget, and has resize rebuild the targets whenever that size
 * changes. renderPasses then adds every registered pass into halfRes or accumTarget, and
 * renderStages derives the bloom mip chains, glow blurs, flare spots and star shafts from them.
 * Programs are compiled lazily by loadProgram and cached, and a name that failed once is never
 * retried. All state is static and every GL call expects the render thread; blend, buffer and
 * sampler state changed during a frame is restored in a finally block.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.rimulib.mc1211.client.render.FxTextures;
import cyou.rimuru.rimulib.mc1211.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.ShaderProgram;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

/**
 * Post-processing pipeline: renders the registered post passes into
 * offscreen targets, runs the bloom, flare and shaft stages, and returns
 * the final composite pass.
 *
 * Screen-size targets are allocated on first use and rebuilt when the
 * scene target changes size. The GL state touched here is restored
 * before returning.
 */
public final class IIl1I {
    // Builds the final composite pass over the textures produced this frame.
    private static PostPass createPass(final float bloomGain, final float altPresence,
            final float sunX, final float sunY, final float sunRadius, final float beamRadius) {
        // Texture ids are read from the static targets when this runs, so it has to follow
        // renderStages for the same frame. The lambda captures plain ids, not Target objects, so
        // the returned pass has to be used before the next size change makes resize delete and
        // recreate those textures.
        final int half = halfRes.texture;
        final boolean accumUsed = accumCleared;
        // When nothing cleared accumTarget this frame, halfRes is bound in its place so the
        // sampler always gets a valid texture, and the flag uniform set below is 0.
        final int accum = accumUsed ? accumTarget.texture : halfRes.texture;
        // mipChainLow[1] holds the end of the tinted upsample chain, while mipChain[1] holds the
        // first downsample written from halfRes plus any accumulated passes.
        final int bloom = mipChainLow[1].texture;
        final int bloomBase = mipChain[1].texture;
        final int luma = eighthRes.texture;
        // The glow chain driven by BLOOM_PASSES always ends in blurD, and the flare spots are
        // summed into flareTarget. blurB and blurC are reused as scratch afterwards, so only these
        // two hold finished results.
        final int flare = blurD.texture;
        final int flareTint = flareTarget.texture;
        final int shaftTex = shaftTarget.texture;
        final int pixel = pixelTarget.texture;
        // skyFactor is copied into a local so the setup lambda uses this frame's value even if the
        // static field is rewritten before the pass runs.
        final float sky = skyFactor;
        // Each glTexture call takes the next free unit starting at 3, and skips the call when the
        // uniform is absent, the id is 0, or all 16 units are in use.
        return new PostPass(text34(), uniforms -> {
            uniforms.glTexture(text35(), half);
            uniforms.glTexture(text36(), bloom);
            uniforms.glTexture(text37(), bloomBase);
            uniforms.glTexture(text38(), luma);
            uniforms.glTexture(text39(), flare);
            uniforms.glTexture(text40(), flareTint);
            uniforms.glTexture(text41(), shaftTex);
            uniforms.glTexture(text42(), pixel);
            uniforms.glTexture(text43(), accum);
            uniforms.f1(text44(), sky);
            uniforms.f1(text45(), 7f);
            uniforms.f1(text46(), bloomGain);
            uniforms.f1(text47(), altPresence);
            // Passed as a float flag: 1 only when bindAccum cleared and wrote accumTarget this
            // frame.
            uniforms.f1(text48(), accumUsed ? 1f : 0f);
            // sunX and sunY are screen coordinates in 0..1 from computeBeam. The two radii are in
            // fractions of screen height, and the second is capped at MAX_BEAM_PX.
            uniforms.f4(text49(), sunX, sunY, sunRadius, beamRadius);
        });
    }

    /**
     * Upper bound on working pixels. For a 3840x2160 target, sqrt(2300000 / 8294400) is about
     * 0.5266, giving 2022x1137 (2,299,014 pixels); at 1920x1080 the area is under the budget and
     * the scale stays 1.
     */
    private static final double PIXEL_BUDGET = 2_300_000d;
    /**
     * QUARTER sizes the blur and flare targets and HALF sizes halfRes and converts NDC to screen
     * units.
     */
    private static final float QUARTER = 0.25f;
    private static final float HALF = 0.5f;
    /**
     * Divides blurA's height to get kPixel, the per-unit scale applied to the BLOOM_PASSES and
     * FLARE_SPOTS multipliers.
     */
    private static final float FULL_TURN = 360f;
    /**
     * GRID_WIDTH by GRID_HEIGHT is both the size of tinyTarget and the grid size uniform given to
     * the star tint program, so the two stay in step.
     */
    private static final int GRID_WIDTH = 32;
    private static final int GRID_HEIGHT = 18;

    /**
     * Built during class initialization. Set.of rejects duplicate and null elements, so two
     * accessors that resolve to the same name would make class initialization fail.
     */
    private static final Set<String> KNOWN_PROGRAMS = Set.of(text0(), text1(), text2(), text3(), text4(), text5(),
            text6(), text7(), text8(), text9(), text10());
    /**
     * Daylight at or below this value maps to a sky factor of 0, and 1 maps to 1. For example,
     * 0.62 becomes (0.62 - 0.24) / 0.76 = 0.5.
     */
    private static final float MIN_SKY_LIGHT = 0.24f;
    // When the environment variable is set, per-pass GPU timings are
    // collected with timestamp queries and logged periodically.
    private static final boolean DEBUG_TIMING = System.getenv(text11()) != null;

    /**
     * Compiled programs keyed by pass name. Entries are never evicted, so a program is compiled at
     * most once per name.
     */
    private static final Map<String, ShaderProgram> programs = new HashMap<>();

    /**
     * Block height handed to every pass as an offset from the camera: with the camera at y = 80
     * the value is -15.
     */
    private static final double CLOUD_LEVEL = 65.0;
    /**
     * Reused for every matrix upload; sharing it is fine only because every caller runs on the
     * render thread.
     */
    private static final FloatBuffer matrixBuf = BufferUtils.createFloatBuffer(16);

    /**
     * Never written in this class, so every clear uses the buffer's initial contents, which for a
     * newly allocated direct buffer are all zeros.
     */
    private static final FloatBuffer clearBuf = BufferUtils.createFloatBuffer(4);

    public static boolean isFxProgram(String program) {
        // The cheap set and equality checks run first; readFlag may touch the resource manager,
        // though only once per name.
        return KNOWN_PROGRAMS.contains(program) || text16().equals(program) || readFlag(program);
    }

    // Reads the first meaningful line of the program's resource file and
    // caches whether it matches the flag value.
    private static boolean readFlag(String program) {
        // Only names with one of three prefixes are ever looked up as resources; every other name
        // is false without touching the cache.
        if (!program.startsWith(text17())
                && !program.startsWith(text18())
                && !program.startsWith(text19()))
            return false;
        // The answer, including false for a missing or unreadable resource, is cached, so each
        // resource is read at most once and a file added later is not seen.
        return resourceFlags.computeIfAbsent(program, name -> {
            // The path is text22, then the program name, then text21, under the namespace from
            // text20.
            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(text20(),
                    text22() + name + text21());
            Optional<Resource> resource =
                    Minecraft.getInstance().getResourceManager().getResource(location);
            if (resource.isEmpty())
                return false;
            try (InputStream in = resource.get().open()) {
                // The whole file is read as UTF-8 and split on text23. Only the first line that is
                // not blank and does not start with text24 decides; later lines are never
                // examined.
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(text23())) {
                    String trimmed = line.trim();
                    if (!trimmed.isEmpty() && !trimmed.startsWith(text24()))
                        return trimmed.equals(text25());
                }
            } catch (Exception e) {
                // Any failure while opening or reading counts as false, and that result is cached
                // like any other.
                return false;
            }
            return false;
        });
    }
    /**
     * Initialized during class initialization, before any caller can reach readFlag through
     * isFxProgram.
     */
    private static final Map<String, Boolean> resourceFlags = new HashMap<>();

    // Uniforms implementation handed to each pass's setup; rebound per pass.
    private static final class IIII implements Uniforms {
        /**
         * Despite the name, the inner maps hold each active uniform's declared array size, not its
         * location. They are built once per program and never refreshed.
         */
        private static final Map<ShaderProgram, Map<String, Integer>> locationCache = new HashMap<>();
        /**
         * One-element scratch buffers for glGetActiveUniform; only the size is read back, and
         * typeBuf is needed only because the call demands it.
         */
        private static final IntBuffer sizeBuf = BufferUtils.createIntBuffer(1);
        private static final IntBuffer typeBuf = BufferUtils.createIntBuffer(1);
        /**
         * Not final because vec4s replaces it with a larger buffer when an array needs more than
         * the current capacity.
         */
        private static FloatBuffer floats = BufferUtils.createFloatBuffer(64);
        /**
         * Set by runPass before each pass's setup runs. Calling any uniform method before the
         * first pass fails on the null program.
         */
        ShaderProgram program;
        /**
         * runPass resets this to 3 because units 0, 1 and 2 are taken by scene colour, depth and
         * the cloud texture.
         */
        int nextUnit;

        private int location(String name) {
            // Callers treat a negative result as a uniform the program does not have and skip the
            // upload.
            return program.location(name);
        }

        // Declared array size of each active uniform, keyed by base name
        // and cached per program.
        private static int uniformSize(ShaderProgram program, String name) {
            Map<String, Integer> cache = locationCache.get(program);
            if (cache == null) {
                cache = new HashMap<>();
                // Enumerates every active uniform once and fills the cache, so later calls are map
                // lookups only.
                int count = GL20.glGetProgrami(program.id, GL20.GL_ACTIVE_UNIFORMS);
                for (int i = 0; i < count; i++) {
                    sizeBuf.clear();
                    typeBuf.clear();
                    // Names are read up to 256 characters. GL reports arrays with an index suffix,
                    // such as "lights[0]" with size 8, so the name is cut at '[' and stored as
                    // "lights" mapped to 8.
                    String uniform = GL20.glGetActiveUniform(program.id, i, 256, sizeBuf, typeBuf);
                    int array = uniform.indexOf('[');
                    cache.put(array >= 0 ? uniform.substring(0, array) : uniform, sizeBuf.get(0));
                }
                locationCache.put(program, cache);
            }
            Integer size = cache.get(name);
            // An unknown name yields 0, which vec4s takes as "no known limit" and uploads the
            // whole array.
            return size == null ? 0 : size;
        }

        @Override
        public void f1(String name, float value) {
            int location = location(name);
            // Silently skipping absent uniforms lets one setup lambda serve shaders that declare
            // different uniform sets.
            if (location >= 0)
                GL20.glUniform1f(location, value);
        }

        public void f2(String name, float x, float y) {
            int location = location(name);
            if (location >= 0)
                GL20.glUniform2f(location, x, y);
        }

        public void f3(String name, float x, float y, float z) {
            int location = location(name);
            if (location >= 0)
                GL20.glUniform3f(location, x, y, z);
        }

        @Override
        public void f4(String name, float x, float y, float z, float w) {
            int location = location(name);
            if (location >= 0)
                GL20.glUniform4f(location, x, y, z, w);
        }

        @Override
        public void vec4s(String name, float[] values) {
            // The name with the text110 suffix is tried first, and the bare name only if that is
            // absent; if neither exists nothing is uploaded.
            int location = location(name + text110());
            if (location < 0)
                location = location(name);
            if (location < 0)
                return;
            // Upload no more vec4s than the uniform array declares.
            int size = uniformSize(program, name);
            // Only when the caller's array is longer than the declaration is it truncated. For
            // example, 40 floats (10 vec4s) against a declared size of 6 uploads the first 24
            // floats; otherwise the array goes up as is.
            if (size > 0 && values.length / 4 > size) {
                // The buffer only grows, so repeated calls for the same uniform reuse one
                // allocation.
                if (floats.capacity() < size * 4)
                    floats = BufferUtils.createFloatBuffer(size * 4);
                floats.clear();
                // flip sets the limit to size * 4, and LWJGL derives the vec4 count from that
                // remaining length.
                floats.put(values, 0, size * 4).flip();
                GL20.glUniform4fv(location, floats);
            } else
                GL20.glUniform4fv(location, values);
        }

        @Override
        public void texture(String uniformName, String catalogLocation) {
            // The catalog location is qualified with the text111 namespace, resolved to a GL id
            // through FxTextures, and bound like any raw texture.
            glTexture(uniformName, FxTextures.get(FxTextures.qualify(text111(), catalogLocation)));
        }

        @Override
        public void glTexture(String uniformName, int textureId) {
            int location = location(uniformName);
            // A rejected call does not advance nextUnit, so units stay contiguous among the
            // textures actually bound.
            if (location < 0 || nextUnit >= 16 || textureId == 0)
                return;
            int unit = nextUnit++;
            // Sampler 0 means the texture's own filter and wrap parameters apply instead of one of
            // the shared sampler objects.
            bindTexture(unit, textureId, 0);
            GL20.glUniform1i(location, unit);
        }

        // Decodes an encoded constant; the key depends on the calling class
        // and the constant's name.
        private static Object R(MethodHandles.Lookup caller, String name, Class type, String payload) {
            // Java precedence makes this (classHash * 31 + nameHash) ^ constant, because + binds
            // tighter than ^; the int arithmetic wraps on overflow.
            int state = caller.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xaf9c1b03;
            char[] data = payload.toCharArray();
            for (int i = 0; i < data.length; i++) {
                // A linear congruential step per character. Its upper 16 bits are XORed into the
                // char, and the compound assignment truncates the int back to char.
                state = state * 1103515245 + 12345;
                data[i] ^= state >>> 16;
            }
            if (type == long.class) {
                // A long result packs the first four chars big-endian, so the payload needs at
                // least four chars; fewer throws ArrayIndexOutOfBoundsException.
                return (long) data[0] << 48 | (long) data[1] << 32 | (long) data[2] << 16 | data[3];
            }
            if (type == int.class) {
                // An int result packs the first two chars, high char first; it needs at least two.
                return data[0] << 16 | data[1];
            }
            // Any other requested type gets the whole char array as an interned String.
            return new String(data).intern();
        }

        private static String text110() {
            // Slot 111 in the shared Linkage table belongs to this accessor; text111 uses 113 and
            // handle1 uses 112.
            Linkage linked = Linkage.cells.get(111);
            if (linked == null) {
                try {
                    linked = Linkage.keep(111,
                            Linkage.constant(handle1(), MethodHandles.lookup(), "", String.class, ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(111, null, error);
                }
            }
            // get rethrows a cached LinkageError, so a constant that failed to resolve fails again
            // on every call instead of being retried.
            return (String) linked.get();
        }

        private static MethodHandle handle1() {
            Linkage linked = Linkage.cells.get(112);
            if (linked == null) {
                try {
                    // Resolves a static method on IIII with the type from type1, which matches R's
                    // signature.
                    linked = Linkage.keep(112, MethodHandles.lookup().findStatic(IIII.class, "", type1()), null);
                } catch (ReflectiveOperationException error) {
                    // Reflective failures are turned into the matching LinkageError and cached, so
                    // handle1 fails the same way on every later call.
                    linked = Linkage.keep(112, null, Linkage.failure(error));
                } catch (LinkageError error) {
                    linked = Linkage.keep(112, null, error);
                }
            }
            return (MethodHandle) linked.get();
        }

        private static MethodType type1() {
            Class<?>[] parameters = {MethodHandles.Lookup.class, String.class,
                    Class.class, String.class};
            // (Lookup, String, Class, String) returning Object; Linkage.constant additionally
            // checks that the first parameter is a Lookup.
            return MethodType.methodType(Object.class, parameters);
        }

        private static String text111() {
            // Slot 113 of the shared table; this value is the namespace used when qualifying
            // catalog texture locations.
            Linkage linked = Linkage.cells.get(113);
            if (linked == null) {
                try {
                    linked = Linkage.keep(113,
                            Linkage.constant(handle1(), MethodHandles.lookup(), "", String.class, ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(113, null, error);
                }
            }
            return (String) linked.get();
        }
    }

    /**
     * Names whose compile threw once. loadProgram returns null for them from then on without
     * logging again.
     */
    private static final Set<String> failedPrograms = new HashSet<>();
    /**
     * A single instance is shared by every pass; runPass overwrites its program and unit counter,
     * so a setup lambda must not keep the object beyond its own call.
     */
    private static final IIII uniforms = new IIII();

    // Compiles the program and draws it once into a 1x1 target.
    public static boolean warmUp(String program) {
        // The text26 program is handed to IIl1l.initialize and its result returned, without the
        // probe draw.
        if (text26().equals(program)) {
            return IIl1l.initialize();
        }
        // Captured before any GL change and restored in finally, so the early return and any
        // exception leave the caller's state as it was.
        PostFxRenderer.GlState state = PostFxRenderer.GlState.capture();
        try {
            // Returns null both when compiling fails now and when the name failed before.
            ShaderProgram shader = loadProgram(program);
            if (shader == null) {
                return false;
            }
            // The 1x1 RGBA16F probe target is created on the first warm-up and reused by every
            // later one.
            if (probeFbo == 0) {
                probeFbo = GL30.glGenFramebuffers();
                probeTexture = GL11.glGenTextures();
                setupTexture(probeTexture, 1, 1, GL30.GL_RGBA16F, GL11.GL_LINEAR);
                GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, probeFbo);
                GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0,
                        GL11.GL_TEXTURE_2D, probeTexture, 0);
                GL11.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0);
            }
            // Core profiles need a bound VAO for drawing even when no attributes are read.
            if (vao == 0) {
                vao = GL30.glGenVertexArrays();
            }
            // Depth, blend, cull and scissor state left by the caller could reject or alter the
            // probe fragment, so all of it is switched off.
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
            GL11.glColorMask(true, true, true, true);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, probeFbo);
            GL11.glViewport(0, 0, 1, 1);
            GL30.glBindVertexArray(vao);
            GL20.glUseProgram(shader.id);
            // Three vertices with no attributes enabled, so the vertex shader has to build
            // positions from the vertex index or from uniforms.
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
            // Blocks until the GPU has finished, so the cost of this first draw is paid inside
            // warmUp.
            GL11.glFinish();
            return true;
        } finally {
            state.restore();
        }
    }

    private static int probeFbo;
    private static int probeTexture;

    static ShaderProgram loadProgram(String name) {
        // A cache hit returns at once; a miss compiles only if the name has not failed before.
        ShaderProgram program = programs.get(name);
        if (program == null && !failedPrograms.contains(name)) {
            try {
                long start = System.nanoTime();
                // The same key, text27 plus the name, is used both to read the source and as the
                // program's label.
                String key = text27() + name;
                program = ShaderProgram.compile(key, ShaderProgram.readSource(key));
                programs.put(name, program);
                // Elapsed nanoseconds are divided by the long constant from text29 before logging.
                MrityuDemo.LOGGER.info(text28(), name,
                        (System.nanoTime() - start) / text29());
            } catch (Exception failure) {
                failedPrograms.add(name);
                MrityuDemo.LOGGER.error(text30(), name, failure.getMessage());
            }
        }
        // Callers must handle null, and all of them in this class skip their pass or throw.
        return program; // null (quiet) for a program stuck in failedPrograms.
    }

    /**
     * Shared sampler objects created once by resize: linear for colour inputs and nearest for
     * depth, cloud and grid lookups.
     */
    private static int linearSampler;
    /**
     * The working size after the pixel budget, not the window size; resize compares against it to
     * decide whether to rebuild.
     */
    private static int sceneWidth;
    private static int sceneHeight;
    private static int nearestSampler;
    private static int vao;

    /**
     * Reset at the start of every frame and set by bindAccum, so renderStages and createPass know
     * whether accumTarget holds this frame's data.
     */
    private static boolean accumCleared;
    /**
     * Direct passes write here at half working size; resize also uses a null halfRes to mean the
     * targets are missing.
     */
    private static Target halfRes;
    private static Target halfFloor;
    private static Target quarterRes;
    private static Target eighthRes;
    private static Target blurA;
    private static Target blurB;
    private static Target blurC;
    private static Target blurD;
    private static Target flareTarget;
    private static Target shaftTarget;
    private static Target tinyTarget;
    private static Target pixelTarget;
    private static Target accumTarget;
    private static Target overlayTarget; // IIl1l overlay target
    /**
     * Indices match mip levels: mipChain uses 1 to 7 and mipChainLow 1 to 6, and index 0 of both
     * stays null.
     */
    private static final Target[] mipChain = new Target[8];
    private static final Target[] mipChainLow = new Target[7];

    /**
     * Bundles a colour texture with the framebuffer it is attached to; width and height are the
     * clamped sizes actually allocated.
     */
    static final class Target {
        int texture;
        int framebuffer;
        int width;
        int height;
    }

    /**
     * Null-safe, but it does not clear the caller's reference; releaseTargets does that where
     * needed.
     */
    static void deleteTarget(Target target) {
        if (target != null) {
            GL11.glDeleteTextures(target.texture);
            GL30.glDeleteFramebuffers(target.framebuffer);
        }
    }

    static Target createTarget(int width, int height, int internalFormat, int filter) {
        Target target = new Target();
        // Sizes are clamped to 1, so deep mip levels stay valid: a 100-pixel side shifted right by
        // 7 is 0 and becomes 1.
        target.width = Math.max(1, width);
        target.height = Math.max(1, height);
        target.texture = GL11.glGenTextures();
        setupTexture(target.texture, target.width, target.height, internalFormat, filter);
        target.framebuffer = GL30.glGenFramebuffers();
        // Leaves this framebuffer bound and the texture bound on unit 0; buildPostPass and warmUp
        // restore GL state afterwards.
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, target.framebuffer);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D,
                target.texture, 0);
        GL11.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0);
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE)
            throw new IllegalStateException(text105() + status);
        // New storage has undefined contents, so each target is cleared once before anything can
        // sample it.
        GL30.glClearBufferfv(GL11.GL_COLOR, 0, clearBuf);
        return target;
    }

    private static void setupTexture(int texture, int width, int height,
            int internalFormat, int filter) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        // The 0L pointer allocates storage without uploading; this relies on no pixel unpack
        // buffer being bound, or it would be taken as a buffer offset.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, width, height, 0,
                GL11.GL_RGBA, GL11.GL_FLOAT, 0L);
    }

    /**
     * glUniform affects the program currently in use, so the caller must have called glUseProgram
     * on the same program first.
     */
    static void setTextureUniform(ShaderProgram program, String name, int unit) {
        int location = program.location(name);
        if (location >= 0)
            GL20.glUniform1i(location, unit);
    }

    /**
     * The settings mirror setupTexture, so a texture samples the same whether its own parameters
     * or this sampler apply.
     */
    static int createSampler(int filter) {
        int sampler = GL33.glGenSamplers();
        GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        // With compare mode off, a depth texture bound through this sampler returns raw depth
        // values instead of comparison results.
        GL33.glSamplerParameteri(sampler, GL14.GL_TEXTURE_COMPARE_MODE, GL11.GL_NONE);
        return sampler;
    }

    private IIl1I() {
    }

    public static float computeSkyFactor(Minecraft minecraft, Vec3 camera) {
        // With no level loaded or inside the arena, the factor is 0, which also removes the sky
        // term from tint.
        if (minecraft.level == null || EclipseArena.isInArena()) {
            return 0.0f;
        }
        Float skyDarken = Daylight.getDaylight(minecraft.level);
        // A null daylight reading counts as full daylight.
        float value = skyDarken == null ? 1f : skyDarken;
        value = Math.max(0f, Math.min(1f, (value - MIN_SKY_LIGHT) / (1f - MIN_SKY_LIGHT)));
        // Optionally attenuated by the sky light around the camera.
        return (SkyLightScaling.isEnabled() || ClientBossState.isFightActive() ? 1 : 0) != 0 ? value * skyLightAt(minecraft.level, camera) : value;
    }

    /**
     * Trilinearly samples sky light around the camera, normalized to 0..1.
     */
    private static float skyLightAt(Level level, Vec3 camera) {
        // Sampling half a block back centres the blend on block centres. Camera x = 10.2 gives
        // 9.7, block 9 with fraction 0.7, so block 9 weighs 0.3 and block 10 weighs 0.7.
        double sampleX = camera.x - 0.5D;
        double sampleY = camera.y - 0.5D;
        double sampleZ = camera.z - 0.5D;
        int blockX = Mth.floor(sampleX);
        int blockY = Mth.floor(sampleY);
        int blockZ = Mth.floor(sampleZ);
        double fracX = sampleX - (double)blockX;
        double fracY = sampleY - (double)blockY;
        double fracZ = sampleZ - (double)blockZ;
        double sky = 0.0D;
        BlockPos.MutableBlockPos sample = new BlockPos.MutableBlockPos();

        // The three low bits of i choose the corner offset on each axis; the eight weights always
        // sum to 1.
        for(int i = 0; i < 8; ++i) {
            int dx = i & 1;
            int dy = i >> 1 & 1;
            int dz = i >> 2 & 1;
            double weight = (dx == 1 ? fracX : 1.0D - fracX) * (dy == 1 ? fracY : 1.0D - fracY) * (dz == 1 ? fracZ : 1.0D - fracZ);
            sample.set(blockX + dx, blockY + dy, blockZ + dz);
            sky += weight * (double)level.getBrightness(LightLayer.SKY, sample);
        }

        // Raw sky light is 0 to 15, so dividing by 15 maps it to 0..1, and the clamp guards
        // against rounding.
        return (float)Math.max(0.0D, Math.min(1.0D, sky / 15.0D));
    }


    /**
     * Renders all post passes and stages for this frame and returns the
     * composite pass, or null when nothing was rendered.
     */
    public static PostPass buildPostPass(
            Matrix4f projectionMatrix,
            Matrix4f modelViewMatrix,
            Vec3 cameraPosition,
            float partialTick) {
        // Runs before the pass check, so the beam stored by setBeam is consumed even on frames
        // that render nothing.
        computeBeam(projectionMatrix, modelViewMatrix, cameraPosition);
        float sunX = beamScreen[0];
        float sunY = beamScreen[1];
        float cylinderPx = beamScreen[2];
        float sunRadiusPx = beamScreen[3];
        // This exit leaves GL untouched and does not call WorldPostPasses.endFrame; every later
        // exit does.
        if (!WorldPostPasses.hasAny()) {
            return null;
        }
        Minecraft minecraft = Minecraft.getInstance();
        RenderTarget main = minecraft.getMainRenderTarget();
        TargetTexture sceneColor;
        TargetTexture sceneDepth;
        // Both the colour and depth texture of the main target must resolve; otherwise the frame
        // is ended and nothing is drawn.
        if (TargetTexture.colour(main) instanceof TargetTexture resolved0 && TargetTexture.depth(main) instanceof TargetTexture resolved1) {
            sceneColor = resolved0;
            sceneDepth = resolved1;
        }
        else {
            WorldPostPasses.endFrame();
            return null;
        }

        RenderSystem.assertOnRenderThread();

        // Stored in the static field because tint, bindTarget, runPass and createPass all read it
        // later in the frame.
        skyFactor = computeSkyFactor(minecraft, cameraPosition);

        float isEclipse = EclipseArena.isInArena() ? 1f : 0f;

        float bloomGain = WorldPostFx.bloomGain();
        // 0 when any direct pass starts with the text32 prefix or any accumulated pass with the
        // text33 prefix, 1 otherwise.
        float altPresence = hasSpecialPass() ? 0f : 1f;

        // Cleared so the first bindAccum of this frame clears accumTarget instead of adding onto
        // last frame's contents.
        accumCleared = false;

        PostFxRenderer.GlState state = PostFxRenderer.GlState.capture();
        // Blend functions, equations and the two buffer bindings are saved here explicitly,
        // besides GlState, and put back in finally.
        int lastSrcRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        int lastDstRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        int lastSrcAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        int lastDstAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        int lastBlendEquationRgb = GL11.glGetInteger(GL20.GL_BLEND_EQUATION_RGB);
        int lastBlendEquationAlpha = GL11.glGetInteger(GL20.GL_BLEND_EQUATION_ALPHA);
        int lastArrayBuffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        int lastPixelUnpackBuffer = GL11.glGetInteger(GL21.GL_PIXEL_UNPACK_BUFFER_BINDING);
        boolean completed = false;
        try {
            // Unbinding the unpack buffer keeps the 0L pointer in setupTexture a plain allocation
            // when resize creates targets.
            GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, 0);
            // Keep the working resolution within the pixel budget, at least 2x2.
            double areaScale = Math.min(1.0D, Math.sqrt(PIXEL_BUDGET / Math.max(1.0D,
                    (double)main.width * (double)main.height)));
            // Both sides are scaled by the same factor and floored, never below 2, so the aspect
            // ratio is kept and the area never exceeds the budget.
            int width = Math.max(2, (int) (main.width * areaScale));
            int height = Math.max(2, (int) (main.height * areaScale));

            resize(width, height);

            GL11.glDisable(GL11.GL_SCISSOR_TEST);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glColorMask(true, true, true, true);
            // Every stage draws a three-vertex triangle with this empty VAO, so it is bound once
            // for the whole frame.
            GL30.glBindVertexArray(vao);
            // Updated before the passes because runPass reads the cloud texture and its texel
            // offsets.
            CloudLayer.update(cameraPosition);

            if (DEBUG_TIMING) {
                // Reads the other slot's results from a previous frame before this frame starts
                // writing its own stamps.
                collectQueries();
                passCount = WorldPostPasses.direct().size() + WorldPostPasses.accumulated().size();
                markQuery(0);
            }

            renderPasses(sceneColor.id(), sceneDepth.id(),
                    projectionMatrix, modelViewMatrix, cameraPosition, partialTick, isEclipse);
            // Passes the flag as it stands after renderPasses, so the stages add accumTarget only
            // when it was written this frame.
            renderStages(accumCleared);

            if (DEBUG_TIMING) {
                // Marks the slot just written as waiting and flips, so the next frame writes the
                // other slot while these results arrive.
                queryPending[queryFrame] = true;
                queryFrame ^= 1;
                logTimings();
            }
            completed = true;
        } catch (RuntimeException e) {
            MrityuDemo.LOGGER.error(text31(), e);
        } finally {
            WorldPostPasses.endFrame();

            // bindTexture leaves sampler objects bound, and they would override texture parameters
            // for any later rendering on those units.
            for (int unit = 0; unit < 16; unit++) {
                GL33.glBindSampler(unit, 0);
            }

            GL14.glBlendFuncSeparate(lastSrcRgb, lastDstRgb, lastSrcAlpha, lastDstAlpha);
            GL20.glBlendEquationSeparate(lastBlendEquationRgb, lastBlendEquationAlpha);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, lastArrayBuffer);
            GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, lastPixelUnpackBuffer);
            state.restore();
        }

        // Only a frame that ran all stages yields a composite; any failure gives null.
        return completed ? createPass(bloomGain, altPresence, sunX, sunY, cylinderPx, sunRadiusPx) : null;
    }

    // Keeps the candidate with the largest length for the next frame.
    public static void setBeam(
            Vec3 center, float radius, float length) {
        // Rejects a null centre, a length that is not positive (NaN included), a radius not larger
        // than the length, and any length not above the one already stored. After (radius 10,
        // length 2), a call with (5, 1) is ignored because 1 is not above 2.
        if (center == null
                || !(length > 0.0f)
                || !(radius > length)
                || length <= beamMin) {
            return;
        }

        // The centre is kept in world coordinates; computeBeam makes it relative to the camera.
        camX = center.x;
        camY = center.y;
        camZ = center.z;
        beamMax = radius;
        beamMin = length;
    }

    // Projects the stored beam to screen space and consumes it.
    private static void computeBeam(
            Matrix4f projectionMatrix,
            Matrix4f modelViewMatrix,
            Vec3 cameraPosition) {
        // Zeroed first, so every early return leaves an all-zero result for createPass.
        beamScreen[0] = 0.0f;
        beamScreen[1] = 0.0f;
        beamScreen[2] = 0.0f;
        beamScreen[3] = 0.0f;

        float sphereRadius = beamMin;
        float maxDistance = beamMax;
        // Taken and reset together, so each stored beam affects at most one frame and the next
        // frame starts with no candidate.
        beamMin = 0.0f;
        beamMax = 0.0f;
        if (sphereRadius <= 0.0f) {
            return;
        }

        // Projection times model-view, applied to the centre relative to the camera, gives clip
        // coordinates.
        tmpMatrix.set(projectionMatrix).mul(modelViewMatrix);
        tmpVec.set(
                (float) (camX - cameraPosition.x),
                (float) (camY - cameraPosition.y),
                (float) (camZ - cameraPosition.z),
                1.0f);
        tmpMatrix.transform(tmpVec);
        // A w at or below 0.05 means the centre is behind or nearly on the camera plane, where
        // dividing by w would blow up.
        if (tmpVec.w <= 0.05f) {
            return;
        }
        // m11 is the projection's vertical scale; dividing by w and halving turns one world unit
        // at that depth into a fraction of screen height. With m11 = 1 and w = 20, one block spans
        // 0.025.
        float centerRadius =
                projectionMatrix.m11() / tmpVec.w * HALF;
        float sunScreenRadius = sphereRadius * centerRadius;
        float centerBeamRadius = maxDistance * centerRadius;
        // Caps the larger radius at 3 screen heights and shrinks the other by the same factor. At
        // 0.025 per block, radius 200 gives 5, so the scale is 0.6, and length 4 becomes 0.1 * 0.6
        // = 0.06.
        if (centerBeamRadius > MAX_BEAM_PX) {
            float beamScale = MAX_BEAM_PX / centerBeamRadius;
            sunScreenRadius = sunScreenRadius * beamScale;
            centerBeamRadius = MAX_BEAM_PX;
        }

        // Perspective divide, then NDC -1..1 is mapped to 0..1 screen coordinates.
        beamScreen[0] = tmpVec.x / tmpVec.w * HALF + 0.5f;
        beamScreen[1] = tmpVec.y / tmpVec.w * HALF + 0.5f;
        beamScreen[2] = sunScreenRadius;
        beamScreen[3] = centerBeamRadius;
    }

    private static boolean hasSpecialPass() {
        // Only direct passes are checked against the text32 prefix and only accumulated passes
        // against the text33 prefix.
        for (PostPass pass : WorldPostPasses.direct()) {
            if (pass.program().startsWith(text32())) {
                return true;
            }
        }
        for (PostPass pass : WorldPostPasses.accumulated()) {
            if (pass.program().startsWith(text33())) {
                return true;
            }
        }
        return false;
    }

    private static final float[] beamScreen = new float[4];
    private static final float MAX_BEAM_PX = 3.0f;
    private static final Matrix4f tmpMatrix = new Matrix4f();
    private static final Vector4f tmpVec = new Vector4f();
    private static float beamMin;
    private static float beamMax;
    private static double camX;
    private static double camY;
    private static double camZ;
    /**
     * Names the four intervals between the five timestamps taken by markQuery(0) to markQuery(4).
     */
    private static final String[] PASS_NAMES =
            {text12(), text13(), text14(), text15()};
    /**
     * Two slots of five query objects each, so one frame can record while the other's results are
     * still arriving.
     */
    private static final int[][] queries = new int[2][PASS_NAMES.length + 1];
    private static final boolean[] queryPending = new boolean[2];
    private static int queryFrame;

    private static void renderPasses(
            int sceneColor,
            int floorDepth,
            Matrix4f projectionMatrix,
            Matrix4f modelViewMatrix,
            Vec3 cameraPosition,
            float partialTick,
            float isEclipse) {
        // Inverses and the view-projection product are computed once per frame and shared by every
        // pass.
        Matrix4f inverseProjection =
                new Matrix4f(projectionMatrix).invert();

        Matrix4f inverseModelView =
                new Matrix4f(modelViewMatrix).invert();
        Matrix4f viewProjection =
                new Matrix4f(projectionMatrix).mul(modelViewMatrix);
        // halfRes is always cleared, even when no direct passes exist, so the stages never read
        // last frame's data.
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, halfRes.framebuffer);
        GL11.glViewport(0, 0, halfRes.width, halfRes.height);
        GL30.glClearBufferfv(GL11.GL_COLOR, 0, clearBuf);

        // Passes accumulate additively.
        GL11.glEnable(GL11.GL_BLEND);
        GL20.glBlendEquationSeparate(GL14.GL_FUNC_ADD, GL14.GL_FUNC_ADD);
        // Alpha is summed like colour, and because addition is order-independent the passes may
        // run in any order.
        GL14.glBlendFuncSeparate(GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE);
        for (PostPass pass : WorldPostPasses.direct()) {
            runPass(pass, halfRes, sceneColor, floorDepth, inverseProjection,
                    inverseModelView, viewProjection, cameraPosition, partialTick, isEclipse);
        }
        // accumTarget is bound and cleared only when there are accumulated passes, or later for
        // the overlay; otherwise accumCleared stays false.
        if (!WorldPostPasses.accumulated().isEmpty()) {
            bindAccum();
            for (PostPass pass : WorldPostPasses.accumulated()) {
                // Accumulated passes render at full working size, while direct passes render at
                // half size into halfRes.
                runPass(pass, accumTarget, sceneColor, floorDepth, inverseProjection,
                        inverseModelView, viewProjection, cameraPosition, partialTick, isEclipse);
            }
        }

        // The combine program is loaded only while InstanceBatch reports something visible, so
        // frames without instances never compile it.
        ShaderProgram combine =
                InstanceBatch.anyVisible() ? loadProgram(text50()) : null;
        if (combine != null && IIl1l.isAvailable()) {
            bindAccum();
            // Created on first use at full working size with nearest filtering, and released by
            // releaseTargets on the next size change.
            if (overlayTarget == null) {
                overlayTarget =
                        createTarget(sceneWidth, sceneHeight, GL30.GL_RGBA16F, GL11.GL_NEAREST);
            }
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, overlayTarget.framebuffer
            );
            GL11.glViewport(0, 0, overlayTarget.width, overlayTarget.height);
            // Cleared each time so renderOpaque starts from zeros instead of last frame's overlay.
            GL30.glClearBufferfv(GL11.GL_COLOR, 0, clearBuf);
            float tanFovY = projectionMatrix.m11();
            IIl1l.renderOpaque(floorDepth, nearestSampler,
                    viewProjection, inverseProjection, tanFovY, cameraPosition,
                    overlayTarget.width, overlayTarget.height, skyFactor);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, accumTarget.framebuffer);
            GL11.glViewport(0, 0, accumTarget.width, accumTarget.height);
            // Blending is still additive here, so the combine draw adds the overlay onto the
            // accumulated passes instead of replacing them.
            GL20.glUseProgram(combine.id);
            bindInput(combine, text51(), 0,
                    overlayTarget.texture, nearestSampler);
            int tintScaleU = combine.location(text52());
            if (tintScaleU >= 0) {
                // The tint scale is InstanceBatch's maximum alpha, and is set only when the
                // program declares the uniform.
                GL20.glUniform1f(tintScaleU, InstanceBatch.maxAlpha());
            }
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
            // Translucent output goes straight into accumTarget, after the combined opaque
            // overlay.
            IIl1l.renderTranslucent(floorDepth, nearestSampler,
                    viewProjection, inverseProjection, tanFovY, cameraPosition,
                    accumTarget.width, accumTarget.height, skyFactor);
        }

        GL11.glDisable(GL11.GL_BLEND);
        // Closes the pass interval for the debug timings; it does nothing when timing is off.
        markQuery(1);
    }

    // Binds the accumulation target, creating and clearing it once per frame.
    private static void bindAccum() {
        // Full working size, matching overlayTarget, and linear filtering because renderStages
        // samples it down into mipChain[1].
        if (accumTarget == null) {
            accumTarget =
                    createTarget(sceneWidth, sceneHeight, GL30.GL_RGBA16F, GL11.GL_LINEAR);
        }
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, accumTarget.framebuffer);
        GL11.glViewport(0, 0, accumTarget.width, accumTarget.height);
        // The flag makes the clear happen once per frame however many times this is called.
        if (!accumCleared) {
            GL30.glClearBufferfv(GL11.GL_COLOR, 0, clearBuf);
            accumCleared = true;
        }
    }

    private static void runPass(
            PostPass pass,
            Target target,
            int sceneColor,
            int floorDepth,
            Matrix4f inverseProjection,
            Matrix4f inverseModelView,
            Matrix4f viewProjection,
            Vec3 cameraPosition,
            float partialTick,
            float isEclipse) {
        // A pass whose program failed is skipped silently; the rest of the frame continues.
        ShaderProgram program = loadProgram(pass.program());
        if (program == null) {
            return;
        }
        GL20.glUseProgram(program.id);
        uniforms.program = program;
        // Units 0 to 2 are fixed below, so textures bound by setup start at 3.
        uniforms.nextUnit = 3;

        bindTexture(0, sceneColor, linearSampler);
        // Depth is sampled with nearest filtering so no depth between two surfaces is ever blended
        // in.
        bindTexture(1, floorDepth, nearestSampler);
        setTextureUniform(program, text53(), 0);
        setTextureUniform(program, text54(), 1);
        int cloudTexture = CloudLayer.getTexture();
        // With no cloud texture, unit 2 keeps whatever was bound there and the flag sent below is
        // 0.
        if (cloudTexture != 0) {
            bindTexture(2, cloudTexture, nearestSampler);
            setTextureUniform(program, text55(), 2);
        }
        int offsetTexelsX = CloudLayer.getOffsetX();
        int offsetTexelsZ = CloudLayer.getOffsetZ();
        // The first two components place the cloud offset relative to the camera; floorMod keeps
        // the last two in 0..511 even for negative offsets, so -5 becomes 507.
        uniforms.f4(text56(),
                (float) (offsetTexelsX - cameraPosition.x),
                (float) (offsetTexelsZ - cameraPosition.z),
                Math.floorMod(offsetTexelsX, 512),
                Math.floorMod(offsetTexelsZ, 512));
        // The flag is 1 only when CloudLayer reports a texture and its id is non-zero; the second
        // component is the camera height.
        uniforms.f2(text57(),
                CloudLayer.hasTexture() && cloudTexture != 0 ? 1.0f : 0.0f,
                (float) cameraPosition.y);

        setMatrix(program, text58(), inverseProjection);
        setMatrix(program, text59(), inverseModelView);
        setMatrix(program, text60(), viewProjection);
        // The size of the target actually drawn into: half size for direct passes, full size for
        // accumulated ones.
        uniforms.f2(text61(), target.width, target.height);
        uniforms.f1(text62(), partialTick);
        uniforms.f1(text63(), skyFactor);
        uniforms.f4(text64(),
                (float) (CLOUD_LEVEL - cameraPosition.y),
                isEclipse,
                0.0f,
                0.0f);
        uniforms.f1(text65(), 0.0f);
        // Setup runs last, so a pass can override any of the uniforms set above.
        pass.setup().accept(uniforms);

        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
    }

    private static void renderStages(boolean hasAccum) {
        ShaderProgram view =
                loadProgram(text66());
        ShaderProgram
                copy = loadProgram(text67());
        ShaderProgram tintUp =
                loadProgram(text68());
        ShaderProgram highPass = loadProgram(text69());
        ShaderProgram tintDown =
                loadProgram(text70());
        ShaderProgram
                starPrefilter = loadProgram(text71());
        ShaderProgram starTins =
                loadProgram(text72());
        ShaderProgram starShafts =
                loadProgram(text73());
        // All eight stage programs are required; one missing program throws, and because failures
        // are never retried every later frame fails the same way.
        if (view == null || copy == null || tintUp == null
                || highPass == null || tintDown == null || starPrefilter == null
                || starTins == null || starShafts == null) {
            throw new IllegalStateException(text98());
        }

        // Copies halfRes into mipChain[1] with the text102 uniform at 1; mipChain[1] is written at
        // size width >> 1.
        drawPass(view, mipChain[1], 1.0f, text74(), halfRes.texture);

        // Accumulated passes are added on top.
        if (hasAccum) {
            GL11.glEnable(GL11.GL_BLEND);
            GL20.glBlendEquationSeparate(GL14.GL_FUNC_ADD, GL14.GL_FUNC_ADD);
            GL14.glBlendFuncSeparate(GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE);
            // Uses the same program with additive blending, so full-size accumulated content is
            // added on top of the direct passes' result.
            drawPass(view, mipChain[1], 1.0f, text75(), accumTarget.texture);
            GL11.glDisable(GL11.GL_BLEND);
        }

        // halfFloor receives a copy of the combined level-1 image; the downsample and the level-1
        // upsample read this copy.
        drawPass(copy, halfFloor, 0.0f, text76(), mipChain[1].texture);

        // Downsample chain.
        drawPass(view, mipChain[2], 0.0f, text77(), halfFloor.texture);
        for (int level = 3; level <= 7; level++) {
            // Each level halves the previous one. For 2022x1137, levels 1 to 7 are 1011x568,
            // 505x284, 252x142, 126x71, 63x35, 31x17 and 15x8.
            drawPass(view, mipChain[level], 0.0f, text78(), mipChain[level - 1].texture);
        }

        // Tinted upsample chain, from the smallest level back to level 1.
        for (int level = 6; level >= 1; level--) {
            // The loop must run downward, because each level's low input is the result just
            // written one level smaller, starting from mipChain[7] at level 6.
            bindTarget(tintUp, mipChainLow[level]);
            int highResolution = level == 1 ? halfFloor.texture : mipChain[level].texture;
            int lowTexture = level == 6 ? mipChain[7].texture : mipChainLow[level + 1].texture;
            bindInput(tintUp, text79(), 0, highResolution, linearSampler);
            bindInput(tintUp, text80(), 1, lowTexture, linearSampler);
            // Tint is scaled by the level's weight: at level 1 with a sky factor of 0 this is
            // 1.16, 0.97, 0.74 times 0.30, giving 0.348, 0.291, 0.222.
            float[] laneHighResolution = tintFor(level);
            setVec4(tintUp, text81(),
                    laneHighResolution[0] * LAYER_WEIGHTS[level],
                    laneHighResolution[1] * LAYER_WEIGHTS[level],
                    laneHighResolution[2] * LAYER_WEIGHTS[level],
                    0.0f);
            // Only at level 6 is the low input an untinted mip, so it gets level 7's tint and
            // weight; above that the low input is already tinted and gets 1, 1, 1.
            if (level == 6) {
                float[] laneLowTexture = tintFor(7);
                setVec4(tintUp, text82(),
                        laneLowTexture[0] * LAYER_WEIGHTS[7],
                        laneLowTexture[1] * LAYER_WEIGHTS[7],
                        laneLowTexture[2] * LAYER_WEIGHTS[7], 0.0f);
            }
            else {
                setVec4(tintUp, text83(), 1.0f, 1.0f, 1.0f, 0.0f);
            }
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
        }

        // Both come from mipChain[1], so quarterRes is width >> 2 and eighthRes width >> 3, one
        // step smaller each.
        drawPass(view, quarterRes, 0.0f, text84(), mipChain[1].texture);
        drawPass(view, eighthRes, 0.0f, text85(), quarterRes.texture);
        markQuery(2);

        // Combines the level-1 image with the eighth-size image into blurA, the source of both the
        // glow chain and the flares.
        bindTarget(highPass, blurA);
        bindInput(highPass, text86(), 0, mipChain[1].texture,
                linearSampler);
        bindInput(highPass, text87(), 1, eighthRes.texture,
                linearSampler);
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
        // kPixel is blurA's height over 360: 2022x1137 gives a quarter height of round(284.25) =
        // 284 and kPixel of about 0.789.
        float kPixel = blurA.height / FULL_TURN;
        int blurInput = blurA.texture;
        // Successive glow passes ping-pong between blurB and blurC and end in blurD.
        for (int i = 0; i < BLOOM_PASSES.length; i++) {
            // With four rows the targets are blurB, blurC, blurB, then blurD, so no draw ever
            // samples the texture it writes.
            Target blurTarget = i == BLOOM_PASSES.length - 1 ? blurD
                    : i % 2 == 0 ? blurB : blurC;
            drawGlow(tintDown, blurTarget, blurInput, BLOOM_PASSES[i][0],
                    BLOOM_PASSES[i][1] * kPixel, BLOOM_PASSES[i][2] * kPixel,
                    BLOOM_PASSES[i][3]);
            blurInput = blurTarget.texture;
        }

        // Cleared once before the loop; each spot is then added on top, so the result is the sum
        // of all spots.
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, flareTarget.framebuffer);
        GL30.glClearBufferfv(GL11.GL_COLOR, 0, clearBuf);
        for (float[] spot : FLARE_SPOTS) {
            // Each spot blurs blurA into blurB with 1 * kPixel and then into blurC with 7 *
            // kPixel, overwriting the glow intermediates, which are no longer needed once blurD is
            // written.
            drawGlow(tintDown, blurB, blurA.texture, spot[0], kPixel, spot[1] * kPixel, 0.0f);
            drawGlow(tintDown, blurC, blurB.texture, spot[0],
                    7.0f * kPixel, spot[1] * kPixel, 0.0f);
            // Each spot is added into the flare target.
            GL11.glEnable(GL11.GL_BLEND);
            GL20.glBlendEquationSeparate(GL14.GL_FUNC_ADD, GL14.GL_FUNC_ADD);
            GL14.glBlendFuncSeparate(GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE);
            // The last step of a spot uses 49 * kPixel and a halo of 0.11, and is added into
            // flareTarget while blending is on.
            drawGlow(tintDown, flareTarget, blurC.texture, spot[0], 49.0f * kPixel, spot[1] * kPixel, 0.11f);
            GL11.glDisable(GL11.GL_BLEND);
        }
        markQuery(3);

        // Reduces the eighth-size image into the fixed 32x18 RGBA32F grid with nearest filtering.
        bindTarget(starPrefilter, tinyTarget);
        bindInput(starPrefilter, text88(), 0,
                eighthRes.texture, linearSampler);
        // If the program lacks this uniform its location is -1, and GL ignores uploads to -1.
        GL20.glUniform1i(starPrefilter.location(text89()), 5);
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
        // Folds the grid, read with nearest filtering, and the eighth-size image into the 2x1
        // pixelTarget.
        bindTarget(starTins, pixelTarget);
        bindInput(starTins, text90(), 0, tinyTarget.texture,
                nearestSampler);
        bindInput(starTins, text91(), 1, eighthRes.texture,
                linearSampler);
        GL20.glUniform2i(starTins.location(text92()), GRID_WIDTH, GRID_HEIGHT);
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
        // The shaft program reads the 2x1 result and writes shaftTarget at half working size.
        bindTarget(starShafts, shaftTarget);
        bindInput(starShafts, text93(), 0, pixelTarget.texture,
                nearestSampler);
        // Both arrays are uploaded whole; the count uniform is CURVE_PARAMS.length / 4, which is
        // 6.
        GL20.glUniform4fv(starShafts.location(text94()), CURVE_PARAMS);
        GL20.glUniform4fv(starShafts.location(text95()), COLOR_PARAMS);
        GL20.glUniform1i(
                starShafts.location(text96()),
                CURVE_PARAMS.length / 4);
        // The components are WorldPostFx's total strength, wave and target weight, with w left at
        // 0.
        setVec4(starShafts, text97(),
                WorldPostFx.totalStrength(),
                WorldPostFx.wave(),
                WorldPostFx.takeTargetWeight(),
                0.0f);
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);

        // The final stamp; collectQueries waits on this one before reading a slot.
        markQuery(4);
    }

    /**
     * Written once per frame by buildPostPass and read by every stage and the composite.
     */
    private static float skyFactor;

    /**
     * Six rows of four floats; the length must stay a multiple of 4 because the shader receives
     * length / 4 as its count.
     */
    private static final float[] CURVE_PARAMS = {
            -0.320f, 0.030f, 0.360f, 1.000f,
            -0.700f, 0.070f, 0.110f, 0.800f,
            -1.150f, 0.048f, 0.160f, 1.000f,
            0.480f, 0.022f, 0.220f, 1.000f,
            -1.750f, 0.110f, 0.035f, 0.600f,
            1.380f, 0.040f, 0.110f, 1.000f};
    private static final float[] COLOR_PARAMS = {
            1.000f, 0.780f, 0.380f, 0.000f,
            0.450f, 0.780f, 1.000f, 0.000f,
            0.750f, 0.550f, 1.000f, 0.000f,
            0.750f, 1.000f, 0.620f, 0.000f,
            0.800f, 0.850f, 1.000f, 0.000f,
            1.000f, 0.620f, 0.720f, 0.000f};

    /**
     * Index 0 is never read; levels 1 to 7 are weighted 0.30 down to 0.04, and those seven weights
     * sum to exactly 1.00.
     */
    private static final float[] LAYER_WEIGHTS =
            {0.0f, 0.30f, 0.24f, 0.17f, 0.12f, 0.08f, 0.05f, 0.04f};
    /**
     * Each row is amount, horizontal and vertical multipliers of kPixel, and halo. The horizontal
     * multiplier grows sevenfold per row while the vertical one stays at 220.
     */
    private static final float[][] BLOOM_PASSES = {
            {0, 1, 220, 0},
            {0, 7, 220, 0},
            {0, 49, 220, 0},
            {0, 343, 220, 0.03f},
    };
    /**
     * Each row is the amount and the vertical multiplier of kPixel for one flare spot.
     */
    private static final float[][] FLARE_SPOTS = {{20, 68}, {80, 80}, {140, 68}};

    private static float[] tintFor(int step) {
        // Binds tint to the current frame's sky factor so the upsample loop passes only the level.
        return tint(step, skyFactor);
    }

    /**
     * Per-level bloom tint, pulled toward white as the sky factor rises.
     */
    static float[] tint(int step, float skyFactor) {
        // The default applies to steps 4 and above; steps 1 to 3 override it.
        float red = 0.90f;
        float green = 0.99f;
        float blue = 1.12f;
        if (step == 1) {
            red = 1.16f;
            green = 0.97f;
            blue = 0.74f;
        }
        else if (step == 2) {
            red = 1.10f;
            green = 0.99f;
            blue = 0.82f;
        }
        else if (step == 3) {
            red = 1.00f;
            green = 1.00f;
            blue = 0.98f;
        }

        // Each channel moves 70 percent of the way to 1 at full sky. Step 1 at a sky factor of 1
        // gives red 1.16 + (1 - 1.16) * 0.7 = 1.048.
        float amount = 0.70f * skyFactor;
        // A new array is returned on every call, so callers may keep or change it freely.
        return new float[]{
                red + (1.0f - red) * amount,
                green + (1.0f - green) * amount,
                blue + (1.0f - blue) * amount};
    }

    private static void drawGlow(
            ShaderProgram program,
            Target target,
            int texture,
            float amount,
            float kx,
            float ky,
            float lensHalo) {
        // The text104 uniform receives the frame's sky factor through bindTarget.
        bindTarget(program, target);
        bindInput(program, text99(), 0, texture, linearSampler);
        setVec4(program, text100(), amount, kx, ky, lensHalo);
        // Sent unconditionally; a missing uniform gives location -1, which GL ignores.
        GL20.glUniform1i(program.location(text101()), 6);
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
    }

    private static void drawPass(
            ShaderProgram program,
            Target target,
            float lambda,
            String textureUniform,
            int texture) {
        // bindTarget sends the sky factor to text104, while the lambda argument here goes to a
        // different uniform, text102.
        bindTarget(program, target);
        bindInput(program, textureUniform, 0, texture, linearSampler);
        int lambdaLocation = program.location(text102());
        if (lambdaLocation >= 0) {
            GL20.glUniform1f(lambdaLocation, lambda);
        }
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
    }

    private static void bindTarget(
            ShaderProgram program, Target target) {
        // Uses the frame's sky factor as the lambda argument for the three-argument version.
        bindTarget(program, target, skyFactor);
    }

    static void bindTarget(
            ShaderProgram program, Target target, float lambda) {
        // Binds the draw framebuffer only, matches the viewport to the target, and makes the
        // program current so the uniform uploads below reach it.
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.framebuffer);
        GL11.glViewport(0, 0, target.width, target.height);
        GL20.glUseProgram(program.id);
        int sourceFmaxUniform = program.location(text103());
        if (sourceFmaxUniform >= 0) {
            // Sent only if the program declares the text103 uniform: the size of the target being
            // drawn.
            GL20.glUniform2f(sourceFmaxUniform, target.width, target.height);
        }
        int samplingFminUniform = program.location(text104());
        if (samplingFminUniform >= 0) {
            GL20.glUniform1f(samplingFminUniform, lambda);
        }
    }

    static void bindInput(
            ShaderProgram program,
            String textureUniform,
            int unit,
            int texture,
            int sampler) {
        // Binding comes before the uniform upload; both depend on the caller having made the
        // program current.
        bindTexture(unit, texture, sampler);
        setTextureUniform(program, textureUniform, unit);
    }

    private static void bindTexture(int unit, int texture, int sampler) {
        // Unit 0 is made active again afterwards, so a later plain glBindTexture, as in
        // setupTexture, goes to unit 0.
        GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        // The sampler overrides the texture's own parameters on this unit until it is unbound at
        // the end of buildPostPass.
        GL33.glBindSampler(unit, sampler);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
    }

    static void setVec4(
            ShaderProgram program,
            String name,
            float x,
            float y,
            float z,
            float w) {
        int location = program.location(name);
        if (location >= 0) {
            GL20.glUniform4f(location, x, y, z, w);
        }
    }

    private static void setMatrix(
            ShaderProgram program,
            String name,
            Matrix4f matrix) {
        int location = program.location(name);
        if (location < 0) {
            return;
        }
        // JOML writes the sixteen floats column-major from the current position without moving it,
        // so clear leaves the whole matrix readable and no transpose is needed.
        matrixBuf.clear();
        matrix.get(matrixBuf);
        GL20.glUniformMatrix4fv(location, false, matrixBuf);
    }

    // Creates the samplers once and rebuilds all targets when the size changes.
    private static void resize(int width, int height) {
        // The VAO and samplers are created on the first call and reused even when the size does
        // not change.
        if (vao == 0) {
            vao = GL30.glGenVertexArrays();
        }
        if (linearSampler == 0) {
            linearSampler = createSampler(GL11.GL_LINEAR);
            nearestSampler = createSampler(GL11.GL_NEAREST);
        }

        // A null halfRes forces a rebuild even at an unchanged size, since releaseTargets sets it
        // to null.
        if (width == sceneWidth && height == sceneHeight && halfRes != null) {
            return;
        }

        releaseTargets();
        sceneWidth = width;
        sceneHeight = height;

        // halfRes rounds while mipChain[1] shifts, so they differ for odd widths: 2023 gives
        // round(1011.5) = 1012 against 2023 >> 1 = 1011.
        halfRes = createTarget(Math.max(2, Math.round(width * HALF)),
                Math.max(2, Math.round(height * HALF)),
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        for (int level = 1; level <= 7; level++) {
            mipChain[level] = createTarget(
                    width >> level, height >> level,
                    GL30.GL_RGBA16F, GL11.GL_LINEAR);
        }
        // Same size as mipChain[1], so the copy into it is one texel to one texel.
        halfFloor = createTarget(width >> 1, height >> 1,
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        for (int level = 1; level <= 6; level++) {
            mipChainLow[level] = createTarget(
                    width >> level, height >> level,
                    GL30.GL_RGBA16F, GL11.GL_LINEAR);
        }
        quarterRes = createTarget(width >> 2, height >> 2,
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        eighthRes = createTarget(width >> 3, height >> 3,
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        // Rounding here versus shifting for quarterRes gives 506 against 505 for a width of 2022.
        int quarterWidth = Math.round(width * QUARTER);
        int quarterHeight = Math.round(height * QUARTER);
        blurA = createTarget(quarterWidth, quarterHeight,
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        blurB = createTarget(quarterWidth, quarterHeight,
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        blurC = createTarget(quarterWidth, quarterHeight,
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        blurD = createTarget(quarterWidth, quarterHeight,
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        flareTarget = createTarget(quarterWidth, quarterHeight,
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        shaftTarget = createTarget(width >> 1, height >> 1,
                GL30.GL_RGBA16F, GL11.GL_LINEAR);
        // The grid and the 2x1 target have fixed sizes and use 32-bit floats with nearest
        // filtering, unlike the 16-bit linear targets above.
        tinyTarget = createTarget(GRID_WIDTH, GRID_HEIGHT,
                GL30.GL_RGBA32F, GL11.GL_NEAREST);
        pixelTarget = createTarget(2, 1,
                GL30.GL_RGBA32F, GL11.GL_NEAREST);
    }

    private static void releaseTargets() {
        // accumTarget and overlayTarget are deleted here too but are not recreated by resize; they
        // are created lazily on next use.
        Target[] targets = {halfRes, halfFloor, quarterRes, eighthRes,
                blurA, blurB, blurC, blurD, flareTarget, shaftTarget, tinyTarget, pixelTarget,
                accumTarget, overlayTarget};
        for (Target target : targets) {
            deleteTarget(target);
        }
        // Both mip arrays are cleared entry by entry, including the unused index 0.
        for (int index = 0; index < mipChain.length; index++) {
            deleteTarget(mipChain[index]);
            mipChain[index] = null;
        }
        for (int index = 0; index < mipChainLow.length; index++) {
            deleteTarget(mipChainLow[index]);
            mipChainLow[index] = null;
        }
        // Among the single targets only these three are set to null; resize immediately replaces
        // the rest.
        halfRes = null;
        accumTarget = null;
        overlayTarget = null;
    }

    // Per-slot cache of resolved constants and their bootstrap handles.
    private static final class Linkage {
        /**
         * One slot per constant or handle, 114 in all; a new accessor needs a slot no other
         * accessor uses.
         */
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<>(114);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int id, Object value, LinkageError error) {
            // Only the first value stored in a slot is kept; a thread that loses the race returns
            // the value already there, so all callers see one result.
            cells.compareAndSet(id, null, new Linkage(value, error));
            return cells.get(id);
        }

        Object get() {
            if (error != null) {
                // A failed resolution is cached as its error and rethrown on every request.
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Validate Condy BSMs, not Indy callsite ops.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The bootstrap is called with the lookup, name, requested class and payload, in
                // that order.
                Object result = bootstrap.invokeWithArguments(arguments);
                // Converting through identity of the requested class unboxes or casts the result,
                // so a value of the wrong type fails here instead of at the caller.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(result);
            } catch (Error error) {
                throw error;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        static LinkageError failure(ReflectiveOperationException cause) {
            // A LinkageError already wrapped inside the reflective failure is returned as it is.
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            // Other failures map to the matching error type: access, missing method or missing
            // field, and IncompatibleClassChangeError for anything else.
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }
            // The most specific cause is kept so the original reason survives in the stack trace.
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable failure) throws T {
            throw (T) failure;
        }
    }

    private static long lastLogNanos;

    private static void markQuery(int index) {
        if (!DEBUG_TIMING) {
            return;
        }
        // All ten query objects are generated on first use; a zero first name means they do not
        // exist yet.
        if (queries[0][0] == 0) {
            for (int[] frame : queries) {
                GL15.glGenQueries(frame);
            }
        }
        // Records a GPU timestamp, not a CPU time, into the slot being written this frame.
        GL33.glQueryCounter(queries[queryFrame][index],
                GL33.GL_TIMESTAMP);
    }

    // Reads the previous frame's timestamps once they are available.
    private static void collectQueries() {
        // The slot not being written is the only one that can hold finished results.
        int readable = queryFrame ^ 1;
        if (!queryPending[readable]) {
            return;
        }
        int[] frameQueries = queries[readable];
        int last = frameQueries.length - 1;
        // Only the last stamp's availability is checked, and if it is not ready the slot stays
        // pending and is tried again next frame.
        if (GL15.glGetQueryObjecti(frameQueries[last], GL15.GL_QUERY_RESULT_AVAILABLE) == 0) {
            return;
        }
        // Cleared before reading so the same results are never counted twice.
        queryPending[readable] = false;
        long[] times = new long[frameQueries.length];
        for (int i = 0; i < frameQueries.length; i++) {
            times[i] = GL33.glGetQueryObjecti64(frameQueries[i], GL15.GL_QUERY_RESULT);
        }
        for (int p = 0; p < PASS_NAMES.length; p++) {
            // Timestamps are in nanoseconds, so dividing the difference by 1e6 gives milliseconds
            // for each interval.
            recordTiming(PASS_NAMES[p], (times[p + 1] - times[p]) / 1.0e6);
        }
        // The total spans the first to the last stamp of the frame.
        recordTiming(text106(),
                (times[last] - times[0]) / 1.0e6);
    }

    private static int passCount;

    // Accumulates total, count and maximum per name.
    private static void recordTiming(String name, double millis) {
        // Per name: slot 0 sums milliseconds, slot 1 counts samples, slot 2 keeps the largest
        // sample.
        double[] acc = timings.computeIfAbsent(name,
                k -> new double[3]);
        acc[0] += millis;
        acc[1] += 1.0;
        acc[2] = Math.max(acc[2], millis);
    }
    /**
     * Insertion order is kept so the log lists stages in the order they were first recorded.
     */
    private static final Map<String, double[]> timings = new LinkedHashMap<>();

    private static void logTimings() {
        long now = System.nanoTime();
        // Logs at most once per text107 nanoseconds; samples keep accumulating between lines.
        if (now - lastLogNanos < text107()) {
            return;
        }
        lastLogNanos = now;
        // The header takes two ints and the pass count, and each entry a name, the mean and the
        // maximum; a format that does not match these arguments throws inside buildPostPass's try,
        // which then skips the frame.
        StringBuilder line = new StringBuilder(String
                .format(Locale.ROOT, text108(), sceneWidth, sceneHeight, passCount));
        timings.forEach((name, acc) -> line.append(String
                .format(Locale.ROOT, text109(), name, acc[0]
                        / Math.max(acc[1], 1), acc[2])));
        MrityuDemo.LOGGER.info(line.toString());
        // Cleared after each line, so every line reports only the samples since the previous one.
        timings.clear();
    }

    // Decodes an encoded constant; the key depends on the calling class
    // and the constant's name.
    private static Object T(MethodHandles.Lookup caller, String name,
            Class type, String payload) {
        char[] data = payload.toCharArray();
        // Same scheme as R in IIII, but with a different final constant, so the two decoders
        // produce different results for the same payload and name.
        int state = caller.lookupClass().getName().hashCode() * 31 + name.hashCode() ^
                0xCAB40280;
        for (int i = 0; i < data.length; i++) {
            state = state * 1103515245 + 12345;
            data[i] ^= state >>> 16;
        }
        if (type == long.class) {
            return (long) data[0] << 48 | (long) data[1] << 32 | (long) data[2] << 16 | data[3];
        }
        if (type == int.class) {
            return data[0] << 16 | data[1];
        }
        return new String(data).intern();
    }

    private static MethodHandle handle0() {
        // Slot 1 is held by this handle, which is why text1 onward use slot n + 1.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // Resolved against IIl1I, so the constants below use T rather than IIII's R.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IIl1I.class, "", type0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType type0() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class,
                Class.class, String.class};
        // Must match T's parameter list exactly for findStatic to succeed.
        return MethodType.methodType(Object.class, parameters);
    }

    private static String text0() {
        // Slot 0. text0 to text10 run during class initialization through KNOWN_PROGRAMS, so a
        // failure here stops the whole class from initializing.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text1() {
        // Slot 2, one past this accessor's number, because slot 1 belongs to handle0.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text11() {
        // Slot 12 holds the name of the environment variable that switches on debug timing; it is
        // read once at class initialization.
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text12() {
        // text12 to text15 fill PASS_NAMES, whose length fixes the query count at five per slot.
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text15() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text16() {
        // A single exact program name accepted by isFxProgram besides the known set and the
        // resource flag.
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text17() {
        // text17 to text19 are the three prefixes that allow readFlag to consult resources.
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text18() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text19() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text20() {
        // text20 to text22 build the resource location read by readFlag.
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text21() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text22() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text23() {
        // The separator readFlag splits the file on; text24 marks lines to skip and text25 is the
        // value that means true.
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text24() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text25() {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text26() {
        // The one program name that warmUp hands to IIl1l.initialize instead of compiling it here.
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text27() {
        // Prefix joined to every program name to form the source key in loadProgram.
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text28() {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        return (String) linked.get();
    }

    private static long text29() {
        // One of the two long constants; Linkage.constant unboxes the result to long, and
        // loadProgram divides elapsed nanoseconds by it.
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        return (long) linked.get();
    }

    private static String text30() {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text31() {
        // The error message logged when a frame fails inside buildPostPass.
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text32() {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text33() {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text34() {
        // The program name of the composite pass returned by createPass.
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text35() {
        // text35 to text43 name the nine texture uniforms bound by the composite pass.
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text36() {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text37() {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text38() {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text39() {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text40() {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text41() {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text42() {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text43() {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text44() {
        // text44 to text49 name the composite's scalar and vec4 uniforms.
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text45() {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text46() {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text47() {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text48() {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text49() {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text50() {
        // The program loaded only while instances are visible, used to add the overlay into
        // accumTarget.
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text51() {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text52() {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text53() {
        // text53 to text65 name the shared uniforms that runPass sets before each pass's setup.
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text54() {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text55() {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text56() {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(57, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text57() {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text58() {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text59() {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text60() {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text61() {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text62() {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage.keep(63,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(63, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text63() {
        Linkage linked = Linkage.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage.keep(64,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(64, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text64() {
        Linkage linked = Linkage.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage.keep(65,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(65, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text65() {
        Linkage linked = Linkage.cells.get(66);
        if (linked == null) {
            try {
                linked = Linkage.keep(66,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(66, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text66() {
        // text66 to text73 name the eight stage programs that renderStages requires.
        Linkage linked = Linkage.cells.get(67);
        if (linked == null) {
            try {
                linked = Linkage.keep(67,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(67, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text67() {
        Linkage linked = Linkage.cells.get(68);
        if (linked == null) {
            try {
                linked = Linkage.keep(68,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(68, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text68() {
        Linkage linked = Linkage.cells.get(69);
        if (linked == null) {
            try {
                linked = Linkage.keep(69,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(69, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text69() {
        Linkage linked = Linkage.cells.get(70);
        if (linked == null) {
            try {
                linked = Linkage.keep(70,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(70, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text70() {
        Linkage linked = Linkage.cells.get(71);
        if (linked == null) {
            try {
                linked = Linkage.keep(71,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(71, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text71() {
        Linkage linked = Linkage.cells.get(72);
        if (linked == null) {
            try {
                linked = Linkage.keep(72,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(72, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text72() {
        Linkage linked = Linkage.cells.get(73);
        if (linked == null) {
            try {
                linked = Linkage.keep(73,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(73, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text73() {
        Linkage linked = Linkage.cells.get(74);
        if (linked == null) {
            try {
                linked = Linkage.keep(74,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(74, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text74() {
        // text74 to text78 are the input uniform names drawPass binds at unit 0.
        Linkage linked = Linkage.cells.get(75);
        if (linked == null) {
            try {
                linked = Linkage.keep(75,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(75, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text75() {
        Linkage linked = Linkage.cells.get(76);
        if (linked == null) {
            try {
                linked = Linkage.keep(76,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(76, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text76() {
        Linkage linked = Linkage.cells.get(77);
        if (linked == null) {
            try {
                linked = Linkage.keep(77,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(77, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text77() {
        Linkage linked = Linkage.cells.get(78);
        if (linked == null) {
            try {
                linked = Linkage.keep(78,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(78, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text78() {
        Linkage linked = Linkage.cells.get(79);
        if (linked == null) {
            try {
                linked = Linkage.keep(79,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(79, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text79() {
        // text79 to text83 are the tinted-upsample uniforms: high and low inputs and their two
        // tints.
        Linkage linked = Linkage.cells.get(80);
        if (linked == null) {
            try {
                linked = Linkage.keep(80,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(80, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text80() {
        Linkage linked = Linkage.cells.get(81);
        if (linked == null) {
            try {
                linked = Linkage.keep(81,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(81, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text81() {
        Linkage linked = Linkage.cells.get(82);
        if (linked == null) {
            try {
                linked = Linkage.keep(82,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(82, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text82() {
        Linkage linked = Linkage.cells.get(83);
        if (linked == null) {
            try {
                linked = Linkage.keep(83,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(83, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text83() {
        Linkage linked = Linkage.cells.get(84);
        if (linked == null) {
            try {
                linked = Linkage.keep(84,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(84, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text84() {
        Linkage linked = Linkage.cells.get(85);
        if (linked == null) {
            try {
                linked = Linkage.keep(85,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(85, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text85() {
        Linkage linked = Linkage.cells.get(86);
        if (linked == null) {
            try {
                linked = Linkage.keep(86,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(86, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text86() {
        // text86 to text97 are the input and parameter uniforms of the high-pass and star
        // programs.
        Linkage linked = Linkage.cells.get(87);
        if (linked == null) {
            try {
                linked = Linkage.keep(87,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(87, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text87() {
        Linkage linked = Linkage.cells.get(88);
        if (linked == null) {
            try {
                linked = Linkage.keep(88,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(88, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text88() {
        Linkage linked = Linkage.cells.get(89);
        if (linked == null) {
            try {
                linked = Linkage.keep(89,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(89, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text89() {
        Linkage linked = Linkage.cells.get(90);
        if (linked == null) {
            try {
                linked = Linkage.keep(90,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(90, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text90() {
        Linkage linked = Linkage.cells.get(91);
        if (linked == null) {
            try {
                linked = Linkage.keep(91,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(91, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text91() {
        Linkage linked = Linkage.cells.get(92);
        if (linked == null) {
            try {
                linked = Linkage.keep(92,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(92, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text92() {
        Linkage linked = Linkage.cells.get(93);
        if (linked == null) {
            try {
                linked = Linkage.keep(93,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(93, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text93() {
        Linkage linked = Linkage.cells.get(94);
        if (linked == null) {
            try {
                linked = Linkage.keep(94,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(94, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text94() {
        Linkage linked = Linkage.cells.get(95);
        if (linked == null) {
            try {
                linked = Linkage.keep(95,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(95, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text95() {
        Linkage linked = Linkage.cells.get(96);
        if (linked == null) {
            try {
                linked = Linkage.keep(96,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(96, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text96() {
        Linkage linked = Linkage.cells.get(97);
        if (linked == null) {
            try {
                linked = Linkage.keep(97,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(97, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text97() {
        Linkage linked = Linkage.cells.get(98);
        if (linked == null) {
            try {
                linked = Linkage.keep(98,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(98, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text98() {
        // The message of the exception thrown when any stage program is missing.
        Linkage linked = Linkage.cells.get(99);
        if (linked == null) {
            try {
                linked = Linkage.keep(99,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(99, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text99() {
        // text99 to text101 are drawGlow's input, parameter vector and integer uniforms.
        Linkage linked = Linkage.cells.get(100);
        if (linked == null) {
            try {
                linked = Linkage.keep(100,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(100, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text100() {
        Linkage linked = Linkage.cells.get(101);
        if (linked == null) {
            try {
                linked = Linkage.keep(101,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(101, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text101() {
        Linkage linked = Linkage.cells.get(102);
        if (linked == null) {
            try {
                linked = Linkage.keep(102,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(102, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text102() {
        // text102 receives drawPass's lambda argument; text103 and text104 receive bindTarget's
        // size and lambda.
        Linkage linked = Linkage.cells.get(103);
        if (linked == null) {
            try {
                linked = Linkage.keep(103,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(103, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text103() {
        Linkage linked = Linkage.cells.get(104);
        if (linked == null) {
            try {
                linked = Linkage.keep(104,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(104, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text104() {
        Linkage linked = Linkage.cells.get(105);
        if (linked == null) {
            try {
                linked = Linkage.keep(105,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(105, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text105() {
        // Prefix of the exception message for an incomplete framebuffer, followed by the GL status
        // code.
        Linkage linked = Linkage.cells.get(106);
        if (linked == null) {
            try {
                linked = Linkage.keep(106,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(106, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text106() {
        // The timing name under which the whole frame's span is recorded.
        Linkage linked = Linkage.cells.get(107);
        if (linked == null) {
            try {
                linked = Linkage.keep(107,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(107, null, error);
            }
        }
        return (String) linked.get();
    }

    private static long text107() {
        // The second long constant: the minimum gap in nanoseconds between two timing log lines.
        Linkage linked = Linkage.cells.get(108);
        if (linked == null) {
            try {
                linked = Linkage.keep(108,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(108, null, error);
            }
        }
        return (long) linked.get();
    }

    private static String text108() {
        // Header format for the timing line, given width, height and pass count with Locale.ROOT.
        Linkage linked = Linkage.cells.get(109);
        if (linked == null) {
            try {
                linked = Linkage.keep(109,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(109, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String text109() {
        // Format appended once per timing entry with the name, mean and maximum.
        Linkage linked = Linkage.cells.get(110);
        if (linked == null) {
            try {
                linked = Linkage.keep(110,
                        Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(110, null, error);
            }
        }
        return (String) linked.get();
    }
}
