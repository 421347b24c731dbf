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

        protected Render(Screen containerScreen, GuiGraphics guiGraphics) {
            super(containerScreen);
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphics getGuiGraphics() {
            return guiGraphics;
        }

        /** Posted after the container's background is drawn, before its slots. */
        public static final class Background extends Render {
            public Background(Screen containerScreen, GuiGraphics guiGraphics) {
                super(containerScreen, guiGraphics);
            }
        }
    }
}
