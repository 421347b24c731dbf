// Stand-in for Minecraft's RecipeBookTabButton: a recipe-book tab with item icons, shown selected or not.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class RecipeBookTabButton extends AbstractWidget {
    public static WidgetSprites SPRITES = new WidgetSprites(
            Identifier.withDefaultNamespace("recipe_book/tab"), Identifier.withDefaultNamespace("recipe_book/tab"),
            Identifier.withDefaultNamespace("recipe_book/tab_selected"), Identifier.withDefaultNamespace("recipe_book/tab_selected"));

    private final List<ItemStack> icons;
    private boolean selected;

    /** A tab showing {@code icons}. */
    public RecipeBookTabButton(List<ItemStack> icons) {
        super(0, 0, 35, 27);
        this.icons = List.copyOf(icons);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Draws no bounce for new recipes, unlike Minecraft's tab, which animates when its category
     * has unseen recipes.
     */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SPRITES.get(true, selected), x, y, width, height);
        renderIcon(graphics);
    }

    /** The icons: one centred, or two side by side. */
    protected void renderIcon(GuiGraphics graphics) {
        int iconX = x + (icons.size() == 1 ? 10 : 3);
        for (ItemStack icon : icons) {
            graphics.renderItem(icon, iconX, y + 5);
            iconX += 14;
        }
    }
}
