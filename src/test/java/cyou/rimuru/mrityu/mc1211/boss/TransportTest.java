package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The transport: where the picked player is sent. */
class TransportTest {
    @Test
    void thePlayerIsSentToTheAnchorInItsDimensionElseToTheOriginColumn() {
        MinecraftServer server = new MinecraftServer();
        Vec3 from = new Vec3(100.0, 70.0, -20.0);
        assertEquals(new Vec3(-32767.5, 64.0, 32767.5), IIII.spawnPos(server.overworld(), from));
        assertEquals(new Vec3(0.5, 70.0, 0.5), IIII.spawnPos(new ServerLevel(server, Level.NETHER), from));
    }
}
