package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.tamper.IIll;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The per-player mark: how long it lasts and what ends it early. */
class IIll1Test {
    @Test
    void aMarkLastsItsTicksAndEndsWithAnEmptyBankOrTheTie() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Marked");
        server.getPlayerList().add(player);
        IIll1.if_(player, 3);
        for (int i = 0; i < 3; i++) server.tickServer();
        assertTrue(IIll1.if__2(player), "the last tick still counts");
        server.tickServer();
        assertFalse(IIll1.if__2(player));

        IIll1.if_(player, 100);
        IIll1.do__5(player, new IIll.IIIl(500.0F, 100.0F, false, true, false));
        assertTrue(IIll1.if__2(player));
        IIll1.do__5(player, new IIll.IIIl(100.0F, 0.0F, true, true, false));
        assertFalse(IIll1.if__2(player), "an empty bank ends the mark");

        IIll1.if_(player, 100);
        IIll1.for_(player, 1 | 4);
        assertTrue(IIll1.if__2(player));
        IIll1.for_(player, 0);
        assertFalse(IIll1.if__2(player), "a player no longer tied loses the mark");
        II11I.if_(server);
        assertTrue(IIll1.STATUS.containsKey(player.getUUID()));
        server.getPlayerList().remove(player);
        II11I.if_(server);
        assertFalse(IIll1.STATUS.containsKey(player.getUUID()), "a player who left is forgotten");
    }
}
