// Stand-in for Minecraft: how one kind of synched entity value is written; no network here, so it only names the kind.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
