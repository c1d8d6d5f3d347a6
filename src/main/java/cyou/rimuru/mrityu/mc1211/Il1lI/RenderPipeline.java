package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A render pipeline: its id, shader pair, blend, face culling and vertex layout, made with a builder. */
public record RenderPipeline(ResourceLocation location, ResourceLocation vertexShader, ResourceLocation fragmentShader, BlendFunction blend,
                    boolean cull, VertexFormat format, VertexFormat.Mode mode) {

    /** A builder that starts from the snippets' settings, later ones winning. */
    public static Builder do__3(RenderPipeline... snippets) {
        Builder builder = new Builder();
        for (RenderPipeline snippet : snippets) {
            builder.merge(snippet);
        }
        return builder;
    }

    public static final class Builder {
        private ResourceLocation location;
        private ResourceLocation vertexShader;
        private ResourceLocation fragmentShader;
        private BlendFunction blend;
        private boolean cull = true;
        private VertexFormat format;
        private VertexFormat.Mode mode;

        private void merge(RenderPipeline snippet) {
            location = snippet.location != null ? snippet.location : location;
            vertexShader = snippet.vertexShader != null ? snippet.vertexShader : vertexShader;
            fragmentShader = snippet.fragmentShader != null ? snippet.fragmentShader : fragmentShader;
            blend = snippet.blend != null ? snippet.blend : blend;
            cull = snippet.cull;
            format = snippet.format != null ? snippet.format : format;
            mode = snippet.mode != null ? snippet.mode : mode;
        }

        public Builder do_(ResourceLocation location) {
            this.location = location;
            return this;
        }

        public Builder if_(ResourceLocation vertexShader) {
            this.vertexShader = vertexShader;
            return this;
        }

        public Builder for_(ResourceLocation fragmentShader) {
            this.fragmentShader = fragmentShader;
            return this;
        }

        public Builder do__2(BlendFunction blend) {
            this.blend = blend;
            return this;
        }

        public Builder do__3(boolean cull) {
            this.cull = cull;
            return this;
        }

        public Builder do__4(VertexFormat format, VertexFormat.Mode mode) {
            this.format = format;
            this.mode = mode;
            return this;
        }

        public RenderPipeline do__8() {
            return new RenderPipeline(location, vertexShader, fragmentShader, blend, cull, format, mode);
        }
    }
}
