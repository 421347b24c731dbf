// Stand-in for Minecraft's AbstractFurnaceScreen: a furnace-like screen (input, fuel, result) with a smelting recipe book.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.item.Item;

public abstract class AbstractFurnaceScreen<T extends AbstractFurnaceMenu> extends AbstractRecipeBookScreen<T> {
    private final Identifier texture;

    protected AbstractFurnaceScreen(T menu, Item station, Inventory playerInventory, Component title, Identifier texture) {
        super(menu, RecipeBookComponent.smelting(station), playerInventory, title);
        this.texture = texture;
    }

    @Override
    protected void init() {
        super.init();
        titleLabelX = (imageWidth - font.width(title.getString())) / 2;
    }

    @Override
    protected ScreenPosition getRecipeBookButtonPosition() {
        return new ScreenPosition(leftPos + 20, height / 2 - 49);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Only the background texture is drawn, while Minecraft also draws the burning flame and
        // the smelting progress arrow.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }
}
