// Stand-in for Minecraft: a song a jukebox can play (a data-driven registry entry).
package net.minecraft.world.item;

public final class JukeboxSong {
    private JukeboxSong() {
    }
}
