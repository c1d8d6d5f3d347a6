// Stand-in for Minecraft: what owns synched data (an entity).
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
}
