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
public final class ll1l1 {
    private static final Map<ResourceKey<CreativeModeTab>, ll1l1> BY_TAB = new ConcurrentHashMap<>();
    private final List<Consumer<Entries>> additions = new CopyOnWriteArrayList<>();

    private ll1l1() {
    }

    public static ll1l1 do_(ResourceKey<CreativeModeTab> tab) {
        return BY_TAB.computeIfAbsent(tab, key -> new ll1l1());
    }

    public void do_(Consumer<Entries> addition) {
        additions.add(addition);
    }

    /** Mod-bus listener: adds this tab's entries to the tab being built. */
    public static void onBuildContents(BuildCreativeModeTabContentsEvent event) {
        ll1l1 tab = BY_TAB.get(event.getTabKey());
        if (tab != null) {
            for (Consumer<Entries> addition : tab.additions) {
                addition.accept(event::accept);
            }
        }
    }

    @FunctionalInterface
    public interface Entries {
        void do_(ItemLike item);
    }
}
