// Stand-in for Minecraft: the lightmap; implements the mod's mixin accessor as the applied mixin would.
package net.minecraft.client.renderer;

import cyou.rimuru.mrityu.mc1211.client.mixin.port.LightTextureAccess;
import net.minecraft.client.renderer.texture.DynamicTexture;

public class LightTexture implements LightTextureAccess {
    private final DynamicTexture lightTexture = new DynamicTexture();

    @Override
    public DynamicTexture mrityu$texture() {
        return lightTexture;
    }
}
