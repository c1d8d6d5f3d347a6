// Stand-in for Minecraft: a texture filled from memory (the lightmap is one).
package net.minecraft.client.renderer.texture;

public class DynamicTexture extends AbstractTexture {
}
