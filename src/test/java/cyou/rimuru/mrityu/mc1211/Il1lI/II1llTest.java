package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import cyou.rimuru.mrityu.mc1211.boss.Illl;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The client's entity lookups that its combat parts rest on. */
class II1llTest {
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
}
