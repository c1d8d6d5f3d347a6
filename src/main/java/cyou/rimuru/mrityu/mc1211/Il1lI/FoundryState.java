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

    public boolean do__3() {
        return active;
    }

    public float if_() {
        return readyTick;
    }

    /** Charges, 0 to 9. */
    public int do__4() {
        return charges;
    }

    public int for_() {
        return count;
    }

    public float new_() {
        return rechargeEnd;
    }

    public float case_() {
        return overdriveEnd;
    }

    /** Overcharge in bank points (of 4000). */
    public int byte_() {
        return overcharge;
    }
}
