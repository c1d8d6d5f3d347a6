/*
 * Forwards NeoForge entity join and leave events to two lists of callbacks, but only when the
 * level is a ServerLevel. Each ListenerHub takes a function that turns its listeners into one
 * invoker, which calls them in turn, and a binder that hooks the matching event class and passes
 * the entity and its level to that invoker.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public final class EntityListeners {
    private EntityListeners() {
    }
    public static final ListenerHub<LoadListener> LOAD_LISTENERS = new ListenerHub<>(listeners -> (entity, serverLevel) -> {
        // Listeners run in the order they are iterated, and one that throws stops the rest for
        // that event.
        for (final LoadListener listener : listeners) {
            listener.onLoad(entity, serverLevel);
        }
    }, holder -> ListenerHub.bind(EntityJoinLevelEvent.class, event -> {
        // Client-side levels fail this check, so listeners here only ever receive a ServerLevel.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            holder.invoker().onLoad(event.getEntity(), serverLevel);
        }
    }));

    public static final ListenerHub<UnloadListener> UNLOAD_LISTENERS = new ListenerHub<>(listeners -> (entity, serverLevel) -> {
        for (final UnloadListener listener : listeners) {
            listener.onUnload(entity, serverLevel);
        }
    }, holder -> ListenerHub.bind(EntityLeaveLevelEvent.class, event -> {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            holder.invoker().onUnload(event.getEntity(), serverLevel);
        }
    }));

    @FunctionalInterface
    public interface LoadListener {
        void onLoad(Entity entity, ServerLevel level);
    }

    @FunctionalInterface
    public interface UnloadListener {
        void onUnload(Entity entity, ServerLevel level);
    }
}
