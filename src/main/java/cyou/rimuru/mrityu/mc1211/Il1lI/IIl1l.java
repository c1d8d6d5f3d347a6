/*
 * Draws instanced batches with an OpenGL 3.3 shader program, holding each batch's per-instance
 * data in an RGBA32F texture that is uploaded only when the batch changes. renderOpaque and
 * renderTranslucent both go through renderBatches, which lazily builds the program via
 * ensureInitialized, sets the shared uniforms, then uploads and draws each visible batch. The
 * program, the uniform locations and the staging buffer are static and shared by every call, so
 * all methods must run on the thread that owns the current GL context. Text values such as uniform
 * names and resource paths are produced at run time by the stringConstant methods, each cached in
 * its own Linkage cell.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL12.*;
import static org.lwjgl.opengl.GL13.*;
import static org.lwjgl.opengl.GL20.*;
import static org.lwjgl.opengl.GL30.*;
import static org.lwjgl.opengl.GL31.*;
import static org.lwjgl.opengl.GL33.*;

/**
 * OpenGL 3.3 renderer that draws instanced batches whose per-instance data is stored in float textures.
 */
final class IIl1l {

    /**
     * Resolved when the class is initialized, through cell 0 of Linkage, so any error raised while
     * resolving it is raised as soon as the class is first used.
     */
    static final String BOOTSTRAP_STRING = stringConstant0();

    /**
     * Width in texels of every data texture; a texture's height grows with the instance count and
     * is ceil(count * 3 / 1024), never less than 1.
     */
    private static final int TEXTURE_SIZE = 1024;
    /**
     * Vertices drawn per instance, enough for two triangles; glDrawArraysInstanced is issued
     * without any vertex attribute setup in this class.
     */
    private static final int VERTEX_COUNT = 6;
    /**
     * Sent to the shader's pass uniform so one program serves both passes; renderOpaque and
     * renderTranslucent differ only in this value.
     */
    private static final int PASS_OPAQUE = 0;
    private static final int PASS_TRANSLUCENT = 1;
    /**
     * Scratch buffer reused by setMatrix for every matrix upload, so uploading a matrix allocates
     * nothing per frame.
     */
    private static final FloatBuffer MATRIX_BUFFER = BufferUtils.createFloatBuffer(16);

    /**
     * Staging buffer for uploadBatch; it starts with room for one row (1024 texels times 4 floats)
     * and is replaced by a larger one when a batch needs more rows, but it never shrinks.
     */
    private static FloatBuffer uploadBuffer = BufferUtils.createFloatBuffer(TEXTURE_SIZE * 4);

    /**
     * Stays zero until ensureInitialized has linked the program and fetched every location below,
     * so a nonzero value means all location fields are filled.
     */
    private static int program;
    /**
     * Once set, ensureInitialized returns false without trying again, so a broken shader costs one
     * attempt rather than one per frame.
     */
    private static boolean initFailed;

    /**
     * Each location is queried once from the linked program; under OpenGL rules a location of -1
     * makes the matching glUniform call do nothing, while setMatrix skips negative locations
     * itself.
     */
    private static int texLocation0;
    private static int texLocation1;
    private static int modelViewLocation;
    private static int projectionLocation;
    private static int cameraOffsetLocation;
    private static int sizeLocation;
    private static int scaleLocation;
    private static int viewportLocation;
    private static int alphaLocation;
    private static int extraLocation;

    private static int passLocation;
    private static int uvOffsetLocation;
    private static int colorLocation;
    private static int pointSizeLocation;

    private static int tintLocation;
    private static int flagLocation;

    private IIl1l() {
    }

    /**
     * Both entry points share the same one-time lazy setup, so either may be called first; each
     * needs a current GL context because the setup compiles shaders.
     */
    static boolean initialize() {
        return ensureInitialized();
    }

    static boolean isAvailable() {
        return ensureInitialized();
    }

    /**
     * Draws every batch with pass 0; the parameters are forwarded unchanged to renderBatches.
     */
    static void renderOpaque(int environmentTextureId, int samplerId, Matrix4f modelView, Matrix4f projection,
                             float scale, Vec3 cameraPos, int viewportWidth, int viewportHeight, float depthBiasPx) {
        renderBatches(PASS_OPAQUE, environmentTextureId, samplerId, modelView, projection, scale, cameraPos,
                viewportWidth, viewportHeight, depthBiasPx);
    }

    /**
     * Same as renderOpaque except that the shader receives pass 1.
     */
    static void renderTranslucent(int environmentTextureId, int samplerId, Matrix4f modelView, Matrix4f projection,
                                  float scale, Vec3 cameraPos, int viewportWidth, int viewportHeight, float depthBiasPx) {
        renderBatches(PASS_TRANSLUCENT, environmentTextureId, samplerId, modelView, projection, scale, cameraPos,
                viewportWidth, viewportHeight, depthBiasPx);
    }

    private static void renderBatches(int pass, int environmentTextureId, int samplerId, Matrix4f modelView,
                                      Matrix4f projection, float scale, Vec3 cameraPos, int viewportWidth,
                                      int viewportHeight, float depthBiasPx) {
        // The list is checked before ensureInitialized, so the program is not built until at least
        // one batch exists.
        List<InstanceBatch> batches = InstanceBatch.all();
        if (batches.isEmpty() || !ensureInitialized()) {
            return;
        }

        // Uniforms shared by all batches are set once here; the per-batch ones are set inside the
        // loop.
        glUseProgram(program);
        setMatrix(modelViewLocation, modelView);
        setMatrix(projectionLocation, projection);
        // Turns scale into pixels using half the viewport height; for example, a 1080-pixel-high
        // viewport with scale 1.0 gives 540.
        glUniform1f(scaleLocation, viewportHeight * scale * 0.5F);
        glUniform2f(viewportLocation, viewportWidth, viewportHeight);
        glUniform1f(extraLocation, depthBiasPx);
        glUniform1i(passLocation, pass);
        // The data sampler reads unit 0, which holds the current batch's texture, and the second
        // sampler reads unit 1, which holds the environment texture.
        glUniform1i(texLocation0, 0);
        glUniform1i(texLocation1, 1);

        // The environment texture and its sampler object stay bound on unit 1 for the whole loop;
        // only unit 0 changes from batch to batch.
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, environmentTextureId);
        glBindSampler(1, samplerId);

        for (InstanceBatch batch : batches) {
            // Batches with no instances or zero alpha are skipped before the upload, so their
            // textures are not refreshed while they are hidden.
            if (batch.count <= 0 || batch.alpha <= 0.0F) {
                continue;
            }

            // uploadBatch returns early for a clean batch without binding anything, so the batch
            // texture is bound again here in every case.
            uploadBatch(batch);
            glActiveTexture(GL_TEXTURE0);
            glBindTexture(GL_TEXTURE_2D, batch.textureId);
            // Removing any sampler object from unit 0 lets the data texture's own nearest
            // filtering and edge clamping apply, so each texel is read exactly as stored.
            glBindSampler(0, 0);

            // The origin-minus-camera difference is computed in double before the cast to float,
            // so batches far from the world origin keep their precision near the camera.
            glUniform3f(cameraOffsetLocation,
                    (float) (batch.originX - cameraPos.x),
                    (float) (batch.originY - cameraPos.y),
                    (float) (batch.originZ - cameraPos.z));
            glUniform1f(sizeLocation, batch.size);
            glUniform1f(alphaLocation, batch.alpha);
            glUniform2f(uvOffsetLocation, batch.uvOffsetU, batch.uvOffsetV);
            glUniform3f(colorLocation, batch.red, batch.green, batch.blue);
            glUniform1f(pointSizeLocation, batch.pointSize);
            glUniform3f(tintLocation, batch.tintRed, batch.tintGreen, batch.tintBlue);
            // The boolean goes to a float uniform as 1.0 or 0.0.
            glUniform1f(flagLocation, batch.flag ? 1.0F : 0.0F);
            // One instanced draw per batch: batch.count instances of VERTEX_COUNT vertices each.
            glDrawArraysInstanced(GL_TRIANGLES, 0, VERTEX_COUNT, batch.count);
        }

        // Leaves unit 0 active on exit, so texture calls made afterwards by other code act on unit
        // 0.
        glActiveTexture(GL_TEXTURE0);
    }

    // Packs the batch's instance data into an RGBA32F texture, three texels per instance.
    private static void uploadBatch(InstanceBatch batch) {
        // A clean batch that already has a texture needs no upload; a batch with textureId 0 is
        // always uploaded, even if it is not dirty.
        if (!batch.dirty && batch.textureId != 0) {
            return;
        }

        // Each instance takes 3 RGBA texels (12 floats) and the row count rounds up. For 500
        // instances that is 1500 texels, (1500 + 1023) / 1024 = 2 rows and requiredFloats = 1024 *
        // 2 * 4 = 8192; a count of zero still gives one row.
        int rows = Math.max(1, (batch.count * 3 + TEXTURE_SIZE - 1) / TEXTURE_SIZE);
        int requiredFloats = TEXTURE_SIZE * rows * 4;
        if (uploadBuffer.capacity() < requiredFloats) {
            uploadBuffer = BufferUtils.createFloatBuffer(requiredFloats);
        }

        uploadBuffer.clear();
        // Copies count * 12 floats, so batch.data must hold at least that many or put throws; in
        // the 500-instance case 6000 floats are copied and 2192 zeros fill out the full rectangle
        // that GL reads.
        uploadBuffer.put(batch.data, 0, batch.count * 12);
        while (uploadBuffer.position() < requiredFloats) {
            uploadBuffer.put(0.0F);
        }
        // flip sets the limit to requiredFloats and the position to 0, so GL reads from the start
        // of the data.
        uploadBuffer.flip();

        // The four unpack settings are saved, then set to tightly packed rows with nothing
        // skipped; the finally block restores them so other rendering keeps its own pixel-store
        // state even if the upload throws.
        int previousUnpackAlignment = glGetInteger(GL_UNPACK_ALIGNMENT);
        int previousUnpackRowLength = glGetInteger(GL_UNPACK_ROW_LENGTH);
        int previousUnpackSkipRows = glGetInteger(GL_UNPACK_SKIP_ROWS);
        int previousUnpackSkipPixels = glGetInteger(GL_UNPACK_SKIP_PIXELS);
        try {
            glPixelStorei(GL_UNPACK_ALIGNMENT, 4);
            glPixelStorei(GL_UNPACK_ROW_LENGTH, 0);
            glPixelStorei(GL_UNPACK_SKIP_ROWS, 0);
            glPixelStorei(GL_UNPACK_SKIP_PIXELS, 0);

            glActiveTexture(GL_TEXTURE0);
            // A texture that is already tall enough is updated in place over the first rows only;
            // any rows beyond them keep their earlier contents.
            if (batch.textureId != 0 && rows <= batch.textureRows) {
                glBindTexture(GL_TEXTURE_2D, batch.textureId);
                glTexSubImage2D(GL_TEXTURE_2D, 0, 0, 0, TEXTURE_SIZE, rows, GL_RGBA, GL_FLOAT, uploadBuffer);
            } else {
                // Otherwise the storage is specified again at the new height, reusing the existing
                // texture name if there is one; textureRows records the allocated height for the
                // next comparison.
                if (batch.textureId == 0) {
                    batch.textureId = glGenTextures();
                }
                glBindTexture(GL_TEXTURE_2D, batch.textureId);
                // Nearest filtering and edge clamping keep texel values from being blended
                // together, since each texel holds raw instance data.
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
                glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA32F, TEXTURE_SIZE, rows, 0, GL_RGBA, GL_FLOAT, uploadBuffer);
                batch.textureRows = rows;
            }
            // dirty is cleared only after the upload calls return, so an exception leaves the
            // batch marked for another upload.
            batch.dirty = false;
        } finally {
            glPixelStorei(GL_UNPACK_ALIGNMENT, previousUnpackAlignment);
            glPixelStorei(GL_UNPACK_ROW_LENGTH, previousUnpackRowLength);
            glPixelStorei(GL_UNPACK_SKIP_ROWS, previousUnpackSkipRows);
            glPixelStorei(GL_UNPACK_SKIP_PIXELS, previousUnpackSkipPixels);
        }
    }

    /**
     * Frees the texture and resets the row count and dirty flag, so the next render allocates
     * fresh storage; a second call does nothing because textureId is then 0.
     */
    static void deleteTexture(InstanceBatch batch) {
        if (batch.textureId != 0) {
            glDeleteTextures(batch.textureId);
            batch.textureId = 0;
            batch.textureRows = 0;
            batch.dirty = true;
        }
    }

    private static void setMatrix(int location, Matrix4f matrix) {
        if (location < 0) {
            return;
        }
        // JOML writes the matrix in column-major order, which matches the false transpose flag;
        // clear resets the shared buffer before it is reused.
        MATRIX_BUFFER.clear();
        matrix.get(MATRIX_BUFFER);
        glUniformMatrix4fv(location, false, MATRIX_BUFFER);
    }

    private static boolean ensureInitialized() {
        if (program != 0) {
            return true;
        }
        if (initFailed) {
            return false;
        }

        // Start time for the setup duration reported in the log line below.
        long startedAt = System.nanoTime();
        try {
            // Every location is stored before program is assigned, so a failure partway through
            // leaves program at 0 and the catch block marks the setup as failed.
            int linkedProgram = linkProgram();
            texLocation0 = glGetUniformLocation(linkedProgram, stringConstant1());
            texLocation1 = glGetUniformLocation(linkedProgram, stringConstant2());
            modelViewLocation = glGetUniformLocation(linkedProgram, stringConstant3());
            projectionLocation = glGetUniformLocation(linkedProgram, stringConstant4());
            cameraOffsetLocation = glGetUniformLocation(linkedProgram, stringConstant5());
            sizeLocation = glGetUniformLocation(linkedProgram, stringConstant6());
            scaleLocation = glGetUniformLocation(linkedProgram, stringConstant7());
            viewportLocation = glGetUniformLocation(linkedProgram, stringConstant8());
            alphaLocation = glGetUniformLocation(linkedProgram, stringConstant9());
            extraLocation = glGetUniformLocation(linkedProgram, stringConstant10());
            passLocation = glGetUniformLocation(linkedProgram, stringConstant11());
            uvOffsetLocation = glGetUniformLocation(linkedProgram, stringConstant12());
            colorLocation = glGetUniformLocation(linkedProgram, stringConstant13());
            pointSizeLocation = glGetUniformLocation(linkedProgram, stringConstant14());

            tintLocation = glGetUniformLocation(linkedProgram, stringConstant15());
            flagLocation = glGetUniformLocation(linkedProgram, stringConstant16());
            program = linkedProgram;
            // Logs two resolved constants together with the elapsed nanoseconds divided by a
            // resolved long.
            MrityuDemo.LOGGER.info(stringConstant17(), stringConstant18(), (System.nanoTime() - startedAt) / longConstant19());
            return true;
        } catch (Exception e) {
            // Catches a missing resource, a compile error or a link error; a LinkageError from
            // resolving a constant is an Error, not an Exception, so it passes through without
            // setting initFailed.
            initFailed = true;
            MrityuDemo.LOGGER.error(stringConstant20(), stringConstant21(), e.getMessage());
            return false;
        }
    }

    private static int linkProgram() throws IOException {
        // Zero means "nothing to delete" for the finally block, which frees whatever was created
        // before any step that throws.
        int vertexShader = 0;
        int fragmentShader = 0;
        int linkedProgram = 0;

        try {
            vertexShader = compileShader(GL_VERTEX_SHADER,
                    readShaderSource(stringConstant22()), stringConstant23());
            fragmentShader = compileShader(GL_FRAGMENT_SHADER,
                    readShaderSource(stringConstant24()), stringConstant25());

            // glBindFragDataLocation only takes effect when the program is linked, so it must come
            // before glLinkProgram.
            linkedProgram = glCreateProgram();
            glAttachShader(linkedProgram, vertexShader);
            glAttachShader(linkedProgram, fragmentShader);
            glBindFragDataLocation(linkedProgram, 0, stringConstant26());
            glLinkProgram(linkedProgram);

            boolean linked = glGetProgrami(linkedProgram, GL_LINK_STATUS) != 0;
            // The info log is read before the shaders are detached, so its text can go into the
            // failure message.
            String log = glGetProgramInfoLog(linkedProgram, 32768);
            // Once detached, the shaders can be deleted in the finally block while the linked
            // program keeps working.
            glDetachShader(linkedProgram, vertexShader);
            glDetachShader(linkedProgram, fragmentShader);

            if (!linked) {
                throw new IllegalStateException(stringConstant27() + log);
            }

            int result = linkedProgram;
            // Clearing the local hands the program to the caller, so the finally block does not
            // delete it; on failure the local is still nonzero and the program is deleted.
            linkedProgram = 0;
            return result;
        } finally {
            if (vertexShader != 0) {
                glDeleteShader(vertexShader);
            }
            if (fragmentShader != 0) {
                glDeleteShader(fragmentShader);
            }
            if (linkedProgram != 0) {
                glDeleteProgram(linkedProgram);
            }
        }
    }

    private static String readShaderSource(String path) throws IOException {
        // The namespace and the path prefix come from resolved constants, and the given path is
        // appended to the prefix.
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(
                stringConstant28(), stringConstant29() + path);
        // An absent resource becomes an IOException naming the location, and try-with-resources
        // closes the stream whether or not the read succeeds.
        try (InputStream stream = Minecraft.getInstance().getResourceManager()
                .getResource(location)
                .orElseThrow(() -> new IOException(stringConstant30() + location))
                .open()) {
            // Reads the whole resource into memory and decodes it as UTF-8.
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int compileShader(int type, String source, String name) {
        // On a failed compile the shader is deleted here before the exception, so linkProgram's
        // variable stays 0 and its finally block does not delete it a second time.
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        if (glGetShaderi(shader, GL_COMPILE_STATUS) == 0) {
            String log = glGetShaderInfoLog(shader, 32768);
            glDeleteShader(shader);
            // The message combines the shader name, a resolved constant and the compiler log.
            throw new IllegalStateException(name + stringConstant31() + log);
        }
        return shader;
    }

    // Decodes an encoded constant with a key derived from the calling class and the constant's name.
    private static Object decodeString(java.lang.invoke.MethodHandles.Lookup l, String name, Class<?> type, String s) {
        // The seed mixes the hash of the lookup class name (times 31) with the hash of the name
        // and XORs the result with a fixed mask, so the same payload gives different output under
        // a different class or name.
        int key = (l.lookupClass().getName().hashCode() * 31 + name.hashCode()) ^ 0x61417b01;
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // For each char the key takes a linear congruential step (times 1103515245 plus 12345,
            // with int wraparound), then bits 16 to 31 of the key are XORed into that char.
            key = key * 1103515245 + 12345;
            chars[i] ^= (char) (key >>> 16);
        }
        // A long packs the first four chars big-endian, 16 bits each, and an int packs two; for
        // example, chars 0x0001 and 0x0002 give 0x00010002 = 65538. Too few chars throws
        // ArrayIndexOutOfBoundsException.
        if (type == Long.TYPE) {
            return ((long) chars[0] << 48) | ((long) chars[1] << 32)
                    | ((long) chars[2] << 16) | chars[3];
        }
        if (type == Integer.TYPE) {
            return (chars[0] << 16) | chars[1];
        }
        // Interning makes repeated resolutions of equal text share one String instance.
        return new String(chars).intern();
    }

    private static String stringConstant0() {
        // This method uses cell 0 and bootstrapHandle uses cell 1; every stringConstantN or
        // longConstantN with N of 1 or more uses cell N + 1, which is why the array has 33 cells.
        Linkage l = Linkage.cells.get(0);
        if (l == null) {
            try {
                // The first call resolves through the bootstrap handle; Linkage.keep stores only
                // the first result placed in the cell, so threads that race here all return the
                // same value.
                l = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                // A failure is cached too, so every later call rethrows the same error instead of
                // trying again.
                l = Linkage.keep(0, null, e);
            }
        }
        return (String) l.get();
    }

    private static MethodHandle bootstrapHandle() {
        // Cached in cell 1 and shared by every constant method.
        Linkage l = Linkage.cells.get(1);
        if (l == null) {
            try {
                // Looks up a static method of this class by the given name with the type from
                // bootstrapType; a reflective failure is turned into the matching LinkageError by
                // Linkage.failure before it is cached.
                l = Linkage.keep(1, MethodHandles.lookup().findStatic(IIl1l.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                l = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                l = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) l.get();
    }

    private static MethodType bootstrapType() {
        // Lookup, name, expected type and payload, returning Object: the same shape as
        // decodeString.
        Class<?>[] t = new Class<?>[] { MethodHandles.Lookup.class, String.class, Class.class, String.class };
        return MethodType.methodType(Object.class, t);
    }

    private static String stringConstant1() {
        // Same pattern as stringConstant0, using cell 2.
        Linkage l = Linkage.cells.get(2);
        if (l == null) {
            try {
                l = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(2, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant2() {
        Linkage l = Linkage.cells.get(3);
        if (l == null) {
            try {
                l = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(3, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant3() {
        Linkage l = Linkage.cells.get(4);
        if (l == null) {
            try {
                l = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(4, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant4() {
        Linkage l = Linkage.cells.get(5);
        if (l == null) {
            try {
                l = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(5, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant5() {
        Linkage l = Linkage.cells.get(6);
        if (l == null) {
            try {
                l = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "qSS", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(6, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant6() {
        Linkage l = Linkage.cells.get(7);
        if (l == null) {
            try {
                l = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(7, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant7() {
        Linkage l = Linkage.cells.get(8);
        if (l == null) {
            try {
                l = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(8, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant8() {
        Linkage l = Linkage.cells.get(9);
        if (l == null) {
            try {
                l = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(9, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant9() {
        Linkage l = Linkage.cells.get(10);
        if (l == null) {
            try {
                l = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(10, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant10() {
        Linkage l = Linkage.cells.get(11);
        if (l == null) {
            try {
                l = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(11, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant11() {
        Linkage l = Linkage.cells.get(12);
        if (l == null) {
            try {
                l = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(12, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant12() {
        Linkage l = Linkage.cells.get(13);
        if (l == null) {
            try {
                l = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(13, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant13() {
        Linkage l = Linkage.cells.get(14);
        if (l == null) {
            try {
                l = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(14, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant14() {
        Linkage l = Linkage.cells.get(15);
        if (l == null) {
            try {
                l = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(15, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant15() {
        Linkage l = Linkage.cells.get(16);
        if (l == null) {
            try {
                l = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(16, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant16() {
        Linkage l = Linkage.cells.get(17);
        if (l == null) {
            try {
                l = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(17, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant17() {
        Linkage l = Linkage.cells.get(18);
        if (l == null) {
            try {
                l = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(18, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant18() {
        Linkage l = Linkage.cells.get(19);
        if (l == null) {
            try {
                l = Linkage.keep(19, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(19, null, e);
            }
        }
        return (String) l.get();
    }

    private static long longConstant19() {
        Linkage l = Linkage.cells.get(20);
        if (l == null) {
            try {
                // Asks for long.class, so the bootstrap result passes through a long identity
                // handle and must be a Long; the cast below then unboxes it.
                l = Linkage.keep(20, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(20, null, e);
            }
        }
        return (long) l.get();
    }

    private static String stringConstant20() {
        Linkage l = Linkage.cells.get(21);
        if (l == null) {
            try {
                l = Linkage.keep(21, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(21, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant21() {
        Linkage l = Linkage.cells.get(22);
        if (l == null) {
            try {
                l = Linkage.keep(22, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(22, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant22() {
        Linkage l = Linkage.cells.get(23);
        if (l == null) {
            try {
                l = Linkage.keep(23, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(23, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant23() {
        Linkage l = Linkage.cells.get(24);
        if (l == null) {
            try {
                l = Linkage.keep(24, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(24, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant24() {
        Linkage l = Linkage.cells.get(25);
        if (l == null) {
            try {
                l = Linkage.keep(25, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "SUB", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(25, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant25() {
        Linkage l = Linkage.cells.get(26);
        if (l == null) {
            try {
                l = Linkage.keep(26, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(26, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant26() {
        Linkage l = Linkage.cells.get(27);
        if (l == null) {
            try {
                l = Linkage.keep(27, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(27, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant27() {
        Linkage l = Linkage.cells.get(28);
        if (l == null) {
            try {
                l = Linkage.keep(28, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(28, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant28() {
        Linkage l = Linkage.cells.get(29);
        if (l == null) {
            try {
                l = Linkage.keep(29, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(29, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant29() {
        Linkage l = Linkage.cells.get(30);
        if (l == null) {
            try {
                l = Linkage.keep(30, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(30, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant30() {
        Linkage l = Linkage.cells.get(31);
        if (l == null) {
            try {
                l = Linkage.keep(31, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(31, null, e);
            }
        }
        return (String) l.get();
    }

    private static String stringConstant31() {
        Linkage l = Linkage.cells.get(32);
        if (l == null) {
            try {
                l = Linkage.keep(32, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                l = Linkage.keep(32, null, e);
            }
        }
        return (String) l.get();
    }

    // Caches each resolved constant, or the error raised while resolving it, in its own cell.
    private static final class Linkage {
        /**
         * One cell per constant index from 0 to 32; null means that index has not been resolved
         * yet.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(33);

        /**
         * When error is set, value is null and get rethrows error instead of returning a value.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }

        static Linkage keep(int s, Object value, LinkageError error) {
            // compareAndSet installs the new Linkage only into an empty cell; reading the cell
            // afterwards returns whichever Linkage was stored first, which may have come from
            // another thread.
            cells.compareAndSet(s, null, new Linkage(value, error));
            return cells.get(s);
        }

        Object get() {
            // A cached failure is rethrown on every call.
            if (error != null) { throw error; }
            return value;
        }

        /**
         * Invokes a bootstrap handle and requires a CallSite whose target type equals the third
         * argument; Errors propagate unchanged, and any other throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object site(MethodHandle c, Object... a) {
            try {
                Object o = c.invokeWithArguments(a);
                if (!(o instanceof CallSite)) { throw new ClassCastException(); }
                if (!((CallSite) o).getTarget().type().equals(a[2])) { throw new WrongMethodTypeException(); }
                return o;
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }

        static Object constant(MethodHandle c, Object... a) {
            try {
                // Rejects handles that take fewer than two parameters or do not take a Lookup
                // first; the result then passes through an identity handle of the requested type,
                // which casts it to that type, or unboxes it for primitives.
                if (c.type().parameterCount() < 2 || c.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) { throw new BootstrapMethodError(); }
                return java.lang.invoke.MethodHandles.identity((Class<?>) a[2]).invoke(c.invokeWithArguments(a));
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            // A reflective exception whose cause is a LinkageError yields that cause. Otherwise
            // the exception is mapped by kind to IllegalAccessError, NoSuchMethodError or
            // NoSuchFieldError, falling back to IncompatibleClassChangeError, with the original
            // cause attached.
            if (e.getCause() instanceof LinkageError) { return (LinkageError) e.getCause(); }
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) { result = new IllegalAccessError(e.getMessage()); }
            if (e instanceof NoSuchMethodException) { result = new NoSuchMethodError(e.getMessage()); }
            if (e instanceof NoSuchFieldException) { result = new NoSuchFieldError(e.getMessage()); }
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable c) throws T {
            // The unchecked cast lets any Throwable, checked or not, be thrown without being
            // declared; the RuntimeException return type lets a caller write throw pass(t).
            throw (T) c;
        }
    }
}
