package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;

/** The mod's GUI render pipelines and the snippets they start from. */
public final class GuiPipelines {
    /** GUI drawing: no face culling. */
    public static final RenderPipeline GUI = new RenderPipeline(null, null, null, null, false, null, null);
    /** GUI textures: the position, texture and colour layout. */
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline(null, null, null, null, false,
            com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_TEX_COLOR, com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS);
    private static final List<RenderPipeline> PIPELINES = new ArrayList<>();
    private static final Map<RenderPipeline, ShaderInstance> SHADERS = new HashMap<>();

    private GuiPipelines() {
    }

    /** Registers the pipeline so it is compiled with the others; returns it. */
    public static RenderPipeline register(RenderPipeline pipeline) {
        PIPELINES.add(pipeline);
        return pipeline;
    }

    /** The pipeline's shader, compiled on first use with every other registered pipeline (named by its location). */
    public static ShaderInstance getShader(RenderPipeline pipeline) {
        for (RenderPipeline registered : PIPELINES) {
            SHADERS.computeIfAbsent(registered, p -> {
                try {
                    return new ShaderInstance(Minecraft.getInstance().getResourceManager(), p.location(), p.format());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        return SHADERS.get(pipeline);
    }
}
