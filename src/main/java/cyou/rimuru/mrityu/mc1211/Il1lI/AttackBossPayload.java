package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client to server: the player attacks the boss with this id at the point its aim entered the boss's box. */
public record AttackBossPayload(int bossId, float x, float y, float z) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<AttackBossPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mrityu", "boss_attack"));

    @Override
    public CustomPacketPayload.Type<AttackBossPayload> type() {
        return TYPE;
    }
}
