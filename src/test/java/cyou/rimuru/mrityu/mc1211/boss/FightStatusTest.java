/*
 * Follows one player's FightStatus mark through three ways of ending: its ticks run out,
 * endMarkIfBankEmptied reports an empty bank, or the tracker flags drop to 0. It also checks that
 * FightStatusUpkeep.dropDepartedPlayers removes the player's STATUS entry only after the player
 * has left the server's player list, even though the mark itself is already gone by then.
 */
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
        // A mark of 3 ticks still holds after 3 server ticks and is gone after the 4th.
        FightStatus.mark(player, 3);
        for (int i = 0; i < 3; i++) server.tickServer();
        assertTrue(FightStatus.isMarked(player), "the last tick still counts");
        server.tickServer();
        assertFalse(FightStatus.isMarked(player));

        FightStatus.mark(player, 100);
        // The first IIIl leaves the mark in place; only the second, whose second value is 0.0,
        // ends it.
        FightStatus.endMarkIfBankEmptied(player, new IIll.IIIl(500.0F, 100.0F, false, true, false));
        assertTrue(FightStatus.isMarked(player));
        FightStatus.endMarkIfBankEmptied(player, new IIll.IIIl(100.0F, 0.0F, true, true, false));
        assertFalse(FightStatus.isMarked(player), "an empty bank ends the mark");

        FightStatus.mark(player, 100);
        // Flags 1 | 4, which is 5, keep the mark; flags of 0 end it.
        FightStatus.setTrackerFlags(player, 1 | 4);
        assertTrue(FightStatus.isMarked(player));
        FightStatus.setTrackerFlags(player, 0);
        assertFalse(FightStatus.isMarked(player), "a player no longer tied loses the mark");
        // The player is still listed, so the STATUS entry survives even though the mark is gone.
        FightStatusUpkeep.dropDepartedPlayers(server);
        assertTrue(FightStatus.STATUS.containsKey(player.getUUID()));
        server.getPlayerList().remove(player);
        FightStatusUpkeep.dropDepartedPlayers(server);
        assertFalse(FightStatus.STATUS.containsKey(player.getUUID()), "a player who left is forgotten");
    }
}
