/*
 * Scans every method that each of eight game classes declares and sums those whose mixin-merged
 * annotation names a mixin in this mod's mixin package, so the total shows how many of the mod's
 * handlers actually landed in those classes.
 */
package cyou.rimuru.mrityu.mc1211.tamper;

import java.lang.reflect.Method;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** Counts the handlers this mod's mixins have merged into the game classes the player bank relies on. */
public final class III1 {
    private static final String MIXIN_PACKAGE = "cyou.rimuru.mrityu.mc1211.mixin.";
    private static final Class<?>[] TARGETS = {
            LivingEntity.class, Entity.class, ServerPlayer.class, Inventory.class,
            ServerGamePacketListenerImpl.class, ServerLevel.class, PlayerList.class, MinecraftServer.class
    };

    private III1() {
    }

    public static int do_() {
        int hooks = 0;
        for (Class<?> target : TARGETS) {
            // getDeclaredMethods skips inherited methods, so a handler merged into Entity is
            // counted once under Entity and not again under LivingEntity or ServerPlayer.
            for (Method method : target.getDeclaredMethods()) {
                MixinMerged merged = method.getAnnotation(MixinMerged.class);
                // Methods without the annotation give null and are skipped; the prefix ends in a
                // dot, so only mixins in that package or below it are counted.
                if (merged != null && merged.mixin().startsWith(MIXIN_PACKAGE)) hooks++;
            }
        }
        return hooks;
    }
}
