// Stand-in for Minecraft: the client's side of the player's interactions; implements the mod's accessor as the applied mixin would.
package net.minecraft.client.multiplayer;

import cyou.rimuru.mrityu.mc1211.client.mixin.port.MultiPlayerGameModeAccess;

import net.minecraft.client.player.LocalPlayer;

public class MultiPlayerGameMode implements MultiPlayerGameModeAccess {
    private final LocalPlayer player;
    private int carriedIndex = -1;

    public MultiPlayerGameMode(LocalPlayer player) {
        this.player = player;
    }

    /** Tells the server the selected hotbar slot when it changed since the last time. */
    private void ensureHasSentCarriedItem() {
        int selected = player.getInventory().selected;
        if (selected != carriedIndex) {
            carriedIndex = selected;
        }
    }

    @Override
    public void mrityu$ensureHasSentCarriedItem() {
        ensureHasSentCarriedItem();
    }
}
