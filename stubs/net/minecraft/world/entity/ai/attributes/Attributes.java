// Stand-in for Minecraft: the vanilla attributes used here, with a player's base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.Set;

import net.minecraft.core.Holder;

public final class Attributes {
    /** A player's bare-hand attack damage. */
    public static final Holder<Attribute> ATTACK_DAMAGE = new Holder.Reference<>(null, new Attribute(1.0), Set.of());

    private Attributes() {
    }
}
