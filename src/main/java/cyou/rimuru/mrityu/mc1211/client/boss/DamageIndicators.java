/*
 * Client-side combat feedback: hit packets become short-lived floating numbers or fixed-text
 * popups, tracker packets become markers that follow entities, and damage the local player deals
 * to a boss is summed into a per-boss counter. onDamage, onTrackers and addPopup only append to
 * static lists and maps. render runs per frame: it expires entries by age, projects each world
 * position to GUI pixels with project, and draws through drawPopup, drawMarker and drawBossBar,
 * which all end in drawText. Nothing synchronises the static collections, and reset empties them.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;

import cyou.rimuru.mrityu.mc1211.Il1lI.BossHitPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.TrackerMarkersPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.II1II;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientVirtualEntities;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientSounds;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudDraw;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudKit;
import cyou.rimuru.mrityu.mc1211.Il1lI.TimedLists;
import cyou.rimuru.mrityu.mc1211.boss.Combatants;
import cyou.rimuru.mrityu.mc1211.boss.II1l;
import cyou.rimuru.rimulib.mc1211.client.cinematic.CutsceneDirector;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3x2f;
import org.joml.Vector3fc;

/**
 * 伤害跳字与识破标记：把 BossHitPayload / TrackerMarkersPayload 包中的世界坐标投影到屏幕上绘制，
 * 并为己方造成过伤害的 boss 显示累计伤害条。
 */
public final class DamageIndicators {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private DamageIndicators() {
    }

    /**
     * value is the number shown; kind is the packet kind or BONUS_TYPE; mine and strong choose
     * colour and scale; index is the combo step that staggers the popup; offsetX and offsetY are
     * random jitter in GUI pixels.
     */
    private record Popup(long value, Vec3 pos, long startMillis, int kind, boolean mine, boolean strong,
                         int index, float offsetX, float offsetY) {
    }

    /**
     * Entries leave in render once older than popupDuration, or through TimedLists.trim when
     * onDamage pushes the list past 40.
     */
    private static final List<Popup> popups = new ArrayList<>();

    /**
     * onTrackers removes from index 0, the oldest marker, until no more than 48 remain.
     */
    private static final int MAX_MARKERS = 48;
    private static final List<Marker> markers = new ArrayList<>();
    /** 识破连击：每个 UUID {上次时间 ms, 连击序号}。 */
    private static final Map<UUID, long[]> lastSeen = new HashMap<>();
    /**
     * Kind value that addPopup stamps on its popups; popupDuration and drawPopup test it before
     * any packet kind.
     */
    public static final int BONUS_TYPE = 100;

    /**
     * Clears the four collections but not lastHitMillis or comboCount, so a hit arriving soon
     * after a reset can still continue the combo.
     */
    public static void reset() {
        popups.clear();
        markers.clear();
        lastSeen.clear();
        bossStates.clear();
    }

    /** 按 boss 当前阶段折算伤害倍率。 */
    private static double bossScale(II1l boss) {
        // The tier is clamped to 1..4 before the ratio lookup, so tier 0 reads the tier-1 ratio
        // and tier 7 reads the tier-4 ratio.
        return boss.getRatio(Math.max(1, Math.min(4, boss.getTier())));
    }

    /** 受击包：类型 7 忽略；类型 4 播放音效并生成固定文字跳字；其余生成伤害数字。 */
    public static void onDamage(BossHitPayload p) {
        Minecraft mc = Minecraft.getInstance();
        long now = Util.getMillis();

        // Kind 7 returns before any sound, popup, combo or boss-state change.
        if (p.kind() == 7) return;

        // Kind 4 plays a positional sound at the hit point (volume 3, pitch 0.85 to 1.2, linear
        // falloff) and shows a fixed-value popup. It returns early, so it never advances the combo
        // and never adds to a boss total.
        if (p.kind() == 4) {
            Vec3 at = new Vec3(p.x(), p.y(), p.z());
            mc.getSoundManager().play(new SimpleSoundInstance(ClientSounds.HIT_BLOCKED.getLocation(),
                    SoundSource.HOSTILE, 3.0f, 0.85f + (float) Math.random() * 0.35f,
                    SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.LINEAR,
                    at.x, at.y, at.z, false));
            // Jitter is up to ±9 px horizontally and ±4 px vertically. strong is forced true and
            // the combo index to 0.
            popups.add(new Popup(constant$1(), at, now, p.kind(),
                    mc.player != null && p.attackerId() == mc.player.getId(), true, 0,
                    (float) (Math.random() - 0.5) * 18.0f, (float) (Math.random() - 0.5) * 8.0f));
            return;
        }
        // 折算为实际伤害：boss 按阶段倍率，其余按 1000 倍
        double www = 1000.0;
        // Only when the boss id resolves to an II1l does the tier ratio replace the 1000
        // multiplier.
        if (ClientVirtualEntities.getEntity(mc, p.bossId()) instanceof II1l boss) {
            www = bossScale(boss);
        }
        // ±3% 随机浮动
        double body = 1.0 + (Math.random() - 0.5) * 0.06;
        // Example: amount 0.25 × 1000 × 1.02 rounds to 255. Math.max lifts zero, tiny or negative
        // results to 1, so a shown number is never below 1.
        long value = Math.max(1, Math.round(p.amount() * www * body));
        // Compares the packet's attacker id with the local player's entity id. It is false when no
        // player exists.
        boolean mine = mc.player != null && p.attackerId() == mc.player.getId();
        // strong holds when a non-negative attacker id resolves in the client level to any Player,
        // the local player included. A negative id skips the lookup entirely.
        boolean strong = (mc.level != null && p.attackerId() >= 0 ? mc.level.getEntity(p.attackerId()) : null) instanceof Player;

        // 连击：短时间内连续命中递增序号，封顶 5
        comboCount = now - lastHitMillis < constant$2() ? Math.min(comboCount + 1, 5) : 0;
        // Stored only after the comparison above; storing it first would make the gap zero and let
        // every hit extend the combo.
        lastHitMillis = now;

        // 落点随机偏移，多个跳字错开
        float tx = (float) (Math.random() - 0.5) * 18.0f;
        float ty = (float) (Math.random() - 0.5) * 10.0f;
        popups.add(new Popup(value, new Vec3(p.x(), p.y(), p.z()), now, p.kind(),
                mine, strong, comboCount, tx, ty));
        // Trimming runs after the add, so the list can briefly hold 41 entries.
        if (popups.size() > 40) {
            TimedLists.trim(popups);
        }
        // 己方命中累计到该 boss 的伤害条
        BossState state = bossStates.computeIfAbsent(p.bossId(), k -> new BossState());
        // Only the local player's hits grow the total and set lastHit, which drives the number
        // pulse in drawBossBar, and flash the crosshair.
        if (mine) {
            state.total += value;
            state.lastHit = now;
            Illl.flashCrosshair();
        }
        // lastSeen is refreshed for any attacker, which keeps an existing counter visible while
        // others keep fighting the boss.
        state.lastSeen = now;
    }

    /** 识破包：为每个目标生成标记；第一人称下不标记自己。 */
    public static void onTrackers(TrackerMarkersPayload p) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player the whole packet is dropped, including the lastSeen pruning at the end.
        if (mc.player == null) return;
        long now = Util.getMillis();
        boolean firstPerson = mc.options.getCameraType().isFirstPerson();
        // uuids, values, entityIds and types are read at index i and positions at 3i..3i+2, so the
        // arrays must be parallel; a shorter one throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < p.uuids().length; i++) {
            UUID uuid = p.uuids()[i];
            if (firstPerson && uuid.equals(mc.player.getUUID())) {
                continue;
            }
            // Positions arrive in eighths of a block: a raw 100 becomes 12.5.
            Vec3 snap = new Vec3(p.positions()[i * 3] / 8.0, p.positions()[i * 3 + 1] / 8.0, p.positions()[i * 3 + 2] / 8.0);
            // The long[] is mutated in place below, so the map needs no put after the update.
            long[] chain = lastSeen.computeIfAbsent(uuid, k -> new long[]{constant$3(), 0L});
            // A repeat within the constant$4 window raises the streak by one, capped at
            // constant$5; a later repeat restarts it at 0.
            int streak = now - chain[0] < constant$4() ? (int) Math.min(constant$5(), chain[1] + 1L) : 0;
            chain[0] = now;
            chain[1] = streak;
            // 按 UUID 与时间错开落点
            float tx = (uuid.getLeastSignificantBits() + now) % constant$6() - 3.0f;
            float ty = (uuid.getMostSignificantBits() + now) % constant$7() - 2.0f;
            // Both entityId and uuid are kept so render can follow the entity only while that id
            // still belongs to the same UUID.
            markers.add(new Marker(p.values()[i], uuid, p.entityIds()[i], snap, now, p.types()[i], streak, tx, ty));
        }
        // remove(0) drops the oldest marker and shifts the rest, keeping insertion order.
        while (markers.size() > MAX_MARKERS) {
            markers.remove(0);
        }
        // Runs after every packet and forgets streak chains whose last time is older than
        // constant$8.
        lastSeen.values().removeIf(v -> now - v[0] > constant$8());
    }

    /**
     * The animation timeline is fixed at 1050 ms. Example: age 50 gives pop 0.5, scale 1.45 and
     * alpha 0.5; age 900 gives t≈0.857, fade≈0.52 and alpha≈0.48.
     */
    private static void drawMarker(GuiGraphics g, Font font, Marker m, long age, float x, float y) {
        float t = age / 1050f;
        // 弹入（~100ms）→ 停驻 → 后段溶解上飘
        float pop = Mth.clamp(age / 100f, 0f, 1f);
        float popS = 1f + (1f - pop) * 0.9f;
        float fade = Mth.clamp((t - 0.7f) / 0.3f, 0f, 1f);
        float a = pop * (1f - fade);
        // Near-invisible frames are skipped, which also avoids the pulse below.
        if (a < 0.02f) return;

        // Example: t = 0.5 gives rise 0.75, so three quarters of the 18 px climb is done halfway
        // through.
        float rise = 1f - (1f - t) * (1f - t); // ease-out 上飘
        // Types 1 and 2 draw at 1.5× and the rest at 1.15×.
        boolean big = m.type == 1 || m.type == 2;
        float sx = (big ? 1.50f : 1.15f) * popS * (1f - fade * 0.25f); // 溶解时稍缩
        // Rounding to whole pixels keeps glyphs sharp. Each streak step moves the marker 8 px
        // right and 10 px down.
        x = Math.round(x + m.offsetX + m.index * 8f); // 连击序号错位
        y = Math.round(y + m.offsetY + m.index * 10f - rise * 18f);
        int al = (int) (a * 255f);
        // Type 3 uses gold colours and skips the pulse.
        boolean breach = m.type == 3;
        int core = breach ? Illl.GOLD_LIGHT : Illl.WHITE;
        int under = breach ? Illl.GOLD_DARK : Illl.GOLD_GLOW;
        String num = Long.toString(m.value);
        drawText(g, font, num, x, y, sx, core, under, Illl.INK, al);

        // The type-2 subtitle is scaled to 0.55 of the number but never below 1, and sits 9 px per
        // scale unit above it.
        if (m.type == 2) {
            // 数字上方的副标题
            drawText(g, font, constant$9(), x, y - sx * 9f - 1f, Math.max(1f, sx * 0.55f), Illl.GOLD_LIGHT, Illl.GOLD, Illl.INK, al);
        }
        // Young markers feed II1II.addPulse with a squared falloff: at age 130, arc = 0.5, giving
        // 0.25 × 0.3 = 0.075 for big types.
        if (!breach && age < constant$10()) {
            float arc = 1f - age / 260f;
            II1II.addPulse(arc * arc * (big ? 0.3f : 0.12f));
        }
    }

    // 连击与帧计时
    private static long lastHitMillis = constant$0();
    private static int comboCount;
    private static long lastFrameMillis;

    /**
     * Adds a bonus popup with a constant value, no jitter and no combo index. It does not trim the
     * list.
     */
    public static void addPopup(Vec3 pos) {
        popups.add(new Popup(constant$11(), pos, Util.getMillis(), BONUS_TYPE, false, true, 0, 0f, 0f));
    }

    /**
     * Bonus popups use constant$12 as their lifetime and every other popup uses constant$13; the
     * same value sets drawPopup's timeline.
     */
    private static long popupDuration(Popup p) {
        return p.kind == BONUS_TYPE ? constant$12() : constant$13();
    }

    public static void render(GuiGraphics g, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        long now = Util.getMillis();
        // dt and lastFrameMillis are updated before the early return, so frame timing keeps
        // tracking even while nothing is drawn.
        float dt = Math.min((now - lastFrameMillis) / 1000.0f, 0.1f);
        lastFrameMillis = now;

        // While the GUI is hidden or no world is loaded, nothing expires; old entries are removed
        // by age on the next drawn frame.
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;
        Font font = mc.font;
        int screenW = g.guiWidth();
        int screenH = g.guiHeight();
        Camera camera = mc.gameRenderer.getMainCamera();
        // The settings FOV passes through CutsceneDirector.fov before its half-angle tangent is
        // taken; an unchanged 70° gives tan 35° ≈ 0.700.
        double tanHalfFov = Math.tan(Math.toRadians(CutsceneDirector.fov(mc.options.fov().get().floatValue())) * 0.5);

        // 选出最近仍在显示期内、且有己方累计伤害的 boss
        Iterator<Int2ObjectMap.Entry<BossState>> bosses = bossStates.int2ObjectEntrySet().iterator();
        BossState show = null;
        while (bosses.hasNext()) {
            Int2ObjectMap.Entry<BossState> e = bosses.next();
            // A boss that still exists, is not flagged and is fighting the local player keeps its
            // state fresh every frame, even without new hits.
            II1l boss = ClientVirtualEntities.getBoss(mc, e.getIntKey());
            BossState s = e.getValue();
            if (boss != null && !boss.isRemoved() && !boss.hasFlag32()
                    && Combatants.isFighting(boss, mc.player)) {
                s.lastSeen = now;
            }
            // Picks the state with the newest lastSeen among those still inside the constant$15
            // window and holding a positive total.
            if (now - s.lastSeen < constant$15() && s.total > 0L
                    && (show == null || s.lastSeen > show.lastSeen)) {
                show = s;
            }
        }
        // Pruning runs after the selection, so stale states disappear without affecting this
        // frame's choice.
        bossStates.values().removeIf(s -> now - s.lastSeen > constant$16());

        for (Iterator<Popup> it = popups.iterator(); it.hasNext(); ) {
            Popup p = it.next();
            long age = now - p.startMillis;
            if (age > popupDuration(p)) {
                it.remove();
                continue;
            }
            float[] pt = project(camera, p.pos, tanHalfFov, screenW, screenH);
            // A point behind or too close to the camera is skipped for this frame but kept, so it
            // reappears if the view turns back.
            if (pt == null) continue;
            drawPopup(g, font, p, age, pt[0], pt[1]);
        }
        // 标记：目标实体仍在时跟随头顶，否则停在记录的落点
        for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) {
            Marker m = it.next();
            long age = now - m.startMillis;
            if (age > constant$14()) {
                it.remove();
                continue;
            }
            // Entity ids can be reused, so the UUID check stops a marker from jumping onto a
            // different entity.
            Entity target = mc.level.getEntity(m.entityId);
            // The marker rides at 85% of bounding-box height: 1.53 blocks above the feet for a
            // 1.8-tall entity.
            Vec3 at = target != null && target.getUUID().equals(m.uuid)
                    ? target.getPosition(partialTick).add(0, target.getBbHeight() * 0.85, 0)
                    : m.pos;
            float[] pt = project(camera, at, tanHalfFov, screenW, screenH);
            if (pt == null) continue;
            drawMarker(g, font, m, age, pt[0], pt[1]);
        }

        // Alpha is the remaining constant$17 time in seconds clamped to 0..1, so the bar fades out
        // over its last second.
        if (show != null) {
            drawBossBar(g, show, now, screenW, screenH,
                    Mth.clamp((constant$17() - (now - show.lastSeen)) / 1000.0f, 0.0f, 1.0f));
        }
    }

    /**
     * A pinhole projection from the camera's basis vectors. Both axes scale by screenH, so
     * tanHalfFov acts as the vertical half-angle. Example: a point 10 ahead and 1 up with
     * tanHalfFov 0.7 and screenH 300 gives sy ≈ 0.143, so y ≈ 150 − 21.4 = 128.6.
     */
    private static float[] project(Camera camera, Vec3 point, double tanHalfFov, int screenW, int screenH) {
        // 用相机基向量手动投影到屏幕坐标，太近或在身后返回 null
        Vec3 rel = point.subtract(camera.getPosition());
        Vector3fc look = camera.getLookVector();
        Vector3fc up = camera.getUpVector();
        Vector3fc left = camera.getLeftVector();
        double depth = rel.x * look.x() + rel.y * look.y() + rel.z * look.z();
        // The cutoff rejects points behind the camera and keeps depth away from zero in the
        // divisions below.
        if (depth < 0.3) return null;
        // Negated because the camera basis points left, while screen x grows to the right.
        double sx = -(rel.x * left.x() + rel.y * left.y() + rel.z * left.z()) / (depth * tanHalfFov);
        double sy = (rel.x * up.x() + rel.y * up.y() + rel.z * up.z()) / (depth * tanHalfFov);
        return new float[]{(float) (screenW / 2.0 + sx * screenH / 2.0), (float) (screenH / 2.0 - sy * screenH / 2.0)};
    }

    /**
     * Uses the same pop, hold and fade shape as drawMarker, but over the popup's real duration.
     * The pop takes 110 ms and starts at 2.1× scale.
     */
    private static void drawPopup(GuiGraphics g, Font font, Popup p, long age, float x, float y) {
        float t = (float) age / popupDuration(p);
        // 弹入（~110ms）→ 停驻 → 后段溶解上飘
        float pop = Mth.clamp(age / 110f, 0f, 1f);
        float popS = 1f + (1f - pop) * 1.1f;
        float fade = Mth.clamp((t - 0.72f) / 0.28f, 0f, 1f);
        float a = pop * (1f - fade);
        if (a < 0.02f) return;
        float rise = 1f - (1f - t) * (1f - t); // ease-out 上飘
        // Kinds 1 and 3 count as big.
        boolean big = p.kind == 1 || p.kind == 3;
        // Base scale is 2.0 for the local player, 1.45 for other players and 1.3 otherwise; big
        // multiplies it by 1.25, so a big hit of the local player's draws at 2.5.
        float hurtS = p.mine ? 2.0f : p.strong ? 1.45f : 1.3f;
        if (big) hurtS *= 1.25f;
        float glow = hurtS * (popS * (1f - fade * 0.25f)); // 溶解时稍缩
        int al = (int) (a * 255f);

        // The upper line's scale is rawS times the width ratio of two measured strings; the
        // denominator is floored at 1 so an empty measurement cannot divide by zero.
        if (p.kind == BONUS_TYPE) {
            // 两行文字：上行字号按两段文字宽度比缩放，下行为主字
            float rawS = 2.1f * popS;
            float sW = rawS * HudKit.textWidth(g, HudKit.Face.NUMBERS, constant$18(), rawS * 0.68f, rawS * 0.68f * 0.6f)
                    / Math.max(HudKit.textWidth(g, HudKit.Face.NUMBERS, constant$19(), rawS * 0.68f, rawS * 0.68f * 0.6f), 1f);
            x = Math.round(x);
            y = Math.round(y - rise * 14f);
            // The gap is half the summed line heights plus 2 px. Shifting the upper line right by
            // 0.2×gap matches drawText's shear, so both lines sit on the same slant.
            float gapY = HudKit.Face.NUMBERS.glyphHeight * 0.68f * (rawS + sW) * 0.5f + 2f;
            drawText(g, font, constant$20(), x + gapY * 0.2f, y - gapY, sW, Illl.WHITE, Illl.SILVER_LIGHT, Illl.INK, al);
            drawText(g, font, constant$21(), x, y, rawS, Illl.SILVER_LIGHT, Illl.SILVER, Illl.INK, al);
            return;
        }
        // Kind 4 shows a fixed label at 1.3× with silver colours and a 14 px rise.
        if (p.kind == 4) {
            x = Math.round(x + p.offsetX);
            y = Math.round(y + p.offsetY - rise * 14f);
            drawText(g, font, constant$22(), x, y, 1.3f * popS, Illl.SILVER_LIGHT, Illl.SILVER, Illl.INK, al);
            return;
        }
        int fill;
        int shade;
        // Colour priority: the local player's hits are white over gold, other players or big hits
        // are gold, and the rest are silver.
        if (p.mine) {
            fill = Illl.WHITE; shade = Illl.GOLD_LIGHT;
        } else if (p.strong || big) {
            fill = Illl.GOLD_LIGHT; shade = big ? Illl.GOLD : Illl.GOLD_DARK;
        } else {
            fill = Illl.SILVER_BRIGHT; shade = Illl.SILVER_MUTED;
        }
        String text = Long.toString(p.value);
        // 按连击序号错开
        x = Math.round(x + p.offsetX + p.index * 9f);
        y = Math.round(y + p.offsetY + p.index * 11f - rise * 22f);
        drawText(g, font, text, x, y, glow, fill, shade, Illl.INK, al);
        // The dot sits near the right edge of the measured text, half a glyph height up, at half
        // the popup's alpha.
        if (p.mine && big) {
            // 数字右上角补一个小亮点
            float subS = glow * 0.68f;
            float upS = HudKit.Face.NUMBERS.glyphHeight * subS;
            float subW = HudKit.textWidth(g, HudKit.Face.NUMBERS, text, subS, subS * 0.6f);
            II1II.addBox(g, Math.round(x + subW * 0.5f + upS * 0.2f) - 1f, Math.round(y - upS * 0.5f) - 1f, 2f, 2f, Illl.GOLD_LIGHT, 0.5f * a);
        }
        // The kind-3 subtitle mirrors drawMarker's type-2 one, sized from glow instead of sx.
        if (p.kind == 3) {
            // 数字上方的副标题
            drawText(g, font, constant$23(), x, y - glow * 9f - 1f, Math.max(1f, glow * 0.55f), Illl.GOLD_LIGHT, Illl.GOLD, Illl.INK, al);
        }
    }

    /**
     * Standard overshoot easing: 0 maps to 0, 1 maps to 1, and 0.6 maps to about 1.099, so the
     * value passes 1 before settling.
     */
    private static float easeOutBack(float n) {
        // 回弹缓动，输入先夹到 [0, 1]
        n = Math.max(0f, Math.min(1f, n));
        float c1 = 1.70158f;
        float n1 = n - 1f;
        float c3 = c1 + 1f;
        return 1f + c3 * n1 * n1 * n1 + c1 * n1 * n1;
    }

    // 每个 boss 的己方累计伤害
    private static final Int2ObjectOpenHashMap<BossState> bossStates = new Int2ObjectOpenHashMap<>();

    /**
     * Per-boss accumulator keyed by the boss's entity id in bossStates. The animation helpers live
     * as long as the state, so their easing carries across frames.
     */
    private static final class BossState {
        long total;
        long lastHit;
        final long created = Util.getMillis();
        long lastSeen;
        final HudClock.CountingNumber valueText = new HudClock.CountingNumber(0.08f);
        final HudClock.EasedValue scaleAnim = new HudClock.EasedValue(0.07f);
    }

    private static void drawBossBar(GuiGraphics g, BossState st, long now, int screenW, int screenH, float alpha) {
        if (alpha < 0.02f) return;
        // The bar slides in from 28 px right over 320 ms. At the easing overshoot of about 1.099
        // the offset rounds to −3, so it briefly passes its resting x.
        float x = screenW - 10f + Math.round((1f - easeOutBack((now - st.created) / 320f)) * 28f);
        // The bar is placed 16 px below BossBarEdge.bottom() or at 24% of screen height, whichever
        // is lower on screen.
        float y = Math.round(Math.max(BossBarEdge.bottom() + 16f, screenH * 0.24f));
        // 刚受击时数字放大一下
        float pulse = st.scaleAnim.ease(now - st.lastHit < constant$24() ? 1f : 0f);
        String title = constant$25();
        float titleS = 0.78f, ob = 1.2f;
        float tw = Math.round(HudKit.textWidth(g, HudKit.Face.LABELS, title, titleS, ob));
        Illl.drawPlate(g, x - tw - 16f, y, tw + 16f, 11f, 0, 8, 2.5f, 1f, alpha * 0.92f);
        Illl.drawAnchoredText(g, HudKit.Face.LABELS, title, x - 6f, y + 7.8f, 1f, titleS, ob, Illl.WHITE, alpha);
        // 累计伤害右对齐到 x，左侧补一条下划线
        HudKit.drawHorizontalLine(g, x - st.valueText.draw(g, HudKit.Face.NUMBERS, st.total, x - 2f, y + 32f, 1.55f + 0.12f * pulse,
                Illl.GOLD, alpha, 0xFF0B0C10, 1f) - 2f, x, y + 35f, 1f, Illl.withAlpha(Illl.GOLD_DARK, alpha * 0.9f));
    }

    /**
     * Tracker marker. value and type come from the packet, index is the streak step, and pos is
     * the fallback position when the entity cannot be matched.
     */
    private record Marker(long value, UUID uuid, int entityId, Vec3 pos, long startMillis, int type, int index,
                          float offsetX, float offsetY) {
    }

    /** 斜体描边字：以 (cx, cy) 为基准绘制，alpha 低于 4 时不画。size 为字号倍率。 */
    public static void drawText(GuiGraphics g, Font font, String text, float cx, float cy, float size, int fill, int shade, int contrast, int alpha) {
        // Alpha is on a 0..255 scale, unlike the 0..1 alpha the caller computes.
        if (alpha < 4) return;
        float fontSize = 0.68f * size;
        PoseStack pose = g.pose();
        pose.pushPose();
        // Shifts down by half the scaled glyph height, so cy is treated as the text's vertical
        // middle.
        pose.translate(cx, cy + HudKit.Face.NUMBERS.glyphHeight * fontSize * 0.5f, 0f);
        // 水平斜切成斜体
        HudDraw.applyAffine(pose, new Matrix3x2f(1f, 0f, -0.2f, 1f, 0f, 0f));
        // The colours are OR'd with an opaque alpha byte, so callers pass plain RGB; transparency
        // goes separately as alpha/255.
        HudKit.drawText(g, HudKit.Face.NUMBERS, text, 0f, 0f, 0.5f,
                fontSize, fontSize * 0.6f,
                HudKit.TextColour.gradient(0xFF000000 | fill, 0xFF000000 | shade), alpha / 255f,
                0xFF000000 | contrast, 1f);
        // Restores the pose so the translate and shear do not leak into later draws.
        pose.popPose();
    }

    /**
     * The key is seeded from the lookup class name hash and the name hash; + binds before ^. Each
     * char is XORed with the upper bits of a linear congruential step. The result is read as a
     * long from four chars, an int from two, or otherwise an interned String.
     */
    private static Object udM(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x63d9062a;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }
        if (type == long.class) {
            // Each char supplies 16 bits, most significant first; fewer than four chars would
            // throw ArrayIndexOutOfBoundsException.
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Resolved lazily into cell 0. A LinkageError is cached too, so every later call rethrows the
     * same error instead of retrying.
     */
    private static long constant$0() {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        // The cast unboxes the cached Long.
        return (long) linked.get();
    }

    /**
     * The bootstrap handle is cached in cell 1 and shared by every constant$N. Reflective
     * exceptions are turned into LinkageErrors by failure before caching.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(DamageIndicators.class, "", type$0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * The signature (Lookup, String, Class, String) returning Object matches udM's parameters.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 2; onDamage uses this value for the kind-4 popup.
     */
    private static long constant$1() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 3; onDamage uses this as the combo window in milliseconds.
     */
    private static long constant$2() {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 4; the initial last time of a new streak chain in onTrackers.
     */
    private static long constant$3() {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$4() {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 6; the streak cap applied in onTrackers.
     */
    private static long constant$5() {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$6() {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$7() {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 9; the age after which onTrackers forgets streak chains.
     */
    private static long constant$8() {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 10; a String, the subtitle text drawn above type-2 markers.
     */
    private static String constant$9() {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    private static long constant$10() {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 12; the value shown by addPopup's bonus popups.
     */
    private static long constant$11() {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$12() {
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$13() {
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage$.keep(14,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(14, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 15; render removes markers older than this many milliseconds.
     */
    private static long constant$14() {
        Linkage$ linked = Linkage$.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage$.keep(15,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(15, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$15() {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage$.keep(16,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(16, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 17; render discards boss states unseen for longer than this.
     */
    private static long constant$16() {
        Linkage$ linked = Linkage$.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage$.keep(17,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(17, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$17() {
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage$.keep(18,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(18, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 19; one of the two strings whose width ratio sizes the bonus popup's upper line.
     */
    private static String constant$18() {
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage$.keep(19,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(19, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$19() {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage$.keep(20,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(20, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$20() {
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage$.keep(21,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(21, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$21() {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage$.keep(22,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(22, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 23; the label drawn for kind-4 popups.
     */
    private static String constant$22() {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage$.keep(23,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(23, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$23() {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage$.keep(24,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(24, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 25; the window after a local hit during which the bar's number pulses.
     */
    private static long constant$24() {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage$.keep(25,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(25, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 26; the title text on the boss damage bar.
     */
    private static String constant$25() {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage$.keep(26,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(26, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Holds one resolved value or cached error per cell. There are 27 cells: constant$N uses cell
     * N+1 and handle$0 uses cell 1.
     */
    private static final class Linkage$ {
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(27);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int cell, Object value, LinkageError error) {
            // compareAndSet keeps the first published entry. A thread that loses a race gets the
            // winner's entry back, so every caller sees one result per cell.
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        /**
         * Returns the value, or rethrows the stored error on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Invokes the bootstrap and accepts only a CallSite whose target type equals arguments[2].
         * Errors pass through unchanged and other throwables become BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires a bootstrap whose first parameter is a Lookup. Routing the result through
         * identity of the requested class converts it, so a Long unboxes for long.class and a
         * mismatch ends as BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps reflective failures to their LinkageError counterparts: access to
         * IllegalAccessError, missing method to NoSuchMethodError, missing field to
         * NoSuchFieldError, anything else to IncompatibleClassChangeError. The original cause is
         * attached.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The generic cast lets any Throwable, checked ones included, be thrown without a throws
         * clause; the declared return value is never produced.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
