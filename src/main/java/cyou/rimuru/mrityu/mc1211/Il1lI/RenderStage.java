package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Level render stages a hook of {@link StageHooks} can run at. */
public enum RenderStage {
    /** After the opaque (solid) blocks are drawn. */
    do_(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS);

    final RenderLevelStageEvent.Stage stage;

    RenderStage(RenderLevelStageEvent.Stage stage) {
        this.stage = stage;
    }
}
