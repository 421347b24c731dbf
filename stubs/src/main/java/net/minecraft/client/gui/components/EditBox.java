// Stand-in for Minecraft's EditBox: a one-line text field; nothing types into the stand-in's, so it is drawn empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public class EditBox extends AbstractWidget {
    public EditBox(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
    }
}
