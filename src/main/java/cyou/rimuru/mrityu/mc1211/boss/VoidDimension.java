package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** The void: the mod's arena dimension. No boss is saved there, and no last-tier hit lands there. */
final class VoidDimension {
    static final ResourceKey<Level> VOID_LEVEL = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("mrityu", "void"));

    private VoidDimension() {
    }

    static boolean isInVoid(II1l boss) {
        return boss.getLevel().dimension() == VOID_LEVEL;
    }
}
