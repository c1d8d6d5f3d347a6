/*
 * Wraps Registry.register so callers pass a registry, id and value and get back the same value,
 * still typed as its own subtype.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/** Registers a value under an id. */
public final class IdRegistrar {
    private IdRegistrar() {
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return Registry.register(registry, id, value);
    }
}
