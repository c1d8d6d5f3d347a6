package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Builds and registers the mod's items and blocks, and holds the spawn rule of its blocks. */
public final class ItemBlockRegistrar {
    private ItemBlockRegistrar() {
    }

    public static Item registerItem(ResourceKey<Item> key, Function<Item.Properties, Item> factory, Item.Properties properties) {
        return IdRegistrar.register(BuiltInRegistries.ITEM, key.location(), factory.apply(properties));
    }

    public static Block registerBlock(ResourceKey<Block> key, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        return IdRegistrar.register(BuiltInRegistries.BLOCK, key.location(), factory.apply(properties));
    }

    /** Spawn rule of the mod's blocks: no mob spawns on them. */
    public static boolean noSpawns(BlockState state, BlockGetter level, BlockPos pos, EntityType<?> entityType) {
        return false;
    }
}
