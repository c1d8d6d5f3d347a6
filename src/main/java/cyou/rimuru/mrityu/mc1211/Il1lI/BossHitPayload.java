/*
 * Holds one boss hit as seven final fields, set once by the constructor and read back through
 * plain getters, so an instance cannot change after it is built; type() ties every instance to the
 * shared TYPE key.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server to client: a boss took a hit. Kinds: 0 normal, 1 full, 3 final, 4 blocked, 7 last tier.
 */
public final class BossHitPayload implements CustomPacketPayload {
    /**
     * One static key shared by every instance, so type() always returns the same object.
     */
    public static final CustomPacketPayload.Type<BossHitPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mrityu", "boss_hit"));
    private final int bossId;
    private final int attackerId;
    private final float amount;
    private final float x;
    private final float y;
    private final float z;
    /**
     * The constructor stores any int here without checking it against the kinds listed above.
     */
    private final int kind;

    public BossHitPayload(int bossId, int attackerId, float amount, float x, float y, float z, int kind) {
        this.bossId = bossId;
        this.attackerId = attackerId;
        this.amount = amount;
        this.x = x;
        this.y = y;
        this.z = z;
        this.kind = kind;
    }

    @Override
    public CustomPacketPayload.Type<BossHitPayload> type() {
        return TYPE;
    }

    public int bossId() {
        return this.bossId;
    }

    public int attackerId() {
        return this.attackerId;
    }

    public float amount() {
        return this.amount;
    }

    public float x() {
        return this.x;
    }

    public float y() {
        return this.y;
    }

    public float z() {
        return this.z;
    }

    public int kind() {
        return this.kind;
    }
}
