/*
 * Builds immutable render pipeline records through a fluent builder, which can first be seeded by
 * merging existing pipelines used as snippets, in argument order. A merge copies each non-null
 * reference field over the builder's current value. The with-methods then override single settings
 * before build creates the record.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A render pipeline: its id, shader pair, blend, face culling and vertex layout, made with a builder. */
public record RenderPipeline(ResourceLocation location, ResourceLocation vertexShader, ResourceLocation fragmentShader, BlendFunction blend,
                    boolean cull, VertexFormat format, VertexFormat.Mode mode) {

    /** A builder that starts from the snippets' settings, later ones winning. */
    public static Builder builder(RenderPipeline... snippets) {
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
        /**
         * Culling defaults to on, but any merged snippet replaces it, so this default survives
         * only when builder is called with no snippets.
         */
        private boolean cull = true;
        private VertexFormat format;
        private VertexFormat.Mode mode;

        private void merge(RenderPipeline snippet) {
            location = snippet.location != null ? snippet.location : location;
            vertexShader = snippet.vertexShader != null ? snippet.vertexShader : vertexShader;
            fragmentShader = snippet.fragmentShader != null ? snippet.fragmentShader : fragmentShader;
            blend = snippet.blend != null ? snippet.blend : blend;
            // Cull is a primitive with no unset state, so each snippet overwrites it
            // unconditionally: merging a snippet with cull false and then one with cull true gives
            // true.
            cull = snippet.cull;
            format = snippet.format != null ? snippet.format : format;
            mode = snippet.mode != null ? snippet.mode : mode;
        }

        public Builder withLocation(ResourceLocation location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(ResourceLocation vertexShader) {
            this.vertexShader = vertexShader;
            return this;
        }

        public Builder withFragmentShader(ResourceLocation fragmentShader) {
            this.fragmentShader = fragmentShader;
            return this;
        }

        public Builder withBlend(BlendFunction blend) {
            this.blend = blend;
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            return this;
        }

        /**
         * Format and mode are set as a pair, so both are replaced even if only one argument is
         * meant to change.
         */
        public Builder withVertexFormat(VertexFormat format, VertexFormat.Mode mode) {
            this.format = format;
            this.mode = mode;
            return this;
        }

        /**
         * No field is checked, so any setting left null by both the snippets and the with-calls
         * reaches the record as null.
         */
        public RenderPipeline build() {
            return new RenderPipeline(location, vertexShader, fragmentShader, blend, cull, format, mode);
        }
    }
}
