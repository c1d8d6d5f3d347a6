// Stand-in for rimulib: a catalogue of effect textures, loaded through the game's texture manager by id.
package cyou.rimuru.rimulib.mc1211.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public final class FxTextures {
    private FxTextures() {
    }

    /** Puts a bare catalogue location into the given namespace; a location that has one keeps it. */
    public static String qualify(String namespace, String location) {
        return location.indexOf(':') >= 0 ? location : namespace + ":" + location;
    }

    /** GL id of the texture, 0 when it cannot be loaded. */
    public static int get(String id) {
        try {
            return Minecraft.getInstance().getTextureManager().getTexture(ResourceLocation.parse(id)).getId();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
