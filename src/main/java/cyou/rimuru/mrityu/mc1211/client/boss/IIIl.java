/*
 * Snapshots the main render target's depth texture into private depth textures at hook points
 * during a frame, then in render feeds the snapshots taken this frame to a depth-only fullscreen
 * draw before the post-effect passes run. A frame counter stamps each capture, so snapshots left
 * over from earlier frames are ignored. Slot 3 saves the depth as it was before composition and is
 * copied back in a finally block once the post passes finish. Every GL entry point saves the
 * bindings and switches it changes and puts them back afterwards. Storage is created lazily and
 * reallocated when the main depth texture changes size or format; a framebuffer or shader failure
 * sets failed, and nothing here clears it.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import com.mojang.blaze3d.pipeline.RenderTarget;

import cyou.rimuru.mrityu.mc1211.Il1lI.FrameContext;
import cyou.rimuru.mrityu.mc1211.Il1lI.FrameCamera;
import cyou.rimuru.mrityu.mc1211.Il1lI.StageHooks;
import cyou.rimuru.mrityu.mc1211.Il1lI.TargetTexture;
import cyou.rimuru.mrityu.mc1211.Il1lI.RenderStage;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.rimulib.mc1211.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.ScreenFx;
import cyou.rimuru.rimulib.mc1211.client.render.ShaderProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

// Copia a profundidade do alvo principal para texturas proprias em tres
// momentos do frame (slots 0, 1 e 2), compoe as tres de volta no alvo
// principal antes do pos-processamento e, ao final, devolve a profundidade
// original guardada no slot 3.
public final class IIIl {

	private static final PostFxRenderer postFxRenderer = new PostFxRenderer(constant0());
	private static final ScreenFx screenFx = new ScreenFx();
	/**
	 * Key under which the slot 0 capture callback is registered and placed with StageHooks.
	 */
	private static final ResourceLocation resourceLocation = ResourceLocation.fromNamespaceAndPath(constant1(),
			constant2());

	private static final int FRAME_0 = 0;
	private static final int FRAME_1 = 1;
	private static final int FRAME_2 = 2;
	/**
	 * Slot 3 never receives a capture; compose fills it with the main depth just before
	 * overwriting it.
	 */
	private static final int FRAME_3 = 3;
	/**
	 * Indexed by slot: framebuffer, depth texture attached to it, and the frameCounter value of
	 * its last capture.
	 */
	private static final int[] frameBuffers = new int[4];
	private static final int[] frameTextures = new int[4];
	private static final long[] frameStamps = new long[4];

	/**
	 * Receives the main target's depth texture as its attachment in every prepare call; zero means
	 * nothing has been generated yet, which triggers the lazy creation in prepare.
	 */
	private static int scratchFramebuffer;
	/**
	 * Bound for the three-vertex draw in compose; no attribute buffers are set up for it here.
	 */
	private static int vertexArray;
	/**
	 * width, height and format cache the main depth texture's size and internal format; any change
	 * makes prepare reallocate all four slot textures.
	 */
	private static int width;
	private static int height;
	private static int format;
	/**
	 * True for depth+stencil formats, which need the DEPTH_STENCIL attachment point and a packed
	 * upload type.
	 */
	private static boolean packedDepth;
	private static ShaderProgram blitProgram;
	/**
	 * Once set, captures and composition stop for good.
	 */
	private static boolean failed;
	/**
	 * Starts at 1 so a zeroed stamp can never equal a frame's stamp.
	 */
	private static long frameCounter = 1L;
	/**
	 * Set by the first render call; isEnabled reports false until then.
	 */
	private static boolean rendered;
	// verdadeiro quando as capturas 1 e 2 sao do frame atual
	private static boolean stampsMatch;

	private static boolean enabled = true;

	private IIIl() {
	}

	public static void init() {
		// Slot 0 is captured from the stage hook; slots 1 and 2 rely on outside callers of
		// captureFrameOne and captureFrameTwo.
		StageHooks.INSTANCE.add(resourceLocation, event -> captureFrame(FRAME_0));
		StageHooks.INSTANCE.place(resourceLocation, RenderStage.do_);
	}

	/**
	 * False until render has run at least once, even if enabled.
	 */
	public static boolean isEnabled() {
		return enabled && rendered;
	}

	// so repassa o aquecimento para os dois nomes reconhecidos
	public static void warm(String s) {
		if (s.equals(constant3()) || s.equals(constant4())) {
			postFxRenderer.warm(s);
		}
	}

	// --- capturas ---
	public static void captureFrameOne() {
		captureFrame(FRAME_1);
	}

	public static void captureFrameTwo() {
		captureFrame(FRAME_2);
	}

	public static void render(DeltaTracker tracker) {
		rendered = true;
		// Captures store the counter's current value, and this reads it then advances it, e.g.
		// counter 5: captures this frame store 5, stamp is 5, counter becomes 6, so captures made
		// after this call belong to the next frame.
		long stamp = frameCounter++;
		// The counter advances before any early return, so a skipped frame still makes its
		// captures stale.
		if (!enabled || !RenderEffects.isAnyEffectActive()) {
			return;
		}
		Minecraft instance = Minecraft.getInstance();
		if (instance.level == null) {
			return;
		}

		float gameTimeDeltaPartialTick = tracker.getGameTimeDeltaPartialTick(true);
		List<PostPass> list = new ArrayList<>();
		RenderEffects.addPostPasses(new FrameContext(instance, gameTimeDeltaPartialTick,
				instance.gameRenderer.getMainCamera().getPosition()), list);
		// No passes means no composition either, so the main depth is left untouched.
		if (list.isEmpty()) {
			return;
		}

		// a composicao so roda se a captura 0 for deste frame; as capturas
		// 1 e 2 so valem se tambem forem deste frame
		stampsMatch = frameStamps[FRAME_1] == stamp && frameStamps[FRAME_2] == stamp;
		// Short-circuit keeps compose from running when slot 0 is stale; restore is true only when
		// compose returned true, the only case in which slot 3 holds this frame's saved depth.
		boolean restore = frameStamps[FRAME_0] == stamp && compose(stampsMatch);
		try {
			screenFx.reset();
			// Shake is consumed once per rendered frame after the reset clears the previous
			// frame's values.
			screenFx.shake = FrameCamera.consumeShake();
			// Seconds at 20 ticks per second from game time wrapped by constant5 plus the partial
			// tick, e.g. wrapped time 40 and partial 0.5 give 40.5 / 20 = 2.025.
			float time = (instance.level.getGameTime() % constant5() + gameTimeDeltaPartialTick) / 20.0F;
			postFxRenderer.render(list, screenFx,
					FrameCamera.getProjection(), FrameCamera.getModelView(), time);
		} finally {
			// devolve a profundidade guardada antes da composicao
			if (restore) {
				restoreScene();
			}
		}
	}

	private static void captureFrame(int slot) {
		if (!enabled || failed || !RenderEffects.isAnyEffectActive()) {
			return;
		}
		RenderTarget mainRenderTarget = Minecraft.getInstance().getMainRenderTarget();
		// Only a depth attachment wrapped as TargetTexture can be read by id; anything else skips
		// the capture.
		if (!(TargetTexture.depth(mainRenderTarget) instanceof TargetTexture
				minecraftRenderTarget)) {
			return;
		}
		// Bindings and switches saved here are put back in the finally block, including when
		// prepare fails.
		int drawBinding = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
		int readBinding = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
		int textureBinding = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
		boolean scissorEnabled = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
		boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
		try {
			// prepare may reallocate and zero every stamp, so a resize between captures discards
			// the earlier captures of that frame.
			if (!prepare(mainRenderTarget.width, mainRenderTarget.height, minecraftRenderTarget.id())) {
				return;
			}
			// The scissor test clips framebuffer blits, so it is turned off to copy the whole
			// depth buffer.
			GL11.glDisable(GL11.GL_SCISSOR_TEST);
			GL11.glDepthMask(true);
			blit(scratchFramebuffer, frameBuffers[slot]);
			// Stamped with the value render will read as this frame's stamp.
			frameStamps[slot] = frameCounter;
		} finally {
			GL11.glDepthMask(depthMask);
			if (scissorEnabled) {
				GL11.glEnable(GL11.GL_SCISSOR_TEST);
			}
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureBinding);
			GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawBinding);
			GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readBinding);
		}
	}

	/**
	 * Returns true only when the draw was issued, which tells render that slot 3 must be copied
	 * back; ready becomes a 1 or 0 uniform for the shader.
	 */
	private static boolean compose(boolean ready) {
		RenderTarget mainRenderTarget = Minecraft.getInstance().getMainRenderTarget();
		if (failed
				|| !(TargetTexture.depth(mainRenderTarget) instanceof TargetTexture
						minecraftRenderTarget)) {
			return false;
		}
		PostFxRenderer.GlState glState = PostFxRenderer.GlState.capture();
		// Depth func and stencil switch are saved here next to the GlState snapshot and restored
		// before it.
		int depthFunc = GL11.glGetInteger(GL11.GL_DEPTH_FUNC);
		boolean stencilEnabled = GL11.glIsEnabled(GL11.GL_STENCIL_TEST);
		try {
			if (!prepare(mainRenderTarget.width, mainRenderTarget.height, minecraftRenderTarget.id())
					|| !ensureProgram()) {
				return false;
			}
			GL11.glDisable(GL11.GL_SCISSOR_TEST);
			GL11.glDepthMask(true);
			// Saves the untouched main depth into slot 3 before the draw below overwrites it.
			blit(scratchFramebuffer, frameBuffers[FRAME_3]);

			// The scratch framebuffer has the main depth texture attached by prepare, so this draw
			// writes straight into the main depth.
			GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, scratchFramebuffer);
			GL11.glViewport(0, 0, width, height);
			// Colour writes off and depth func ALWAYS: every covered fragment passes and only
			// depth is written.
			GL11.glColorMask(false, false, false, false);
			GL11.glEnable(GL11.GL_DEPTH_TEST);
			GL11.glDepthFunc(GL11.GL_ALWAYS);
			GL11.glDisable(GL11.GL_BLEND);
			GL11.glDisable(GL11.GL_CULL_FACE);
			GL11.glDisable(GL11.GL_STENCIL_TEST);
			GL20.glUseProgram(blitProgram.id);
			GL30.glBindVertexArray(vertexArray);
			// Texture units 0 to 2 match slot indices, each paired with its sampler uniform name.
			bindTexture(FRAME_0, frameTextures[FRAME_0], constant6());
			bindTexture(FRAME_1, frameTextures[FRAME_1], constant7());
			bindTexture(FRAME_2, frameTextures[FRAME_2], constant8());
			GL20.glUniform1f(blitProgram.location(constant9()), ready ? 1.0F : 0.0F);
			// One triangle of three vertices, taking positions from no vertex buffer.
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
			return true;
		} finally {
			GL11.glDepthFunc(depthFunc);
			if (stencilEnabled) {
				GL11.glEnable(GL11.GL_STENCIL_TEST);
			}
			glState.restore();
		}
	}

	// copia a profundidade guardada no slot 3 de volta para o alvo principal
	private static void restoreScene() {
		// Writes slot 3 into the scratch framebuffer, which still holds the main depth attachment
		// from compose's prepare call.
		int drawBinding = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
		int readBinding = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
		boolean scissorEnabled = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
		boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
		try {
			GL11.glDisable(GL11.GL_SCISSOR_TEST);
			GL11.glDepthMask(true);
			blit(frameBuffers[FRAME_3], scratchFramebuffer);
		} finally {
			GL11.glDepthMask(depthMask);
			if (scissorEnabled) {
				GL11.glEnable(GL11.GL_SCISSOR_TEST);
			}
			GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawBinding);
			GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readBinding);
		}
	}

	/**
	 * Copies only depth over the cached width and height, so both framebuffers must already match
	 * the size prepare recorded; depth blits accept only nearest filtering.
	 */
	private static void blit(int source, int target) {
		GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, source);
		GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target);
		GL30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GL11.GL_DEPTH_BUFFER_BIT, GL11.GL_NEAREST);
	}

	/**
	 * Sampler object 0 is bound so the texture's own nearest, no-compare parameters apply when
	 * sampling.
	 */
	private static void bindTexture(int unit, int texture, String uniform) {
		GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL33.glBindSampler(unit, 0);
		GL20.glUniform1i(blitProgram.location(uniform), unit);
	}

	/**
	 * Compiled once; a compile failure sets failed so later frames do not retry.
	 */
	private static boolean ensureProgram() {
		if (blitProgram != null) {
			return true;
		}
		try {
			blitProgram = ShaderProgram.compile(constant10(), constant11());
			return true;
		} catch (RuntimeException e) {
			failed = true;
			MrityuDemo.LOGGER.error(constant12(), e.getMessage());
			return false;
		}
	}

	/**
	 * Leaves the scratch framebuffer bound and the main depth texture bound to TEXTURE_2D; callers
	 * restore both. Returns false with failed set when any framebuffer is incomplete.
	 */
	private static boolean prepare(int width, int height, int texture) {
		if (scratchFramebuffer == 0) {
			scratchFramebuffer = GL30.glGenFramebuffers();
			vertexArray = GL30.glGenVertexArrays();
			for (int index = 0; index < frameBuffers.length; index++) {
				frameBuffers[index] = GL30.glGenFramebuffers();
				frameTextures[index] = GL11.glGenTextures();
			}
		}
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		// The main texture's internal format is copied so blits between slots and main depth use
		// identical formats.
		int internalFormat = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0,
				GL11.GL_TEXTURE_INTERNAL_FORMAT);
		if (width != IIIl.width || height != IIIl.height || internalFormat != format) {
			IIIl.width = width;
			IIIl.height = height;
			format = internalFormat;
			packedDepth = format == GL30.GL_DEPTH24_STENCIL8 || format == GL30.GL_DEPTH32F_STENCIL8;
			// glTexImage2D with offset 0 would read from a bound unpack buffer; unbinding it makes
			// the call allocate storage only.
			int prevPixelBuffer = GL11.glGetInteger(GL21.GL_PIXEL_UNPACK_BUFFER_BINDING);
			GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, 0);
			try {
				for (int index = 0; index < frameBuffers.length; index++) {
					setupTexture(frameTextures[index]);
					GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, frameBuffers[index]);
					attachTexture(frameTextures[index]);
					if (!checkFramebuffer(constant13() + index)) {
						return false;
					}
				}
			} finally {
				GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, prevPixelBuffer);
			}
			// Fresh textures hold no capture, so all stamps go back to 0, which no frame stamp
			// equals.
			for (int index = 0; index < frameStamps.length; index++) {
				frameStamps[index] = 0L;
			}
		}
		// Reattached on every call because the main depth texture id can change between frames.
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, scratchFramebuffer);
		attachTexture(texture);
		return checkFramebuffer(constant14());
	}

	/**
	 * Nearest filtering and compare mode NONE make the shader read raw depth values rather than
	 * filtered or compared ones.
	 */
	private static void setupTexture(int texture) {
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE, GL11.GL_NONE);
		if (packedDepth) {
			// The upload type must match the packed format: FLOAT_32_UNSIGNED_INT_24_8_REV for
			// 32F+S8, UNSIGNED_INT_24_8 for 24+8; 0L allocates without data.
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, format, width, height, 0, GL30.GL_DEPTH_STENCIL,
					format == GL30.GL_DEPTH32F_STENCIL8 ? GL30.GL_FLOAT_32_UNSIGNED_INT_24_8_REV
							: GL30.GL_UNSIGNED_INT_24_8,
					0L);
		} else {
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, format, width, height, 0, GL11.GL_DEPTH_COMPONENT,
					GL11.GL_FLOAT, 0L);
		}
	}

	/**
	 * Clearing the other attachment point first stops a texture attached under the previous format
	 * from lingering after a format change.
	 */
	private static void attachTexture(int texture) {
		if (packedDepth) {
			GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, 0, 0);
			GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_STENCIL_ATTACHMENT, GL11.GL_TEXTURE_2D, texture,
					0);
		} else {
			GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_STENCIL_ATTACHMENT, GL11.GL_TEXTURE_2D, 0, 0);
			GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, texture, 0);
		}
		// There is no colour attachment, so draw and read buffers are set to NONE to keep the
		// framebuffer complete.
		GL11.glDrawBuffer(GL11.GL_NONE);
		GL11.glReadBuffer(GL11.GL_NONE);
	}

	private static boolean checkFramebuffer(String label) {
		int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
		if (status == GL30.GL_FRAMEBUFFER_COMPLETE) {
			return true;
		}
		failed = true;
		// Logs the label, status and cached format in hex.
		MrityuDemo.LOGGER.error(constant15(),
				label, Integer.toHexString(status), Integer.toHexString(format));
		return false;
	}

	/**
	 * Seed is (class-name hash * 31 + name hash) XOR a fixed mask, since + binds tighter than ^;
	 * each char is XORed with the top 16 bits of a linear congruential step. For long, four chars
	 * are packed high to low in 16-bit groups; for int, two chars; otherwise the chars form an
	 * interned string.
	 */
	private static Object bootstrap(java.lang.invoke.MethodHandles.Lookup lookup, String name, Class type, String encoded) {
		int hash = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x550F4BF0;
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			hash = hash * 1103515245 + 12345;
			chars[index] ^= hash >>> 16;
		}
		if (type == long.class) {
			return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
		}
		if (type == int.class) {
			return chars[0] << 16 | chars[1];
		}
		return new String(chars).intern();
	}

	/**
	 * Holds one resolved value or the error raised while resolving it.
	 */
	private static final class Linkage {

		/**
		 * Cell 1 holds the bootstrap handle; each other cell holds one constantN result.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);
		final Object value;
		final LinkageError error;

		Linkage(Object object, LinkageError linkageError) {
			value = object;
			error = linkageError;
		}

		static Linkage keep(int slot, Object object, LinkageError linkageError) {
			// compareAndSet lets only the first result stick; a racing caller gets the stored
			// winner back, not its own result.
			cells.compareAndSet(slot, null, new Linkage(object, linkageError));
			return cells.get(slot);
		}

		Object get() {
			if (error != null) {
				// A failed resolution is cached, so every later call throws the same error.
				throw error;
			}
			return value;
		}

		static Object site(java.lang.invoke.MethodHandle bootstrap, Object... arguments)
				throws LinkageError {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof java.lang.invoke.CallSite)) {
					throw new ClassCastException();
				}
				// The call site's target type must equal the type passed as the third argument.
				if (!((java.lang.invoke.CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new java.lang.invoke.WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... arguments)
				throws LinkageError {
			try {
				// Requires at least two parameters with a Lookup first; the identity handle then
				// casts or unboxes the result to the requested type, and a mismatch ends up as
				// BootstrapMethodError.
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return java.lang.invoke.MethodHandles.identity((Class<?>) arguments[2])
						.invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static LinkageError failure(ReflectiveOperationException thrown) {
			// A cause that is already a LinkageError is returned as it stands; otherwise the
			// exception kind picks the matching error, defaulting to IncompatibleClassChangeError.
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof java.lang.IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof java.lang.NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof java.lang.NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		/**
		 * The unchecked generic cast lets any Throwable be thrown without a throws clause.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	/**
	 * Pattern shared by every constantN: read the cell, otherwise resolve through bootstrapHandle
	 * and store the value or the error, then return or rethrow through get.
	 */
	private static String constant0() {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * A ReflectiveOperationException from the lookup is turned into a LinkageError by
	 * Linkage.failure before caching.
	 */
	private static java.lang.invoke.MethodHandle bootstrapHandle() throws LinkageError {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(IIIl.class,
						"", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (java.lang.invoke.MethodHandle) linked.get();
	}

	private static java.lang.invoke.MethodType bootstrapType() {
		// Parameters match bootstrap's signature so findStatic can resolve it.
		Class<?>[] parameters = new Class<?>[] { java.lang.invoke.MethodHandles.Lookup.class, String.class, Class.class,
				String.class };
		return java.lang.invoke.MethodType.methodType(Object.class, parameters);
	}

	private static String constant1() {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant2() {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant3() {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant4() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Read as long, so the cached boxed value is unboxed on return; render wraps game time with
	 * it.
	 */
	private static long constant5() {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		return (long) linked.get();
	}

	/**
	 * constant6 to constant8 are the sampler uniform names for slots 0 to 2.
	 */
	private static String constant6() {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant7() {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant8() {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Uniform that receives compose's ready flag.
	 */
	private static String constant9() {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant10() {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant11() {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Log format used when the shader fails to compile.
	 */
	private static String constant12() {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Prefix joined with the slot index to label framebuffer checks.
	 */
	private static String constant13() {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant14() {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Log format that takes three arguments, used by checkFramebuffer; cell 16 is the last of the
	 * 17.
	 */
	private static String constant15() {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16, Linkage.constant(bootstrapHandle(),
						java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		return (String) linked.get();
	}
}
