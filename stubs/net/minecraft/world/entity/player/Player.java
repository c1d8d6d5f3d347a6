// Stand-in for Minecraft: a player, on either side.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Ticks the inventory and the attack charge each tick; unlike Minecraft, the creative and
 * spectator checks always answer no here.
 */
public abstract class Player extends LivingEntity {

    public void stopFallFlying() {
        this.fallFlying = false;
    }

    private final String name;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    private final Inventory inventory = new Inventory(this);

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public net.minecraft.network.chat.Component getName() {
        return net.minecraft.network.chat.Component.literal(name);
    }

    public void causeFoodExhaustion(float exhaustion) {
    }

    public void awardStat(net.minecraft.resources.ResourceLocation stat, int amount) {
    }

    public String getScoreboardName() {
        return name;
    }

    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();
    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns();
    private final Abilities abilities = new Abilities();

    public net.minecraft.world.food.FoodData getFoodData() {
        return foodData;
    }

    public net.minecraft.world.item.ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public net.minecraft.world.item.ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public net.minecraft.world.item.ItemStack getOffhandItem() {
        return inventory.offhand;
    }

    private int attackStrengthTicker;

    public double entityInteractionRange() {
        return 3.0;
    }

    @Override
    public void tick() {
        super.tick();
        inventory.tick(); // the game does this in aiStep, within the living tick
        attackStrengthTicker++;
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    public float getAttackStrengthScale(float partialTick) {
        // The charge time is fixed at 12.5 ticks here, whereas Minecraft derives it from the
        // attack speed attribute; for example, a ticker of 5 with partialTick 0 gives 0.4.
        return Math.min(1.0F, (attackStrengthTicker + partialTick) / 12.5F);
    }

    public void swing(net.minecraft.world.InteractionHand hand) {
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isCreative() {
        return false;
    }
}
