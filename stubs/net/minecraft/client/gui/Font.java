// Stand-in for Minecraft: the client's text renderer; a fixed-width font with no glyph textures.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
