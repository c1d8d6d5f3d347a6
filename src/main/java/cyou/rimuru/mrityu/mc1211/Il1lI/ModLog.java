/*
 * Gives code in this package the main mod class's logger through one constant.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import org.slf4j.Logger;

/** The mod's logger. */
public final class ModLog {
    public static final Logger LOGGER = MrityuDemo.LOGGER;

    private ModLog() {
    }
}
