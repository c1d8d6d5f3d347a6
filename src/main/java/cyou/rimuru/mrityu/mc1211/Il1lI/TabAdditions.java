/*
 * Collects item-adding callbacks per creative tab key and replays them when NeoForge builds that
 * tab's contents. Callers get a shared instance from forTab and add consumers. The mod-bus
 * listener looks up the event's tab and passes each consumer an Entries view that forwards items
 * to the event.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/** Additions to the contents of an existing creative tab, handed out when that tab is built. */
public final class TabAdditions {
    private static final Map<ResourceKey<CreativeModeTab>, TabAdditions> BY_TAB = new ConcurrentHashMap<>();
    private final List<Consumer<Entries>> additions = new CopyOnWriteArrayList<>();

    private TabAdditions() {
    }

    public static TabAdditions forTab(ResourceKey<CreativeModeTab> tab) {
        // computeIfAbsent makes repeated calls for one key share a single instance, so additions
        // from separate callers all land together.
        return BY_TAB.computeIfAbsent(tab, key -> new TabAdditions());
    }

    public void add(Consumer<Entries> addition) {
        additions.add(addition);
    }

    /** Mod-bus listener: adds this tab's entries to the tab being built. */
    public static void onBuildContents(BuildCreativeModeTabContentsEvent event) {
        TabAdditions tab = BY_TAB.get(event.getTabKey());
        if (tab != null) {
            for (Consumer<Entries> addition : tab.additions) {
                addition.accept(event::accept);
            }
        }
    }

    @FunctionalInterface
    public interface Entries {
        void accept(ItemLike item);
    }
}
