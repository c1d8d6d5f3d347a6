package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** The registry on a world with no saved boss: the server starts, ticks and stops without touching a record. */
class IllITest {
    @Test
    void aWorldWithoutBossesStartsTicksAndStops() {
        MinecraftServer server = new MinecraftServer();
        IllI.restore(server);
        for (int tick = 0; tick < 20; tick++) {
            server.tickServer();
            IllI.tick(server);
        }
        assertTrue(IllI.do__9(server.overworld()).isEmpty());
        assertTrue(IllI.if__4(server.overworld()).isEmpty());
        assertFalse(IllI.do__13(server, UUID.randomUUID()));
        assertTrue(lIII.do_(server).records().isEmpty());
        IllI.stop(server);
        assertFalse(lIII.do_(server).isDirty());
        assertTrue(lIII.for__4());
    }
}
