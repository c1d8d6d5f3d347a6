// Stand-in for Minecraft: an entity with health.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Health writes pass the mod's guards, then clamp to zero and max health as in Minecraft.
 */
public abstract class LivingEntity extends Entity implements cyou.rimuru.mrityu.mc1211.mixin.LivingEntityHurtAccess {
    /** Gliding with elytra. */
    protected boolean fallFlying;

    public boolean isFallFlying() {
        return fallFlying;
    }

    private static final net.minecraft.network.syncher.EntityDataAccessor<Float> DATA_HEALTH_ID =
            net.minecraft.network.syncher.SynchedEntityData.defineId(LivingEntity.class, net.minecraft.network.syncher.EntityDataSerializers.FLOAT);
    public int hurtTime;
    public int hurtDuration;
    private float absorptionAmount;
    private net.minecraft.world.damagesource.DamageSource lastDamageSource;
    private long lastDamageStamp;
    private LivingEntity lastHurtByMob;
    private net.minecraft.world.entity.player.Player lastHurtByPlayer;
    private final net.minecraft.world.damagesource.CombatTracker combatTracker = new net.minecraft.world.damagesource.CombatTracker(this);
    private float maxHealth = 20.0F;

    private final java.util.Map<net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>, net.minecraft.world.effect.MobEffectInstance> activeEffects = new java.util.HashMap<>();

    protected LivingEntity(Level level) {
        super(level);
    }

    public boolean hasEffect(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public java.util.Collection<net.minecraft.world.effect.MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /**
     * Always 0 here; Minecraft takes armor from the armor attribute.
     */
    public int getArmorValue() {
        return 0;
    }

    public boolean addEffect(net.minecraft.world.effect.MobEffectInstance instance) {
        activeEffects.put(instance.getEffect(), instance);
        return true;
    }

    public boolean removeEffect(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_HEALTH_ID, 20.0F);
    }

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        // where the mod's LivingEntityGuardMixin injects (setHealth, HEAD): the boss guard may cancel the write
        if (cyou.rimuru.mrityu.mc1211.boss.GuardHooks.setHealth(this, health)) return;
        // where the mod's LivingEntityMixin injects (setHealth, HEAD, after the guard in the mixin config's order)
        if (cyou.rimuru.mrityu.mc1211.boss.l1ll.blocksHealthWrite(this, health)) return;
        entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, getMaxHealth())));
    }

    public void heal(float amount) {
        // where the mod's LivingEntityMixin injects (heal, HEAD): a player the bank holds is not healed
        if (cyou.rimuru.mrityu.mc1211.boss.l1ll.isBanked(this)) return;
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        // where the mod's LivingEntityMixin injects (setAbsorptionAmount, HEAD): the player bank may keep the write out
        if (cyou.rimuru.mrityu.mc1211.boss.l1ll.blocksAbsorptionWrite(this)) return;
        absorptionAmount = Math.max(0.0F, Math.min(amount, getMaxAbsorption()));
    }

    /**
     * Fixed at 0 here, so setAbsorptionAmount always stores 0; Minecraft reads the max absorption
     * attribute.
     */
    public float getMaxAbsorption() {
        return 0.0F;
    }

    public net.minecraft.world.damagesource.CombatTracker getCombatTracker() {
        return combatTracker;
    }

    public void die(net.minecraft.world.damagesource.DamageSource source) {
        if (isRemoved()) return;
        level().broadcastEntityEvent(this, (byte) 3);
    }

    public void indicateDamage(double x, double z) {
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
    }

    public void setLastHurtByPlayer(net.minecraft.world.entity.player.Player player) {
        lastHurtByPlayer = player;
    }

    protected void playHurtSound(net.minecraft.world.damagesource.DamageSource source) {
        net.minecraft.sounds.SoundEvent sound = getHurtSound(source);
        if (sound != null) playSound(sound, 1.0F, 1.0F);
    }

    /**
     * Null here, so no hurt sound plays; Minecraft gives the generic hurt sound.
     */
    protected net.minecraft.sounds.SoundEvent getHurtSound(net.minecraft.world.damagesource.DamageSource source) {
        return null;
    }

    protected net.minecraft.sounds.SoundEvent getDeathSound() {
        return null;
    }

    @Override
    public void mrityu$setLastDamageSource(net.minecraft.world.damagesource.DamageSource source) {
        lastDamageSource = source;
    }

    @Override
    public void mrityu$setLastDamageStamp(long stamp) {
        lastDamageStamp = stamp;
    }

    @Override
    public void mrityu$playHurtSound(net.minecraft.world.damagesource.DamageSource source) {
        playHurtSound(source);
    }

    @Override
    public net.minecraft.sounds.SoundEvent mrityu$deathSound() {
        return getDeathSound();
    }

    /**
     * A fixed 20 here; Minecraft reads the max health attribute.
     */
    public float getMaxHealth() {
        return maxHealth;
    }

    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // where the mod's LivingEntityGuardMixin injects (hurt, HEAD): the boss guard may cancel the damage
        if (cyou.rimuru.mrityu.mc1211.boss.GuardHooks.hurt(this, source, amount)) return false;
        // Damage is subtracted as given, with none of Minecraft's armor, effect or
        // invulnerability-tick handling.
        if (isRemoved() || isDeadOrDying()) {
            return false;
        }
        setHealth(getHealth() - amount);
        return true;
    }

    public void knockback(double strength, double x, double z) {
        if (strength <= 0.0) {
            return;
        }
        net.minecraft.world.phys.Vec3 motion = getDeltaMovement();
        net.minecraft.world.phys.Vec3 push = new net.minecraft.world.phys.Vec3(x, 0.0, z).normalize().scale(strength);
        // Unlike Minecraft, knockback resistance never scales the strength, and the upward lift
        // applies even off the ground.
        setDeltaMovement(motion.x / 2.0 - push.x, Math.min(0.4, motion.y / 2.0 + strength), motion.z / 2.0 - push.z);
    }

    private final java.util.Map<net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute>, Double> attributeBases = new java.util.HashMap<>();

    /** The attribute's value: its base here, or its default. */
    public double getAttributeValue(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        // Always the default, since nothing here sets a base; Minecraft reads the attribute map
        // with its modifiers.
        return attributeBases.getOrDefault(attribute, attribute.value().getDefaultValue());
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }
}
