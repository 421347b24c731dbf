// Stand-in for Minecraft's ImageButton: a button drawn with a sprite; the sprites are read at each frame.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderPipelines;

public class ImageButton extends AbstractWidget {
    private final Supplier<WidgetSprites> sprites;
    private final Runnable onPress;

    public ImageButton(int x, int y, int width, int height, WidgetSprites sprites, Runnable onPress) {
        this(x, y, width, height, () -> sprites, onPress);
    }

    /** A button whose sprites come from the supplier, so a changed sprite set shows in the next frame. */
    public ImageButton(int x, int y, int width, int height, Supplier<WidgetSprites> sprites, Runnable onPress) {
        super(x, y, width, height);
        this.sprites = sprites;
        this.onPress = onPress;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprites.get().get(active, hovered), x, y, width, height);
    }
}
