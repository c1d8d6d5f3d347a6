package cyou.rimuru.mrityu.mc1211.boss;

/** How a boss's vault values read: its tier and count level, and whether it is suppressed. */
final class VaultReading {
    private VaultReading() {
    }

    /** The tier the boss fights at: the vault's tier kept within 1..4. */
    static int do__3(II1l boss, int tier) {
        return Math.max(1, Math.min(4, tier));
    }

    /** The count level, one higher in hard mode, within 1..6. */
    static int if_(II1l boss, int level) {
        return Math.max(1, Math.min(6, level + (boss.getHelper().hardMode() ? 1 : 0)));
    }

    /** A boss whose vault state was swapped away is suppressed: it takes no damage and holds no player. */
    static boolean do__2(II1l boss) {
        return !boss.isCurrent();
    }
}
