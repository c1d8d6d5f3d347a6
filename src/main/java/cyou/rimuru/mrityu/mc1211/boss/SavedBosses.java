package cyou.rimuru.mrityu.mc1211.boss;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import cyou.rimuru.mrityu.mc1211.Il1lI.SavedDataKind;
import cyou.rimuru.mrityu.mc1211.Il1lI.CodecSavedData;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;

/**
 * The saved bosses of the world: one record each, with the seals the vault checks them against. A world saved
 * before records were sealed has no seals at all; its records are not moved for lacking one.
 */
final class SavedBosses extends CodecSavedData {
    private static final Codec<byte[]> BYTES = Codec.BYTE_BUFFER.xmap(buffer -> {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }, ByteBuffer::wrap);
    private static final Codec<SavedBosses> CODEC = Codec.lazyInitialized(() -> RecordCodecBuilder.create(instance -> instance.group(
            I111.CODEC.listOf().fieldOf("bosses").forGetter(saved -> List.copyOf(saved.records.values())),
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, BYTES).optionalFieldOf("seals").forGetter(saved -> saved.legacy ? Optional.empty() : Optional.of(saved.seals)))
            .apply(instance, SavedBosses::new)));
    private static final SavedDataKind<SavedBosses> TYPE = new SavedDataKind<>("mrityu_bosses", SavedBosses::new, CODEC, null);
    /** Set while the server stops: no loot falls and no boss can be aimed at. */
    static boolean stopping;
    private static SavedBosses current;
    private final Map<UUID, I111> records = new LinkedHashMap<>();
    private final Map<UUID, byte[]> seals = new LinkedHashMap<>();
    private final boolean legacy;

    private SavedBosses() {
        this.legacy = false;
    }

    private SavedBosses(List<I111> records, Optional<Map<UUID, byte[]>> seals) {
        records.forEach(record -> this.records.put(record.uuid, record));
        seals.ifPresent(this.seals::putAll);
        this.legacy = seals.isEmpty();
    }

    static SavedBosses forServer(MinecraftServer server) {
        current = SavedDataKind.get(server.overworld().getDataStorage(), TYPE);
        return current;
    }

    Collection<I111> records() {
        return List.copyOf(this.records.values());
    }

    I111 record(UUID uuid) {
        return this.records.get(uuid);
    }

    void put(I111 record) {
        this.records.put(record.uuid, record);
        this.setDirty();
    }

    void remove(UUID uuid) {
        if (this.records.remove(uuid) != null | this.seals.remove(uuid) != null) {
            this.setDirty();
        }
    }

    Map<UUID, byte[]> seals() {
        return Map.copyOf(this.seals);
    }

    void seals(Map<UUID, byte[]> seals) {
        this.seals.clear();
        this.seals.putAll(seals);
        this.setDirty();
    }

    /** Keeps a record that loaded intact as the boss's record. */
    static void keepRecord(I111 record) {
        if (current != null) {
            current.records.put(record.uuid, record);
        }
    }

    /** Whether the world's records predate the seals. */
    static boolean isLegacy() {
        return current != null && current.legacy;
    }

    static boolean isStopping() {
        return stopping;
    }
}
