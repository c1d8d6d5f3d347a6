package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server to client: a boss's disruption effect: its intensity, the ticks it holds, and the anchor point when it has
 * one.
 */
public record DisruptionPayload(int bossId, float intensity, int holdTicks, boolean hasAnchor, float anchorX, float anchorY, float anchorZ) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<DisruptionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mrityu", "boss_effect"));

    @Override
    public CustomPacketPayload.Type<DisruptionPayload> type() {
        return TYPE;
    }
}
