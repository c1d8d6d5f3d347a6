// Stand-in for Minecraft: what hurt an entity lately, for its death message.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    private DamageSource lastSource;

    public CombatTracker(LivingEntity mob) {
    }

    public void recordDamage(DamageSource source, float damage) {
        lastSource = source;
    }

    /** Without the game's language files the message is its translation key. */
    public Component getDeathMessage() {
        return Component.translatable(lastSource == null ? "death.attack.generic" : "death.attack." + lastSource.getMsgId());
    }
}
