package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.tamper.IIll;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The per-player mark: how long it lasts and what ends it early. */
class FightStatusTest {
    @Test
    void aMarkLastsItsTicksAndEndsWithAnEmptyBankOrTheTie() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Marked");
        server.getPlayerList().add(player);
        FightStatus.if_(player, 3);
        for (int i = 0; i < 3; i++) server.tickServer();
        assertTrue(FightStatus.if__2(player), "the last tick still counts");
        server.tickServer();
        assertFalse(FightStatus.if__2(player));

        FightStatus.if_(player, 100);
        FightStatus.do__5(player, new IIll.IIIl(500.0F, 100.0F, false, true, false));
        assertTrue(FightStatus.if__2(player));
        FightStatus.do__5(player, new IIll.IIIl(100.0F, 0.0F, true, true, false));
        assertFalse(FightStatus.if__2(player), "an empty bank ends the mark");

        FightStatus.if_(player, 100);
        FightStatus.for_(player, 1 | 4);
        assertTrue(FightStatus.if__2(player));
        FightStatus.for_(player, 0);
        assertFalse(FightStatus.if__2(player), "a player no longer tied loses the mark");
        FightStatusUpkeep.if_(server);
        assertTrue(FightStatus.STATUS.containsKey(player.getUUID()));
        server.getPlayerList().remove(player);
        FightStatusUpkeep.if_(server);
        assertFalse(FightStatus.STATUS.containsKey(player.getUUID()), "a player who left is forgotten");
    }
}
