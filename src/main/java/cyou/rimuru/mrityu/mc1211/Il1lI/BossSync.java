package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.client.boss.PhaseTimelines;
import java.util.UUID;

import cyou.rimuru.mrityu.mc1211.boss.II1l;
import cyou.rimuru.mrityu.mc1211.boss.VirtualEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server to client: a boss as its clients see it, each server tick; an empty state removes the client's copy.
 * The client makes its copy on the first packet and ticks the copies every client tick.
 */
public record BossSync(int id, UUID uuid, byte[] state) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<BossSync> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mrityu", "boss_sync"));

    public static BossSync of(II1l boss) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        boss.writeSync(buf);
        return new BossSync(boss.getId(), boss.getUuid(), buf.array());
    }

    public static BossSync removed(II1l boss) {
        return new BossSync(boss.getId(), boss.getUuid(), new byte[0]);
    }

    @Override
    public CustomPacketPayload.Type<BossSync> type() {
        return TYPE;
    }

    /** Client: updates, makes or removes the copy in the client's level. */
    public static void receive(BossSync sync) {
        Minecraft mc = Minecraft.getInstance();
        if (sync.state.length == 0 || mc.level == null) {
            ClientVirtualEntities.remove(sync.id);
            PhaseTimelines.removeTimeline(sync.id);
            return;
        }
        VirtualEntity copy = ClientVirtualEntities.getEntity(mc, sync.id);
        if (copy == null) {
            copy = new II1l(mc.level, sync.uuid, sync.id);
            ClientVirtualEntities.put(copy);
        }
        copy.readSync(new FriendlyByteBuf(sync.state));
    }

    /** Client tick of every copy in the client's level. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        for (VirtualEntity copy : ClientVirtualEntities.getAll()) {
            if (mc.level != null && copy.getLevel() == mc.level && !copy.isRemoved()) {
                copy.clientTick();
            }
        }
    }
}
