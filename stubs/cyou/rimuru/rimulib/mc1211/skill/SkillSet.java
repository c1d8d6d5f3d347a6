// Stand-in for rimulib: a named set of skills (one per enum value), registered once by id.
package cyou.rimuru.rimulib.mc1211.skill;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public final class SkillSet {
    private static final Map<ResourceLocation, SkillSet> REGISTERED = new ConcurrentHashMap<>();
    private final ResourceLocation id;
    private final int color;
    private final List<Enum<?>> skills;
    private final boolean hidden;

    private SkillSet(ResourceLocation id, int color, List<Enum<?>> skills, boolean hidden) {
        this.id = id;
        this.color = color;
        this.skills = skills;
        this.hidden = hidden;
    }

    /** Registers a set that is not listed to players. */
    public static SkillSet registerHidden(ResourceLocation id, int color, Enum<?>[] skills) {
        SkillSet set = new SkillSet(id, color, List.of(skills), true);
        if (REGISTERED.putIfAbsent(id, set) != null) {
            throw new IllegalStateException("Skill set " + id + " is already registered");
        }
        return set;
    }
}
