package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server to client: tracker markers. Per marked entity: its UUID, its position in 1/8 blocks (three values each), the
 * shown value, its entity id and the marker type (1, 2 big; 2 with subtitle; 3 breach).
 */
public record TrackerMarkersPayload(UUID[] uuids, int[] positions, long[] values, int[] entityIds, int[] types) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<TrackerMarkersPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mrityu", "trackers"));

    @Override
    public CustomPacketPayload.Type<TrackerMarkersPayload> type() {
        return TYPE;
    }
}
