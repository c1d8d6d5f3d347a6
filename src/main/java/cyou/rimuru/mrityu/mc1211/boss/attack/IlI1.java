package cyou.rimuru.mrityu.mc1211.boss.attack;

/** Registrant of the special attacks, which stand in {@link BossAttacks#addAttacks}. */
final class IlI1 {
    private IlI1() {
    }

    static void do_(IlIl boss) {
        BossAttacks.addAttacks(boss);
    }
}
