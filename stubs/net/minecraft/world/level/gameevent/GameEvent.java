// Stand-in for Minecraft: a vibration-producing game event.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> ENTITY_DAMAGE = Holder.direct(new GameEvent(16));
}
