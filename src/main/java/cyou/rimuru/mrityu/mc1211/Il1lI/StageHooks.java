package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Named hooks run at a level render stage: a hook is added by id, then placed at its stage. */
public final class StageHooks {
    public static final StageHooks INSTANCE = new StageHooks();
    private final Map<ResourceLocation, Consumer<RenderLevelStageEvent>> hooks = new LinkedHashMap<>();
    private final Map<ResourceLocation, RenderStage> stages = new LinkedHashMap<>();

    private StageHooks() {
    }

    public void add(ResourceLocation id, Consumer<RenderLevelStageEvent> hook) {
        hooks.put(id, hook);
    }

    public void place(ResourceLocation id, RenderStage stage) {
        stages.put(id, stage);
    }

    /** Runs the hooks placed at the event's stage. */
    public void fire(RenderLevelStageEvent event) {
        hooks.forEach((id, hook) -> {
            RenderStage stage = stages.get(id);
            if (stage != null && stage.stage == event.getStage()) hook.accept(event);
        });
    }
}
