// Stand-in for Minecraft: the trigger of a player being hurt; no advancements here.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

public class EntityHurtPlayerTrigger {
    public void trigger(ServerPlayer player, DamageSource source, float dealt, float taken, boolean blocked) {
    }
}
