package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** The client's copy of the boss fight state. */
public final class ClientBossState {
    static boolean active;
    /** The fight's tier, 0 to 64. */
    static int tier;
    /** The world event's stage: 1 while it runs, 2 while it ends. */
    static int stage;
    /** The event's site, an index into ArenaPoints's positions; -1 for none. */
    static int site = -1;
    /** Whether the event is muffled. */
    static boolean muffled;

    /** The running world event's sounds and its tick, -1 while none runs. */
    private static Il1lI sounds;
    private static int eventTick = -1;

    private ClientBossState() {
    }

    /** From the bank packet's fight flag. */
    public static void setFightActive(boolean fight) {
        active = fight;
    }

    /** Client tick: once the event has a stage and a site, its mesh (IllIl) and its sounds run on one timeline from
     *  tick 0; the sounds play without falloff within 6 blocks of the site, as Il1l1's hum. */
    public static void tick(Minecraft mc) {
        if (!active || site == -1 || mc.level == null) {
            if (eventTick >= 0) {
                sounds.stopAll();
                IllIl.reset();
            }
            eventTick = -1;
            return;
        }
        if (eventTick < 0) {
            if (stage < 1) return;
            Vec3 origin = ArenaPoints.pointCentre(site);
            sounds = new Il1lI(mc.player != null && mc.player.position().distanceToSqr(origin) <= 36.0, origin);
            IllIl.start(mc.level, site);
            eventTick = 0;
        }
        sounds.playEvent(eventTick);
        IllIl.tick(mc.level, eventTick++);
    }

    /** Whether the world event runs. */
    public static boolean isEventRunning() {
        return eventTick >= 0;
    }

    /** The event's time this frame, in ticks: the last tick played plus the partial tick. */
    public static float eventTime(float partialTick) {
        return eventTick - 1 + partialTick;
    }

    /** Whether a fight is on. */
    public static boolean isFightActive() {
        return active;
    }

    public static int tier() {
        return tier;
    }

    public static int stage() {
        return stage;
    }

    public static int site() {
        return site;
    }

    public static boolean isMuffled() {
        return muffled;
    }
}
