package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.phys.Vec3;

/** Named anchor points of the boss rig, in the boss's local frame. */
public final class RigAnchors {
    private final Map<Anchor, Vec3> anchors = new EnumMap<>(Anchor.class);

    public RigAnchors set(Anchor key, Vec3 local) {
        anchors.put(key, local);
        return this;
    }

    public Vec3 get(Anchor key) {
        return anchors.getOrDefault(key, Vec3.ZERO);
    }

    public enum Anchor {
        do_,
        for_
    }
}
