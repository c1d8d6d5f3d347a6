package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

/** The spark thrown up where a strike lands, tinted by the ground. */
final class StrikeSpark {
    private StrikeSpark() {
    }

    /** Spark colour (RGB) for the ground kind. */
    static int colourFor(GroundKind ground) {
        return ground == GroundKind.STONE ? 0xFFD9A0 : 0xFFF0B8;
    }

    /** A ring of sparks of the given radius around the impact, its phase picked by the seed. */
    static void ring(ClientAttack view, Vec3 pos, GroundKind ground, float radius, long seed) {
        int sparks = 8;
        double phase = (seed & 0xFFFF) / 65536.0 * Math.PI * 2.0;
        for (int i = 0; i < sparks; i++) {
            double angle = phase + i * Math.PI * 2.0 / sparks;
            Vector3f out = new Vector3f((float) Math.cos(angle), 0.35F, (float) Math.sin(angle));
            view.particles().burst(pos, out, 1, radius / 8.0F, radius, 0.4F, colourFor(ground), EmitterSettings.ParticleShape.do_, BlendMode.int__2);
        }
    }
}
