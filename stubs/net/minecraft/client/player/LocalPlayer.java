// Stand-in for Minecraft: the player this client controls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Set while the hands are on a boat's paddles. */
    public boolean handsBusy;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    public boolean isHandsBusy() {
        return handsBusy;
    }
}
