package cyou.rimuru.mrityu.mc1211.boss;

/** The boss's actions; the boss keeps the current one as an index. */
public enum ActionKind {
    if_,
    goto_,
    void_,
    byte_,
    null_;

    /** The action at {@code index}, or {@code null} for none. */
    public static ActionKind byIndex(int index) {
        ActionKind[] values = values();
        return index >= 0 && index < values.length ? values[index] : null;
    }
}
