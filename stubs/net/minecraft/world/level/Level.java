// Stand-in for Minecraft: a dimension, on either side.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final com.mojang.serialization.Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC = ResourceKey.codec(Registries.DIMENSION);
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected long gameTime;
    private final net.minecraft.world.damagesource.DamageSources damageSources = new net.minecraft.world.damagesource.DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public abstract List<? extends Player> players();

    private final GameRules gameRules = new GameRules();
    private final net.minecraft.world.Difficulty difficulty = net.minecraft.world.Difficulty.NORMAL;

    /** Null on a client level; a server level answers its server. */
    public net.minecraft.server.MinecraftServer getServer() {
        return null;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    /** The stand-in world is flat: solid up to y 63 in every column, so the first free y is 64. */
    public int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        return 64;
    }

    public net.minecraft.world.level.chunk.LevelChunk getChunk(int chunkX, int chunkZ) {
        return new net.minecraft.world.level.chunk.LevelChunk(this, chunkX, chunkZ);
    }

    /** A ray through the flat world: it hits the ground where it first goes below the height of the ground. */
    public net.minecraft.world.phys.BlockHitResult clip(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.getFrom();
        net.minecraft.world.phys.Vec3 to = context.getTo();
        double ground = getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, 0, 0);
        if (from.y >= ground && to.y >= ground) {
            return net.minecraft.world.phys.BlockHitResult.miss(to, net.minecraft.core.BlockPos.containing(to));
        }
        double t = from.y < ground ? 0.0 : (from.y - ground) / (from.y - to.y);
        net.minecraft.world.phys.Vec3 hit = from.lerp(to, t);
        return new net.minecraft.world.phys.BlockHitResult(hit, net.minecraft.core.BlockPos.containing(hit.x, ground - 1, hit.z), false);
    }

    /** Sounds are heard by clients; the stand-in server has none to tell. */
    public void playSound(net.minecraft.world.entity.player.Player except, double x, double y, double z, net.minecraft.sounds.SoundEvent sound,
            net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }

    private static final net.minecraft.world.level.block.state.BlockState GROUND = new net.minecraft.world.level.block.Block(net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()).defaultBlockState();
    private static final net.minecraft.world.level.block.state.BlockState AIR = new net.minecraft.world.level.block.Block(net.minecraft.world.level.block.state.BlockBehaviour.Properties.of().noCollission()).defaultBlockState();

    /** The flat stand-in world: a solid block up to y 63, air above. */
    @Override
    public net.minecraft.world.level.block.state.BlockState getBlockState(net.minecraft.core.BlockPos pos) {
        return pos.getY() < 64 ? GROUND : AIR;
    }

    /** Every chunk of the flat stand-in world is loaded. */
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    /** Light level 0..15: full sky light above the flat ground, none below it; no block light. */
    public int getBrightness(LightLayer layer, net.minecraft.core.BlockPos pos) {
        return layer == LightLayer.SKY && pos.getY() >= 64 ? 15 : 0;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public net.minecraft.world.Difficulty getDifficulty() {
        return difficulty;
    }

    public void broadcastEntityEvent(net.minecraft.world.entity.Entity entity, byte event) {
    }

    public void broadcastDamageEvent(net.minecraft.world.entity.Entity entity, net.minecraft.world.damagesource.DamageSource source) {
    }

    public net.minecraft.world.damagesource.DamageSources damageSources() {
        return damageSources;
    }
}
