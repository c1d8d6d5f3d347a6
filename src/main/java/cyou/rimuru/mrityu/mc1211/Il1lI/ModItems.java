/*
 * Declares and registers four items and a creative tab, and adds three of the items to vanilla
 * tabs. Static fields initialize in textual order, so each ResourceKey, the jukebox song key and
 * the compass target exist before the items that use them. Every namespace and path string comes
 * from a constant$ accessor that resolves it on first use and caches it in a Linkage$ slot; all of
 * them share one method handle in slot 1. Calling registerTabs on this class initializes it first,
 * so all four items exist before the tab refers to them.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.BossSpawnItem;
import cyou.rimuru.mrityu.mc1211.boss.EffectItem;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;

public final class ModItems {
    /**
     * Namespace and path come from constant$0 and constant$1, which are slots 0 and 2.
     */
    public static final ResourceKey<Item> FIRST_ITEM_KEY = ResourceKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath(constant$0(), constant$1())
    );

    /**
     * Stacks to 64 and is built by BossSpawnItem's constructor. It is also the custom tab's icon
     * and is added to the spawn egg tab.
     */
    public static final Item FIRST_ITEM = ItemBlockRegistrar.registerItem(
            FIRST_ITEM_KEY,
            BossSpawnItem::new,
            new Item.Properties().stacksTo(64).rarity(Rarity.EPIC)
    );

    public static final ResourceKey<JukeboxSong> JUKEBOX_SONG_KEY = ResourceKey.create(
            Registries.JUKEBOX_SONG,
            ResourceLocation.fromNamespaceAndPath(constant$2(), constant$3())
    );

    public static final ResourceKey<Item> SECOND_ITEM_KEY = ResourceKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath(constant$4(), constant$5())
    );

    /**
     * Stacks to one and plays the song under JUKEBOX_SONG_KEY, which has to be set before this
     * initializer runs.
     */
    public static final Item SECOND_ITEM = ItemBlockRegistrar.registerItem(
            SECOND_ITEM_KEY,
            Item::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)
                    .jukeboxPlayable(JUKEBOX_SONG_KEY)
    );

    public static final ResourceKey<Item> THIRD_ITEM_KEY = ResourceKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath(constant$6(), constant$7())
    );

    /**
     * Built by EffectItem, the class whose isCarriedBy check ModEffects uses to decide whether a
     * player keeps the effect.
     */
    public static final Item THIRD_ITEM = ItemBlockRegistrar.registerItem(
            THIRD_ITEM_KEY,
            EffectItem::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)
    );

    // Fixed overworld position the fourth item points at.
    private static final BlockPos FOURTH_ITEM_TARGET = new BlockPos(-32768, 64, 32767);

    public static final ResourceKey<Item> FOURTH_ITEM_KEY = ResourceKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath(constant$8(), constant$9())
    );

    /**
     * A CompassItem whose lodestone tracker points at FOURTH_ITEM_TARGET in the overworld.
     */
    public static final Item FOURTH_ITEM = ItemBlockRegistrar.registerItem(
            FOURTH_ITEM_KEY,
            CompassItem::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)
                    .component(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(
                            Optional.of(GlobalPos.of(Level.OVERWORLD, FOURTH_ITEM_TARGET)),
                            // Untracked, so the target does not depend on a lodestone being there.
                            false
                    ))
    );

    private ModItems() {
    }

    public static void registerTabs() {
        // The tab's id and title key come from constant$10 to constant$12, so the first call here
        // resolves those three slots.
        IdRegistrar.register(
                BuiltInRegistries.CREATIVE_MODE_TAB,
                ResourceLocation.fromNamespaceAndPath(constant$10(), constant$11()),
                CreativeTabs.builder()
                        .title(Component.translatable(constant$12()))
                        .icon(() -> new ItemStack(FIRST_ITEM))
                        .displayItems((parameters, output) -> {
                            // Display order in the custom tab: spawn item, compass, jukebox item,
                            // effect item, then whatever IIIIl1.getItems() returns when the tab's
                            // contents are built.
                            output.accept(FIRST_ITEM);
                            output.accept(FOURTH_ITEM);
                            output.accept(SECOND_ITEM);
                            output.accept(THIRD_ITEM);
                            for (final Item item : IIIIl1.getItems()) {
                                output.accept(item);
                            }
                        })
                        .build()
        );

        // Three items also go into vanilla tabs, while the compass appears only in the custom tab.
        TabAdditions.forTab(CreativeModeTabs.SPAWN_EGGS).add(builder -> builder.accept(FIRST_ITEM));
        TabAdditions.forTab(CreativeModeTabs.TOOLS_AND_UTILITIES).add(builder -> builder.accept(SECOND_ITEM));
        TabAdditions.forTab(CreativeModeTabs.COMBAT).add(builder -> builder.accept(THIRD_ITEM));
    }

    // Decodes an encoded constant with a key derived from the caller class and the constant name.
    private static Object ypg(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The seed combines the lookup class name, the constant name and a constant specific to
        // this class. For each char, the key takes a multiply-and-add step with int wraparound,
        // and bits 16 to 31 of it are XORed into the char.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xf2142b6a;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }
        if (type == long.class) {
            // A long needs four decoded chars and an int needs two; as an int, chars 0x0001 and
            // 0x0002 give 65538.
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        // Any other requested type gets the decoded text back as an interned String.
        return new String(chars).intern();
    }

    private static String constant$0() {
        // Slot 0 stores the first resolution, whether a value or a LinkageError
        // (BootstrapMethodError counts as one), and replays it. Other errors escape without being
        // stored, so a later call retries.
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Looks up the shared static method once and keeps it in slot 1. ReflectiveOperationException
     * is turned into a matching LinkageError, so this method only ever throws Errors.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(ModItems.class, "", type$0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType type$0() {
        // The signature (Lookup, String, Class, String) returning Object has the same parameter
        // list as ypg.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String constant$1() {
        // Slot 2, the path of FIRST_ITEM_KEY.
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$2() {
        // Slot 3, the namespace of JUKEBOX_SONG_KEY.
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$3() {
        // Slot 4, the path of JUKEBOX_SONG_KEY.
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$4() {
        // Slot 5, the namespace of SECOND_ITEM_KEY.
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$5() {
        // Slot 6, the path of SECOND_ITEM_KEY.
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$6() {
        // Slot 7, the namespace of THIRD_ITEM_KEY.
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$7() {
        // Slot 8, the path of THIRD_ITEM_KEY.
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$8() {
        // Slot 9, the namespace of FOURTH_ITEM_KEY.
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$9() {
        // Slot 10, the path of FOURTH_ITEM_KEY.
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$10() {
        // Slot 11, the namespace of the creative tab's id.
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$11() {
        // Slot 12, the path of the creative tab's id.
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$12() {
        // Slot 13, the translation key for the tab title, resolved only when registerTabs runs.
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }

    // Caches each resolved constant, or its linkage failure, once per slot.
    private static final class Linkage$ {
        /**
         * Fourteen slots: 0 and 2 to 13 hold the thirteen strings, and 1 holds the shared method
         * handle.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(14);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int cell, Object value, LinkageError error) {
            // compareAndSet keeps only the first result stored, so threads racing on the same slot
            // all get back the one that won.
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // A stored error is thrown again on every access, so a failed constant never
                // resolves later.
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // The built CallSite's target type must match the MethodType given as the third
                // argument, or linking fails.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the result through identity for arguments[2] casts it to the requested
                // class, and a mismatch ends up as a BootstrapMethodError.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is reused as is. Otherwise each reflective exception type maps
            // to its matching error, with IncompatibleClassChangeError as the default, and the
            // cause is chained.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The unchecked generic cast lets a checked throwable be thrown without declaring it,
            // and callers can write throw pass(x).
            throw (T) thrown;
        }
    }
}
