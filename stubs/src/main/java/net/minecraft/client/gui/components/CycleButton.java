// Stand-in for Minecraft's CycleButton: a button that steps through a list of values when clicked.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final Function<T, Identifier> sprite;
    private T value;

    /** {@code sprite} gives the sprite drawn for a value. */
    public CycleButton(int x, int y, int width, int height, List<T> values, T initial, Function<T, Identifier> sprite) {
        super(x, y, width, height);
        this.values = List.copyOf(values);
        this.value = initial;
        this.sprite = sprite;
    }

    public T getValue() {
        return value;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        value = values.get((values.indexOf(value) + 1) % values.size());
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite.apply(value), x, y, width, height);
    }
}
