// Stand-in for Minecraft: a level's factory of damage sources, resolving the damage types with their vanilla tags.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final Map<ResourceKey<DamageType>, Set<TagKey<DamageType>>> TAGS = new HashMap<>();
    private final Map<ResourceKey<DamageType>, Holder<DamageType>> holders = new HashMap<>();

    static {
        tag(DamageTypeTags.IS_FIRE, DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA);
        tag(DamageTypeTags.IS_PROJECTILE, DamageTypes.ARROW, DamageTypes.TRIDENT);
        tag(DamageTypeTags.IS_EXPLOSION, DamageTypes.EXPLOSION);
        tag(DamageTypeTags.BYPASSES_ARMOR, DamageTypes.ON_FIRE, DamageTypes.FALL, DamageTypes.STARVE, DamageTypes.MAGIC,
                DamageTypes.GENERIC, DamageTypes.GENERIC_KILL, DamageTypes.FELL_OUT_OF_WORLD);
        tag(DamageTypeTags.BYPASSES_INVULNERABILITY, DamageTypes.GENERIC_KILL, DamageTypes.FELL_OUT_OF_WORLD);
        tag(DamageTypeTags.NO_KNOCKBACK, DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA, DamageTypes.EXPLOSION);
    }

    @SafeVarargs
    private static void tag(TagKey<DamageType> tag, ResourceKey<DamageType>... keys) {
        for (ResourceKey<DamageType> key : keys) {
            TAGS.computeIfAbsent(key, k -> new HashSet<>()).add(tag);
        }
    }

    public Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // Exhaustion is 0.1 only for player and mob attacks, and the message id is the key's path,
        // such as "in_fire"; Minecraft also gives 0.1 to arrow, explosion or lava and uses ids
        // such as "inFire".
        return holders.computeIfAbsent(key, k -> new Holder.Reference<>(k,
                new DamageType(k.location().getPath(), k == DamageTypes.PLAYER_ATTACK || k == DamageTypes.MOB_ATTACK ? 0.1F : 0.0F),
                Set.copyOf(TAGS.getOrDefault(k, Set.of()))));
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(holder(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(holder(key), entity);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }
}
