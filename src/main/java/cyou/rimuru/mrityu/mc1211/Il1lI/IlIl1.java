/*
 * Draws an animated circular dial near the right edge of the screen, with four small labelled
 * icons around it, and holds the easing math it uses. drawDial takes a layout from the screen
 * size, a fade-in and fade-out visibility from the elapsed time, and a sweep from dialProgress. It
 * then moves each icon from its base angle toward a target chosen by two bits of mode, or toward
 * the opposite side in the boot phase. Timing offsets and the four labels are resolved lazily and
 * cached in a shared 13-slot array. The first call of each accessor resolves its value, and later
 * calls reuse the stored value or rethrow the stored error.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.client.boss.Illl;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.gui.GuiGraphics;

public final class IlIl1 {
    /**
     * Both bases are resolved while the class initializes, so a resolution error here surfaces on
     * first use of the class instead of at a later draw call.
     */
    public static final long TIME_BASE_A = timeBaseA();
    public static final long TIME_BASE_B = timeBaseB();

    private IlIl1() {}

    /**
     * Returns {centre x, centre y, radius}. For a 1920x1080 screen the radius is 1080*0.085 =
     * 91.8, x = 1920 - 211.14 = 1708.86 and y = 626.4.
     */
    public static float[] dialLayout(int w, int h) {
        float radius = Math.min((float)w, (float)h) * 0.085f;
        return new float[]{w - radius * 2.3f, (float)h * 0.58f, radius};
    }

    /**
     * rise ramps 0 to 1 over 420 units starting riseDelay after the start; fall ramps over 420
     * units starting fallDelayA+fallDelayB before delay. Normally the result peaks at 1 and
     * returns to 0. In the boot phase rise has two stepped segments, so it peaks at 2, and fall
     * subtracts half of its two-step value, so the result still ends at 0.
     */
    public static float dialProgress(long elapsed, long delay, boolean bootPhase) {
        float rise = clamp01((elapsed - riseDelay()) / 420.0f);
        float fall = clamp01((elapsed - (delay - fallDelayA() - fallDelayB())) / 420.0f);
        return (bootPhase ? stepped(rise, 2) : stepped(rise, 1))
            * (1.0f - stepped(fall, bootPhase ? 2 : 1) / (bootPhase ? 2.0f : 1.0f));
    }

    public static void drawDial(GuiGraphics graphics, long elapsed, long max, boolean boot, int mode, int screenW, int screenH) {
        float[] layout = dialLayout(screenW, screenH);
        // Eases in over the first 160 units, then fades linearly over 300 units once elapsed
        // passes max. Example: at max+150 with the ease-in complete, visibility is 0.5.
        float visibility = easeOut((float)elapsed / 160.0f) * (1.0f - clamp01((float)(elapsed - max) / 300.0f));
        // Also skips the first frame: at elapsed 0 easeOut yields 0.
        if (visibility <= 0.01f) {
            return;
        }
        // Sweep is a quarter turn normally and up to a half turn in the boot phase, plus the small
        // overshoot from stepped.
        float progress = dialProgress(elapsed, max, boot) * (float)(Math.PI / 2);
        float cx = Math.round(layout[0]);
        float cy = Math.round(layout[1]);
        // The radius grows from 60% to 100% of the layout radius as visibility rises.
        float radius = Math.round(layout[2] * (0.6f + 0.4f * visibility));
        // The angle is handed over as a fraction of a full turn, e.g. PI/2 becomes 0.25.
        Illl.drawMarker(graphics, cx, cy, radius, progress / ((float)Math.PI * 2), 0.0f, 5, 0, visibility);
        // Each label accessor resolves once and returns the cached string on later frames.
        String[] names = new String[]{label0(), label1(), label2(), label3()};
        // Same rise-hold-fall shape as dialProgress without the steps; at 0 every icon sits at its
        // base angle, so icons return there as the dial closes.
        float spinToFinal = clamp01((float)(elapsed - spinDelay()) / 420.0f)
            * (1.0f - clamp01((elapsed - (max - spinLeadA() - spinLeadB())) / 420.0f));
        // Icons are 48% of the radius but never smaller than 10 pixels.
        int size = Math.max(10, Math.round(radius * 0.48f));
        for (int index = 0; index < 4; ++index) {
            // Two bits of the mode select the final direction of each icon
            int state = mode >> index * 2 & 3;
            // Example: mode 0x1B (binary 00 01 10 11) gives states 3, 2, 1, 0 for indices 0 to 3.
            float spawn = baseAngle(index);
            // wrapAngle makes the icon take the shorter way round. Example: from -PI/2 to PI the
            // raw difference 3PI/2 wraps to -PI/2, a quarter turn.
            float intermediate = spawn + wrapAngle((boot ? spawn + (float)Math.PI : baseAngle(state)) - spawn) * easeOut(spinToFinal);
            // Places the icon centre on a circle 2 pixels outside the dial, then subtracts half
            // the size to get the top-left corner.
            float icx = Math.round(cx + (float)Math.cos(intermediate) * (radius + 2.0f) - (float)size * 0.5f);
            float icy = Math.round(cy + (float)Math.sin(intermediate) * (radius + 2.0f) - (float)size * 0.5f);
            Illl.drawPlate(graphics, icx, icy, size, size, 0, 0, 0.0f, 1.0f, 0.95f * visibility);
            Illl.drawRim(graphics, icx - 1.0f, icy - 1.0f, size + 2.0f, size + 2.0f, 15922681, 4673115, visibility);
            // The label is centred horizontally under the icon's middle, and index 0 gets its own
            // colour.
            Illl.drawAnchoredText(graphics, HudKit.Face.SMALL_READOUTS, names[index], icx + (float)size * 0.5f, icy + (float)Math.round(size * 0.5f) + 2.0f, 0.5f, 0.7f, 0.0f, index == 0 ? 15779936 : 16775920, visibility);
        }
    }

    /**
     * Screen y grows downward, so -PI/2 is the top; indices 0 to 3 map to top, left, bottom and
     * right, and any other value maps to right.
     */
    private static float baseAngle(int index) {
        return switch (index) {
            case 0 -> -1.5707964f;
            case 1 -> (float)Math.PI;
            case 2 -> (float)(Math.PI / 2);
            default -> 0.0f;
        };
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * Cubic ease-out on the clamped input, e.g. 0.5 gives 0.875.
     */
    private static float easeOut(float value) {
        float v = clamp01(value);
        return 1.0f - (1.0f - v) * (1.0f - v) * (1.0f - v);
    }

    /**
     * Splits progress into equal segments, adding a whole step per finished segment plus an
     * overshooting fraction for the current one. Capping the segment at segments-1 makes progress
     * 1 return exactly segments instead of segments plus overshoot(0). Example: progress 0.45 with
     * 2 segments gives scaled 0.9, segment 0 and overshoot(0.9) = 1.0075.
     */
    private static float stepped(float progress, int segments) {
        float scaled = clamp01(progress) * (float)segments;
        int segment = Math.min(segments - 1, (int)Math.floor((double)scaled));
        return (float)segment + overshoot(Math.min(1.0f, scaled - (float)segment));
    }

    /**
     * Rises linearly to 1.06 at 0.8, then eases back to exactly 1.0 at 1.
     */
    private static float overshoot(float value) {
        if (value < 0.8f) {
            return value / 0.8f * 1.06f;
        }
        return 1.06f - 0.06f * easeOut((value - 0.8f) / 0.2f);
    }

    // Wraps an angle into [-PI, PI)
    private static float wrapAngle(float radians) {
        // Java's % keeps the sign of the dividend, so negative input stays negative here and is
        // corrected below. Example: -4 becomes -0.858, then 5.425, then 2.283.
        float wrapped = (float)((radians + Math.PI) % 6.283185307179586);
        if (wrapped < 0.0f) {
            wrapped += 6.2831855f;
        }
        return wrapped - (float)Math.PI;
    }

    /**
     * Resolves into slot 0 on first call. A failure is stored too, so later calls rethrow the same
     * error instead of retrying.
     */
    private static long timeBaseA() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * The handle is cached in slot 1; reflective exceptions are turned into the matching
     * LinkageError by failure before being stored.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IlIl1.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Matches W's signature: (Lookup, String, Class, String) returning Object.
        return MethodType.methodType(Object.class, MethodHandles.Lookup.class, String.class, Class.class, String.class);
    }

    // Decodes a constant; the key depends on the lookup class name and the constant name
    private static Object W(final MethodHandles.Lookup lookup, final String key, final Class<?> type, String blob) {
        // The seed mixes the lookup class name's hash with the key's hash.
        int hash = lookup.lookupClass().getName().hashCode() * 31 + key.hashCode() ^ 0x36542c6f;
        char[] value = blob.toCharArray();
        // Each char is XORed with the upper 16 bits of the next linear congruential value, so the
        // output depends on position as well as seed.
        for (int i = 0; i < value.length; i++) {
            hash = hash * 1103515245 + 12345;
            value[i] ^= hash >>> 16;
        }
        // A long packs the first four chars as 16-bit chunks and an int packs the first two; any
        // other type yields an interned string.
        if (type == long.class) {
            return ((long) value[0] << 48) | ((long) value[1] << 32) | ((long) value[2] << 16) | value[3];
        }
        if (type == int.class) {
            return (value[0] << 16) | value[1];
        }
        return new String(value).intern();
    }

    private static long timeBaseB() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long riseDelay() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long fallDelayA() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long fallDelayB() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (long) linked.get();
    }

    private static String label0() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String label1() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String label2() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String label3() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    private static long spinDelay() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long spinLeadA() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long spinLeadB() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Each cell holds either a resolved value or the error from resolving it. The 13 slots match
     * the indices 0 to 12 used by the accessors.
     */
    private static final class Linkage {
        private final Object value;
        private final LinkageError error;
        private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(13);

        private Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets the first writer win; returning the stored cell means racing threads
         * all see one outcome.
         */
        private static Linkage keep(int index, Object value, LinkageError e) {
            cells.compareAndSet(index, null, new Linkage(value, e));
            return cells.get(index);
        }

        /**
         * Rethrows the stored error on every call, so a failed slot never yields a value.
         */
        private Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        private static Object site(final MethodHandle bootstrap, final Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(
                    args
                );
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                CallSite site = (CallSite) result;
                if (!site.getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Rejects a handle whose first parameter is not Lookup, invokes it with args, then passes
         * the result through identity of args[2] to cast or unbox it to the requested type. Errors
         * propagate unchanged; other throwables are wrapped in BootstrapMethodError.
         */
        private static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                MethodType type = bootstrap.type();
                if (type.parameterCount() < 2 || type.parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2])
                    .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as is. Otherwise the exception maps
         * to the matching Error subclass, defaulting to IncompatibleClassChangeError, with the
         * original cause, or the exception itself, attached.
         */
        private static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                error = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(e.getMessage());
            }
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        private static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw ((T) t);
        }
    }
}
