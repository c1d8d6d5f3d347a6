/*
 * Keeps typed values in a player's persistent NBT compound under the string form of the key's id,
 * encoding and decoding each through the key's codec.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

/** Values kept on a player in its saved data, written and read through each key's codec. */
public final class PlayerValues {
    private PlayerValues() {
    }

    public static <T> T get(ServerPlayer player, PlayerValueKey<T> key) {
        Tag tag = player.getPersistentData().get(key.id().toString());
        // A missing entry and one the codec cannot parse both give null, so callers cannot tell
        // them apart.
        return tag == null ? null : key.codec().parse(NbtOps.INSTANCE, tag).result().orElse(null);
    }

    public static void remove(ServerPlayer player, PlayerValueKey<?> key) {
        player.getPersistentData().remove(key.id().toString());
    }

    public static <T> void set(ServerPlayer player, PlayerValueKey<T> key, T value) {
        // If encoding fails, nothing is written and any earlier value stays.
        key.codec().encodeStart(NbtOps.INSTANCE, value).result()
                .ifPresent(tag -> player.getPersistentData().put(key.id().toString(), tag));
    }
}
