// Stand-in for Minecraft's RecipeButton: one slot of the recipe book, showing a result; its sprite tells craftable or not.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class RecipeButton extends AbstractWidget {
    public static Identifier SLOT_MANY_CRAFTABLE_SPRITE = Identifier.withDefaultNamespace("recipe_book/slot_many_craftable");
    public static Identifier SLOT_CRAFTABLE_SPRITE = Identifier.withDefaultNamespace("recipe_book/slot_craftable");
    public static Identifier SLOT_MANY_UNCRAFTABLE_SPRITE = Identifier.withDefaultNamespace("recipe_book/slot_many_uncraftable");
    public static Identifier SLOT_UNCRAFTABLE_SPRITE = Identifier.withDefaultNamespace("recipe_book/slot_uncraftable");

    private ItemStack result = ItemStack.EMPTY;
    private int recipeCount;
    private boolean craftable;

    public RecipeButton(int x, int y) {
        super(x, y, 25, 25);
        visible = false;
    }

    /** Shows a result made by {@code recipeCount} recipes; an empty result hides the button. */
    public void setContents(ItemStack result, int recipeCount, boolean craftable) {
        this.result = result;
        this.recipeCount = recipeCount;
        this.craftable = craftable;
        this.visible = !result.isEmpty();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean many = recipeCount > 1;
        Identifier sprite = craftable
                ? (many ? SLOT_MANY_CRAFTABLE_SPRITE : SLOT_CRAFTABLE_SPRITE)
                : (many ? SLOT_MANY_UNCRAFTABLE_SPRITE : SLOT_UNCRAFTABLE_SPRITE);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, width, height);
        // Draws one fixed result, while Minecraft's button cycles through the results of its
        // recipe collection over time.
        graphics.renderItem(result, x + 4, y + 4);
    }
}
