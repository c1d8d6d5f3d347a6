/*
 * Registers a fixed set of custom blocks, plus block items for all but one of them, while the
 * class initializes, and offers membership checks over those blocks. The static block fields are
 * built in declaration order by registerBlockItem or registerBlock. These form registry keys from
 * a namespace and a path supplied by the private name methods, then hand them to
 * ItemBlockRegistrar, and item registrations collect in ITEMS. Each name method resolves its
 * string lazily through a bootstrap handle and stores the result, or the linkage error raised
 * while resolving it, in its own slot of Link.CACHE. After initialization, getItems returns a copy
 * of the item list, isTrackedBlock tests a state against all sixteen blocks, and keepBlocks gives
 * CarveApi a predicate covering six of them.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.api.CarveApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * The class is final with a private constructor, so it carries only static state; the first use of
 * any public member runs all the registrations below.
 */
public final class IIIIl1 {
    /**
     * This list must be declared above the block fields. Static initializers run in textual order,
     * and registerBlockItem adds to this list while those fields initialize, so a later
     * declaration would leave it null at that point.
     */
    private static final List<Item> ITEMS = new ArrayList<Item>();

    /**
     * Hardness 3.0, with the fixed 6.0 explosion resistance from stoneProperties.
     */
    public static final Block SNOW_STONE = registerBlockItem(snowStoneName(), Block::new, stoneProperties(MapColor.SNOW, SoundType.STONE, 3.0F));
    /**
     * Uses SNOW_STONE's default state as the stair base, so SNOW_STONE must stay declared above
     * this field; otherwise it would still be null here.
     */
    public static final Block SNOW_STAIRS = registerBlockItem(snowStairsName(), properties -> new StairBlock(SNOW_STONE.defaultBlockState(), properties), stoneProperties(MapColor.SNOW, SoundType.STONE, 3.0F));

    public static final Block METAL_BLOCK = registerBlockItem(metalBlockName(), Block::new, stoneProperties(MapColor.METAL, SoundType.METAL, 4.0F));
    public static final Block GOLD_METAL = registerBlockItem(goldMetalName(), Block::new, stoneProperties(MapColor.GOLD, SoundType.METAL, 3.0F));
    /**
     * Light follows LampBlock.LIT: level 14 when lit, 0 when not, and emissive rendering only
     * while lit. Both lambdas call getValue(LampBlock.LIT), so they suit only blocks whose states
     * carry that property.
     */
    public static final Block GOLD_LAMP = registerBlockItem(goldLampName(), LampBlock::new, pushableProperties(MapColor.GOLD, SoundType.GLASS)
            .lightLevel(state -> state.getValue(LampBlock.LIT) ? 14 : 0)
            .emissiveRendering((state, level, pos) -> state.getValue(LampBlock.LIT)));
    /**
     * Same as GOLD_LAMP, except the lit light level is 15.
     */
    public static final Block BRIGHT_GOLD_LAMP = registerBlockItem(brightGoldLampName(), LampBlock::new, pushableProperties(MapColor.GOLD, SoundType.GLASS)
            .lightLevel(state -> state.getValue(LampBlock.LIT) ? 15 : 0)
            .emissiveRendering((state, level, pos) -> state.getValue(LampBlock.LIT)));
    /**
     * noOcclusion stops this block from hiding the faces of neighbouring blocks behind it.
     */
    public static final Block GOLD_GRATING = registerBlockItem(goldGratingName(), GratingBlock::new, pushableProperties(MapColor.GOLD, SoundType.METAL).noOcclusion());

    public static final Block DEEPSLATE_BLOCK = registerBlockItem(deepslateBlockName(), Block::new, stoneProperties(MapColor.DEEPSLATE, SoundType.DEEPSLATE, 3.0F));
    public static final Block DEEPSLATE_BRICKS_BLOCK = registerBlockItem(deepslateBricksBlockName(), Block::new, stoneProperties(MapColor.DEEPSLATE, SoundType.DEEPSLATE_BRICKS, 3.0F));
    public static final Block POLISHED_DEEPSLATE_BLOCK = registerBlockItem(polishedDeepslateBlockName(), Block::new, stoneProperties(MapColor.COLOR_BLACK, SoundType.POLISHED_DEEPSLATE, 3.0F));
    public static final Block DEEPSLATE_TILES_BLOCK = registerBlockItem(deepslateTilesBlockName(), Block::new, stoneProperties(MapColor.COLOR_BLACK, SoundType.DEEPSLATE_TILES, 3.0F));
    /**
     * Both carpets share a colour and 0.1 hardness; carpetProperties adds no tool requirement,
     * unlike stoneProperties.
     */
    public static final Block CRIMSON_CARPET_A = registerBlockItem(crimsonCarpetAName(), CarpetBlock::new, carpetProperties(MapColor.CRIMSON_NYLIUM, 0.1F));
    public static final Block CRIMSON_CARPET_B = registerBlockItem(crimsonCarpetBName(), CarpetBlock::new, carpetProperties(MapColor.CRIMSON_NYLIUM, 0.1F));
    /**
     * Registered through registerBlock alone, so this block gets no BlockItem and never enters
     * ITEMS. noLootTable means breaking it drops nothing, and noCollission lets entities pass
     * through it.
     */
    public static final Block CRIMSON_OVERLAY = registerBlock(crimsonOverlayName(), OverlayBlock::new, carpetProperties(MapColor.CRIMSON_NYLIUM, 1.0F).noLootTable().noCollission().noOcclusion());
    /**
     * Hardness 5.0, with noOcclusion so faces next to the thin chain model still render.
     */
    public static final Block GOLD_CHAIN = registerBlockItem(goldChainName(), ChainBlock::new, stoneProperties(MapColor.GOLD, SoundType.CHAIN, 5.0F).noOcclusion());
    /**
     * Unlike the lamps, light level 15 and emissive rendering here do not depend on the block
     * state.
     */
    public static final Block GOLD_LANTERN = registerBlockItem(goldLanternName(), Block::new, stoneProperties(MapColor.GOLD, SoundType.LANTERN, 0.5F)
            .lightLevel(state -> 15)
            .emissiveRendering((state, level, pos) -> true));

    /**
     * Set.of builds an immutable set and throws on a null or duplicate element, so this field must
     * come after every block field it lists. It holds all sixteen blocks, including
     * CRIMSON_OVERLAY, which has no item.
     */
    private static final java.util.Set<Block> BLOCKS = Set.of(
            SNOW_STONE,
            SNOW_STAIRS,
            METAL_BLOCK,
            GOLD_METAL,
            GOLD_LAMP,
            BRIGHT_GOLD_LAMP,
            GOLD_GRATING,
            DEEPSLATE_BLOCK,
            DEEPSLATE_BRICKS_BLOCK,
            POLISHED_DEEPSLATE_BLOCK,
            DEEPSLATE_TILES_BLOCK,
            CRIMSON_CARPET_A,
            CRIMSON_CARPET_B,
            CRIMSON_OVERLAY,
            GOLD_CHAIN,
            GOLD_LANTERN
    );

    /**
     * The six-block subset offered to CarveApi through isKeptBlock; the bright lamp, deepslate,
     * carpet, overlay, chain and lantern blocks are left out.
     */
    private static final java.util.Set<Block> KEPT_BLOCKS = Set.of(
            SNOW_STONE,
            SNOW_STAIRS,
            METAL_BLOCK,
            GOLD_METAL,
            GOLD_LAMP,
            GOLD_GRATING
    );

    private IIIIl1() {
    }

    /**
     * Passes a predicate rather than a set, so each state CarveApi tests is checked by its block
     * against KEPT_BLOCKS.
     */
    public static void keepBlocks()  {
        CarveApi.keepBlocks(IIIIl1::isKeptBlock);
    }

    /**
     * List.copyOf returns an unmodifiable snapshot, so callers cannot change ITEMS. Because
     * registerBlockItem is called fifteen times, the list holds fifteen items after
     * initialization.
     */
    public static java.util.List<Item> getItems() {
        return List.copyOf(ITEMS);
    }

    /**
     * Compares only the block and ignores the state's properties, so lit and unlit GOLD_LAMP
     * states both return true.
     */
    public static boolean isTrackedBlock(BlockState state) {
        return BLOCKS.contains(state.getBlock());
    }

    private static boolean isKeptBlock(BlockState state) {
        return KEPT_BLOCKS.contains(state.getBlock());
    }

    /**
     * Builds a block registry key from blockNamespace() and the given path, then lets
     * ItemBlockRegistrar create and register the block, and returns whatever block it hands back.
     */
    private static Block registerBlock(String path, java.util.function.Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        return ItemBlockRegistrar.registerBlock(ResourceKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(blockNamespace(), path)), factory, properties);
    }

    /**
     * The block is registered first because the item factory captures it. The item key uses
     * itemNamespace() with the same path, so each block and its item share a path; for example,
     * both snow stone keys use snowStoneName().
     */
    private static Block registerBlockItem(String path, java.util.function.Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Block block = registerBlock(path, factory, properties);
        ITEMS.add(ItemBlockRegistrar.registerItem(ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(itemNamespace(), path)), itemProperties -> new BlockItem(block, itemProperties), new Item.Properties()));
        return block;
    }

    /**
     * strength sets hardness to the given value and explosion resistance to 6.0.
     * requiresCorrectToolForDrops makes the block drop only when mined with a proper tool, and mob
     * spawn checks go to ItemBlockRegistrar.noSpawns.
     */
    private static BlockBehaviour.Properties stoneProperties(MapColor color, SoundType soundType, float strength) {
        return BlockBehaviour.Properties.of()
                .strength(strength, 6.0F)
                .mapColor(color)
                .sound(soundType)
                .requiresCorrectToolForDrops()
                .isValidSpawn((state, level, pos, entityType) -> ItemBlockRegistrar.noSpawns(state, level, pos, entityType));
    }

    /**
     * Keeps the same resistance and spawn rule as stoneProperties, but uses wool sound and has no
     * tool requirement.
     */
    private static BlockBehaviour.Properties carpetProperties(MapColor color, float strength) {
        return BlockBehaviour.Properties.of()
                .strength(strength, 6.0F)
                .mapColor(color)
                .sound(SoundType.WOOL)
                .isValidSpawn((state, level, pos, entityType) -> ItemBlockRegistrar.noSpawns(state, level, pos, entityType));
    }

    /**
     * Fixes hardness at 5.0 and sets PushReaction.BLOCK, so pistons cannot move these blocks.
     */
    private static BlockBehaviour.Properties pushableProperties(MapColor color, SoundType soundType) {
        return stoneProperties(color, soundType, 5.0F).pushReaction(PushReaction.BLOCK);
    }

    // Bootstrap that decodes an encoded constant; resolved reflectively by bootstrapHandle().
    private static Object U(java.lang.invoke.MethodHandles.Lookup lookup, String name, Class<?> type, String text) {
        // The seed depends on the lookup class name and the requested name, so the same text gives
        // different output for another class or name: seed = className.hashCode() * 31 +
        // name.hashCode(), with int overflow wrapping.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode();
        key ^= 0x6DFDCFF9;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each step advances the key to key * 1103515245 + 12345 in wrapping int arithmetic.
            // The compound xor narrows the result to char, so only bits 16 to 31 of the new key
            // reach each character.
            key = key * 1103515245 + 12345;
            chars[i] ^= key >>> 16;
        }
        // Packs four characters big-endian. Chars are unsigned, so chars[3] fills the low 16 bits
        // without sign extension; text shorter than four characters throws
        // ArrayIndexOutOfBoundsException.
        if (type == long.class) {
            return ((long) chars[0] << 48)
                    | ((long) chars[1] << 32)
                    | ((long) chars[2] << 16)
                    | chars[3];
        }
        // Packs two characters: for example, 0x0001 and 0x0002 give 0x00010002, which is 65538. A
        // first character of 0x8000 or more makes the result negative.
        if (type == int.class) {
            return (chars[0] << 16) | chars[1];
        }
        // Any other requested type yields an interned String made of the transformed characters.
        return new String(chars).intern();
    }

    // Caches a resolved constant, or the linkage error raised while resolving it.
    private static final class Link {
        /**
         * Nineteen slots, indices 0 to 18, one for each resolver method below; a slot stays null
         * until its first resolution.
         */
        private static final java.util.concurrent.atomic.AtomicReferenceArray<Link> CACHE = new java.util.concurrent.atomic.AtomicReferenceArray<Link>(19);
        private final Object value;
        private final LinkageError failure;

        private Link(Object value, LinkageError failure) {
            this.value = value;
            this.failure = failure;
        }

        /**
         * compareAndSet keeps only the first Link stored in a slot. A thread that loses the race
         * gets the stored one back, so every caller sees the same value or the same error.
         */
        private static Link keep(int index, Object value, LinkageError failure) {
            CACHE.compareAndSet(index, null, new Link(value, failure));
            return CACHE.get(index);
        }

        /**
         * Rethrows the cached error on every call, so a failed resolution is never retried once
         * stored.
         */
        private Object get() {
            if (failure != null) {
                throw failure;
            }
            return value;
        }

        /**
         * Invokes the bootstrap with args and accepts the result only if it is a CallSite whose
         * target type equals args[2], the type argument in the (lookup, name, type, ...) order.
         * Any checked or runtime exception becomes a BootstrapMethodError, while Errors pass
         * through unchanged.
         */
        private static Object site(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                Object callSite = bootstrap.invokeWithArguments(args);
                if (!(callSite instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                if (!((java.lang.invoke.CallSite) callSite).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return callSite;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        private static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                // Requires a bootstrap with at least two parameters and a Lookup first, which
                // matches the layout from bootstrapType.
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == java.lang.invoke.MethodHandles.Lookup.class) {
                    // The identity handle for args[2] casts the bootstrap result to the requested
                    // class, such as String.class. A mismatch raises ClassCastException, which the
                    // catch below wraps as BootstrapMethodError, a LinkageError that the resolver
                    // methods then cache.
                    return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
                }
                throw new BootstrapMethodError();
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Turns a reflective exception into the matching LinkageError, so bootstrapHandle can
         * cache it like any other linkage failure.
         */
        private static LinkageError failure(ReflectiveOperationException exception) {
            // A cause that is already a LinkageError is returned as is, without wrapping.
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            // Defaults to IncompatibleClassChangeError; the checks below replace it for access,
            // missing-method and missing-field exceptions. The cause is set to the exception's own
            // cause, or to the exception itself if it has none.
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            return (LinkageError) error.initCause(exception.getCause() == null ? exception : exception.getCause());
        }

        /**
         * Throws any Throwable unchecked. The cast to T is erased, so a caller can throw a checked
         * exception without declaring it; the RuntimeException return type only lets a call appear
         * after a throw keyword.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Resolves the snow stone path into slot 0 on first use. A LinkageError is cached in place of
     * a value, so every later call rethrows it. Other Errors propagate uncached and leave the slot
     * empty, so the next call tries again.
     */
    private static String snowStoneName() {
        Link link = Link.CACHE.get(0);
        if (link == null) {
            try {
                link = Link.keep(0, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(0, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Every resolver calls this. The bootstrap MethodHandle, or the error from looking it up, is
     * cached in slot 1 after the first attempt.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Link link = Link.CACHE.get(1);
        if (link == null) {
            try {
                link = Link.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(IIIIl1.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException exception) {
                // Reflective lookups throw checked exceptions, so Link.failure converts them,
                // keeping every cached error a LinkageError.
                link = Link.keep(1, null, Link.failure(exception));
            } catch (LinkageError error) {
                link = Link.keep(1, null, error);
            }
        }
        return (java.lang.invoke.MethodHandle) link.get();
    }

    /**
     * Describes (Lookup, String, Class, String) returning Object, the same parameter list that U
     * declares.
     */
    private static java.lang.invoke.MethodType bootstrapType() {
        Class<?>[] args = new Class<?>[]{java.lang.invoke.MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return java.lang.invoke.MethodType.methodType(Object.class, args);
    }

    /**
     * Same resolve-and-cache steps using slot 2; the result is the path for SNOW_STAIRS.
     */
    private static String snowStairsName() {
        Link link = Link.CACHE.get(2);
        if (link == null) {
            try {
                link = Link.keep(2, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(2, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 3, giving the path for METAL_BLOCK.
     */
    private static String metalBlockName() {
        Link link = Link.CACHE.get(3);
        if (link == null) {
            try {
                link = Link.keep(3, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(3, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 4, giving the path for GOLD_METAL.
     */
    private static String goldMetalName() {
        Link link = Link.CACHE.get(4);
        if (link == null) {
            try {
                link = Link.keep(4, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(4, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 5, giving the path for GOLD_LAMP.
     */
    private static String goldLampName() {
        Link link = Link.CACHE.get(5);
        if (link == null) {
            try {
                link = Link.keep(5, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(5, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 6, giving the path for BRIGHT_GOLD_LAMP.
     */
    private static String brightGoldLampName() {
        Link link = Link.CACHE.get(6);
        if (link == null) {
            try {
                link = Link.keep(6, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(6, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 7, giving the path for GOLD_GRATING.
     */
    private static String goldGratingName() {
        Link link = Link.CACHE.get(7);
        if (link == null) {
            try {
                link = Link.keep(7, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(7, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 8, giving the path for DEEPSLATE_BLOCK.
     */
    private static String deepslateBlockName() {
        Link link = Link.CACHE.get(8);
        if (link == null) {
            try {
                link = Link.keep(8, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(8, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 9, giving the path for DEEPSLATE_BRICKS_BLOCK.
     */
    private static String deepslateBricksBlockName() {
        Link link = Link.CACHE.get(9);
        if (link == null) {
            try {
                link = Link.keep(9, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(9, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 10, giving the path for POLISHED_DEEPSLATE_BLOCK.
     */
    private static String polishedDeepslateBlockName() {
        Link link = Link.CACHE.get(10);
        if (link == null) {
            try {
                link = Link.keep(10, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(10, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 11, giving the path for DEEPSLATE_TILES_BLOCK.
     */
    private static String deepslateTilesBlockName() {
        Link link = Link.CACHE.get(11);
        if (link == null) {
            try {
                link = Link.keep(11, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(11, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 12, giving the path for CRIMSON_CARPET_A; it must differ from slot 13's path, or the
     * two carpets would get the same registry key.
     */
    private static String crimsonCarpetAName() {
        Link link = Link.CACHE.get(12);
        if (link == null) {
            try {
                link = Link.keep(12, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(12, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 13, giving the path for CRIMSON_CARPET_B.
     */
    private static String crimsonCarpetBName() {
        Link link = Link.CACHE.get(13);
        if (link == null) {
            try {
                link = Link.keep(13, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(13, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 14, giving the path for CRIMSON_OVERLAY, which is used only for a block key because
     * that block has no item.
     */
    private static String crimsonOverlayName() {
        Link link = Link.CACHE.get(14);
        if (link == null) {
            try {
                link = Link.keep(14, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(14, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 15, giving the path for GOLD_CHAIN.
     */
    private static String goldChainName() {
        Link link = Link.CACHE.get(15);
        if (link == null) {
            try {
                link = Link.keep(15, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(15, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 16, giving the path for GOLD_LANTERN.
     */
    private static String goldLanternName() {
        Link link = Link.CACHE.get(16);
        if (link == null) {
            try {
                link = Link.keep(16, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(16, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 17 holds the namespace for every block key that registerBlock builds; it is called once
     * for each of the sixteen blocks but resolved only once.
     */
    private static String blockNamespace() {
        Link link = Link.CACHE.get(17);
        if (link == null) {
            try {
                link = Link.keep(17, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(17, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 18 holds the namespace for every item key that registerBlockItem builds. Block and item
     * namespaces are resolved separately, so they need not match.
     */
    private static String itemNamespace() {
        Link link = Link.CACHE.get(18);
        if (link == null) {
            try {
                link = Link.keep(18, Link.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                link = Link.keep(18, null, error);
            }
        }
        return (String) link.get();
    }
}
