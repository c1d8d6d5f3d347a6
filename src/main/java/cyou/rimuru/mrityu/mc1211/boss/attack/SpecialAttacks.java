package cyou.rimuru.mrityu.mc1211.boss.attack;

/** Registrant of the special attacks, which stand in {@link BossAttacks#addAttacks}. */
final class SpecialAttacks {
    private SpecialAttacks() {
    }

    static void addAttacks(AttackSet boss) {
        BossAttacks.addAttacks(boss);
    }
}
