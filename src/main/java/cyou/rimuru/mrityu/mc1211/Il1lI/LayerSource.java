package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Where an attack layer comes from: the boss (entity id) that cast it and the layer's payload. */
public final class LayerSource {
    final int bossId;
    final int[] payload;

    public LayerSource(int bossId, int[] payload) {
        this.bossId = bossId;
        this.payload = payload;
    }
}
