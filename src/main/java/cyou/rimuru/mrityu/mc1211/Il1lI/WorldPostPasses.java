package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

/** This frame's registered world post passes: drawn into the half-res target, or into the accumulation target. */
public final class WorldPostPasses {
    private static final List<PostPass> direct = new ArrayList<>();
    private static final List<PostPass> accumulated = new ArrayList<>();

    private WorldPostPasses() {
    }

    /** Registers a pass for this frame; {@code direct} passes go to the half-res target, the others accumulate. */
    public static void register(String program, boolean directPass, Consumer<Uniforms> setup) {
        (directPass ? direct : accumulated).add(new PostPass(program, setup));
    }

    /** Whether anything is to be drawn this frame. */
    public static boolean hasAny() {
        return !direct.isEmpty() || !accumulated.isEmpty() || InstanceBatch.anyVisible();
    }

    public static Collection<PostPass> direct() {
        return direct;
    }

    public static Collection<PostPass> accumulated() {
        return accumulated;
    }

    /** Ends the frame: drops the registered passes. */
    public static void endFrame() {
        direct.clear();
        accumulated.clear();
    }
}
