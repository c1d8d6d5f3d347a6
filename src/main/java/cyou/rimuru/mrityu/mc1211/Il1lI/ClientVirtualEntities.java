package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.II1l;
import cyou.rimuru.mrityu.mc1211.boss.VirtualEntity;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;

/** The client's registry of the virtual entities the server has shown it, by network id. */
public final class ClientVirtualEntities {
    private static final Int2ObjectLinkedOpenHashMap<VirtualEntity> ENTITIES = new Int2ObjectLinkedOpenHashMap<>();

    private ClientVirtualEntities() {
    }

    /** Adds or replaces the client copy with its network id. */
    public static void put(VirtualEntity entity) {
        ENTITIES.put(entity.getId(), entity);
    }

    public static void remove(int id) {
        ENTITIES.remove(id);
    }

    /** The bosses in the client's level. */
    public static List<II1l> getBosses(Minecraft mc) {
        List<II1l> bosses = new ArrayList<>();
        for (VirtualEntity entity : ENTITIES.values()) {
            if (entity instanceof II1l boss && mc.level != null && boss.getLevel() == mc.level) {
                bosses.add(boss);
            }
        }
        return bosses;
    }

    /** The virtual entity with the network id in the client's level, or null. */
    public static VirtualEntity getEntity(Minecraft mc, int id) {
        VirtualEntity entity = ENTITIES.get(id);
        return entity != null && mc.level != null && entity.getLevel() == mc.level ? entity : null;
    }

    /** The boss with the network id in the client's level, or null. */
    public static II1l getBoss(Minecraft mc, int id) {
        return getEntity(mc, id) instanceof II1l boss ? boss : null;
    }

    /** Every virtual entity the client holds. */
    public static Collection<VirtualEntity> getAll() {
        return ENTITIES.values();
    }
}
