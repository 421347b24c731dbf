// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private static final int MAX_LENGTH = 50;

    private final Font font;
    private String value = "";
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.length() > MAX_LENGTH ? value.substring(0, MAX_LENGTH) : value;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean charTyped(char c) {
        if (!focused || !visible || Character.isISOControl(c)) {
            return false;
        }
        setValue(value + c);
        return true;
    }

    public boolean keyPressed(int keyCode) {
        if (!focused || !visible) {
            return false;
        }
        if (keyCode == KEY_BACKSPACE && !value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
        }
        return true;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        focused = true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.drawString(font, value + (focused ? "_" : ""), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
