/*
 * Pin holds a living entity at a given position each time hold is called. It remembers the
 * entity's starting anchor, a point to face and a height, which for players is never below 1.8.
 * Mobs that do not move themselves get their AI switched off once. Players are dismounted,
 * teleported and given slowing effects, self-moving entities are steered by velocity, and others
 * are placed directly and turned toward the target. release turns AI back on only if this pin
 * turned it off, and setEntity releases the old entity before switching.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.SelfMovingEntities;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class EntityPins {
    private EntityPins() {}

    public static final class Pin {
        /** The pinned entity; non-final so the pin can be retargeted to another entity. */
        public LivingEntity entity;
        public final Vec3 anchor;
        private final Vec3 target;
        private boolean aiDisabled;
        private static final float MIN_PLAYER_HEIGHT = 1.8F;
        private final float height;

        public Pin(LivingEntity entity, Vec3 target) {
            this.entity = entity;
            this.anchor = entity.position();
            this.target = target;
            // For example, a crouching or swimming player with a box height of 0.6 is stored as
            // 1.8.
            this.height = entity instanceof ServerPlayer ? Math.max(MIN_PLAYER_HEIGHT, entity.getBbHeight()) : entity.getBbHeight();
        }

        public float getHeight() {
            return this.height;
        }

        void setEntity(LivingEntity entity) {
            this.release();
            this.entity = entity;
        }

        public void hold(Vec3 pos, int phase) {
            // Players are held even when not alive; other entities are held only while alive.
            if ((this.entity instanceof ServerPlayer) || this.entity.isAlive()) {
                boolean honour = SelfMovingEntities.movesItself(this.entity);
                if (this.entity instanceof Mob mob && !honour) {
                    // The flag is set only when this pin turns the AI off. A mob that already had
                    // no AI stays that way after release.
                    if (!this.aiDisabled && !mob.isNoAi()) {
                        mob.setNoAi(true);
                        this.aiDisabled = true;
                    }
                    mob.setTarget(null);
                }
                if (this.entity instanceof ServerPlayer sp) {
                    if (sp.isPassenger()) {
                        sp.stopRiding();
                    }
                    if (sp.isFallFlying()) {
                        sp.stopFallFlying();
                    }
                    sp.setShiftKeyDown(false);
                    // Teleports when the player is more than 0.1 blocks off (0.01 squared), and
                    // also every fifth phase regardless.
                    if (sp.position().distanceToSqr(pos) > 0.01 || phase % 5 == 0) {
                        sp.teleportTo(pos.x, pos.y, pos.z);
                    }
                    sp.setDeltaMovement(Vec3.ZERO);
                    sp.hurtMarked = true;
                    if (phase % 10 == 0) {
                        // Each effect lasts 30 ticks at amplifier 9, with no particles or icon.
                        // Reapplied every tenth phase, they stay active while phases arrive one
                        // per tick.
                        sp.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 9, true, false, false));
                        sp.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 30, 9, true, false, false));
                        sp.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 30, 9, true, false, false));
                    }
                } else if (honour) {
                    // Moves 30% of the remaining gap per call. For example, a target 10 blocks
                    // away gives a velocity of 3 blocks per call.
                    Vec3 delta = pos.subtract(this.entity.position());
                    this.entity.setDeltaMovement(delta.scale(0.3D));
                    this.entity.hurtMarked = true;
                } else {
                    this.entity.setPos(pos.x, pos.y, pos.z);
                    this.entity.setDeltaMovement(Vec3.ZERO);
                    this.entity.hurtMarked = true;
                    this.face(this.target);
                }
                this.entity.clearFire();
                this.entity.resetFallDistance();
            }
        }

        public void face(Vec3 targetDir) {
            Vec3 delta = targetDir.subtract(this.entity.position());
            // atan2(-dx, dz) puts yaw 0 toward +Z. For example, a target due +X gives atan2(-1,
            // 0), which is -90 degrees. Pitch is always levelled to 0.
            float yaw = (float) Math.toDegrees(Math.atan2(-delta.x, delta.z));
            this.entity.setYRot(yaw);
            this.entity.setYHeadRot(yaw);
            this.entity.setYBodyRot(yaw);
            this.entity.setXRot(0.0F);
        }

        public void release() {
            // Always clears the flag, so a retargeted pin starts without claiming AI it did not
            // disable.
            if (this.aiDisabled && this.entity instanceof Mob mob) {
                mob.setNoAi(false);
            }
            this.aiDisabled = false;
            this.entity.resetFallDistance();
        }
    }
}
