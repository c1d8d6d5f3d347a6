package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Kind of ground an impact lands on; its name is part of the impact sound's id. */
public enum GroundKind {
    do_,
    STONE
}
