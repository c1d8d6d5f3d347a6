package cyou.rimuru.mrityu.mc1211.client.boss;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import cyou.rimuru.mrityu.mc1211.Il1lI.BlendFunction;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientVirtualEntities;
import cyou.rimuru.mrityu.mc1211.Il1lI.FoundryState;
import cyou.rimuru.mrityu.mc1211.Il1lI.ShrinkingOutlines;
import cyou.rimuru.mrityu.mc1211.Il1lI.II1II;
import cyou.rimuru.mrityu.mc1211.Il1lI.IlIl1;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientSounds;
import cyou.rimuru.mrityu.mc1211.Il1lI.GuiPipelines;
import cyou.rimuru.mrityu.mc1211.Il1lI.RenderPipeline;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudDraw;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudKit;
import cyou.rimuru.mrityu.mc1211.Il1lI.TimedLists;
import cyou.rimuru.mrityu.mc1211.boss.II1l;
import cyou.rimuru.mrityu.mc1211.boss.PhaseTimes;
import cyou.rimuru.mrityu.mc1211.boss.VirtualEntity;
import cyou.rimuru.rimulib.mc1211.client.api.SoundApi;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

/** Combat HUD: slot dock, vitals bars, damage popups, toasts, boss reticle, patrol panel and
 *  crosshair. Every panel and icon is a quad of one shape shader; text goes through HudKit. */
public final class Illl {
    /** Texture sampled by the shape shader. */
    private static final ResourceLocation SHAPE_TEXTURE = ResourceLocation.fromNamespaceAndPath(constant$0(), constant$1());
    /** Shared shader for shell/icon/orb quads. */
    private static final RenderPipeline SHELL_PIPELINE = GuiPipelines.register(RenderPipeline.builder(GuiPipelines.GUI, GuiPipelines.GUI_TEXTURED)
            .withLocation(ResourceLocation.fromNamespaceAndPath(constant$6(), constant$7()))
            .withVertexShader(ResourceLocation.fromNamespaceAndPath(constant$4(), constant$5()))
            .withFragmentShader(ResourceLocation.fromNamespaceAndPath(constant$2(), constant$3()))
            .withBlend(BlendFunction.TRANSLUCENT)
            .withVertexFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
            .build());

    /**
     * Built like SHELL_PIPELINE with the same vertex format and translucent blend, but from the
     * GUI snippet alone and with face culling turned off, so its quads are drawn whichever way
     * their vertices wind.
     */
    public static final RenderPipeline UNCULLED_PIPELINE = GuiPipelines.register(RenderPipeline.builder(GuiPipelines.GUI)
            .withLocation(ResourceLocation.fromNamespaceAndPath(constant$12(), constant$13()))
            .withVertexShader(ResourceLocation.fromNamespaceAndPath(constant$10(), constant$11()))
            .withFragmentShader(ResourceLocation.fromNamespaceAndPath(constant$8(), constant$9()))
            .withBlend(BlendFunction.TRANSLUCENT)
            .withCull(false)
            .withVertexFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
            .build());

    // Shape ids understood by the shader.
    private static final int SHAPE_GLYPH = 0;
    /**
     * The shader reads the shape id from the low four bits of the top colour byte that drawShape
     * builds, so ids must stay below 16; 16 and 32 are the flag bits above them, and 0x80 is
     * always set.
     */
    private static final int SHAPE_SLOT = 3;
    private static final int SHAPE_RETICLE = 4;
    private static final int SHAPE_MARKER = 5;
    private static final int SHAPE_LENS = 6;
    private static final int SHAPE_EFFECT = 7;
    private static final int SHAPE_PLATE = 9;
    private static final int SHAPE_PATROL = 11;
    private static final int SHAPE_PHASE = 12;
    private static final int SHAPE_DOCK = 14;

    // ------- Palette (RGB) -------
    public static final int WHITE  = 0xFFFAF0;
    public static final int GOLD_GLOW  = 0xFFE3A0;
    public static final int GOLD_LIGHT  = 0xFFF0B8;
    public static final int GOLD  = 0xF0C860;
    public static final int GOLD_DARK  = 0xD1A548;
    public static final int GOLD_SHADOW  = 0x8A6024;
    public static final int GOLD_DEEP  = 0x4A3010;
    public static final int SILVER_LIGHT  = 0xF2F5F9;
    public static final int SILVER  = 0xC6CCD6;
    public static final int SILVER_DARK  = 0x8B94A3;
    public static final int SILVER_SHADOW  = 0x474E5B;
    public static final int SILVER_BRIGHT  = 0xE4E8EE;
    public static final int SILVER_MUTED  = 0xB4BAC6;
    /**
     * INK has the same RGB as the 0xFF0B0C10 shadow colour that drawAnchoredText and drawText hand
     * to HudKit.
     */
    public static final int INK  = 0x0B0C10;
    // Flag and tone values.
    public static final int FLAG_NONE  = 0;
    /**
     * FLAG_BOTH is FLAG_PRIMARY | FLAG_SECONDARY (16 + 32). The same bit values appear as literals
     * in renderHud and renderCrosshair, for example 48 for the off-hand slot shape and 16 for a
     * filled slot.
     */
    public static final int FLAG_PRIMARY  = 16;
    public static final int FLAG_SECONDARY  = 32;
    public static final int FLAG_BOTH  = 48;
    public static final int FLAG_PLATE  = 8;
    /**
     * Tone values match drawToast's tone argument: 0 draws silver edges and white text, 1 gold
     * edges and gold text, and 2 gold edges, white text and extra glow boxes.
     */
    public static final int TONE_SILVER  = 0;
    public static final int TONE_GOLD  = 1;
    public static final int TONE_GLOW = 2;

    // Dock geometry.
    private static final float SLOT_SIZE = 26.0F;
    /**
     * SLOT_PITCH is SLOT_SIZE plus a 2-unit gap. renderHud takes n * 28 - 2 as the slot row width,
     * so four slots span 110 and the dock packs to 4 + 110 + 9 + 157 + 6 = 286 units without an
     * off-hand item, or 318 with one.
     */
    private static final float SLOT_PITCH = 28.0F;
    private static final float DOCK_HEIGHT = 34.0F;
    private static final float DOCK_PAD = 4.0F;
    private static final float CORE_GAP = 9.0F;
    private static final float END_PAD = 6.0F;
    private static final float CORE_WIDTH = 157.0F;
    /**
     * These y offsets are measured from the dock top: readouts sit at 14, the 7-tall health bar
     * fills 18..24 and the 4-tall lower lane fills 26..29, all inside the 34-unit DOCK_HEIGHT.
     */
    private static final int READOUT_Y = 14;
    private static final int HEALTH_Y = 18;
    private static final int FOOD_Y = 26;
    /**
     * drawEffects steps icons 20 units apart, leaving a 2-unit gap between 18-unit icons.
     */
    private static final int EFFECT_SIZE = 18;
    /**
     * Track behind both bars, drawn at full opacity and clipped by the same reveal limit as the
     * fill.
     */
    private static final int TRACK_COLOR = 0x161920;

    /**
     * Eased toward 1 while HudState.open and toward 0 otherwise; entrance returns its current
     * value while the HUD is closed, so every element fades out together.
     */
    private static final HudClock.EasedValue OPEN_TWEEN = new HudClock.EasedValue(0.1F);
    /**
     * Each bank holds one spring per dock slot, so slot indices and live slot counts must stay
     * within 0..3 and 0..4.
     */
    private static final HudClock.EasedValue[] SLOT_X_SPRINGS = springs(4, 0.11F);
    private static final HudClock.EasedValue[] SLOT_REVEAL = springs(4, 0.12F);
    private static final HudClock.EasedValue[] SLOT_SELECT = springs(4, 0.05F);
    /**
     * Set to 1 on a selection change and decayed by 6 * dt per frame; renderHud squares it before
     * use, so the bump eases out. With dt 0.05 a bump falls 1 to 0.7, which draws as 0.49.
     */
    private static final float[] SLOT_BUMP = new float[4];
    /**
     * Follows the selected slot's target x so that the gold grip rims glide between slots.
     */
    private static final HudClock.EasedValue GRIP_X = new HudClock.EasedValue(0.06F);
    private static final HudClock.EasedValue DOCK_WIDTH = new HudClock.EasedValue(0.11F);
    /**
     * Eases the drawn health fraction; the loss trail works on raw fractions, so the fill slides
     * while the trail holds.
     */
    private static final HudClock.EasedValue HEALTH_TWEEN = new HudClock.EasedValue(0.04F);
    private static final HudClock.EasedValue FOOD_TWEEN = new HudClock.EasedValue(0.08F);
    /**
     * Eased toward 1 while the crosshair raycast finds a target; renderCrosshair passes it as the
     * reticle's second parameter.
     */
    private static final HudClock.EasedValue TARGET_TWEEN = new HudClock.EasedValue(0.06F);
    /** Slots currently drawn. */
    private static int slotCount = 4;
    /** A slot-removal animation is running. */
    private static boolean collapsing = false;
    /** Slot the player was holding last frame; bumped when it changes. */
    private static int lastSelected = -1;
    /** Trailing health fraction shown behind the live bar after a hit. */
    private static float healthLoss = 1f;
    /** Health fraction last frame (a drop starts the loss trail). */
    private static float lastHealth = -1f;
    /** Health-loss trail holds until this time, then chases down. */
    private static long lossHoldUntil;
    /** Start time of the crosshair flash. */
    private static long flashStart = constant$14();
    /** Labels of the four patrol cells. */
    private static final String[] CELL_LABELS = {constant$15(), constant$16(), constant$17(), constant$18()};

    private Illl() {}

    /**
     * Builds count springs that share one stiffness but are otherwise independent; each bank in
     * this class holds four.
     */
    private static HudClock.EasedValue[] springs(int count, float stiffness) {
        HudClock.EasedValue[] bank = new HudClock.EasedValue[count];
        for (int i = 0; i < count; i++) bank[i] = new HudClock.EasedValue(stiffness);
        return bank;
    }

    /**
     * The body does nothing; calling it forces class initialisation, which builds and registers
     * both pipelines and resolves the constants their locations use.
     */
    public static void init() {
    }

    /** Starts the crosshair flash. */
    static void flashCrosshair() {
        // renderCrosshair fades the flash linearly from 1 to 0 over the 260 ms after this time.
        flashStart = Util.getMillis();
    }

    /** Strength 0..1 to a 0..15 shader level. */
    private static int level(float strength) {
        // Maps 0..1 onto sixteen steps with rounding: 0.5 gives 7.5, which rounds to 8; values
        // outside 0..1 clamp to 0 or 15.
        return Mth.clamp(Math.round(strength * 15f), 0, 15);
    }

    /** Eased 0..1 entrance gate, delayed by {@code entrance} seconds after the HUD opens. */
    private static float entrance(float entrance) {
        // While closed, the delay is ignored and the value follows OPEN_TWEEN as it falls toward
        // 0.
        if (!HudState.open) return OPEN_TWEEN.current;
        // Linear progress over 0.55 s after the delay, turned into a cubic ease-out. Example:
        // entrance(0.1) at 0.375 s after opening gives (0.375 - 0.1) / 0.55 = 0.5, p = 0.5, result
        // 1 - 0.125 = 0.875.
        float p = 1f - Mth.clamp(((Util.getMillis() - HudState.openedMillis) / 1000f - entrance) / 0.55f, 0f, 1f);
        return 1f - p * p * p;
    }

    // ------------------------------------------------------------------------------------------
    // The one shader draw every HUD shape goes through: shape id and flags ride in the top colour
    // byte, two 12-bit parameters in the UV offsets, three byte parameters in the colour.
    // ------------------------------------------------------------------------------------------
    static void drawShape(GuiGraphics graphics, int shape, int flags, float x, float y, float width, float height,
            float paramA, float paramB, int high, int mid, int low) {
        // Integer sizes, at least 1, because the UV offsets below are multiplied by them; the pose
        // scale afterwards restores the fractional size.
        int iw = Math.max(1, Math.round(width));
        int ih = Math.max(1, Math.round(height));
        // Each float parameter is clamped to 0..1 and quantised to 12 bits, so 0.5 becomes
        // round(2047.5) = 2048.
        int a = Math.round(Mth.clamp(paramA, 0f, 1f) * 4095f);
        int b = Math.round(Mth.clamp(paramB, 0f, 1f) * 4095f);
        // Top byte = 0x80 | flags | shape, for example 0x80 | 16 | 3 = 0x93 for a slot holding an
        // item; clamping the three byte parameters keeps any of them from spilling into its
        // neighbour.
        int c = (0x80 | flags | shape) << 24 | Mth.clamp(high, 0, 255) << 16
                | Mth.clamp(mid, 0, 255) << 8 | Mth.clamp(low, 0, 255);
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(x, y, 0f);
        // Undoes the rounding above: width 26.4 draws as a 26-wide quad scaled by 26.4 / 26.
        pose.scale(width / iw, height / ih, 1f);
        // The UV offsets are the 12-bit values scaled by the quad's integer size, which is passed
        // again as both region and texture size.
        HudDraw.drawTexturedQuad(graphics, SHELL_PIPELINE,
                SHAPE_TEXTURE, 0, 0, (float) a * iw, (float) b * ih, iw, ih, iw, ih, c);
        pose.popPose();
    }

    /** Plate quad; a gap of 1 or more draws it closed. */
    public static void drawPlate(GuiGraphics graphics, float x, float y, float width, float height, int corner, int flags,
            float flare, float gap, float alpha) {
        // A gap of zero or less, or an alpha up to 0.004, draws nothing.
        if (alpha <= 0.004f || gap <= 0f) return;
        float h = Math.max(1, Math.round(height));
        // A gap of 0.999 or more is sent as 0 (closed); any smaller gap is raised to at least
        // 1/4095, the smallest nonzero 12-bit step, so an open plate never encodes as closed.
        // paramB carries the rounded height as h / 4095. corner is passed where drawShape takes
        // flags, and flags fills the low colour byte, with alpha * 255 in the high byte and flare
        // * 8 in the middle one.
        drawShape(graphics, SHAPE_PLATE, corner, x, y, width, h,
                gap >= 0.999f ? 0f : Math.max(gap, 0.00024420026F), h / 4095f,
                Math.round(alpha * 255f), Math.round(flare * 8f), flags);
    }

    /** Spinning marker ring centred on (cx, cy). */
    public static void drawMarker(GuiGraphics graphics, float cx, float cy, float radius, float spin, float sweep,
            int color, int flags, float alpha) {
        if (alpha <= 0.02f) return;
        // The quad is a square whose side is the diameter rounded, at least 4; radius 15 gives a
        // 30-unit square centred on (cx, cy).
        float s = Math.max(4f, Math.round(radius * 2f));
        // Only the fractional part of spin is sent, so a steadily growing or shrinking spin wraps
        // smoothly; the size rides in paramB as s / 4095.
        drawShape(graphics, SHAPE_MARKER, flags, cx - s / 2f, cy - s / 2f, s, s,
                spin - (float) Math.floor(spin), s / 4095f, level(alpha),
                Math.round(Mth.clamp(sweep, 0f, 1f) * 255f), color);
    }

    /** Lens dot centred on (cx, cy). */
    public static void drawLens(GuiGraphics graphics, float cx, float cy, float radius, float spin, float flood,
            int color, float alpha) {
        if (alpha <= 0.02f) return;
        // Unlike drawMarker, the side is the radius itself rounded, with a minimum of 5.
        float s = Math.max(5f, Math.round(radius));
        // Only the fractional part of flood reaches the shader, as a 0..255 byte; spin is sent as
        // given and drawShape clamps it to 0..1.
        float r = flood - (float) Math.floor(flood);
        drawShape(graphics, SHAPE_LENS, 0, cx - s / 2f, cy - s / 2f, s, s,
                spin, s / 4095f, level(alpha), Math.round(r * 255f), color);
    }

    /** Glyph tile. */
    public static void drawGlyphTile(GuiGraphics graphics, float x, float y, float width, float height, float fill,
            float phase, float alpha) {
        if (alpha <= 0.02f || fill <= 0f) return;
        // The phase wraps to its fractional part before becoming the low byte; fill is clamped
        // into the middle byte and the rounded height rides in paramB.
        float m = phase - (float) Math.floor(phase);
        drawShape(graphics, SHAPE_GLYPH, 0, x, y, width, height, 0f, Math.round(height) / 4095f, level(alpha),
                Math.round(Mth.clamp(fill, 0f, 1f) * 255f), Math.round(m * 255f));
    }

    /** Size in GUI units of one HUD pixel; the render target is split into about 180 rows. */
    public static float pixelSize(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        // Render-target height divided by 180 and rounded, at least 1, then converted to GUI
        // units: a 1080-row target at GUI scale 3 gives 6 / 3 = 2.0.
        return (float) Math.max(1, Math.round(mc.getMainRenderTarget().height / 180f))
                / (float) mc.getWindow().getGuiScale();
    }

    /** Small bevelled bracket. */
    public static void drawBracket(GuiGraphics graphics, float bx, float by, float width, float height, float alpha) {
        if (alpha <= 0.01f) return;
        // The body goes down first, then the side edges, and the top and bottom edges last so they
        // cover the corners.
        HudKit.fillRect(graphics, bx, by,         width, height,
                withAlpha(GOLD_DARK, alpha));
        HudKit.fillRect(graphics, bx, by + 1,     1, height - 2,
                withAlpha(GOLD, alpha));
        HudKit.fillRect(graphics, bx + width - 1, by + 1, 1, height - 2,
                withAlpha(GOLD_SHADOW, alpha));
        HudKit.fillRect(graphics, bx, by,         width, 1,
                withAlpha(GOLD_LIGHT, alpha));
        HudKit.fillRect(graphics, bx, by + height - 1, width, 1,
                withAlpha(GOLD_DEEP, alpha));
    }

    /** Light-source crest rim: top/left in the crest colour, bottom/right in the well colour. */
    public static void drawRim(GuiGraphics graphics, float bx, float by, float width, float height, int crest, int well, float alpha) {
        // The four strips never overlap (top row, left column below it, bottom row from x + 1,
        // right column between), so a translucent alpha never doubles up on a pixel.
        HudKit.fillRect(graphics, bx, by,                    width,      1, withAlpha(crest, alpha));
        HudKit.fillRect(graphics, bx, by + 1,                 1,          height - 1, withAlpha(crest, alpha));
        HudKit.fillRect(graphics, bx + 1, by + height - 1,    width - 1,  1, withAlpha(well, alpha));
        HudKit.fillRect(graphics, bx + width - 1, by + 1,     1,          height - 2, withAlpha(well, alpha));
    }

    public static float drawAnchoredText(GuiGraphics graphics, HudKit.Face fnt, String text, float x, float y, float anchorX, float scale,
                             float slant, int color, float alpha) {
        // Returns 0 without drawing when alpha is 0.01 or less; otherwise returns
        // HudKit.drawText's result. The colour is forced opaque so the alpha argument alone sets
        // the fade.
        if (alpha <= 0.01f) return 0f;
        return HudKit.drawText(graphics, fnt, text, x, y, anchorX, scale, slant,
                HudKit.TextColour.solid(0xFF000000 | color), alpha,
                0xFF0B0C10, 1f);
    }

    /**
     * Pixel-snapped variant: integer position, left anchor, scale 1, with a caller-chosen shadow
     * size.
     */
    private static void drawText(GuiGraphics graphics, HudKit.Face fnt, String text, int x, int y,
                               float slant, int color, float alpha, float shadow) {
        HudKit.drawText(graphics, fnt, text, x, y, 0f, 1f, slant,
                HudKit.TextColour.solid(0xFF000000 | color), alpha,
                0xFF0B0C10, shadow);
    }

    private static int textWidth(GuiGraphics graphics, HudKit.Face fnt, String text, float slant) {
        // Rounded up so layouts built from it never leave too little room for the text.
        return (int) Math.ceil(HudKit.textWidth(graphics, fnt, text, 1f, slant));
    }

    /** Draws text with every digit in a fixed-width cell so changing numbers don't jitter;
     *  returns the width drawn. */
    private static int drawTabular(GuiGraphics graphics, HudKit.Face fnt, String text, int x, int y,
            int color, float alpha, float shadow) {
        // Width of the reference text from constant$19 becomes the fixed cell for every digit.
        int digit = textWidth(graphics, fnt, constant$19(), 0f);
        int cursor = x;
        for (int i = 0; i < text.length(); i++) {
            String glyph = text.substring(i, i + 1);
            int advance = textWidth(graphics, fnt, glyph, 0f);
            boolean numeric = Character.isDigit(text.charAt(i));
            // Digits are centred in the cell using integer division: a 3-wide glyph in a 6-wide
            // cell draws 1 unit in and still advances 6; other characters advance by their own
            // width.
            int drawX = numeric ? cursor + (digit - advance) / 2 : cursor;
            drawText(graphics, fnt, glyph, drawX, y, 0f, color, alpha, shadow);
            cursor += numeric ? digit : advance;
        }
        return cursor - x;
    }

    /** Health number, followed by the foundry note and its nine charge pips when a foundry is active. */
    public static void drawHealthReadout(GuiGraphics graphics, int x, int y, long current, boolean wounded,
                                     FoundryState foundry, float ui, long now, float alpha) {
        if (alpha <= 0.01f) return;
        // Shadow offset is half a HUD pixel, rounded, and never less than 1.
        float pixel = HudKit.pixelSize(graphics);
        float shadow = Math.max(1f, Math.round(pixel * 0.5f));
        // x0 is the drawn width of the formatted number, used to place the foundry note after it.
        int x0 = drawTabular(graphics, HudKit.Face.NUMBERS,
                String.format(Locale.ROOT, constant$20(), Long.valueOf(current)), x, y,
                wounded ? WHITE : GOLD, alpha, shadow);
        // Without an active foundry only the number is drawn.
        if (foundry == null || !foundry.isActive()) return;
        // pending counts game ticks until the foundry is ready; ui is the game time passed in.
        float pending = foundry.getReadyTick() - ui;
        int amber = foundry.getCharges();
        // Ready needs all nine charges, no pending wait and a count above zero.
        boolean ready = amber >= 9 && pending <= 0f && foundry.getCount() > 0;
        // Recharge progress over the last 20 ticks before getRechargeEnd(): 5 ticks left gives 1 -
        // 5/20 = 0.75, so round(6.75) = 7 pips flash white. A recharge end of 0 or below means no
        // progress.
        float charge = foundry.getRechargeEnd() > 0
                ? 1f - Math.max(0f, foundry.getRechargeEnd() - ui) / 20f : 0f;
        // True for one of every constant$22() periods of constant$21() milliseconds, so the pips
        // blink while ready.
        boolean lingering = ready && now / constant$21() % constant$22() == 0L;
        int gex = x + x0 + 3;
        // While waiting, the note is the whole seconds left, rounded up (25 ticks gives 2),
        // followed by constant$23(); otherwise constant$24() followed by the count.
        String note = pending > 0f ? (int) Math.ceil(pending / 20f) + constant$23()
                : constant$24() + foundry.getCount();
        drawText(graphics, HudKit.Face.SMALL_READOUTS, note, gex, y,
                0f, pending > 0f ? SILVER : ready ? WHITE : GOLD,
                alpha, shadow);
        // Pip x depends on the width of constant$25() rather than on the note, so the pips hold
        // still when the note text changes.
        int bexX = gex + textWidth(graphics, HudKit.Face.SMALL_READOUTS, constant$25(), 0f) + 3;
        int bexY = y - 6;
        // Pips fill with the recharge and flash while ready.
        int flood = Math.round(charge * 9f);
        // Nine pips 3 wide at a 4-unit pitch span 35 units, each a 2-unit glow over a 1-unit rim;
        // flooding or blinking overrides the filled or empty colours.
        for (int i = 0; i < 9; i++) {
            boolean filled = i < amber;
            int glow = filled ? GOLD : SILVER_SHADOW;
            int rim = filled ? GOLD_SHADOW : INK;
            if (i < flood || lingering) { glow = WHITE; rim = GOLD_DARK; }
            int cx = bexX + i * 4;
            HudKit.fillRect(graphics, cx, bexY, 3, 2, withAlpha(glow, alpha));
            HudKit.fillRect(graphics, cx, bexY + 2, 3, 1, withAlpha(rim, alpha));
        }
    }

    /** Overdrive streak ahead of the health bar while the foundry holds overcharge. */
    private static void drawOverdrive(GuiGraphics graphics, int x, int y, int width,
                              float fill, float alpha) {
        FoundryState foundry = HudLayout.foundry();
        // Remaining overdrive measured in HudLayout.gameTime() units; the streak hides when the
        // foundry is inactive, has no overcharge or the time has run out.
        float sec = foundry.getOverdriveEnd() - HudLayout.gameTime();
        if (!foundry.isActive() || foundry.getOvercharge() <= 0 || sec <= 0.0f) return;

        int bankX = x + Math.round(width * Mth.clamp(fill, 0f, 1f));
        // Overcharge extends the bar by overcharge / 4000 of its width. With fill 0.5, overcharge
        // 1000 and width 157, bankX = x + 79 and overdriveX = x + 118, so a 39-unit streak starts
        // where the fill ends.
        int overdriveX = x + Math.round(width
                * Mth.clamp(fill + foundry.getOvercharge() / 4000.0f, 0f, 1f));
        // The end of the streak is also passed as the clip limit. Alpha runs from 0.3 toward 0.7
        // as the remaining time approaches 60.
        fillSpan(graphics, overdriveX, bankX, y, overdriveX - bankX, 7, GOLD_GLOW,
                alpha * (0.3f + 0.4f * Mth.clamp(sec / 60f, 0f, 1f)));
    }

    /** Fills a span starting at x, cut off at limit. */
    private static void fillSpan(GuiGraphics graphics, int limit, int x, int y, int width, int height, int color, float alpha) {
        // limit acts as a reveal mask: renderHud passes an x that sweeps right during the
        // entrance, so bars grow from the left. Zero or negative width, zero height or near-zero
        // alpha draws nothing.
        int end = Math.min(x + width, limit);
        if (end > x && height > 0 && alpha > 0.004f) {
            HudKit.fillRect(graphics, x, y, end - x, height, withAlpha(color, alpha));
        }
    }

    /** Bar body with a 1px top and bottom edge, cut off at limit. */
    private static void fillBar(GuiGraphics graphics, int limit, int x, int y, int width, int height,
            int top, int body, int bottom) {
        // Body first, then the 1-unit top and bottom rows over it; a 4-tall lane ends up with one
        // top row, two body rows and one bottom row.
        fillSpan(graphics, limit, x, y, width, height, body, 1.0f);
        fillSpan(graphics, limit, x, y, width, 1, top, 1.0f);
        fillSpan(graphics, limit, x, y + height - 1, width, 1, bottom, 1.0f);
    }

    private static int mix(int from, int to, float t) {
        // Per-channel linear blend of two RGB colours; any alpha bits in the inputs are dropped.
        // Halfway from GOLD to WHITE, red goes 240 to 255 and lands on round(247.5) = 248.
        int r = Math.round(Mth.lerp(t, (from >> 16) & 0xFF, (to >> 16) & 0xFF));
        int g = Math.round(Mth.lerp(t, (from >> 8) & 0xFF, (to >> 8) & 0xFF));
        int b = Math.round(Mth.lerp(t, from & 0xFF, to & 0xFF));
        return (r << 16) | (g << 8) | b;
    }

    /** Draws a value right-anchored at x with its label before it; returns the width used. */
    private static int drawStat(GuiGraphics graphics, String label, String value, int x, int y, int valueColor, float alpha, float shadow) {
        // The value ends exactly at x; the label sits 3 units to its left and is measured with its
        // 0.6 slant.
        int x0 = x - textWidth(graphics, HudKit.Face.SMALL_READOUTS, value, 0f);
        drawText(graphics, HudKit.Face.SMALL_READOUTS, value, x0, y, 0f, valueColor, alpha, shadow);
        x0 -= 3 + textWidth(graphics, HudKit.Face.LABELS, label, 0.6f);
        drawText(graphics, HudKit.Face.LABELS, label, x0, y, 0.6f, SILVER_DARK, alpha, shadow);
        // Width from the label's left edge to x, which renderHud uses to place the armour stat
        // further left.
        return x - x0;
    }

    public static int withAlpha(int rgb, float alpha) {
        // Alpha 0.5 gives round(127.5) = 128, so GOLD becomes 0x80F0C860; alpha outside 0..1
        // clamps.
        return (Mth.clamp(Math.round(alpha * 255f), 0, 255) << 24) | (rgb & 0xFFFFFF);
    }

    // ------------------------------------------------------------------------------------------
    // Boss phase plate: shown while the phase timer of the boss runs; returns the y below it.
    // ------------------------------------------------------------------------------------------
    static float drawPhasePlate(GuiGraphics graphics, II1l boss, int phase, float x, float width,
            float y, float alpha, float partialTick) {
        PhaseTimelines.Timeline lineage = PhaseTimelines.getTimeline(boss.getId());
        // y is returned unchanged when there is no timeline, it belongs to another phase or the
        // phase is untimed, so the next plate moves up into the space.
        if (lineage == null || lineage.phase != phase || !PhaseTimes.isTimed(phase)) return y;
        float elapsed = lineage.ticksIntoPhase(partialTick);
        int deadline = lineage.deadlineTick();
        // The plate stays 4 ticks past the deadline before it disappears.
        if (elapsed >= deadline + 4) return y;
        // A negative timerStopTick means the timer was never stopped.
        if (lineage.timerStopTick >= 0 && elapsed >= lineage.timerStopTick) return y;
        // Seconds left, taking 20 ticks per second and never going below 0.
        float left = Math.max(0f, (deadline - elapsed) / 20f);
        // Fraction of the phase's time limit already used: with a 1200-tick limit and 15 s left, p
        // = 1 - 15/60 = 0.75.
        float p = Mth.clamp(1f - left / (PhaseTimes.timeLimit(phase) / 20f), 0f, 1f);
        // Flag 16 marks the last three seconds and flag 32 the final phase.
        int trim = (left <= 3f ? 16 : 0) | (lineage.isFinalPhase() ? 32 : 0);
        // Ramps from 0 to 15 over the first 12 ticks of the phase.
        int rot = Math.round(Mth.clamp(elapsed / 12f, 0f, 1f) * 15f);
        // Rises from 0 to 1 over the last 6 ticks before the deadline and stays 1 past it.
        float flash = Mth.clamp(1f - (deadline - elapsed) / 6f, 0f, 1f);
        // The 132-wide plate is centred in the given span.
        float px = x + (width - 132f) / 2f;
        drawShape(graphics, SHAPE_PHASE, trim, px, y + 1f, 132f, 30f,
                p, 0f, rot, Math.round(p * 255f), Math.round(flash * 255f));
        // Last three seconds: the screen pulse grows toward the deadline.
        if (left <= 3f) {
            // With 1.5 s left the pulse is (1 - 0.5) * 0.45 = 0.225; it reaches 0.45 at the
            // deadline.
            II1II.addPulse((1f - left / 3f) * 0.45f);
        }
        // The alpha argument fades only this box; the plate quad itself is drawn at full strength.
        II1II.addBox(graphics, px + 14f, y + 15f, 4f, 4f, GOLD_LIGHT, 0.2f * alpha);
        if (flash > 0f)
            II1II.addBox(graphics, px + 32f, y + 9f, 94f, 14f, WHITE, 0.35f * flash);
        // 32 = the 1-unit offset plus the 30-unit plate plus 1, so stacked plates keep a 1-unit
        // gap.
        return y + 32f;
    }

    /** Draws the HUD, mirrored horizontally while HudLayout asks for the flipped layout. */
    public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (HudLayout.isMirrored()) {
            PoseStack pose = graphics.pose();
            pose.pushPose();
            // Translating by the GUI width and scaling x by -1 maps every x to guiWidth - x.
            pose.translate(graphics.guiWidth(), 0f, 0f);
            pose.scale(-1f, 1f, 1f);
            // The finally block pops the pose even when renderHud throws, keeping the pose stack
            // balanced for whatever draws after it.
            try {
                renderHud(graphics, deltaTracker);
            } finally {
                pose.popPose();
            }
        } else {
            renderHud(graphics, deltaTracker);
        }
    }

    /**
     * Sections draw in order, so later ones (popups, slots, plates, reticle, panel, toasts) land
     * on top of the dock and bars.
     */
    private static void renderHud(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Returns before HudClock.startFrame, so no spring advances while there is no player.
        if (player == null) return;

        long now = Util.getMillis();
        float dt = HudClock.startFrame();
        Font font = mc.font;

        int sw = graphics.guiWidth();
        int sh = graphics.guiHeight();

        // ----- Slot budget: growing opens slots at once, shrinking plays an outline first -----
        float pull = OPEN_TWEEN.ease(HudState.open ? 1f : 0f);
        int live = HudState.getLiveSlots();
        // While closed, the slot budget is frozen at the current count, so no grow or shrink
        // starts.
        if (!HudState.open) live = slotCount;
        float centerX = sw / 2f;
        // The dock top sits 39 units above the bottom edge (5 margin + 34 height) and slots start
        // 4 below it: a 240-unit screen gives baseY 201 and y 205.
        float baseY = sh - 5f - 34f;
        float y = baseY + 4f;
        // Shrinking waits for the outline animation: slotCount stays high until the callback runs,
        // and collapsing blocks both branches meanwhile. From 4 to 2 slots, outlines are built for
        // slots 2 and 3 at their current spring x.
        if (live < slotCount && !collapsing) {
            collapsing = true;
            List<ShrinkingOutlines.Outline> outline = new ArrayList<>();
            for (int i = live; i < slotCount; i++)
                outline.add(new ShrinkingOutlines.Outline(SLOT_X_SPRINGS[i].current - 2f, y - 2f, 30f, 30f, 3, 4));
            // Copied into a final local so the callback can commit it later.
            final int target = live;
            ShrinkingOutlines.shrink(outline,
                centerX, sh - 4f, 3,
                () -> {
                    // Runs when the outlines finish: the new count takes effect, the guard clears
                    // and two dock-shrink sounds play.
                    slotCount = target;
                    collapsing = false;
                    mc.getSoundManager().play(SoundApi.effects(SimpleSoundInstance.forUI(ClientSounds.DOCK_SHRINK, 1.0F, 0.75F)));
                    mc.getSoundManager().play(SoundApi.effects(SimpleSoundInstance.forUI(ClientSounds.DOCK_SHRINK_LOW, 0.85F, 0.6F)));
                });
        } else if (live > slotCount && !collapsing) {
            // New slots start at the previous slot's current x with reveal 0, so they slide out
            // from their neighbour and fade in; slot 0 starts at its own position.
            for (int i = slotCount; i < live; i++) {
                SLOT_X_SPRINGS[i].jumpTo(SLOT_X_SPRINGS[Math.max(0, i - 1)].current);
                SLOT_REVEAL[i].jumpTo(0f);
            }
            slotCount = live;
        }
        int n = slotCount;

        // ----- Dock geometry: off-hand, slots, then the vitals core on the right -----
        ItemStack offhand = player.getOffhandItem();
        // An off-hand item adds 32 units: a 26-unit slot plus 6 of spacing.
        float offW = offhand.isEmpty() ? 0f : 32f;
        float slotsW = n * SLOT_PITCH - 2f;
        float packW = DOCK_PAD + offW + slotsW + CORE_GAP + CORE_WIDTH + END_PAD;
        // The frame eases toward the packed width, but slotsX uses the target width directly, so
        // slots head for their final places while the frame catches up; values are rounded to
        // whole units.
        float dockW = Math.round(DOCK_WIDTH.easeOver(packW, dt));
        float dockX = Math.round(centerX - dockW / 2f);
        float slotsX = Math.round(centerX - packW / 2f) + DOCK_PAD + offW;
        float[] slotX = new float[4];
        // Targets are computed for all four slots, because the grip reads slotX[selected], but
        // only live slots' springs move.
        for (int i = 0; i < 4; i++) {
            slotX[i] = slotsX + i * SLOT_PITCH;
            if (i < n) SLOT_X_SPRINGS[i].easeOver(slotX[i], dt);
        }
        float active = entrance(0.1f);
        int rack = Math.round(167.5F);
        // The dock quad uses the same gap encoding as drawPlate; 0.008302809 is 34 / 4095, the
        // dock height in paramB, and the middle byte is Math.round(167.5) = 168.
        drawShape(graphics, SHAPE_DOCK, 0, dockX, baseY, dockW, DOCK_HEIGHT,
                active >= 0.999f ? 0f : Math.max(active, 0.00024420026F), 0.008302809F, 0, rack, 0);

        float coreW = CORE_WIDTH;
        // The vitals core is right-aligned inside the eased dock, END_PAD from its right edge.
        float coreX = dockX + dockW - END_PAD - coreW;
        float vY = baseY;

        // ----- Vitals values -----
        float maxHP = Math.max(player.getMaxHealth(), 1f);
        boolean tactical = TacticalVitals.isTactical();
        float hp = tactical ? TacticalVitals.getFraction() : Mth.clamp(player.getHealth() / maxHP, 0f, 1f);
        // On the first frame the trail starts at the current health, so no loss shows.
        if (lastHealth < 0f) { lastHealth = hp; healthLoss = hp; }
        // A drop of more than 1e-4 lifts the trail to last frame's value (keeping a higher trail
        // from an earlier hit) and holds it for constant$26() ms. Example: 0.8 to 0.6 holds the
        // trail at 0.8, then it falls 0.5 per unit of dt until it meets 0.6.
        if (hp < lastHealth - 1e-4f) {
            healthLoss = Math.max(healthLoss, lastHealth);
            lossHoldUntil = now + constant$26();
        }
        lastHealth = hp;
        // Healing pulls the trail straight to hp, since the trail never drops below hp.
        if (now > lossHoldUntil)
            healthLoss = Math.max(hp, healthLoss - 0.5f * dt);
        // 1 at the moment of the hit, 0 after 400 ms: 100 ms later it is 0.75.
        float pulse = Math.max(0f, 1f - (now - HudState.hitMillis) / 1000f / 0.4f);
        // The flash applies only when the newest popup is void damage.
        boolean hitFlash = !HudState.popups.isEmpty()
                && TimedLists.newest(HudState.popups).voidDamage() && pulse > 0f;
        boolean peril = player.hasEffect(MobEffects.POISON) || player.hasEffect(MobEffects.WITHER);
        boolean wounded = hp <= 0.3f;
        // Absorption as a fraction of max health, clamped to 1; always 0 in tactical mode.
        float shield = tactical ? 0f : Mth.clamp(player.getAbsorptionAmount() / maxHP, 0f, 1f);

        // ----- Health bar: track, loss trail, fill, absorption line -----
        int hx = (int) coreX;
        int hy = (int) vY;
        int hw = (int) coreW;
        float displayHP = HEALTH_TWEEN.easeOver(hp, dt);
        // Clip limit that sweeps across the bar as entrance(0.25) rises.
        int hpReveal = hx + Math.round(hw * entrance(0.25f));
        int hpW = Math.round(hw * Mth.clamp(displayHP, 0f, 1f));
        int lossW = Math.round(hw * Mth.clamp(healthLoss, 0f, 1f));
        fillSpan(graphics, hpReveal, hx, hy + HEALTH_Y, hw, 7, TRACK_COLOR, 1f);
        // The gold-shadow trail fills only the gap between the eased fill and the loss marker.
        if (lossW > hpW)
            fillSpan(graphics, hpReveal, hx + hpW, hy + HEALTH_Y, lossW - hpW, 7, GOLD_SHADOW, 1f);
        // Poison or wither turns the bar silver; otherwise 30 % or less turns it white; otherwise
        // gold.
        int hpBody = peril ? SILVER : wounded ? WHITE : GOLD;
        int hpTop = peril ? SILVER_LIGHT : wounded ? WHITE : GOLD_LIGHT;
        int hpBottom = peril ? SILVER_DARK : GOLD_DARK;
        // Each edge and the body blend toward white by the decaying pulse.
        if (hitFlash) {
            hpBody = mix(hpBody, WHITE, pulse);
            hpTop = mix(hpTop, WHITE, pulse);
            hpBottom = mix(hpBottom, WHITE, pulse);
        }
        fillBar(graphics, hpReveal, hx, hy + HEALTH_Y, hpW, 7, hpTop, hpBody, hpBottom);
        // Absorption shows as a 1-unit silver line along the bar's top edge.
        fillSpan(graphics, hpReveal, hx, hy + HEALTH_Y, Math.round(hw * shield), 1, SILVER_LIGHT, 1f);

        // ----- Lower lane: air while it matters, food otherwise -----
        FoodData food = player.getFoodData();
        // The lower lane shows air while the eyes are in water or air is below maximum, and food
        // otherwise.
        boolean breath = player.isEyeInFluid(FluidTags.WATER)
                || player.getAirSupply() < player.getMaxAirSupply();
        boolean hunger = player.hasEffect(MobEffects.HUNGER);
        float air = Mth.clamp((float) player.getAirSupply() / player.getMaxAirSupply(), 0f, 1f);
        // Food level out of 20, eased.
        float displayFood = FOOD_TWEEN.easeOver(food.getFoodLevel() / 20f, dt);
        // Reveals a little after the health bar (0.35 s delay against 0.25 s).
        int lowerX = hx + Math.round(hw * entrance(0.35f));
        int fillW = Math.round(hw * Mth.clamp(breath ? air : displayFood, 0f, 1f));
        fillSpan(graphics, lowerX, hx, hy + FOOD_Y, hw, 4, TRACK_COLOR, 1f);
        if (breath)
            fillBar(graphics, lowerX, hx, hy + FOOD_Y, fillW, 4, SILVER_LIGHT, SILVER, SILVER_DARK);
        else
            fillBar(graphics, lowerX, hx, hy + FOOD_Y, fillW, 4, GOLD_LIGHT, hunger ? GOLD_DARK : GOLD,
                    hunger ? GOLD_SHADOW : GOLD_DARK);

        // ----- Readouts above the bars -----
        float readoutA = pull * Mth.clamp((active - 0.4f) / 0.4f, 0f, 1f);
        float pixel = Math.max(1f, Math.round(HudKit.pixelSize(graphics) * 0.5f));
        if (readoutA > 0.02f) {
            drawHealthReadout(graphics, hx, hy + READOUT_Y,
                    tactical ? TacticalVitals.getPoints() : Mth.ceil(player.getHealth() + player.getAbsorptionAmount()),
                    wounded,
                    tactical ? HudLayout.foundry() : null, HudLayout.gameTime(), now, readoutA);
            if (tactical) drawOverdrive(graphics, hx, hy + HEALTH_Y, hw, hp, readoutA);
            int statR = hx + hw;
            // The air or food stat is right-aligned at the core's right edge; armorR is its left
            // edge minus 8. Air is shown as ticks / 20, so 300 shows 15.
            int armorR = statR - (drawStat(graphics,
                    breath ? constant$27() : constant$28(),
                    Integer.toString(breath ? Math.max(0, player.getAirSupply()) / 20 : food.getFoodLevel()),
                    statR, hy + READOUT_Y, breath ? SILVER_LIGHT : GOLD, readoutA, pixel) + 8);
            // Armour is hidden at zero and in tactical mode.
            if (!tactical && player.getArmorValue() > 0) drawStat(graphics, constant$29(),
                    Integer.toString(player.getArmorValue()), armorR, hy + READOUT_Y,
                    SILVER_LIGHT, readoutA, pixel);
        }

        // ----- Damage popups -----
        Iterator<?> it = HudState.popups.iterator();
        while (it.hasNext()) {
            HudState.Popup pop = (HudState.Popup) it.next();
            long age = now - pop.spawnMillis();
            if (age > constant$30()) { it.remove(); continue; }
            // Popups fade in over 80 ms and out over the last 30 % of a 1200 ms span: age 960
            // gives t 0.8 and fade 1 - 0.1/0.3 ≈ 0.67, times pull.
            float t = age / 1200f;
            float fade = pull * Mth.clamp(age / 80f, 0f, 1f) * (1f - Mth.clamp((t - 0.7f) / 0.3f, 0f, 1f));
            String label = pop.wholeNumber()
                    ? String.format(Locale.ROOT, constant$31(), Integer.valueOf(Math.round(pop.value())))
                    : String.format(Locale.ROOT, constant$32(), Float.valueOf(pop.value()));
            // Quadratic ease-out rise of up to 16 units above vY - 3: t 0.5 gives 0.75, so the
            // popup sits 12 units up.
            int rise = Math.round(vY - 3f - (1f - (1f - t) * (1f - t)) * 16f);
            // The spawn time staggers concurrent popups sideways.
            int popX = hx + 40 + (int) (pop.spawnMillis() % constant$33()) * 3
                    - textWidth(graphics, HudKit.Face.SMALL_READOUTS, label, 0f) / 2;
            drawText(graphics, HudKit.Face.SMALL_READOUTS, label, popX, rise,
                    0f, WHITE, fade, pixel);
            // The extra label is centred over the number (anchor 0.5) and 9 units above it.
            if (pop.voidDamage())
                drawAnchoredText(graphics, HudKit.Face.LABELS, constant$34(),
                        popX + textWidth(graphics, HudKit.Face.SMALL_READOUTS, label, 0f) / 2f, rise - 9f,
                        0.5f, 0.62f, 0.8f, WHITE, fade);
        }

        // ----- Hotbar slots -----
        int selected = Math.min(player.getInventory().selected, n - 1);
        // Bumps only on a real change, not on the first frame when lastSelected is still -1.
        if (selected != lastSelected && lastSelected >= 0 && selected >= 0)
            SLOT_BUMP[selected] = 1f;
        lastSelected = selected;
        // All four selection springs and bumps update each frame, hidden slots included, so they
        // are current when a slot reappears.
        for (int i = 0; i < 4; i++) {
            SLOT_SELECT[i].easeOver(i == selected ? 1f : 0f, dt);
            SLOT_BUMP[i] = Math.max(0f, SLOT_BUMP[i] - dt * 6f);
        }

        float slideStagger = entrance(0.45f);
        for (int i = 0; i < n; i++) {
            // Reveal targets are staggered by 0.1 per slot: at slideStagger 0.5 they are 0.65,
            // 0.55, 0.45 and 0.35; at 1 every slot reaches 1.
            float reveal = SLOT_REVEAL[i].easeOver(Mth.clamp(slideStagger * 1.3f - i * 0.1f, 0f, 1f), dt);
            float x = Math.round(SLOT_X_SPRINGS[i].current);
            float select = SLOT_SELECT[i].current;
            ItemStack stack = player.getInventory().getItem(i);
            // Cooldown fraction of the item, 0 for an empty slot.
            float cd = stack.isEmpty() ? 0f
                    : player.getCooldowns().getCooldownPercent(stack.getItem(), deltaTracker.getGameTimeDeltaPartialTick(true));
            float bump = SLOT_BUMP[i] * SLOT_BUMP[i];
            // Flag 16 marks a filled slot; paramA carries selection and paramB cooldown, the high
            // byte reveal and the low byte the squared bump.
            drawShape(graphics, SHAPE_SLOT, stack.isEmpty() ? 0 : 16, x, y, SLOT_SIZE, SLOT_SIZE,
                    select, cd, level(reveal), 0, Math.round(bump * 255f));
            // The item appears only once the slot is over 0.6 revealed, inset 5 units to centre a
            // 16-unit item in the 26-unit slot and pushed down by the rounded bump.
            if (!stack.isEmpty() && reveal > 0.6f) {
                PoseStack slotPose = graphics.pose();
                slotPose.pushPose();
                slotPose.translate(x + 5f, y + 5f + Math.round(bump), 0f);
                graphics.renderItem(player, stack, 0, 0, i + 1);
                graphics.renderItemDecorations(font, stack, 0, 0);
                slotPose.popPose();
            }
        }
        // Two nested rims, 30 and 28 units, framing the 26-unit slot and following GRIP_X toward
        // the selection.
        if (n > 0 && selected >= 0) {
            float gripX = Math.round(GRIP_X.easeOver(slotX[selected], dt));
            float str = pull * slideStagger;
            drawRim(graphics, gripX - 2f, y - 2f, 30f, 30f,
                    GOLD_LIGHT, GOLD_SHADOW, str);
            drawRim(graphics, gripX - 1f, y - 1f, 28f, 28f,
                    GOLD, GOLD_DARK, str);
        }

        // ----- Off-hand slot -----
        if (!offhand.isEmpty()) {
            // Off-hand slot sits at the dock's left padding with both flag bits set (48) and no
            // selection, cooldown or bump.
            float offX = dockX + DOCK_PAD;
            drawShape(graphics, SHAPE_SLOT, 48, offX, y, SLOT_SIZE, SLOT_SIZE,
                    0f, 0f, level(slideStagger), 0, 0);
            PoseStack offPose = graphics.pose();
            offPose.pushPose();
            offPose.translate(offX + 5f, y + 5f, 0f);
            graphics.renderItem(player, offhand, 0, 0, 0);
            graphics.renderItemDecorations(font, offhand, 0, 0);
            offPose.popPose();
        }

        // Held-item name: shown briefly after the main-hand item changes.
        long held = now - HudState.heldItemChangedMillis;
        ItemStack heldStack = player.getMainHandItem();
        if (!heldStack.isEmpty() && held < constant$35()) {
            float show = Mth.clamp(held / 120f, 0f, 1f)
                    * (1f - Mth.clamp((held - constant$36()) / 500f, 0f, 1f));
            String name = heldStack.getHoverName().getString().toUpperCase(Locale.ROOT);
            // Centred over the main slot row, 5 units above the dock top.
            int nx = Math.round(dockX + DOCK_PAD + offW + slotsW / 2f
                    - textWidth(graphics, HudKit.Face.LABELS, name, 0.6f) / 2f);
            drawText(graphics, HudKit.Face.LABELS, name, nx, (int) baseY - 5,
                    0.6f, WHITE, show * pull, pixel);
        }

        // Effect rows anchor at the core's right edge and stack upward from just above the dock.
        drawEffects(graphics, player, hx + hw, hy, pull, pixel);

        // Phase plates under the boss bars, one below the other.
        float plateY = BossBarEdge.bottom();
        for (VirtualEntity copy : ClientVirtualEntities.getAll())
            if (copy instanceof II1l boss)
                plateY = drawPhasePlate(graphics, boss, boss.getTier(), 0f, sw, plateY, 1f, deltaTracker.getGameTimeDeltaPartialTick(true));
        drawBossReticle(graphics, sw, sh, now);
        drawPatrolPanel(graphics, sw, sh);
        // The dial is drawn while a dial time is set and for constant$37() ms after it.
        if (PatrolPanel.getDialMillis() > 0L && PatrolPanel.millisSinceOpened() < PatrolPanel.getDialMillis() + constant$37())
            IlIl1.drawDial(graphics, PatrolPanel.millisSinceOpened(), PatrolPanel.getDialMillis(),
                    PatrolPanel.isLocked(), PatrolPanel.getSector(), sw, sh);

        // ----- Toasts -----
        long releasedAge = now - HudState.releasedMillis;
        if (releasedAge < constant$38()) {
            float fall = Mth.clamp(releasedAge / 300f, 0f, 1f)
                    * (1f - Mth.clamp((releasedAge - constant$39()) / 700f, 0f, 1f));
            drawToast(graphics, Component.translatable(constant$40()).getString(),
                    centerX, y - 44f, 1, fall);
        }
        long conjuredAge = now - HudState.conjuredMillis;
        if (conjuredAge < constant$41()) {
            float fall = Mth.clamp(conjuredAge / 150f, 0f, 1f)
                    * (1f - Mth.clamp((conjuredAge - constant$42()) / 800f, 0f, 1f));
            // While the conjure toast shows, an ambient glow is fed the toast's age in seconds.
            II1II.addAmbientGlow(conjuredAge / 1000f, 0.12f, 0.7f, 0.8f);
            drawToast(graphics, Component.translatable(constant$43()).getString(),
                    centerX, y - 68f, 2, fall);
        }
    }

    /** Toast pill centred on sx; tone 0, 1 or 2 picks its colouring. */
    public static void drawToast(GuiGraphics graphics, String label, float sx, float ty, int tone, float fall) {
        if (fall <= 0.01f) return;
        String text = label.toUpperCase(Locale.ROOT);
        // Pill width is the text width at 0.85 scale and 0.8 slant plus 18 units of padding,
        // rounded.
        float pillW = Math.round(HudKit.textWidth(graphics, HudKit.Face.LABELS, text, 0.85f, 0.8f) + 18f);
        float left = Math.round(sx - pillW / 2f);
        // Gap 1 draws the plate closed; it is slightly more transparent than the edges and text.
        drawPlate(graphics, left, ty - 9f, pillW, 12f, 0, 0,
                0f, 1f, fall * 0.94f);
        HudKit.fillRect(graphics, left, ty - 9f, pillW, 1, withAlpha(tone == 0 ? SILVER : GOLD, fall));
        HudKit.fillRect(graphics, left, ty + 2f, pillW, 1, withAlpha(tone == 0 ? SILVER_SHADOW : GOLD_SHADOW, fall));
        // Brackets 3 units wide hug both ends of the pill.
        drawBracket(graphics, left - 3f, ty - 10f, 3f, 14f, fall);
        drawBracket(graphics, left + pillW, ty - 10f, 3f, 14f, fall);
        drawAnchoredText(graphics, HudKit.Face.LABELS, text, sx, ty, 0.5f, 0.85f, 0.8f, tone == 1 ? GOLD : WHITE, fall);
        // Tone 2 adds a white wash over the pill and gold glows at both brackets.
        if (tone == 2) {
            II1II.addBox(graphics, left, ty - 8f, pillW, 10f, WHITE, 0.3f * fall);
            II1II.addBox(graphics, left - 3f, ty - 5f, 3f, 4f, GOLD_GLOW, 0.5f * fall);
            II1II.addBox(graphics, left + pillW, ty - 5f, 3f, 4f, GOLD_GLOW, 0.5f * fall);
        }
    }

    /** One glyph at the centre, or a pair side by side. */
    private static void drawGlyphs(GuiGraphics graphics, float centerX, float cy, float arm,
            boolean pair, int color) {
        // A pair sits 0.45 * arm either side of the centre and uses mark variant 2; a single mark
        // uses variant 0.
        if (pair) {
            HudKit.drawMark(graphics, centerX - arm * 0.45f, cy, arm, 2, color);
            HudKit.drawMark(graphics, centerX + arm * 0.45f, cy, arm, 2, color);
        } else
            HudKit.drawMark(graphics, centerX, cy, arm, 0, color);
    }

    // ------------------------------------------------------------------------------------------
    // Boss reticle below the boss bars: a spinning ring with a readout while bound, otherwise a
    // fading glyph for up to 1.6s.
    // ------------------------------------------------------------------------------------------
    private static void drawBossReticle(GuiGraphics graphics, int sw, int sh, long now) {
        float expose = HudState.getExposeSeconds();
        float bindT = HudState.getBindSeconds();
        // A negative bind time means not bound; unbound, the glyph shows only while expose lies
        // between 0 and 1.6 s.
        boolean bound = bindT >= 0f;
        if (!bound && (expose < 0f || expose > 1.6f)) return;
        // At least 30 % down the screen, or 28 units below whichever is lower of the boss bars and
        // the banner.
        float dy = Math.max(sh * 0.3f, Math.max(BossBarEdge.bottom(), BannerEdge.bottom()) + 28f);
        float cx = sw / 2f;

        if (bound) {
            // Fades in over the first 0.3 s of exposure.
            float bind = Mth.clamp(expose / 0.3f, 0f, 1f);
            // -now / 4000 turns the ring once every 4 s in the negative direction; drawMarker
            // keeps only the fraction. 4 goes to the low byte and 32 is the flag.
            drawMarker(graphics, cx, dy - 8f, 15f,
                    -now / 4000f, 0f, 4, 32, bind);
            drawGlyphs(graphics, cx, dy - 8f, 14f, true,
                    withAlpha(GOLD, bind));
            II1II.addBox(graphics, cx - 8f, dy - 13f, 16f, 10f, GOLD_LIGHT, 0.2f * bind);
            if (!HudState.isBindQuiet()) {
                // The bind time is formatted with one of two strings, chosen by whether it is
                // above zero.
                String readout = String.format(Locale.ROOT, constant$44(),
                        bindT > 0f ? constant$45() : constant$46(),
                        Float.valueOf(bindT));
                drawAnchoredText(graphics, HudKit.Face.SMALL_READOUTS, readout, cx, dy + 20f, 0.5f, 1.3f, 0f, GOLD, 0.95f * bind);
                drawAnchoredText(graphics, HudKit.Face.LABELS, constant$47(), cx, dy + 32f,
                        0.5f, 0.8f, 0.8f, WHITE, 0.9f * bind);
            }
        } else if (!HudState.isBindQuiet()) {
            // Unbound, the single glyph fades linearly over 1.6 s: expose 0.8 gives alpha 0.5.
            drawGlyphs(graphics, cx - 6f, dy - 4f, 12f, false,
                    withAlpha(GOLD, 1f - Mth.clamp(expose / 1.6f, 0f, 1f)));
        }
    }

    // Patrol panel in the lower right: header, range, four state cells and a status line.
    private static void drawPatrolPanel(GuiGraphics graphics, int sw, int sh) {
        // Only drawn while PatrolPanel reports open; power becomes the shape's paramA.
        if (!PatrolPanel.isOpen()) return;
        float power = PatrolPanel.getPower();
        long t = PatrolPanel.millisSinceOpened();
        // Contents fade in over 150 ms while the backing reveals over 220 ms.
        float enter = Mth.clamp(t / 150f, 0f, 1f);
        if (t < constant$48()) II1II.addAmbientGlow(t / 1000f, 0.1f, 0.6f, 0.6f);
        // A 112 x 92 panel, 6 units from the right edge and 52 above the bottom.
        float pr = 112, pd = 92, px = sw - 6 - pr, py = sh - 52 - pd;
        float back = Mth.clamp(t / 220f, 0f, 1f);
        // Flag 16 is set during the first constant$49() ms after opening; the height rides in
        // paramB and the low byte is 0.
        drawShape(graphics, SHAPE_PATROL, t < constant$49() ? 16 : 0, px, py, pr, pd,
                power, pd / 4095f, level(back), 1, 0);
        // Text and cells wait until the backing is half revealed (110 ms).
        if (back < 0.5f) return;
        drawAnchoredText(graphics, HudKit.Face.LABELS, constant$50(),
                px + 7f, py + 13f, 0f, 0.7f, 0.6f, WHITE, enter);
        drawAnchoredText(graphics, HudKit.Face.SMALL_READOUTS, String.format(Locale.ROOT, constant$51(),
                Float.valueOf(PatrolPanel.getRange())), px + pr - 7f, py + 13f, 1f, 0.68f, 0f, GOLD, enter);
        float cell = 18;
        float ox = px + pr / 2f, oy = py + 20f;
        // One cell on top and a row of three under it, 2-unit gaps: with ox = px + 56, the top
        // cell starts at ox - 9 and the row at ox - 29, ox - 9 and ox + 11.
        float[][] at = {{ox - cell / 2f, oy},{ox - cell / 2f - cell - 2f, oy + cell + 2f},
                                        {ox - cell / 2f, oy + cell + 2f},{ox + cell / 2f + 2f, oy + cell + 2f}};
        for (int i = 0; i < 4; i++) {
            float hx = Math.round(at[i][0]), hy = Math.round(at[i][1]);
            drawPlate(graphics, hx, hy, cell, cell, 0, 0,
                0f, 1f, enter);
            drawRim(graphics, hx - 1f, hy - 1f, cell + 2f, cell + 2f, SILVER_LIGHT, SILVER_SHADOW, enter);
            drawAnchoredText(graphics, HudKit.Face.SMALL_READOUTS, CELL_LABELS[i],
                    hx + 4f, hy + 8f, 0f, 0.7f, 0f, WHITE, enter);
            int state = PatrolPanel.getCellState(i);
            // States 0, 1 and 2 pick mark variants 3, 2 and 1; any other state picks 0.
            HudKit.drawMark(graphics, hx + cell - 5.5f, hy + cell - 6f, 6f,
                    state == 0 ? 3 : state == 1 ? 2 : state == 2 ? 1 : 0, withAlpha(GOLD, enter));
        }
        // Statuses 0 to 3 have their own text; any other value falls back to constant$56().
        String status = switch (PatrolPanel.getStatus()) {
            case 0 -> constant$52();
            case 1 -> constant$53();
            case 2 -> constant$54();
            case 3 -> constant$55();
            default -> constant$56();
        };
        HudKit.fillRect(graphics, px + 6f, py + pd - 14f, pr - 12f, 1, withAlpha(GOLD_SHADOW, enter));
        drawAnchoredText(graphics, HudKit.Face.LABELS, status, ox, py + pd - 6f,
                0.5f, 0.7f, 0.6f, GOLD, enter);
    }

    // ------------------------------------------------------------------------------------------
    // Crosshair: attack charge, target lock and a short flash started by flashCrosshair().
    // ------------------------------------------------------------------------------------------
    public static void renderCrosshair(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Drawn only with a player present and a first-person camera.
        if (player == null || !mc.options.getCameraType().isFirstPerson()) return;
        int sw = graphics.guiWidth();
        int sh = graphics.guiHeight();
        // A target counts when the boss raycast over 160 blocks returns a hit.
        boolean targeted = BossTargeting.raycast(mc, 160.0) != null;
        float charge = player.getAttackStrengthScale(deltaTracker.getGameTimeDeltaPartialTick(true));
        // 1 right after flashCrosshair, 0 after 260 ms; until the first flash it depends on the
        // initial flashStart from constant$14().
        float flash = Math.max(0f, 1f - (Util.getMillis() - flashStart) / 260f);
        // Flag 16 when a target is found, flag 32 while flying.
        int flags = (targeted ? 16 : 0) | (player.getAbilities().flying ? 32 : 0);
        float tween = TARGET_TWEEN.ease(targeted ? 1f : 0f);
        drawShape(graphics, SHAPE_RETICLE, flags, sw / 2f - 20f, sh / 2f - 20f, 40f, 40f,
                charge, tween, level(entrance(0.35f)),
                Math.round(flash * 255f), 0);
        // Highlight strength is at least 0.2, 0.45 once the target tween passes 0.9, and up to 0.6
        // with the flash, all scaled by the entrance.
        II1II.addHighlight(graphics, sw / 2f, sh / 2f, 1f,
                Math.max(0.2f, Math.max(tween > 0.9f ? 0.45f : 0f, 0.6f * flash)) * entrance(0.35f));
    }

    /**
     * Same signature as render and renderCrosshair, but draws nothing.
     */
    public static void renderEmpty(GuiGraphics graphics, DeltaTracker deltaTracker) {}

    // ------------------------------------------------------------------------------------------
    // Effect icons in right-anchored rows of seven above the vitals; the frame fill shows the
    // remaining duration.
    // ------------------------------------------------------------------------------------------
    private static void drawEffects(GuiGraphics graphics, LocalPlayer player, int right, int top,
                               float alpha, float shadow) {
        // Icons fill right to left from the core's right edge, starting 3 units above the given
        // top.
        int iconX = right - EFFECT_SIZE;
        int iconY = top - EFFECT_SIZE - 3;
        float open = entrance(0.5f);
        int col = 0;
        for (MobEffectInstance effect : player.getActiveEffects()) {
            // Hidden effects are skipped before col increments, so only shown icons count toward
            // the row of seven.
            if (!effect.showIcon()) continue;
            // Every seventh shown icon starts a new row 20 units higher: with nine icons, seven
            // fill the first row and two begin the next at the right edge.
            if (col > 0 && col % 7 == 0) { iconX = right - EFFECT_SIZE; iconY -= 20; }
            // The frame fills from duration over 1200 ticks, so any effect with a minute or more
            // left at 20 ticks per second shows full, as do infinite ones.
            float flood = effect.isInfiniteDuration() ? 1f
                    : Mth.clamp(effect.getDuration() / 1200f, 0f, 1f);
            boolean bene = effect.getEffect().value().isBeneficial();
            // Ambient effects set flag 16; beneficial ones set the middle byte to 255.
            drawShape(graphics, SHAPE_EFFECT, effect.isAmbient() ? 16 : 0,
                    iconX, iconY, EFFECT_SIZE, EFFECT_SIZE, flood, 0f, level(open),
                    bene ? 255 : 0, 0);
            // Texture and level are drawn once the entrance passes 0.4, inset 1 unit to fit the
            // 16-unit icon.
            if (open > 0.4f) {
                PoseStack slotPose = graphics.pose();
                slotPose.pushPose();
                slotPose.translate(iconX + 1f, iconY + 1f, 0f);
                graphics.blit(0, 0, 0, 16, 16,
                        Minecraft.getInstance().getMobEffectTextures().get(effect.getEffect()));
                slotPose.popPose();
                if (effect.getAmplifier() > 0) {
                    String pip = Integer.toString(effect.getAmplifier() + 1);
                    drawText(graphics, HudKit.Face.SMALL_READOUTS, pip,
                            iconX + EFFECT_SIZE - 1 - textWidth(graphics, HudKit.Face.SMALL_READOUTS, pip, 0f),
                            iconY + EFFECT_SIZE - 2, 0f, GOLD, alpha, shadow);
                }
            }
            iconX -= 20;
            col++;
        }
    }

    /** Decodes the class's constants; resolved by name through handle$0. */
    private static Object D(MethodHandles.Lookup lookup, String name, Class<?> type, String data) {
        // Seed mixes the caller class name's hash and the constant name's hash with a fixed value;
        // the same inputs always give the same sequence.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x85fabf14;
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Linear congruential step (multiplier 1103515245, increment 12345); each char is
            // XORed with the state's upper bits, truncated to 16 bits by the compound char
            // assignment.
            seed = seed * 1103515245 + 12345;
            chars[i] ^= seed >>> 16;
        }
        if (type == long.class) {
            // For long, the first four chars are packed big-end first as 16-bit pieces; for int,
            // the first two.
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        // Anything else comes back as an interned string of all the chars.
        return new String(chars).intern();
    }

    /**
     * Resolves the first SHAPE_TEXTURE argument. Each constant$ method reads its cell, resolves it
     * on the first use by calling D through handle$0 inside Linkage$.constant, and stores either
     * the value or the LinkageError; get then returns the value or rethrows the error on every
     * later call.
     */
    private static String constant$0() {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 1 holds the handle, which is why constant$k uses cell k + 1 from constant$1 onward.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                // Looks up a static method of Illl with type$0's signature.
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(Illl.class, "", type$0()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective exceptions are converted to the matching LinkageError before being
                // stored.
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (Lookup, String, Class, String) returning Object, the same parameter list as D.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Resolves the second SHAPE_TEXTURE argument, cached in cell 2.
     */
    private static String constant$1() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Namespace and path for SHELL_PIPELINE's fragment shader come from constant$2 and constant$3.
     */
    private static String constant$2() {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$3() {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Namespace and path for SHELL_PIPELINE's vertex shader come from constant$4 and constant$5.
     */
    private static String constant$4() {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$5() {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Namespace and path for SHELL_PIPELINE's location come from constant$6 and constant$7.
     */
    private static String constant$6() {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$7() {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * constant$8 through constant$13 give UNCULLED_PIPELINE's fragment shader, vertex shader and
     * location in the same pairs.
     */
    private static String constant$8() {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$9() {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$10() {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$11() {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$12() {
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$13() {
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage$.keep(14,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(14, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Initial flashStart; resolved as long, so D packs four chars into the value.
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

    /**
     * constant$15 through constant$18 fill CELL_LABELS in cell order.
     */
    private static String constant$15() {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage$.keep(16,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(16, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$16() {
        Linkage$ linked = Linkage$.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage$.keep(17,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(17, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$17() {
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage$.keep(18,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(18, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$18() {
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage$.keep(19,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(19, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Reference text whose width sets drawTabular's digit cell.
     */
    private static String constant$19() {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage$.keep(20,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(20, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Format for the health number in drawHealthReadout.
     */
    private static String constant$20() {
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage$.keep(21,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(21, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Divisor and modulus of the pip blink in drawHealthReadout come from constant$21 and
     * constant$22.
     */
    private static long constant$21() {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage$.keep(22,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(22, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$22() {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage$.keep(23,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(23, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Suffix after the seconds-left count in the foundry note.
     */
    private static String constant$23() {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage$.keep(24,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(24, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Prefix before the foundry count once nothing is pending.
     */
    private static String constant$24() {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage$.keep(25,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(25, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Reference text that fixes the pip position after the note.
     */
    private static String constant$25() {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage$.keep(26,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(26, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * How long, in ms, the health-loss trail holds before chasing down.
     */
    private static long constant$26() {
        Linkage$ linked = Linkage$.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage$.keep(27,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(27, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Air and food stat labels come from constant$27 and constant$28.
     */
    private static String constant$27() {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage$.keep(28,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(28, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$28() {
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage$.keep(29,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(29, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Label for the armour stat.
     */
    private static String constant$29() {
        Linkage$ linked = Linkage$.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage$.keep(30,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(30, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Popup lifetime in ms; older popups are removed.
     */
    private static long constant$30() {
        Linkage$ linked = Linkage$.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage$.keep(31,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(31, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Formats for whole-number and fractional popup values.
     */
    private static String constant$31() {
        Linkage$ linked = Linkage$.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage$.keep(32,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(32, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$32() {
        Linkage$ linked = Linkage$.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage$.keep(33,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(33, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Modulus of the spawn-time stagger for popups.
     */
    private static long constant$33() {
        Linkage$ linked = Linkage$.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage$.keep(34,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(34, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Extra label drawn above void-damage popups.
     */
    private static String constant$34() {
        Linkage$ linked = Linkage$.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage$.keep(35,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(35, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Duration of the held-item name and the time its fade-out starts come from constant$35 and
     * constant$36.
     */
    private static long constant$35() {
        Linkage$ linked = Linkage$.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage$.keep(36,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(36, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$36() {
        Linkage$ linked = Linkage$.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage$.keep(37,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(37, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Extra ms the dial stays after its dial time.
     */
    private static long constant$37() {
        Linkage$ linked = Linkage$.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage$.keep(38,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(38, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Release toast lifetime and fade-out start.
     */
    private static long constant$38() {
        Linkage$ linked = Linkage$.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage$.keep(39,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(39, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$39() {
        Linkage$ linked = Linkage$.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage$.keep(40,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(40, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Translation key for the release toast.
     */
    private static String constant$40() {
        Linkage$ linked = Linkage$.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage$.keep(41,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(41, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Conjure toast lifetime and fade-out start.
     */
    private static long constant$41() {
        Linkage$ linked = Linkage$.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage$.keep(42,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(42, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long constant$42() {
        Linkage$ linked = Linkage$.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage$.keep(43,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(43, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Translation key for the conjure toast.
     */
    private static String constant$43() {
        Linkage$ linked = Linkage$.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage$.keep(44,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(44, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Reticle readout format, with constant$45 and constant$46 as the two alternatives chosen by
     * the bind time's sign.
     */
    private static String constant$44() {
        Linkage$ linked = Linkage$.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage$.keep(45,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(45, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$45() {
        Linkage$ linked = Linkage$.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage$.keep(46,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(46, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$46() {
        Linkage$ linked = Linkage$.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage$.keep(47,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(47, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Label under the bound reticle readout.
     */
    private static String constant$47() {
        Linkage$ linked = Linkage$.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage$.keep(48,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(48, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Window in ms after opening during which the patrol panel feeds the ambient glow.
     */
    private static long constant$48() {
        Linkage$ linked = Linkage$.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage$.keep(49,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(49, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Window in ms during which the patrol shape carries flag 16.
     */
    private static long constant$49() {
        Linkage$ linked = Linkage$.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage$.keep(50,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(50, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Patrol panel header text.
     */
    private static String constant$50() {
        Linkage$ linked = Linkage$.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage$.keep(51,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(51, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Format for the patrol range.
     */
    private static String constant$51() {
        Linkage$ linked = Linkage$.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage$.keep(52,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(52, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * constant$52 through constant$55 give the texts for statuses 0 to 3.
     */
    private static String constant$52() {
        Linkage$ linked = Linkage$.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage$.keep(53,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(53, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$53() {
        Linkage$ linked = Linkage$.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage$.keep(54,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(54, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$54() {
        Linkage$ linked = Linkage$.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage$.keep(55,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(55, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$55() {
        Linkage$ linked = Linkage$.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage$.keep(56,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(56, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Fallback status text for any other status value.
     */
    private static String constant$56() {
        Linkage$ linked = Linkage$.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage$.keep(57,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(57, null, error);
            }
        }
        return (String) linked.get();
    }

    /** Lazily resolved constant cells; a failed resolution is kept and rethrown on every use. */
    private static final class Linkage$ {
        /**
         * 58 cells: 57 constants plus the bootstrap handle in cell 1.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(58);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet writes only into an empty cell, so under a race every caller gets the
         * first stored entry, and a failure stored first stays for good.
         */
        static Linkage$ keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        /**
         * A stored failure is rethrown on every call rather than retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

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
         * Requires a bootstrap whose first of at least two parameters is a Lookup; the result goes
         * through identity of the requested type (arguments[2]), so an unexpected result type
         * fails here. Errors pass through unchanged and any other throwable is wrapped in
         * BootstrapMethodError.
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
         * A cause that is already a LinkageError is returned as is. Otherwise the checks run in
         * order and a later match replaces an earlier one, so each kind of reflective exception
         * ends as its matching error, with the original cause, or the exception itself, attached
         * as cause.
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

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
