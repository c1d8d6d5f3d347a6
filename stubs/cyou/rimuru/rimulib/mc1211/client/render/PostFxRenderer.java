// Stand-in for rimulib: draws a list of post passes as fullscreen triangles over the game's main target.
package cyou.rimuru.rimulib.mc1211.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public final class PostFxRenderer {
    private final String name;
    private final Map<String, ShaderProgram> programs = new HashMap<>();
    private final FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
    private int sceneCopy;
    private int copyFbo;
    private int copyWidth;
    private int copyHeight;
    private int vao;

    public PostFxRenderer(String name) {
        this.name = name;
    }

    /** Compiles the program ahead of its first frame. */
    public void warm(String program) {
        program(program);
    }

    private ShaderProgram program(String program) {
        return programs.computeIfAbsent(program, p -> ShaderProgram.compile(name + "/" + p, ShaderProgram.readSource(p)));
    }

    public void render(List<PostPass> passes, ScreenFx screenFx, Matrix4f projection, Matrix4f modelView, float time) {
        RenderTarget main = Minecraft.getInstance().getMainRenderTarget();
        GlState state = GlState.capture();
        try {
            copyScene(main);
            if (vao == 0) vao = GL30.glGenVertexArrays();
            GL30.glBindVertexArray(vao);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, main.frameBufferId);
            GL11.glViewport(0, 0, main.width, main.height);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glEnable(GL11.GL_BLEND);
            GL14.glBlendFuncSeparate(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ZERO, GL11.GL_ONE);
            Matrix4f inverse = new Matrix4f(projection).mul(modelView).invert();
            for (PostPass pass : passes) {
                ShaderProgram program = program(pass.program());
                GL20.glUseProgram(program.id);
                PassUniforms uniforms = new PassUniforms(program);
                uniforms.glTexture("u0", sceneCopy);
                uniforms.f1("time", time);
                uniforms.f1("shake", screenFx.shake);
                int location = program.location("invViewProj");
                if (location >= 0) {
                    matrix.clear();
                    inverse.get(matrix);
                    GL20.glUniformMatrix4fv(location, false, matrix);
                }
                pass.setup().accept(uniforms);
                GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
            }
        } finally {
            state.restore();
        }
    }

    private void copyScene(RenderTarget main) {
        if (sceneCopy == 0 || copyWidth != main.width || copyHeight != main.height) {
            if (sceneCopy == 0) {
                sceneCopy = GL11.glGenTextures();
                copyFbo = GL30.glGenFramebuffers();
            }
            copyWidth = main.width;
            copyHeight = main.height;
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, sceneCopy);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, copyWidth, copyHeight, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, 0L);
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, copyFbo);
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, sceneCopy, 0);
        }
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.frameBufferId);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, copyFbo);
        GL30.glBlitFramebuffer(0, 0, copyWidth, copyHeight, 0, 0, copyWidth, copyHeight, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
    }

    private static final class PassUniforms implements Uniforms {
        private final ShaderProgram program;
        private int nextUnit = 1;

        PassUniforms(ShaderProgram program) {
            this.program = program;
        }

        @Override
        public void f1(String name, float value) {
            int location = program.location(name);
            if (location >= 0) GL20.glUniform1f(location, value);
        }

        @Override
        public void f4(String name, float x, float y, float z, float w) {
            int location = program.location(name);
            if (location >= 0) GL20.glUniform4f(location, x, y, z, w);
        }

        @Override
        public void vec4s(String name, float[] values) {
            int location = program.location(name);
            if (location >= 0) GL20.glUniform4fv(location, values);
        }

        @Override
        public void texture(String uniformName, String catalogLocation) {
            glTexture(uniformName, FxTextures.get(catalogLocation));
        }

        @Override
        public void glTexture(String uniformName, int textureId) {
            int location = program.location(uniformName);
            if (location < 0 || textureId == 0) return;
            int unit = uniformName.equals("u0") ? 0 : nextUnit++;
            GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            GL20.glUniform1i(location, unit);
        }
    }

    /** The GL state a post pass touches, captured before and put back after. */
    public static final class GlState {
        private int program;
        private int vertexArray;
        private int drawFramebuffer;
        private int readFramebuffer;
        private int activeTexture;
        private int texture;
        private final int[] viewport = new int[4];
        private boolean blend;
        private boolean depthTest;
        private boolean cull;
        private boolean scissor;
        private boolean depthMask;
        private final boolean[] colorMask = new boolean[4];

        public static GlState capture() {
            GlState state = new GlState();
            state.program = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
            state.vertexArray = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
            state.drawFramebuffer = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
            state.readFramebuffer = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
            state.activeTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
            state.texture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, state.viewport);
            state.blend = GL11.glIsEnabled(GL11.GL_BLEND);
            state.depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
            state.cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
            state.scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
            state.depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
            byte[] mask = new byte[16];
            java.nio.ByteBuffer buffer = BufferUtils.createByteBuffer(16);
            GL11.glGetBooleanv(GL11.GL_COLOR_WRITEMASK, buffer);
            buffer.get(mask);
            for (int i = 0; i < 4; i++) state.colorMask[i] = mask[i] != 0;
            return state;
        }

        public void restore() {
            GL20.glUseProgram(program);
            GL30.glBindVertexArray(vertexArray);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawFramebuffer);
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readFramebuffer);
            GL13.glActiveTexture(activeTexture);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            GL11.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            set(GL11.GL_BLEND, blend);
            set(GL11.GL_DEPTH_TEST, depthTest);
            set(GL11.GL_CULL_FACE, cull);
            set(GL11.GL_SCISSOR_TEST, scissor);
            GL11.glDepthMask(depthMask);
            GL11.glColorMask(colorMask[0], colorMask[1], colorMask[2], colorMask[3]);
        }

        private static void set(int capability, boolean on) {
            if (on) GL11.glEnable(capability);
            else GL11.glDisable(capability);
        }
    }
}
