// Stand-in for Minecraft: the client's sound engine, without audio. It knows the sound events declared in each
// namespace's assets/<namespace>/sounds.json on the class path, keeps the sounds that play and ticks the tickable ones.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private final Map<String, Map<ResourceLocation, WeighedSoundEvents>> registry = new HashMap<>();
    private final List<SoundInstance> playing = new ArrayList<>();

    public WeighedSoundEvents getSoundEvent(ResourceLocation location) {
        return registry.computeIfAbsent(location.getNamespace(), SoundManager::load).get(location);
    }

    private static Map<ResourceLocation, WeighedSoundEvents> load(String namespace) {
        Map<ResourceLocation, WeighedSoundEvents> events = new HashMap<>();
        try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            if (in == null) {
                return events;
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                List<String> files = new ArrayList<>();
                JsonElement sounds = entry.getValue().getAsJsonObject().get("sounds");
                if (sounds != null) {
                    sounds.getAsJsonArray().forEach(s -> files.add(s.isJsonObject() ? s.getAsJsonObject().get("name").getAsString() : s.getAsString()));
                }
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, entry.getKey());
                events.put(id, new WeighedSoundEvents(id, files));
            }
        } catch (Exception e) {
            events.clear();
        }
        return events;
    }

    public void play(SoundInstance sound) {
        playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void tick(boolean paused) {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    playing.remove(sound);
                }
            } else if (!sound.isLooping()) {
                playing.remove(sound);
            }
        }
    }
}
