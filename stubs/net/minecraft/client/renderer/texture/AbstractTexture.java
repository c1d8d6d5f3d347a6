// Stand-in for Minecraft: a GL texture; the id is made on first use, as the game does.
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

public abstract class AbstractTexture {
    protected int id = -1;

    public int getId() {
        if (id == -1) id = GL11.glGenTextures();
        return id;
    }
}
