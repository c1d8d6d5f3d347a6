// Stand-in for Minecraft: its utility class; here only the millisecond clock.
package net.minecraft;

public final class Util {
    private Util() {
    }

    public static long getMillis() {
        return System.nanoTime() / 1000000L;
    }
}
