// Stand-in for Minecraft's AbstractRecipeBookScreen: a container screen with a recipe book toggled by a button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractRecipeBookScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    public static final WidgetSprites RECIPE_BUTTON_SPRITES = new WidgetSprites(
            Identifier.withDefaultNamespace("recipe_book/button"), Identifier.withDefaultNamespace("recipe_book/button"),
            Identifier.withDefaultNamespace("recipe_book/button_highlighted"),
            Identifier.withDefaultNamespace("recipe_book/button_highlighted"));

    protected final RecipeBookComponent recipeBookComponent;
    private ImageButton recipeBookButton;

    protected AbstractRecipeBookScreen(T menu, RecipeBookComponent recipeBookComponent, Inventory playerInventory,
            Component title) {
        super(menu, playerInventory, title);
        this.recipeBookComponent = recipeBookComponent;
    }

    @Override
    protected void init() {
        super.init();
        recipeBookComponent.init(minecraft, width, height);
        leftPos = recipeBookComponent.updateScreenPosition(width, imageWidth);
        ScreenPosition position = getRecipeBookButtonPosition();
        recipeBookButton = addRenderableWidget(new ImageButton(position.x(), position.y(), 20, 18, RECIPE_BUTTON_SPRITES,
                this::toggleRecipeBook));
    }

    /** Where the recipe-book button sits, given the current {@code leftPos}. */
    protected abstract ScreenPosition getRecipeBookButtonPosition();

    private void toggleRecipeBook() {
        recipeBookComponent.toggleVisibility();
        leftPos = recipeBookComponent.updateScreenPosition(width, imageWidth);
        ScreenPosition position = getRecipeBookButtonPosition();
        recipeBookButton.setPosition(position.x(), position.y());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        recipeBookComponent.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only clicks reach the book here. Key presses and typed characters are not passed on,
        // while in Minecraft they drive its search box.
        return recipeBookComponent.mouseClicked(mouseX, mouseY, button) || super.mouseClicked(mouseX, mouseY, button);
    }
}
