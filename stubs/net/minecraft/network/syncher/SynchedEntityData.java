// Stand-in for Minecraft: an entity's synched values by id, defined once per class through a builder.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import cyou.rimuru.mrityu.mc1211.mixin.port.SynchedEntityDataAccess;

public class SynchedEntityData implements SynchedEntityDataAccess {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final DataItem<?>[] itemsById;

    private SynchedEntityData(DataItem<?>[] itemsById) {
        this.itemsById = itemsById;
    }

    /** Ids continue those of the owner's superclasses, as in the game. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
        // Unlike the game, no upper limit on ids is checked.
        int id = ID_COUNTS.getOrDefault(owner, inherited(owner.getSuperclass()));
        ID_COUNTS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int inherited(Class<?> type) {
        for (; type != null; type = type.getSuperclass()) {
            Integer count = ID_COUNTS.get(type);
            if (count != null) return count;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) itemsById[accessor.id()].getValue();
    }

    /**
     * The game also marks changed values dirty and notifies the owner; this only stores.
     */
    @SuppressWarnings("unchecked")
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        ((DataItem<T>) itemsById[accessor.id()]).setValue(value);
    }

    @Override
    public DataItem<?>[] mrityu$itemsById() {
        return itemsById;
    }

    public static class Builder {
        private final DataItem<?>[] items;

        public Builder(SyncedDataHolder entity) {
            this.items = new DataItem<?>[inherited(entity.getClass())];
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            items[accessor.id()] = new DataItem<>(accessor, value);
            return this;
        }

        /**
         * Unlike the game's, build does not check that every slot was defined.
         */
        public SynchedEntityData build() {
            return new SynchedEntityData(items);
        }
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }
}
