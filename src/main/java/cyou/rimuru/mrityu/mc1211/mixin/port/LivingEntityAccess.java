package cyou.rimuru.mrityu.mc1211.mixin.port;

import java.lang.reflect.Field;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reaches LivingEntity's private health data id. */
@Mixin(LivingEntity.class)
public interface LivingEntityAccess {
    @Accessor("DATA_HEALTH_ID")
    @SuppressWarnings("unchecked")
    static EntityDataAccessor<Float> mrityu$healthId() {
        // Mixin replaces this body in the game; where no mixin is applied the field is read directly.
        try {
            Field field = LivingEntity.class.getDeclaredField("DATA_HEALTH_ID");
            field.setAccessible(true);
            return (EntityDataAccessor<Float>) field.get(null);
        } catch (ReflectiveOperationException missing) {
            throw new AssertionError(missing);
        }
    }
}
