package cyou.rimuru.mrityu.mc1211.boss.rig;

import java.util.HashMap;
import java.util.Map;

/** The rig's skeleton: bone names in a fixed order, so that a bone's channels sit at index * 3 in a pose. */
public final class Skeleton {
    private final Map<String, Integer> indices = new HashMap<>();

    public Skeleton(String... bones) {
        for (String bone : bones) {
            indices.putIfAbsent(bone, indices.size());
        }
    }

    /** Index of the named bone; a bone the rig lacks is refused. */
    public int indexOf(String bone) {
        Integer index = indices.get(bone);
        if (index == null) {
            throw new IllegalArgumentException("unknown bone " + bone);
        }
        return index;
    }
}
