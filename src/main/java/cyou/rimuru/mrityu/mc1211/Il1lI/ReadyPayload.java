package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client to server: the player's client is ready (or no longer) in the dimension it names. */
public final class ReadyPayload implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ReadyPayload> do__3 = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mrityu", "ready"));
    private final String dimension;
    private final boolean ready;

    public ReadyPayload(String dimension, boolean ready) {
        this.dimension = dimension;
        this.ready = ready;
    }

    @Override
    public CustomPacketPayload.Type<ReadyPayload> type() {
        return do__3;
    }

    /** The dimension's id, as {@code ResourceLocation.toString()} gives it. */
    public String do__3() {
        return this.dimension;
    }

    public boolean do__4() {
        return this.ready;
    }
}
