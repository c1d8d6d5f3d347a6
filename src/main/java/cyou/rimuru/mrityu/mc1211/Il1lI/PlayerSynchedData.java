/*
 * Returns a player's synched entity data items, indexed by id, through an accessor; the cast
 * succeeds only if SynchedEntityData implements that interface.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.mixin.port.SynchedEntityDataAccess;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;

/** Reads a player's synched data items by id. */
public final class PlayerSynchedData {
    private PlayerSynchedData() {
    }

    public static SynchedEntityData.DataItem<?>[] items(ServerPlayer player) {
        return ((SynchedEntityDataAccess) player.getEntityData()).mrityu$itemsById();
    }
}
