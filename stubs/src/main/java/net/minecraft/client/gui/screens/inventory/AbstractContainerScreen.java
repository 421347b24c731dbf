// Stand-in for Minecraft's AbstractContainerScreen: a screen showing a menu's slots; a click on a slot is sent to the game mode.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private static final int SLOT_HIGHLIGHT = 0x80FFFFFF;
    private static final int LABEL_COLOR = 0xFF404040;

    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = imageHeight - 94;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        // The playerInventory argument is ignored and the label is fixed English text, while
        // Minecraft takes it from the inventory's display name.
        this.playerInventoryTitle = Component.literal("Inventory");
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Background, the Background event, widgets, slot contents, labels, then the carried stack at the mouse. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Background(this, graphics));
        super.render(graphics, mouseX, mouseY, partialTick);
        // No tooltip is drawn for the hovered slot, unlike Minecraft.
        Slot hovered = findSlot(mouseX, mouseY);
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            graphics.renderItem(slot.getItem(), x, y);
            graphics.renderItemDecorations(font, slot.getItem(), x, y);
            if (slot == hovered) {
                graphics.fill(x, y, x + 16, y + 16, SLOT_HIGHLIGHT);
            }
        }
        graphics.drawString(font, title.getString(), leftPos + titleLabelX, topPos + titleLabelY, LABEL_COLOR, false);
        graphics.drawString(font, playerInventoryTitle.getString(), leftPos + inventoryLabelX, topPos + inventoryLabelY,
                LABEL_COLOR, false);
        ItemStack carried = menu.getCarried();
        graphics.renderItem(carried, mouseX - 8, mouseY - 8);
        graphics.renderItemDecorations(font, carried, mouseX - 8, mouseY - 8);
    }

    /** Draws the container's texture. */
    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** A click on a slot is a PICKUP with that button. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = findSlot(mouseX, mouseY);
        if (slot == null || minecraft.gameMode == null || minecraft.player == null) {
            return false;
        }
        // Every click on a slot is sent as PICKUP with the raw button, while Minecraft also turns
        // shift-clicks, drags and clicks outside the window into other click types.
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, menu.slots.indexOf(slot), button, ClickType.PICKUP,
                minecraft.player);
        return true;
    }

    /** The slot under the point, or null. */
    public Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos - slot.x;
            double y = mouseY - topPos - slot.y;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) {
                return slot;
            }
        }
        return null;
    }

    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    public int getXSize() {
        return imageWidth;
    }

    public int getYSize() {
        return imageHeight;
    }
}
