package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Whether the client is in the eclipse arena, where the sky is dark and the ground is flat at y 65. */
public final class EclipseArena {
    static boolean eclipse;

    private EclipseArena() {
    }

    public static boolean isInArena() {
        return eclipse;
    }
}
