// Stand-in for Minecraft: where resources are read from.
package net.minecraft.server.packs.resources;

public interface ResourceProvider {
}
