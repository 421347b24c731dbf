// Stand-in for Minecraft's RecipeBookPage: the recipe book's grid of 20 result buttons, with page arrows.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class RecipeBookPage {
    public static WidgetSprites PAGE_FORWARD_SPRITES = sprites("recipe_book/page_forward");
    public static WidgetSprites PAGE_BACKWARD_SPRITES = sprites("recipe_book/page_backward");
    public static final int BUTTONS_PER_PAGE = 20;

    private final List<RecipeButton> buttons = new ArrayList<>();
    private List<Entry> entries = List.of();
    private ImageButton forwardButton;
    private ImageButton backButton;
    private Font font;
    private int totalPages;
    private int currentPage;
    private int left;
    private int top;

    /** One button's contents: a result, how many recipes make it, and whether the player can make one now. */
    public record Entry(ItemStack result, int recipeCount, boolean craftable) {
    }

    private static WidgetSprites sprites(String name) {
        Identifier plain = Identifier.withDefaultNamespace(name);
        Identifier highlighted = Identifier.withDefaultNamespace(name + "_highlighted");
        return new WidgetSprites(plain, plain, highlighted, highlighted);
    }

    /** Lays the page out with its top-left corner at the book's (left, top). */
    public void init(Font font, int left, int top) {
        this.font = font;
        this.left = left;
        this.top = top;
        buttons.clear();
        for (int i = 0; i < BUTTONS_PER_PAGE; i++) {
            buttons.add(new RecipeButton(left + 11 + 25 * (i % 5), top + 31 + 25 * (i / 5)));
        }
        forwardButton = new ImageButton(left + 93, top + 137, 12, 17, () -> PAGE_FORWARD_SPRITES, () -> currentPage++);
        backButton = new ImageButton(left + 38, top + 137, 12, 17, () -> PAGE_BACKWARD_SPRITES, () -> currentPage--);
        update(entries);
    }

    /** Shows the entries, from the first page if the current one is past the last. */
    public void update(List<Entry> entries) {
        this.entries = List.copyOf(entries);
        totalPages = (entries.size() + BUTTONS_PER_PAGE - 1) / BUTTONS_PER_PAGE;
        if (currentPage >= totalPages) {
            currentPage = 0;
        }
        for (int i = 0; i < buttons.size(); i++) {
            int index = currentPage * BUTTONS_PER_PAGE + i;
            Entry entry = index < entries.size() ? entries.get(index) : new Entry(ItemStack.EMPTY, 0, false);
            buttons.get(i).setContents(entry.result(), entry.recipeCount(), entry.craftable());
        }
        if (forwardButton != null) {
            forwardButton.visible = totalPages > 1 && currentPage < totalPages - 1;
            backButton.visible = totalPages > 1 && currentPage > 0;
        }
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (RecipeButton button : buttons) {
            button.render(graphics, mouseX, mouseY, partialTick);
        }
        if (totalPages > 1) {
            String label = (currentPage + 1) + "/" + totalPages;
            graphics.drawString(font, label, left + 73 - font.width(label) / 2, top + 141, 0xFFFFFFFF, false);
        }
        forwardButton.render(graphics, mouseX, mouseY, partialTick);
        backButton.render(graphics, mouseX, mouseY, partialTick);
    }

    /** Page arrows turn the page; a result button takes the click. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (forwardButton.mouseClicked(mouseX, mouseY, button) || backButton.mouseClicked(mouseX, mouseY, button)) {
            update(entries);
            return true;
        }
        for (RecipeButton recipeButton : buttons) {
            // A result button takes the click but nothing is placed. In Minecraft, clicking a
            // result fills the grid with that recipe's ingredients.
            if (recipeButton.isMouseOver(mouseX, mouseY)) {
                return true;
            }
        }
        return false;
    }
}
