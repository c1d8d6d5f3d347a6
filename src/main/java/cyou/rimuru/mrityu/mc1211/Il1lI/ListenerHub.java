package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;

/** A listener hub: listeners added with {@link #add} are called through one invoker, bound to a game event. */
public final class ListenerHub<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public ListenerHub(Function<List<T>, T> invokerFactory, Consumer<ListenerHub<T>> binder) {
        this.invoker = invokerFactory.apply(listeners);
        binder.accept(this);
    }

    public void add(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }

    /** Binds a handler to a game event on NeoForge's game bus. */
    public static <E extends Event> void bind(Class<E> type, Consumer<E> handler) {
        NeoForge.EVENT_BUS.addListener(type, handler);
    }
}
