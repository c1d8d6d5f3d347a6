// Stand-in for Minecraft: the set of sounds a block makes (here just its volume and pitch).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOL = new SoundType(1.0F, 1.0F);
    public static final SoundType STONE = new SoundType(1.0F, 1.0F);
    public static final SoundType METAL = new SoundType(1.0F, 1.5F);
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F);
    public static final SoundType LANTERN = new SoundType(1.0F, 1.0F);
    public static final SoundType CHAIN = new SoundType(1.0F, 1.0F);
    public static final SoundType DEEPSLATE = new SoundType(1.0F, 1.0F);
    public static final SoundType DEEPSLATE_BRICKS = new SoundType(1.0F, 1.0F);
    public static final SoundType DEEPSLATE_TILES = new SoundType(1.0F, 1.0F);
    public static final SoundType POLISHED_DEEPSLATE = new SoundType(1.0F, 1.0F);
    private final float volume;
    private final float pitch;

    /**
     * Keeps just volume and pitch; Minecraft's also holds break, step, place, hit and fall sounds.
     */
    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
