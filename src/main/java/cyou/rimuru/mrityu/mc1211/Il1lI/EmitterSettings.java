package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Particle emission settings. */
final class EmitterSettings {
    private EmitterSettings() {
    }

    /** Particle shapes. */
    enum ParticleShape {
        do_,
        try_
    }
}
