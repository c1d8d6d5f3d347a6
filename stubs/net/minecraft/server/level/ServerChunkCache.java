// Stand-in for Minecraft: a server level's chunks and the players tracking them; no clients here.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    public void broadcastAndSend(Entity entity, Packet<?> packet) {
    }
}
