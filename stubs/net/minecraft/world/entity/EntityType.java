// Stand-in for Minecraft: a kind of entity, which makes new entities of that kind.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Makes entities with the factory given to Builder.of; types made by ofClass have a factory that
 * makes none, so their create gives null.
 */
public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final String id;
    private static final java.util.Map<Class<?>, EntityType<?>> BY_CLASS = new java.util.concurrent.ConcurrentHashMap<>();

    private EntityType(EntityFactory<T> factory, MobCategory category, String id) {
        this.factory = factory;
        this.category = category;
        this.id = id;
    }

    public T create(Level level) {
        // Skips Minecraft's check that the type's feature flags are enabled in the level
        // (Minecraft returns null when they are not).
        T entity = factory.create(this, level);
        if (entity != null) {
            entity.type = this;
        }
        return entity;
    }

    /** The type of an entity made without one: named after its class. */
    static EntityType<?> ofClass(Class<?> cls) {
        return BY_CLASS.computeIfAbsent(cls, key -> new EntityType<>((type, level) -> null, MobCategory.MISC,
                "minecraft:" + key.getSimpleName().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(java.util.Locale.ROOT)));
    }

    public String getDescriptionId() {
        return "entity." + id.replace(':', '.');
    }

    @Override
    public String toString() {
        return id;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, category, id);
        }
    }
}
