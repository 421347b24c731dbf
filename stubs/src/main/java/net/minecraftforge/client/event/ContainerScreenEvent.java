// Stand-in for Forge's ContainerScreenEvent: events of a container screen's frame.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public abstract class ContainerScreenEvent {
    private final Screen containerScreen;

    protected ContainerScreenEvent(Screen containerScreen) {
        this.containerScreen = containerScreen;
    }

    /** The container screen (an AbstractContainerScreen). */
    public Screen getContainerScreen() {
        return containerScreen;
    }

    public abstract static class Render extends ContainerScreenEvent {
        private final GuiGraphics guiGraphics;
        private final int mouseX;
        private final int mouseY;

        protected Render(Screen containerScreen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
            super(containerScreen);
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

        /** Posted after the container's background is drawn, before its slots. */
        public static final class Background extends Render {
            public Background(Screen containerScreen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
                super(containerScreen, guiGraphics, mouseX, mouseY);
            }
        }

        /** Posted after the slots and labels are drawn. */
        public static final class Foreground extends Render {
            public Foreground(Screen containerScreen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
                super(containerScreen, guiGraphics, mouseX, mouseY);
            }
        }
    }
}
