// Stand-in for Forge's ForgeLayer: one HUD layer, drawn every frame.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface ForgeLayer {
    void render(GuiGraphics graphics, DeltaTracker deltaTracker);
}
