// Stand-in for Minecraft: the HUD drawing context with its pose stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    /** Draws what is batched; the stand-in batches nothing. */
    public void flush() {
    }

    // The stand-in has no renderer: the drawing calls below place nothing on a screen of 427 by 240 GUI units
    // (854 by 480 pixels at GUI scale 2).
    public int guiWidth() {
        return 427;
    }

    public int guiHeight() {
        return 240;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public void blit(int x, int y, int blitOffset, int width, int height, net.minecraft.client.renderer.texture.TextureAtlasSprite sprite) {
    }

    public void renderItem(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.item.ItemStack stack, int x, int y, int seed) {
    }

    public void renderItemDecorations(Font font, net.minecraft.world.item.ItemStack stack, int x, int y) {
    }
}
