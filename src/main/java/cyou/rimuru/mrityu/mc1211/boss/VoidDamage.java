package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

/** Damage from falling into the void during a fight; an instant one empties the bank at once. */
final class VoidDamage extends DamageSource {
    private final boolean instant;

    VoidDamage(Holder<DamageType> type, boolean instant) {
        super(type);
        this.instant = instant;
    }

    boolean isInstant() {
        return instant;
    }
}
