package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server to client: the player's health bank. Flags: 1 tied to a boss, 2 void damage, 4 the hit has a source position
 * (x, y, z).
 */
public record HealthBankPayload(int bank, int max, int pending, int flags, float x, float y, float z) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<HealthBankPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mrityu", "player_bank"));

    @Override
    public CustomPacketPayload.Type<HealthBankPayload> type() {
        return TYPE;
    }
}
