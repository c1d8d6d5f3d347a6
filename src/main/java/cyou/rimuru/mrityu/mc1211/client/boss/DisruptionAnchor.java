package cyou.rimuru.mrityu.mc1211.client.boss;

import net.minecraft.Util;
import net.minecraft.world.phys.Vec3;

/** Where and when the last disruption anchor landed. */
final class DisruptionAnchor {
    private static Vec3 anchor;
    private static long landedMillis;

    private DisruptionAnchor() {
    }

    static void land(Vec3 point) {
        anchor = point;
        landedMillis = Util.getMillis();
    }
}
