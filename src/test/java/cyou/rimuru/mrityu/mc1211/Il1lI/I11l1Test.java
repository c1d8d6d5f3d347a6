package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.ByteBuffer;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** A bank snapshot kept on the player, through a codec of the shape the player bank uses. */
class I11l1Test {
    private static final llllI<byte[]> KEY = lllI1.do_(ResourceLocation.fromNamespaceAndPath("test", "bank"),
            Codec.BYTE_BUFFER.optionalFieldOf("bytes", ByteBuffer.allocate(0))
                    .xmap(I11l1Test::bytes, ByteBuffer::wrap).codec());

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] out = new byte[buffer.remaining()];
        buffer.duplicate().get(out);
        return out;
    }

    @Test
    void aSnapshotKeptOnThePlayerReadsBackUntilRemoved() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Keeper");
        assertNull(I11l1.do__2(player, KEY));
        I11l1.do__3(player, KEY, new byte[] {4, 0, 0, 7});
        assertArrayEquals(new byte[] {4, 0, 0, 7}, I11l1.do__2(player, KEY));
        I11l1.do__3(player, KEY, new byte[0]);
        assertArrayEquals(new byte[0], I11l1.do__2(player, KEY), "an empty snapshot reads back empty");
        I11l1.if_(player, KEY);
        assertNull(I11l1.do__2(player, KEY));
    }
}
