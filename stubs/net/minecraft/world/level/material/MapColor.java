// Stand-in for Minecraft: the colour a block shows on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor SNOW = new MapColor(8, 0xFFFFFF);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor GOLD = new MapColor(30, 0xFAEE4D);
    public static final MapColor COLOR_BLACK = new MapColor(29, 0x191919);
    public static final MapColor CRIMSON_NYLIUM = new MapColor(53, 0xBD3031);
    public static final MapColor DEEPSLATE = new MapColor(59, 0x646464);
    public final int id;
    public final int col;

    /**
     * Unlike Minecraft, this constructor neither checks the id is within 0..63 nor records the
     * colour by id.
     */
    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
