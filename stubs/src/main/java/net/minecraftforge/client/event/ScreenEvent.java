// Stand-in for Forge's ScreenEvent: a screen's closing, frames and input; a Pre event can be cancelled by a listener returning true.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class ScreenEvent {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /** Posted when the screen is replaced or closed. */
    public static final class Closing extends ScreenEvent {
        public Closing(Screen screen) {
            super(screen);
        }
    }

    /**
     * Carries no partial tick in this stub; Forge's Render events also expose getPartialTick.
     */
    public abstract static class Render extends ScreenEvent {
        private final GuiGraphics guiGraphics;
        private final int mouseX;
        private final int mouseY;

        protected Render(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
            super(screen);
            this.guiGraphics = guiGraphics;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public GuiGraphics getGuiGraphics() {
            return guiGraphics;
        }

        public int getMouseX() {
            return mouseX;
        }

        public int getMouseY() {
            return mouseY;
        }

        public static final class Pre extends Render {
            public Pre(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
                super(screen, guiGraphics, mouseX, mouseY);
            }
        }

        public static final class Post extends Render {
            public Post(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
                super(screen, guiGraphics, mouseX, mouseY);
            }
        }
    }

    public abstract static class MouseInput extends ScreenEvent {
        private final double mouseX;
        private final double mouseY;

        protected MouseInput(Screen screen, double mouseX, double mouseY) {
            super(screen);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getMouseX() {
            return mouseX;
        }

        public double getMouseY() {
            return mouseY;
        }
    }

    public abstract static class MouseButtonPressed extends MouseInput {
        private final MouseButtonEvent info;

        protected MouseButtonPressed(Screen screen, MouseButtonEvent info) {
            super(screen, info.x(), info.y());
            this.info = info;
        }

        public MouseButtonEvent getInfo() {
            return info;
        }

        public static final class Pre extends MouseButtonPressed {
            public Pre(Screen screen, MouseButtonEvent info) {
                super(screen, info);
            }
        }

    }

    public abstract static class MouseButtonReleased extends MouseInput {
        private final int button;

        protected MouseButtonReleased(Screen screen, double mouseX, double mouseY, int button) {
            super(screen, mouseX, mouseY);
            this.button = button;
        }

        public int getButton() {
            return button;
        }

        public static final class Pre extends MouseButtonReleased {
            public Pre(Screen screen, double mouseX, double mouseY, int button) {
                super(screen, mouseX, mouseY, button);
            }
        }

    }

    /**
     * Only the button is kept; Forge's MouseDragged also reports the drag distance through
     * getDragX and getDragY.
     */
    public abstract static class MouseDragged extends MouseInput {
        private final int mouseButton;

        protected MouseDragged(Screen screen, double mouseX, double mouseY, int mouseButton) {
            super(screen, mouseX, mouseY);
            this.mouseButton = mouseButton;
        }

        public int getMouseButton() {
            return mouseButton;
        }

        public static final class Pre extends MouseDragged {
            public Pre(Screen screen, double mouseX, double mouseY, int mouseButton) {
                super(screen, mouseX, mouseY, mouseButton);
            }
        }

    }

    public abstract static class MouseScrolled extends MouseInput {
        private final double deltaX;
        private final double deltaY;

        protected MouseScrolled(Screen screen, double mouseX, double mouseY, double deltaX, double deltaY) {
            super(screen, mouseX, mouseY);
            this.deltaX = deltaX;
            this.deltaY = deltaY;
        }

        public double getDeltaX() {
            return deltaX;
        }

        public double getDeltaY() {
            return deltaY;
        }

        public static final class Pre extends MouseScrolled {
            public Pre(Screen screen, double mouseX, double mouseY, double deltaX, double deltaY) {
                super(screen, mouseX, mouseY, deltaX, deltaY);
            }
        }

    }

    /**
     * Forge's CharacterTyped also carries the held modifier keys; this stub keeps the character
     * alone.
     */
    public abstract static class CharacterTyped extends ScreenEvent {
        private final char codePoint;

        protected CharacterTyped(Screen screen, char codePoint) {
            super(screen);
            this.codePoint = codePoint;
        }

        public char getCodePoint() {
            return codePoint;
        }

        public static final class Pre extends CharacterTyped {
            public Pre(Screen screen, char codePoint) {
                super(screen, codePoint);
            }
        }

    }

    /**
     * Only the key code is kept; Forge's KeyPressed also reports the scan code and the modifier
     * keys.
     */
    public abstract static class KeyPressed extends ScreenEvent {
        private final int keyCode;

        protected KeyPressed(Screen screen, int keyCode) {
            super(screen);
            this.keyCode = keyCode;
        }

        public int getKeyCode() {
            return keyCode;
        }

        public static final class Pre extends KeyPressed {
            public Pre(Screen screen, int keyCode) {
                super(screen, keyCode);
            }
        }

    }
}
