package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.boss.lIlI;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import org.junit.jupiter.api.Test;

class RegistriesJobsTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel overworld = server.overworld();

    private static IEventBus constructMod() {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new MrityuDemo(modBus, new ModContainer("mrityu"));
        return modBus;
    }

    @Test
    void entityJoinAndLeaveFanOutToEveryListenerOnServerLevelsOnly() {
        constructMod();
        List<String> calls = new ArrayList<>();
        EntityListeners.LOAD_LISTENERS.do_((entity, level) -> calls.add("load1 " + entity.getId() + " " + (level == overworld)));
        EntityListeners.LOAD_LISTENERS.do_((entity, level) -> calls.add("load2 " + entity.getId()));
        EntityListeners.UNLOAD_LISTENERS.do_((entity, level) -> calls.add("unload " + entity.getId() + " " + (level == overworld)));
        Entity standIn = ModEntities.standInType().create(overworld);

        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(standIn, overworld));
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(standIn, clientLevel()));
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(standIn, clientLevel()));
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(standIn, overworld));

        int id = standIn.getId();
        assertEquals(List.of("load1 " + id + " true", "load2 " + id, "unload " + id + " true"), calls);
    }

    @Test
    void vanillaTabsGetOnlyTheItemsAddedForThem() {
        IEventBus modBus = constructMod();
        Item item = new Item(new Item.Properties());
        ll1l1.do_(CreativeModeTabs.COMBAT).do_(entries -> entries.do_(item));

        BuildCreativeModeTabContentsEvent combat = modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COMBAT));
        BuildCreativeModeTabContentsEvent eggs = modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.SPAWN_EGGS));

        assertTrue(combat.getParentEntries().stream().anyMatch(stack -> stack.is(item)));
        assertFalse(eggs.getParentEntries().stream().anyMatch(stack -> stack.is(item)));
    }

    @Test
    void playerKeepsTheEffectOnlyWhileCarryingTheItem() {
        ServerPlayer player = new ServerPlayer(server, overworld, "Keeper");
        assertFalse(lIlI.do__2(player));
        player.getInventory().add(new ItemStack(new Item(new Item.Properties())));
        assertFalse(lIlI.do__2(player));
        player.getInventory().add(new ItemStack(new lIlI(new Item.Properties().stacksTo(1))));
        assertTrue(lIlI.do__2(player));
    }

    private static Level clientLevel() {
        return new Level(Level.OVERWORLD, true) {
            @Override
            public List<? extends Player> players() {
                return List.of();
            }
        };
    }
}
