package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.HealthBankPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientBossState;

import net.minecraft.Util;

/** The player's bank in a boss fight as the HUD shows it ("tactical" vitals). */
public final class TacticalVitals {
    private static boolean tactical;
    private static float fraction = 1.0F;
    private static long points;

    private TacticalVitals() {
    }

    /** Receiver of the bank packet: the vitals, the HUD's open state (the fight flag) and the hit it reports. */
    public static void receive(HealthBankPayload bank) {
        tactical = (bank.flags() & 1) != 0;
        fraction = Math.min(1.0F, Math.max(0.0F, (float) bank.bank() / Math.max(1, bank.max())));
        points = bank.bank();
        ClientBossState.setFightActive(tactical);
        HudState.onBankUpdate(tactical, bank.pending(), (bank.flags() & 2) != 0, Util.getMillis());
    }

    static boolean isTactical() {
        return tactical;
    }

    static float getFraction() {
        return fraction;
    }

    static long getPoints() {
        return points;
    }
}
