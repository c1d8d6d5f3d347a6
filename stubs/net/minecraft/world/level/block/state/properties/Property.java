// Stand-in for Minecraft: a named block state property and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    /** The values in the game's order; the first is the one a new block's default state takes. */
    public abstract List<T> getPossibleValues();

    @Override
    public String toString() {
        return name;
    }
}
