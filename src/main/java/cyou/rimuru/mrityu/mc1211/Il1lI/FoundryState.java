package cyou.rimuru.mrityu.mc1211.Il1lI;

/** A foundry's state as the client holds it: charges, the next ready time, recharge and overdrive ends (ticks). */
public final class FoundryState {
    private boolean active;
    private float readyTick;
    private int charges;
    private int count;
    private float rechargeEnd;
    private float overdriveEnd;
    private int overcharge;

    public boolean isActive() {
        return active;
    }

    public float getReadyTick() {
        return readyTick;
    }

    /** Charges, 0 to 9. */
    public int getCharges() {
        return charges;
    }

    public int getCount() {
        return count;
    }

    public float getRechargeEnd() {
        return rechargeEnd;
    }

    public float getOverdriveEnd() {
        return overdriveEnd;
    }

    /** Overcharge in bank points (of 4000). */
    public int getOvercharge() {
        return overcharge;
    }
}
