// Stand-in for Minecraft: one resource of a pack, opened as a stream.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final IoSupplier source;

    public Resource(IoSupplier source) {
        this.source = source;
    }

    public InputStream open() throws IOException {
        return source.get();
    }

    @FunctionalInterface
    public interface IoSupplier {
        InputStream get() throws IOException;
    }
}
