// Stand-in for Minecraft: the client's copy of the level it is in, holding the entities it knows of.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();
    private final List<LocalPlayer> players = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public void addEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        if (entity instanceof LocalPlayer player) {
            players.add(player);
        }
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public List<LocalPlayer> players() {
        return players;
    }

    public void tick() {
        gameTime++;
    }

    /** Daylight factor: 1 at noon (tick 6000 of the day), 0.2 at midnight, following a cosine in between. */
    public float getSkyDarken(float partialTick) {
        double day = ((gameTime % 24000L) + partialTick) / 24000.0;
        return (float) (0.6 + 0.4 * Math.cos((day - 0.25) * Math.PI * 2.0));
    }
}
