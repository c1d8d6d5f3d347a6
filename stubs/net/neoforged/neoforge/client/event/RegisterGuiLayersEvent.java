// Stand-in for NeoForge: posted on the mod bus so that mods add HUD layers among the vanilla ones.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<ResourceLocation> order = new ArrayList<>(List.of(VanillaGuiLayers.CROSSHAIR, VanillaGuiLayers.HOTBAR, VanillaGuiLayers.BOSS_OVERLAY));
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        order.add(order.indexOf(other) + 1, id);
        layers.put(id, layer);
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        order.add(id);
        layers.put(id, layer);
    }

    /** The mods' layers in drawing order (the vanilla ones draw nothing here). */
    public LayeredDraw build() {
        LayeredDraw draw = new LayeredDraw();
        for (ResourceLocation id : order) {
            if (layers.containsKey(id)) {
                draw.add(layers.get(id));
            }
        }
        return draw;
    }
}
