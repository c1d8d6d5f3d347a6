package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client to server: the player's client is ready (or no longer) in the dimension it names. */
public final class ReadyPayload implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ReadyPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mrityu", "ready"));
    private final String dimension;
    private final boolean ready;

    public ReadyPayload(String dimension, boolean ready) {
        this.dimension = dimension;
        this.ready = ready;
    }

    @Override
    public CustomPacketPayload.Type<ReadyPayload> type() {
        return TYPE;
    }

    /** The dimension's id, as {@code ResourceLocation.toString()} gives it. */
    public String dimension() {
        return this.dimension;
    }

    public boolean ready() {
        return this.ready;
    }
}
