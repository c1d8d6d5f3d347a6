// Stand-in for rimulib: an offscreen target for world-space meshes: a colour and a distance texture plus depth.
package cyou.rimuru.rimulib.mc1211.client.render;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public final class MeshTarget implements AutoCloseable {
    private final String name;
    private int framebuffer;
    private int color;
    private int distance;
    private int depth;
    private int width;
    private int height;

    private MeshTarget(String name) {
        this.name = name;
    }

    public static MeshTarget world(String name) {
        return new MeshTarget(name);
    }

    public int colorId() {
        return color;
    }

    public int distId() {
        return distance;
    }

    /** (Re)allocates the textures when the size changes. */
    public void fit(int width, int height) {
        if (framebuffer != 0 && width == this.width && height == this.height) return;
        close();
        this.width = width;
        this.height = height;
        framebuffer = GL30.glGenFramebuffers();
        color = texture(GL30.GL_RGBA16F, GL11.GL_RGBA, GL11.GL_FLOAT);
        distance = texture(GL30.GL_R32F, GL30.GL_RED, GL11.GL_FLOAT);
        depth = texture(GL30.GL_DEPTH_COMPONENT32F, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, framebuffer);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, color, 0);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT1, GL11.GL_TEXTURE_2D, distance, 0);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, depth, 0);
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) throw new IllegalStateException(name + ": incomplete framebuffer " + status);
    }

    private int texture(int internalFormat, int format, int type) {
        int texture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, 0L);
        return texture;
    }

    /** Binds the target for drawing, cleared to the colour and to far distance; the guard puts the old state back. */
    public Guard bind(float red, float green, float blue, float alpha) {
        Guard guard = Guard.capture();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, framebuffer);
        GL20.glDrawBuffers(new int[] {GL30.GL_COLOR_ATTACHMENT0, GL30.GL_COLOR_ATTACHMENT1});
        GL11.glViewport(0, 0, width, height);
        GL30.glClearBufferfv(GL11.GL_COLOR, 0, new float[] {red, green, blue, alpha});
        GL30.glClearBufferfv(GL11.GL_COLOR, 1, new float[] {Float.MAX_VALUE, 0.0F, 0.0F, 0.0F});
        GL30.glClearBufferfv(GL11.GL_DEPTH, 0, new float[] {1.0F});
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glDepthMask(true);
        GL11.glDisable(GL11.GL_BLEND);
        return guard;
    }

    @Override
    public void close() {
        if (framebuffer != 0) GL30.glDeleteFramebuffers(framebuffer);
        for (int texture : new int[] {color, distance, depth}) if (texture != 0) GL11.glDeleteTextures(texture);
        framebuffer = color = distance = depth = 0;
    }

    /** Saved GL state; closing it restores. */
    public static final class Guard implements AutoCloseable {
        private final PostFxRenderer.GlState state;
        private final int depthFunc;

        private Guard(PostFxRenderer.GlState state, int depthFunc) {
            this.state = state;
            this.depthFunc = depthFunc;
        }

        public static Guard capture() {
            return new Guard(PostFxRenderer.GlState.capture(), GL11.glGetInteger(GL11.GL_DEPTH_FUNC));
        }

        public void restore() {
            GL11.glDepthFunc(depthFunc);
            state.restore();
        }

        @Override
        public void close() {
            restore();
        }
    }
}
