package cyou.rimuru.mrityu.mc1211.Il1lI;

/** A client visual for one kind of boss attack. */
public interface AttackVisual {
    /** Per frame, before drawing: schedules the attack's cues (sounds, sparks, markers). */
    void scheduleCues(ClientAttack view);

    /** Per frame: emits the attack's screen flash and post passes. */
    void emit(ClientAttack view, VisualOutput out);

    /** Draws the attack's icon into the shape builder. */
    void drawIcon(AttackIcon shape, int token);

    /** Render order among the visuals of one frame (lower first). */
    int order();
}
