// Stand-in for Forge's ForgeLayeredDraw: the HUD layers in the order they were added.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.Identifier;

public class ForgeLayeredDraw {
    private final Map<Identifier, ForgeLayer> layers = new LinkedHashMap<>();

    public synchronized ForgeLayeredDraw add(Identifier id, ForgeLayer layer) {
        if (layers.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate HUD layer " + id);
        }
        layers.put(id, layer);
        return this;
    }

    /** Draws every layer, in order. */
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        List<ForgeLayer> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(layers.values());
        }
        for (ForgeLayer layer : snapshot) {
            layer.render(graphics, deltaTracker);
        }
    }
}
