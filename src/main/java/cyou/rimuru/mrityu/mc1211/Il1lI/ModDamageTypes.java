package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.II1l;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

/** The mod's damage types: a boss attack, and the boss's doom that ends a bank. */
public final class ModDamageTypes {
    public static final ResourceKey<DamageType> BOSS =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("mrityu", "boss"));
    public static final ResourceKey<DamageType> DOOM =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("mrityu", "doom"));

    private ModDamageTypes() {
    }

    /** A source of the given type coming from the boss's position, or from nowhere without a boss. */
    public static DamageSource source(ServerLevel level, ResourceKey<DamageType> key, II1l boss) {
        Holder<DamageType> type = level.damageSources().source(key).typeHolder();
        return boss == null ? new DamageSource(type) : new DamageSource(type, boss.getPosition());
    }
}
