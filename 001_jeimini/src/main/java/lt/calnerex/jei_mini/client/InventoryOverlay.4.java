package lt.calnerex.jei_mini.client;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
    private int scrollRow = 0;
    private boolean resizing = false;
    private boolean overlayEnabled = true;

    private int modScroll = 0;
    private boolean searchFocused = false;
    private String searchText = "";

    private RecipeViewMode recipeViewMode = RecipeViewMode.RECIPE;
    private int recipeVariantIndex = 0;
    private int recipeVariantCount = 0;
    private int plannerTargetCount = 1;
    private int plannerOutputCount = 1;
    private boolean plannerAvailable = false;
    private Map<Item, Integer> plannerBaseNeeds = Map.of();
    private int quickAccessPressedIndex = -1;
    private boolean quickAccessDragged = false;
    private List<Item> quickAccessItems = new ArrayList<>();
    private ItemStack hoveredRecipeStack = ItemStack.EMPTY;
    private String hoveredRecipeAvailability = null;

    private int panelX = 0;
    private int panelY = 0;
    private int panelWidth = 0;
    private int panelHeight = 0;

    private enum RecipeViewMode {
        RECIPE,
        USES,
        INFO
    }

    private static class Tab {
        final String id;
        final String label;

        Tab(String id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    @SubscribeEvent
    public void onMouseDragged(ScreenEvent.MouseDragged.Pre event) {
        if (!isSupportedScreen(event.getScreen()))
            return;
        if (!overlayEnabled)
            return;
        if (event.getMouseButton() != 0)
            return;

        // Dragging a pressed quick access item reorders the list
        if (quickAccessPressedIndex >= 0) {
            int targetIndex = getQuickAccessIndexAt(event.getMouseX(), event.getMouseY());
            // Remove-then-insert leaves the moved item exactly at targetIndex. For example,
            // [A,B,C,D] dragged from 0 to 2 becomes [B,C,A,D]. The pressed index then follows the
            // item, so later drag events keep moving the same entry, and the new order is saved on
            // every step.
            if (targetIndex >= 0 && targetIndex != quickAccessPressedIndex && targetIndex < quickAccessItems.size()) {
            Item moved = quickAccessItems.remove(quickAccessPressedIndex);
            quickAccessItems.add(targetIndex, moved);
            quickAccessPressedIndex = targetIndex;
            quickAccessDragged = true;
            saveConfig();
        }
            // This returns even when no move happened, so a drag that starts on a quick access
            // item never resizes the panel.
            return;
        }

        if (!resizing)
            return;

        int minPanelWidth = getSlotGridSpan(4) + 120 + 24;
        int minPanelHeight = 39 + getSlotGridSpan(4) + 150 + getBottomPanelHeight() + 40
                + getBottomResizeReserve();
        int rightEdge = event.getScreen().width - 6;
        // Math.max keeps the upper bound at least the minimum, so on a screen too small for the
        // minimum the clamp still yields the minimum size instead of an inverted range.
        int maxPanelWidth = Math.max(minPanelWidth, rightEdge - getMainPanelMinX());
        int maxPanelHeight = Math.max(minPanelHeight, event.getScreen().height - 12);

        // Width is the distance from the pointer to the fixed right edge, so the panel stays
        // anchored on the right and grows leftwards. With a screen 400 wide the edge is 394, and a
        // pointer at x=200 gives 194 before clamping.
        panelWidth = (int) Math.round(rightEdge - event.getMouseX());
        panelWidth = Mth.clamp(panelWidth, minPanelWidth, maxPanelWidth);
        panelX = getAnchoredMainPanelX(event.getScreen().width, panelWidth);
        // Height is measured from the panel's current top edge down to the pointer, so the top
        // stays put while resizing.
        panelHeight = (int) Math.round(event.getMouseY() - panelY);
        panelWidth = Mth.clamp(panelWidth, minPanelWidth, maxPanelWidth);
        panelX = getAnchoredMainPanelX(event.getScreen().width, panelWidth);
        panelHeight = Mth.clamp(panelHeight, minPanelHeight, maxPanelHeight);

    }

    @SubscribeEvent
    public void onMouseScrolled(ScreenEvent.MouseScrolled.Pre event) {

        if (!isSupportedScreen(event.getScreen()))
            return;

        if (!overlayEnabled)
            return;

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        Layout layout = layout(event.getScreen().width, event.getScreen().height);

        // The mod list is tested before the item grid, so a scroll over the mod list never reaches
        // the item grid.
        if (isOverModList(layout, mouseX, mouseY)) {
            int direction = (int) Math.signum(event.getDeltaY());
            if (direction != 0) {
                List<Tab> mods = getModList();
                // Each mod row is 20 pixels tall. At least one row counts as visible so maxScroll
                // never exceeds the list size.
                int visible = Math.max(1, layout.modListHeight / 20);
                int maxScroll = Math.max(0, mods.size() - visible);
                modScroll = Mth.clamp(modScroll - direction, 0, maxScroll);
            }
            return;
        }

        if (!isOverList(event, mouseX, mouseY))
            return;

        int direction = (int) Math.signum(event.getDeltaY());
        if (direction != 0) {
            List<Item> items = getItems();
            // Example: 50 items in 9 columns gives ceil(5.56) = 6 rows. With 4 visible rows the
            // scroll stops at 2.
            int totalRows = Mth.ceil((float) items.size() / layout.cols);
            int maxScroll = Math.max(0, totalRows - layout.rows);
            // A positive wheel delta scrolls towards row 0, and the clamp keeps the offset inside
            // 0..maxScroll.
            scrollRow = Mth.clamp(scrollRow - direction, 0, maxScroll);
        }
    }

    @SubscribeEvent
    public boolean onCharTyped(ScreenEvent.CharacterTyped.Pre event) {
        if (!isSupportedScreen(event.getScreen()))
            return false;
        if (!overlayEnabled)
            return false;
        if (!searchFocused)
            return false;
        // Control characters are ignored here because Backspace, Enter and Escape are handled
        // through key presses.
        if (Character.isISOControl(event.getCodePoint()))
            return false;

        searchText += event.getCodePoint();
        // The search text is capped at 96 characters, and any excess from this input is cut off.
        if (searchText.length() > 96) {
            searchText = searchText.substring(0, 96);
        }
        onSearchChanged();
        return true;
    }

    @SubscribeEvent
    public boolean onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (!isSupportedScreen(event.getScreen()))
            return false;

        int key = event.getKeyCode();
        // F4 works even while the overlay is disabled. It returns false so the screen still
        // receives the key.
        if (key == GLFW.GLFW_KEY_F4) {
            resetOverlayState();
            return false;
        }

        if (!overlayEnabled)
            return false;

        // U toggles between RECIPE and USES. From INFO it goes to RECIPE, because any mode other
        // than RECIPE maps to RECIPE. The variant and planner target reset because the new mode
        // shows a different list.
        if (!searchFocused && key == GLFW.GLFW_KEY_U && !getItems().isEmpty()) {
            recipeViewMode = recipeViewMode == RecipeViewMode.RECIPE
                    ? RecipeViewMode.USES
                    : RecipeViewMode.RECIPE;
            recipeVariantIndex = 0;
            plannerTargetCount = 1;
            return true;
        }

        if (!searchFocused && key == GLFW.GLFW_KEY_I && !getItems().isEmpty()) {
            recipeViewMode = recipeViewMode == RecipeViewMode.INFO
                    ? RecipeViewMode.RECIPE
                    : RecipeViewMode.INFO;
            recipeVariantIndex = 0;
            plannerTargetCount = 1;
            return true;
        }

        if (!searchFocused)
            return false;

        if (key == GLFW.GLFW_KEY_BACKSPACE) {
            if (!searchText.isEmpty()) {
                searchText = searchText.substring(0, searchText.length() - 1);
                onSearchChanged();
            }
            // Backspace is consumed even on empty text so the screen does not act on it while the
            // box is focused.
            return true;
        }

        if (key == GLFW.GLFW_KEY_UP) {
            navigateSearchHistory(-1);
            return true;
        }

        if (key == GLFW.GLFW_KEY_DOWN) {
            navigateSearchHistory(1);
            return true;
        }

        // While the search box is focused, every other key is consumed
        if (key != GLFW.GLFW_KEY_ENTER && key != GLFW.GLFW_KEY_KP_ENTER) {
            // Escape drops focus, but the key is still consumed, so the screen does not act on
            // this press.
            if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                searchFocused = false;
            }
            return true;
        }

        // History is recorded before focus is dropped, so Enter stores the current text.
        commitSearchHistory();
        searchFocused = false;
        return true;
    }

    private RecipeDisplay drawRecipe(GuiGraphics g, Minecraft mc, Item item, Layout layout, double mouseX,
            double mouseY) {
        Level level = mc.level;
        // Without a loaded level there is nothing to draw and no recipe to return.
        if (level == null)
            return null;
        int recipeX = layout.recipeX;
        int recipeY = layout.recipeY;
        drawRecipeTab(g, mc, recipeX, recipeY);
        drawRecipeModeHint(g, mc, layout);
        drawHistoryControls(g, mc, layout, mouseX, mouseY);

        if (recipeViewMode == RecipeViewMode.INFO) {
            // INFO mode clears the variant count and planner data so controls drawn from them do
            // not show values from the previous mode.
            recipeVariantCount = 0;
            plannerAvailable = false;
            plannerBaseNeeds = Map.of();
            drawItemInfo(g, mc, item, layout);
            return null;
        }

        List<RecipeDisplay> variants = recipeViewMode == RecipeViewMode.USES
                ? findCraftingUseDisplays(mc, item)
                : findCraftingRecipeDisplays(mc, item);
        recipeVariantCount = variants.size();
        // The stored index is clamped every frame because the variant list can shrink when the
        // item or mode changes. An empty list pins the index to 0.
        recipeVariantIndex = recipeVariantCount == 0
                ? 0
                : Mth.clamp(recipeVariantIndex, 0, recipeVariantCount - 1);
        RecipeDisplay recipeDisplay = recipeVariantCount == 0
                ? null
                : variants.get(recipeVariantIndex);
        ItemStack recipeResult = recipeDisplay == null
                ? ItemStack.EMPTY
                : recipeDisplay.result().resolveForFirstStack(new ContextMap.Builder().create());
        // A recipe result is at least 1, so the planner division never divides by zero, even with
        // no recipe.
        plannerOutputCount = Math.max(1, recipeResult.getCount());
        plannerBaseNeeds = getCachedPlannerNeeds(mc, recipeDisplay);
        drawRecipeVariantControls(g, mc, layout, mouseX, mouseY);
        // The blast furnace and casting table have their own drawings, so planner controls still
        // appear for them without a recipe display.
        if (recipeDisplay != null
                || (recipeViewMode == RecipeViewMode.RECIPE
                        && (item == Items.BLAST_FURNACE || isTepMiniCastingTable(item)))) {
            drawPlannerSummary(g, mc, layout, mouseX, mouseY);
            drawPlannerControls(g, mc, layout, mouseX, mouseY);
        }

        int previewWidth = getSlotGridSpan(3) + 12 + 24;
        // The grid is centred in the recipe area but keeps at least an 8 pixel left margin when
        // the area is narrower than the preview.
        int gridX = recipeX + Math.max(8, (layout.recipeWidth - previewWidth) / 2);
        int gridY = recipeY + 20;

        if (recipeViewMode == RecipeViewMode.RECIPE && item == Items.BLAST_FURNACE) {
            drawBlastFurnaceRecipe(g, gridX, gridY, mouseX, mouseY);
            return recipeDisplay;
        }
        if (recipeViewMode == RecipeViewMode.RECIPE && isTepMiniCastingTable(item)) {
            drawTepMiniCastingTableRecipe(g, gridX, gridY, item, mouseX, mouseY);
            return recipeDisplay;
        }

        if (recipeDisplay == null) {
            drawNoRecipePlaceholder(g, mc, recipeX, recipeY, layout.recipeWidth, layout.recipeHeight);
            return null;
        }

        ContextMap context = new ContextMap.Builder().create();
        if (recipeDisplay instanceof FurnaceRecipeDisplay furnace) {
            drawFurnaceDisplay(g, mc, furnace, context, gridX, gridY, mouseX, mouseY);
            return recipeDisplay;
        }
        if (recipeDisplay instanceof StonecutterRecipeDisplay stonecutter) {
            drawStonecutterDisplay(g, mc, stonecutter, context, gridX, gridY, mouseX, mouseY);
            return recipeDisplay;
        }
        if (recipeDisplay instanceof SmithingRecipeDisplay smithing) {
            drawSmithingDisplay(g, mc, smithing, context, gridX, gridY, mouseX, mouseY);
            return recipeDisplay;
        }
        int width = 3;
        int height = 3;
        java.util.List<SlotDisplay> ingredients;
        if (recipeDisplay instanceof ShapedCraftingRecipeDisplay shaped) {
            width = shaped.width();
            height = shaped.height();
            ingredients = shaped.ingredients();
        } else if (recipeDisplay instanceof ShapelessCraftingRecipeDisplay shapeless) {
            ingredients = shapeless.ingredients();
        } else {
            // Display types without a drawing here return null, so callers treat them as having no
            // recipe.
            g.drawString(mc.font, "Unsupported", recipeX, gridY + 8,
                    getUiMutedTextColor(),
                    useUiTextShadow());
            return null;
        }

        ItemStack[] recipeGrid = new ItemStack[9];
        for (int i = 0; i < recipeGrid.length; i++) {

            recipeGrid[i] = ItemStack.EMPTY;
        }
        Map<Item, Integer> ingredientNeeds = getIngredientNeeds(mc, ingredients, context);

        if (recipeDisplay instanceof ShapedCraftingRecipeDisplay) {
            for (int i = 0; i < ingredients.size(); i++) {
                // Shaped ingredients are row-major with the recipe's own width. Example: width 2,
                // i=3 gives column 1, row 1, which is grid cell 4. Cells beyond 3x3 are dropped.
                int ix = i % width;
                int iy = i / width;
                if (ix < 3 && iy < 3) {
                    recipeGrid[iy * 3 + ix] = selectIngredientStack(mc, ingredients.get(i), context);
                }
            }
        } else {
            // Shapeless ingredients fill the grid in order. Any beyond nine are not shown.
            for (int i = 0; i < ingredients.size() && i < recipeGrid.length; i++) {
                recipeGrid[i] = selectIngredientStack(mc, ingredients.get(i), context);
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Slots are 24 pixels wide on a 26 pixel pitch, leaving a 2 pixel gap. The hover
                // test uses the 24 pixel slot.
                int slotX = gridX + col * 26;
                int slotY = gridY + row * 26;
                drawSlot(g, slotX, slotY);
                ItemStack stack = recipeGrid[row * 3 + col];
                if (!stack.isEmpty()) {
                    int itemX = getSlotContentX(slotX);
                    int itemY = getSlotContentY(slotY);
                    g.renderItem(stack, itemX, itemY);
                    drawIngredientAvailability(g, mc, stack, ingredientNeeds, slotX, slotY, mouseX, mouseY);
                    if (mouseX >= slotX && mouseX < slotX + 24
                            && mouseY >= slotY && mouseY < slotY + 24) {
                        hoveredRecipeStack = stack;
                    }
                }
            }
        }

        ItemStack result = recipeDisplay.result().resolveForFirstStack(context);
        int outX = gridX + getSlotGridSpan(3) + 12;
        // The output sits beside the middle row of the grid.
        int outY = gridY + 26;
        g.drawString(mc.font, ">", outX - 8, outY + 4, getUiMutedTextColor(), useUiTextShadow());
        drawSlot(g, outX, outY);
        g.renderItem(result, getSlotContentX(outX), getSlotContentY(outY));
        if (!result.isEmpty() && mouseX >= outX && mouseX < outX + 24
                && mouseY >= outY && mouseY < outY + 24) {
            hoveredRecipeStack = result;
        }
        return recipeDisplay;
    }

    private void drawFurnaceDisplay(GuiGraphics g, Minecraft mc, FurnaceRecipeDisplay display, ContextMap context,
            int gridX, int gridY, double mouseX, double mouseY) {
        ItemStack station = display.craftingStation().resolveForFirstStack(context);
        ItemStack ingredient = display.ingredient().resolveForFirstStack(context);
        ItemStack fuel = display.fuel().resolveForFirstStack(context);
        ItemStack result = display.result().resolveForFirstStack(context);
        int inputX = gridX + 26;
        int inputY = gridY;
        int fuelX = inputX;
        int fuelY = gridY + 52;
        int outputX = gridX + getSlotGridSpan(3) + 12;
        int outputY = gridY + 26;
        java.util.List<SlotDisplay> ingredients = java.util.List.of(display.ingredient(), display.fuel());
        Map<Item, Integer> ingredientNeeds = getIngredientNeeds(mc, ingredients, context);
        // The ingredient and fuel are re-picked with the same rule used for the needs map, so the
        // drawn stack is the item that map is keyed by.
        ingredient = selectIngredientStack(mc, display.ingredient(), context);
        fuel = selectIngredientStack(mc, display.fuel(), context);

        drawIngredientStack(g, mc, ingredient, ingredientNeeds, inputX, inputY, mouseX, mouseY);
        drawIngredientStack(g, mc, fuel, ingredientNeeds, fuelX, fuelY, mouseX, mouseY);
        drawRecipeStack(g, result, outputX, outputY, mouseX, mouseY);

        g.drawString(mc.font, ">", outputX - 8, outputY + 4, getUiMutedTextColor(), useUiTextShadow());
        // The fuel slot sits two rows below the input, and the arrow between them points up from
        // the fuel to the input.
        g.drawString(mc.font, "^", inputX + 7, inputY + 24 + 2, getUiMutedTextColor(), useUiTextShadow());

        // Displays without a crafting station fall back to a generic label.
        String stationName = station.isEmpty() ? "Cooking" : station.getHoverName().getString();
        String details = stationName + " | " + formatDuration(display.duration())
                + " | XP " + formatExperience(display.experience());
        g.drawCenteredString(mc.font, details,
                gridX + getSlotGridSpan(3) / 2 + 10, gridY + 26 + 7,
                getUiMutedTextColor());
    }

    private void drawStonecutterDisplay(GuiGraphics g, Minecraft mc, StonecutterRecipeDisplay display,
            ContextMap context, int gridX, int gridY, double mouseX, double mouseY) {
        int inputX = gridX + 26;
        int inputY = gridY + 26;
        int outputX = gridX + getSlotGridSpan(3) + 12;
        int outputY = inputY;
        Map<Item, Integer> ingredientNeeds = getIngredientNeeds(mc, java.util.List.of(display.input()), context);
        drawIngredientStack(g, mc, selectIngredientStack(mc, display.input(), context), ingredientNeeds,
                inputX, inputY, mouseX, mouseY);
        drawRecipeStack(g, display.result().resolveForFirstStack(context), outputX, outputY, mouseX, mouseY);
        g.drawString(mc.font, ">", outputX - 8, outputY + 4, getUiMutedTextColor(), useUiTextShadow());
        g.drawCenteredString(mc.font, "Stonecutter", gridX + getSlotGridSpan(3) / 2 + 10, gridY + 5,
                getUiMutedTextColor());
    }

    private void drawSmithingDisplay(GuiGraphics g, Minecraft mc, SmithingRecipeDisplay display, ContextMap context,
            int gridX, int gridY, double mouseX, double mouseY) {
        int y = gridY + 26;
        java.util.List<SlotDisplay> ingredients = java.util.List.of(
                display.template(), display.base(), display.addition());
        Map<Item, Integer> ingredientNeeds = getIngredientNeeds(mc, ingredients, context);
        drawIngredientStack(g, mc, selectIngredientStack(mc, display.template(), context), ingredientNeeds,
                gridX, y, mouseX, mouseY);
        drawIngredientStack(g, mc, selectIngredientStack(mc, display.base(), context), ingredientNeeds,
                gridX + 26, y, mouseX, mouseY);
        drawIngredientStack(g, mc, selectIngredientStack(mc, display.addition(), context), ingredientNeeds,
                gridX + 52, y, mouseX, mouseY);
        int outputX = gridX + getSlotGridSpan(3) + 12;
        drawRecipeStack(g, display.result().resolveForFirstStack(context), outputX, y, mouseX, mouseY);
        g.drawString(mc.font, ">", outputX - 8, y + 4, getUiMutedTextColor(), useUiTextShadow());
        g.drawCenteredString(mc.font, "Smithing Table", gridX + getSlotGridSpan(3) / 2 + 10,
                gridY + 5, getUiMutedTextColor());
    }

    private void drawRecipeStack(GuiGraphics g, ItemStack stack, int x, int y, double mouseX, double mouseY) {
        drawSlot(g, x, y);
        if (stack.isEmpty())
            return;
        g.renderItem(stack, getSlotContentX(x), getSlotContentY(y));
        if (isInside(mouseX, mouseY, x, y, 24, 24)) {
            hoveredRecipeStack = stack;
        }
    }

    private void drawIngredientStack(GuiGraphics g, Minecraft mc, ItemStack stack,
            Map<Item, Integer> ingredientNeeds, int x, int y, double mouseX, double mouseY) {
        drawRecipeStack(g, stack, x, y, mouseX, mouseY);
        if (!stack.isEmpty()) {
            drawIngredientAvailability(g, mc, stack, ingredientNeeds, x, y, mouseX, mouseY);
        }
    }

    // Tints the slot green or red depending on whether the inventory holds enough of the ingredient
    private void drawIngredientAvailability(GuiGraphics g, Minecraft mc, ItemStack stack,
            Map<Item, Integer> ingredientNeeds, int x, int y, double mouseX, double mouseY) {
        // Items missing from the needs map fall back to the stack's own count, at least 1.
        int needed = ingredientNeeds.getOrDefault(stack.getItem(), Math.max(1, stack.getCount()));
        int available = countInventoryItem(mc, stack.getItem());
        boolean enough = available >= needed;
        // The fill is mostly transparent so the item stays visible, while the 1 pixel border is
        // opaque.
        int fill = enough ? 0x3038C95A : 0x30E24A4A;
        int edge = enough ? 0xFF38C95A : 0xFFE24A4A;
        g.fill(x, y, x + 24, y + 24, fill);
        g.fill(x, y, x + 24, y + 1, edge);
        g.fill(x, y + 24 - 1, x + 24, y + 24, edge);
        g.fill(x, y, x + 1, y + 24, edge);
        g.fill(x + 24 - 1, y, x + 24, y + 24, edge);
        if (isInside(mouseX, mouseY, x, y, 24, 24)) {
            // The text is set only on hover and is not cleared here.
            hoveredRecipeAvailability = "Have " + available + " / Need " + needed;
        }
    }

    private Map<Item, Integer> getIngredientNeeds(Minecraft mc, java.util.List<SlotDisplay> ingredients,
            ContextMap context) {
        Map<Item, Integer> needs = new HashMap<>();
        int craftCount = getPlannerCraftCount();
        for (SlotDisplay ingredient : ingredients) {
            ItemStack stack = selectIngredientStack(mc, ingredient, context);
            if (!stack.isEmpty()) {
                // Repeated items add up across slots, scaled by the number of crafts. Example: 3
                // plank slots at 2 crafts need 6 planks.
                needs.merge(stack.getItem(), Math.max(1, stack.getCount()) * craftCount, Integer::sum);
            }
        }
        return needs;
    }

    private int getPlannerCraftCount() {
        // Crafts needed are rounded up. Example: a target of 10 with 4 produced per craft gives
        // ceil(2.5) = 3, and the result is never below 1.
        return Math.max(1, Mth.ceil((float) plannerTargetCount / Math.max(1, plannerOutputCount)));
    }

    // Picks the candidate the player has the most of, falling back to the first one
    private ItemStack selectIngredientStack(Minecraft mc, SlotDisplay ingredient, ContextMap context) {
        java.util.List<ItemStack> candidates = ingredient.resolveForStacks(context);
        if (candidates.isEmpty())
            return ItemStack.EMPTY;

        ItemStack selected = candidates.get(0);
        int selectedCount = countInventoryItem(mc, selected.getItem());
        for (int i = 1; i < candidates.size(); i++) {
            ItemStack candidate = candidates.get(i);
            int candidateCount = countInventoryItem(mc, candidate.getItem());
            // The strict comparison keeps the earlier candidate on a tie, so with no stock
            // anywhere the first candidate wins.
            if (candidateCount > selectedCount) {
                selected = candidate;
                selectedCount = candidateCount;
            }
        }
        return selected;
    }

}
