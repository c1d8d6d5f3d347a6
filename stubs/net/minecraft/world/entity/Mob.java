// Stand-in for Minecraft: a living entity driven by an AI, which it can have switched off.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean noAi;
    private LivingEntity target;

    protected Mob(Level level) {
        super(level);
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
