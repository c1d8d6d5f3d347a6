// Stand-in for Minecraft: a named key binding.
package net.minecraft.client;

public class KeyMapping {
    private final String name;

    public KeyMapping(String name) {
        this.name = name;
    }
}
