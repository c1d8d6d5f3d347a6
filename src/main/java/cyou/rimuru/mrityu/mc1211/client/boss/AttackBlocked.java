package cyou.rimuru.mrityu.mc1211.client.boss;

import net.minecraft.client.player.LocalPlayer;

/** Whether the local player can't attack now. */
final class AttackBlocked {
    private AttackBlocked() {
    }

    /** The hands are busy (as vanilla's attack key checks). */
    static boolean isBlocked(LocalPlayer player) {
        return player.isHandsBusy();
    }
}
