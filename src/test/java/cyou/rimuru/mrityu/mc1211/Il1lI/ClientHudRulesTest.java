package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import cyou.rimuru.mrityu.mc1211.boss.Illl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The rules the client's combat parts rest on: popup lists, the client's entity lookups and the dock's outline. */
class ClientHudRulesTest {
    @Test
    void popupListsKeepTheNewestForty() {
        List<Integer> popups = new ArrayList<>(IntStream.range(0, 45).boxed().toList());
        lIllI.for_(popups);
        assertEquals(40, popups.size());
        assertEquals(5, popups.get(0));
        assertEquals(44, lIllI.do_(popups));
    }

    @Test
    void lookupsSeeOnlyTheClientsLevelAndBossesForBossQueries() {
        Minecraft mc = new Minecraft();
        ClientLevel shown = new ClientLevel(Level.OVERWORLD);
        Illl other = new Illl(shown, UUID.randomUUID(), 7001) {
            public int do__3() { return 1; }
            public float do__4() { return 1.0F; }
            public float if__2() { return 1.0F; }
            public float for__2() { return 1.0F; }
        };
        II1ll.put(other);
        try {
            mc.level = new ClientLevel(Level.NETHER);
            assertNull(II1ll.do__2(mc, 7001), "an entity of a level the client left");
            mc.level = shown;
            assertSame(other, II1ll.do__2(mc, 7001));
            assertNull(II1ll.do__3(mc, 7001), "not a boss");
            assertEquals(List.of(), II1ll.do_(mc));
        } finally {
            II1ll.remove(7001);
        }
    }

    @Test
    void theDockOutlineHandsOnOnceAfterItsPulses() throws InterruptedException {
        AtomicInteger done = new AtomicInteger();
        GuiGraphics graphics = new GuiGraphics();
        II1I1.do_(List.of(new II1I1.IIlI(10.0F, 10.0F, 30.0F, 30.0F, 3, 4)), 100.0F, 200.0F, 1, done::incrementAndGet);
        II1I1.render(graphics);
        assertEquals(0, done.get(), "still shrinking");
        Thread.sleep(150L);
        II1I1.render(graphics);
        II1I1.render(graphics);
        assertEquals(1, done.get());
    }
}
