package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import java.util.HashMap;
import java.util.Map;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.client.boss.PhaseTimelines;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Server to client: a boss's running attack, sent when it starts and when it locks a target: the attack's id and
 * phase, variant, seed, the boss's tier, the attack tick, the boss's place and yaw, the target and the locked targets.
 * The client shows it with the visual of its key, and follows the boss's phase timeline, whose layer starts with it.
 */
public record AttackSync(int bossId, int id, int phase, boolean variant, long seed, int tier, int tick, Vec3 origin,
        float yaw, int targetId, Vec3 base, Vec3[] targets) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<AttackSync> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mrityu", "attack_sync"));
    private static final Map<Integer, Shown> SHOWN = new HashMap<>();
    private static final Map<Integer, AttackLayer> LAYERS = new HashMap<>();

    /** The running attack of a boss, at the tick that has just run. */
    public static AttackSync of(int bossId, int tier, AttackSet attacks) {
        AttackSpec spec = attacks.running();
        Player target = attacks.target();
        return new AttackSync(bossId, spec.attackId(), spec.phaseNumber, attacks.variant(), attacks.seed(), tier, attacks.tick() - 1,
                attacks.originPos(), attacks.yaw(), target.getId(), target.position(), attacks.targets().clone());
    }

    @Override
    public CustomPacketPayload.Type<AttackSync> type() {
        return TYPE;
    }

    /** Client: shows a new attack, or gives the shown one its locked targets; a new phase starts the boss's layer. */
    public static void receive(AttackSync sync) {
        Minecraft mc = Minecraft.getInstance();
        AttackSpec first = AttackSpec.byId(sync.id);
        if (mc.level == null || first == null) {
            return;
        }
        Shown shown = SHOWN.get(sync.bossId);
        if (shown != null && shown.view.seed() == sync.seed && !shown.view.ended) {
            System.arraycopy(sync.targets, 0, shown.targets, 0, Math.min(sync.targets.length, shown.targets.length));
        } else {
            Vec3[] targets = sync.targets.clone();
            ClientAttack view = new ClientAttack(first.visualKey(), first.phase(sync.phase), sync.variant, sync.seed, sync.tier, targets, sync.base,
                    mc.level.getEntity(sync.targetId), new ClientAttack.Frame(sync.origin, sync.yaw), new RigAnchors());
            SHOWN.put(sync.bossId, new Shown(view, targets));
            VisualRegistry.show(view, mc.level.getGameTime() - sync.tick);
        }
        if (PhaseTimelines.recordAttack(sync.bossId, sync.tier, sync.targets)) {
            AttackLayer layer = new IIlI1(new LayerSource(sync.bossId, new int[] {sync.id, sync.tier, Mth.floor(sync.origin.x),
                    Mth.floor(sync.origin.z), (int) Math.round(sync.origin.y * 8.0D), (int) sync.seed}));
            AttackLayer old = LAYERS.put(sync.bossId, layer);
            if (old != null) {
                old.dispose();
            }
        }
    }

    private record Shown(ClientAttack view, Vec3[] targets) {
    }
}
