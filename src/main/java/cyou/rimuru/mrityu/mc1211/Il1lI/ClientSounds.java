package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The client's boss and HUD sound events. */
public final class ClientSounds {
    /** A disruption effect opens: its high and low layers. */
    public static final SoundEvent DISRUPTION_OPEN = event("boss.disruption.open");
    public static final SoundEvent DISRUPTION_OPEN_LOW = event("boss.disruption.open_low");
    /** A disruption anchor lands: soon after the last one, or alone. */
    public static final SoundEvent DISRUPTION_ANCHOR_RAPID = event("boss.disruption.anchor_rapid");
    public static final SoundEvent DISRUPTION_ANCHOR = event("boss.disruption.anchor");
    /** A disruption effect or sky charge lets go. */
    public static final SoundEvent DISRUPTION_RELEASE = event("boss.disruption.release");
    /** The sky charges. */
    public static final SoundEvent SKY_CHARGE = event("boss.sky.charge");
    /** A hit that does no damage. */
    public static final SoundEvent HIT_BLOCKED = event("boss.hit.blocked");
    /** The HUD's slot dock shrinks: its two layers. */
    public static final SoundEvent DOCK_SHRINK = event("hud.dock.shrink");
    public static final SoundEvent DOCK_SHRINK_LOW = event("hud.dock.shrink_low");

    private ClientSounds() {
    }

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("mrityu", path));
    }
}
