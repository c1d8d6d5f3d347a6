package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

/** The mod's GUI render pipelines and the snippets they start from. */
public final class lI1l1 {
    /** GUI drawing: no face culling. */
    public static final lI1ll do_ = new lI1ll(null, null, null, null, false, null, null);
    /** GUI textures: the position, texture and colour layout. */
    public static final lI1ll for_ = new lI1ll(null, null, null, null, false,
            com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_TEX_COLOR, com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS);
    private static final List<lI1ll> PIPELINES = new ArrayList<>();

    private lI1l1() {
    }

    /** Registers the pipeline so it is compiled with the others; returns it. */
    public static lI1ll do_(lI1ll pipeline) {
        PIPELINES.add(pipeline);
        return pipeline;
    }
}
