// Stand-in for rimulib: the cutscene camera director. No cutscene runs outside the game, so the field of view
// stays the player's.
package cyou.rimuru.rimulib.mc1211.client.cinematic;

public final class CutsceneDirector {
    private CutsceneDirector() {
    }

    /** Field of view to render with: the running cutscene's, else {@code base}. */
    public static float fov(float base) {
        return base;
    }
}
