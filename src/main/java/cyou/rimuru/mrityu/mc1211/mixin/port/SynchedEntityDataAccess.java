package cyou.rimuru.mrityu.mc1211.mixin.port;

import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reaches the items of an entity's synched data by id. */
@Mixin(SynchedEntityData.class)
public interface SynchedEntityDataAccess {
    @Accessor("itemsById")
    SynchedEntityData.DataItem<?>[] mrityu$itemsById();
}
