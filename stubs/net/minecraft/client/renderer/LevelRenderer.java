// Stand-in for Minecraft: the level renderer; the host says when every visible section has been built.
package net.minecraft.client.renderer;

public class LevelRenderer {
    private boolean allSectionsRendered = true;

    public boolean hasRenderedAllSections() {
        return allSectionsRendered;
    }
}
