package cyou.rimuru.mrityu.mc1211.tamper;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The vault's record of one boss. Only the vault ({@link II11}) changes it; the boss reads it. */
public final class IlII {
    private IlII() {
    }

    public static final class IIII {
        float maxHealth;
        float health;
        int tier = 1;
        int hits;
        boolean finalStand;
        boolean dead;
        boolean lethal;
        boolean powerAllowed;
        boolean looted;
        ResourceKey<Level> dimension;
        double x;
        double y;
        double z;
        int age;
        /** The boss's timestamps kept by the vault, unset until written. */
        final Long[] slots = new Long[4];

        IIII(float maxHealth, float health, boolean powerAllowed) {
            this.maxHealth = maxHealth;
            this.health = health;
            this.powerAllowed = powerAllowed;
        }

        public float if_() {
            return this.maxHealth;
        }

        public float do_() {
            return this.health;
        }

        public int do__2() {
            return this.tier;
        }

        /** Hits counted in the last tier. */
        public int if__2() {
            return this.hits;
        }

        /** The last tier's final stand: enough hits were counted. */
        public boolean do__3() {
            return this.finalStand;
        }

        public boolean for_() {
            return this.dead;
        }

        /** Whether the vault holds the position: from the lethal hit until rebirth. */
        public boolean try_() {
            return this.dead || this.lethal;
        }

        public ResourceKey<Level> do__4() {
            return this.dimension;
        }

        public double do__5() {
            return this.x;
        }

        public double if__4() {
            return this.y;
        }

        public double for__2() {
            return this.z;
        }

        /** Whether the health reached zero through the vault. */
        public boolean if__3() {
            return this.lethal;
        }

        /** Whether the powered mode is allowed. */
        public boolean new_() {
            return this.powerAllowed;
        }

        /** Whether the loot was given and the boss waits for its rebirth. */
        public boolean int_() {
            return this.looted;
        }
    }
}
