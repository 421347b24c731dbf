// Stand-in for Minecraft's RecipeBookComponent: the recipe book beside a container; lists the server's recipes that fit it.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public class RecipeBookComponent {
    public static Identifier RECIPE_BOOK_LOCATION = Identifier.withDefaultNamespace("textures/gui/recipe_book.png");
    public static final int IMAGE_WIDTH = 147;
    public static final int IMAGE_HEIGHT = 166;
    private static final int OFFSET_X = 86;
    private static final Identifier FILTER_ENABLED = Identifier.withDefaultNamespace("recipe_book/filter_enabled");
    private static final Identifier FILTER_DISABLED = Identifier.withDefaultNamespace("recipe_book/filter_disabled");

    private final Predicate<RecipeDisplay> accepts;
    private final List<RecipeBookTabButton> tabButtons;
    private final RecipeBookPage recipeBookPage = new RecipeBookPage();
    /**
     * Nothing types into this box here, so no search is applied. In Minecraft its text narrows the
     * listed results.
     */
    private EditBox searchBox;
    private CycleButton<Boolean> filterButton;
    /**
     * Selecting a tab only moves the highlight here, because refresh lists the same recipes under
     * every tab. In Minecraft each tab shows its own recipe category.
     */
    private RecipeBookTabButton selectedTab;
    private Minecraft minecraft;
    /**
     * Starts false for every new book, while Minecraft restores the open state saved in the
     * player's recipe book.
     */
    private boolean visible;
    private int left;
    private int top;

    /** A book listing the recipes {@code accepts} takes, under the given tabs (the first is selected). */
    public RecipeBookComponent(Predicate<RecipeDisplay> accepts, List<RecipeBookTabButton> tabs) {
        this.accepts = accepts;
        this.tabButtons = new ArrayList<>(tabs);
        this.selectedTab = tabs.get(0);
        selectedTab.setSelected(true);
    }

    /** The book of a crafting grid {@code size} wide and high. */
    public static RecipeBookComponent crafting(int size) {
        return new RecipeBookComponent(display -> fitsGrid(display, size), List.of(
                new RecipeBookTabButton(List.of(new ItemStack(Items.CRAFTING_TABLE))),
                new RecipeBookTabButton(List.of(new ItemStack(Items.IRON_PICKAXE), new ItemStack(Items.IRON_SWORD))),
                new RecipeBookTabButton(List.of(new ItemStack(Items.OAK_PLANKS)))));
    }

    /** The book of a furnace-like block: the smelting recipes made at {@code station}. */
    public static RecipeBookComponent smelting(Item station) {
        return new RecipeBookComponent(display -> display instanceof FurnaceRecipeDisplay furnace
                && furnace.craftingStation().resolveForFirstStack(context()).getItem() == station, List.of(
                new RecipeBookTabButton(List.of(new ItemStack(station))),
                new RecipeBookTabButton(List.of(new ItemStack(Items.BREAD))),
                new RecipeBookTabButton(List.of(new ItemStack(Items.IRON_INGOT)))));
    }

    private static boolean fitsGrid(RecipeDisplay display, int size) {
        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            return shaped.width() <= size && shaped.height() <= size;
        }
        return display instanceof ShapelessCraftingRecipeDisplay shapeless && shapeless.ingredients().size() <= size * size;
    }

    private static ContextMap context() {
        return new ContextMap.Builder().create();
    }

    /** Lays the book out for a screen of that size (the book's place does not depend on its visibility). */
    public void init(Minecraft minecraft, int screenWidth, int screenHeight) {
        this.minecraft = minecraft;
        left = (screenWidth - IMAGE_WIDTH) / 2 - OFFSET_X;
        top = (screenHeight - IMAGE_HEIGHT) / 2;
        searchBox = new EditBox(left + 26, top + 14, 79, 12);
        // The filter's value is only carried over when the book is laid out again, and refresh
        // never reads it. Minecraft's filter hides results the player cannot craft.
        filterButton = new CycleButton<>(left + 110, top + 12, 26, 16, List.of(false, true),
                filterButton != null && filterButton.getValue(), on -> on ? FILTER_ENABLED : FILTER_DISABLED);
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setPosition(left - 30, top + 3 + 27 * i);
        }
        recipeBookPage.init(minecraft.font, left, top);
    }

    public boolean isVisible() {
        return visible;
    }

    public void toggleVisibility() {
        visible = !visible;
    }

    /** The container's left edge: moved right to make room for the book while it is visible. */
    public int updateScreenPosition(int screenWidth, int imageWidth) {
        // Shifts whenever the book is visible, while Minecraft keeps the container centred when
        // the screen is too narrow to fit both.
        return visible ? 177 + (screenWidth - imageWidth - 200) / 2 : (screenWidth - imageWidth) / 2;
    }

    /** Draws the book with the current textures and sprites. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        refresh();
        graphics.blit(RenderPipelines.GUI_TEXTURED, RECIPE_BOOK_LOCATION, left, top, 1, 1, IMAGE_WIDTH, IMAGE_HEIGHT, 256, 256);
        searchBox.render(graphics, mouseX, mouseY, partialTick);
        filterButton.render(graphics, mouseX, mouseY, partialTick);
        for (RecipeBookTabButton tab : tabButtons) {
            tab.render(graphics, mouseX, mouseY, partialTick);
        }
        recipeBookPage.render(graphics, mouseX, mouseY, partialTick);
    }

    /** True if the click landed on the book. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!visible) {
            return false;
        }
        refresh();
        if (filterButton.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        for (RecipeBookTabButton tab : tabButtons) {
            if (tab.mouseClicked(mouseX, mouseY, button) || tab.isMouseOver(mouseX, mouseY)) {
                selectedTab.setSelected(false);
                selectedTab = tab;
                tab.setSelected(true);
                return true;
            }
        }
        return recipeBookPage.mouseClicked(mouseX, mouseY, button)
                || (mouseX >= left && mouseX < left + IMAGE_WIDTH && mouseY >= top && mouseY < top + IMAGE_HEIGHT);
    }

    /** Groups the recipes the book takes by result and hands them to the page. */
    private void refresh() {
        IntegratedServer server = minecraft.getSingleplayerServer();
        Map<Item, int[]> groups = new LinkedHashMap<>();
        Map<Item, ItemStack> results = new HashMap<>();
        if (server != null) {
            Map<Item, Integer> owned = ownedItems();
            // Takes every recipe of the integrated server, so a client with no such server sees an
            // empty book. Minecraft lists only the recipes the player has unlocked, as sent by the
            // server.
            for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
                for (RecipeDisplay display : holder.value().display()) {
                    ItemStack result = display.result().resolveForFirstStack(context());
                    if (result.isEmpty() || !accepts.test(display)) {
                        continue;
                    }
                    boolean craftable = canCraft(display, owned);
                    results.putIfAbsent(result.getItem(), result);
                    int[] group = groups.computeIfAbsent(result.getItem(), item -> new int[2]);
                    group[0]++;
                    group[1] |= craftable ? 1 : 0;
                }
            }
        }
        List<RecipeBookPage.Entry> entries = new ArrayList<>();
        groups.forEach((item, group) -> entries.add(new RecipeBookPage.Entry(results.get(item), group[0], group[1] == 1)));
        recipeBookPage.update(entries);
    }

    private Map<Item, Integer> ownedItems() {
        Map<Item, Integer> owned = new HashMap<>();
        if (minecraft.player != null) {
            Inventory inventory = minecraft.player.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (!stack.isEmpty()) {
                    owned.merge(stack.getItem(), stack.getCount(), Integer::sum);
                }
            }
        }
        return owned;
    }

    /** Whether the owned items cover every ingredient slot of the display. */
    private static boolean canCraft(RecipeDisplay display, Map<Item, Integer> owned) {
        List<SlotDisplay> ingredients;
        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            ingredients = shaped.ingredients();
        } else if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            ingredients = shapeless.ingredients();
        } else if (display instanceof FurnaceRecipeDisplay furnace) {
            ingredients = List.of(furnace.ingredient());
        } else {
            return false;
        }
        Map<Item, Integer> left = new HashMap<>(owned);
        for (SlotDisplay ingredient : ingredients) {
            List<ItemStack> options = ingredient.resolveForStacks(context());
            if (options.isEmpty()) {
                continue;
            }
            Item found = null;
            for (ItemStack option : options) {
                if (left.getOrDefault(option.getItem(), 0) > 0) {
                    found = option.getItem();
                    break;
                }
            }
            if (found == null) {
                return false;
            }
            left.merge(found, -1, Integer::sum);
        }
        return true;
    }
}
