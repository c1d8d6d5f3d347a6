// Stand-in for Minecraft: resources by id, read from the class path under assets/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/**
 * A class that reads the class path, unlike the game's ResourceManager, which is an interface over
 * the loaded resource packs.
 */
public class ResourceManager implements ResourceProvider {
    public Optional<Resource> getResource(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        ClassLoader loader = ResourceManager.class.getClassLoader();
        if (loader.getResource(path) == null) return Optional.empty();
        return Optional.of(new Resource(() -> {
            InputStream in = loader.getResourceAsStream(path);
            if (in == null) throw new FileNotFoundException(path);
            return in;
        }));
    }
}
