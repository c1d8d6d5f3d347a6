/*
 * Mixin accessor interface: casting a LightTexture to it reads the private lightmap texture field
 * without reflection.
 */
package cyou.rimuru.mrityu.mc1211.client.mixin.port;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the lightmap texture of {@link LightTexture}. */
@Mixin(LightTexture.class)
public interface LightTextureAccess {
    /**
     * The name must match the field in LightTexture exactly.
     */
    @Accessor("lightTexture")
    DynamicTexture mrityu$texture();
}
