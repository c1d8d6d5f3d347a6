// Stand-in for Minecraft: the atlas of status effect icons, one sprite per effect id.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
    private static final ResourceLocation ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/mob_effects.png");

    public TextureAtlasSprite get(Holder<MobEffect> effect) {
        // Builds a new sprite on each call instead of looking one up in a stitched atlas.
        ResourceLocation id = effect instanceof Holder.Reference<MobEffect> reference
                ? reference.key().location() : ResourceLocation.withDefaultNamespace("missingno");
        return new TextureAtlasSprite(ATLAS, id);
    }
}
