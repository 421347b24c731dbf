package lt.calnerex.jei_mini.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Draws the item overlay on supported screens and handles its interactions.
 */
@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {

    /**
     * The order sets the cycling order, and the first entry is the group active at start.
     */
    private static final List<String> QUICK_ACCESS_GROUPS = List.of("General", "Building", "Redstone");

    private int scrollRow = 0;
    private int selectedIndex = 0;
    private boolean resizing = false;
    private boolean movingPanel = false;
    private boolean overlayEnabled = true;
    private boolean overlayTogglePressed = false;
    private int bottomActionPressedIndex = -1;
    private boolean searchFocused = false;
    private String searchText = "";
    private String lastSearchText = "";
    private String selectedGroup = null;
    private boolean groupDropdownOpen = false;
    private RecipeViewMode recipeViewMode = RecipeViewMode.RECIPE;
    private int recipeVariantIndex = 0;
    private int recipeVariantCount = 0;
    private int plannerTargetCount = 1;
    private int plannerOutputCount = 1;
    private boolean plannerAvailable = false;
    private final List<RecipeNavigationState> recipeHistory = new ArrayList<>();
    private int recipeHistoryIndex = -1;
    private RecipeDisplay lastRecipeDisplay = null;
    private boolean craftButtonPressed = false;
    private int quickAccessPressedIndex = -1;
    private boolean quickAccessDragged = false;
    private int bottomMenuPressedIndex = -1;
    private String selectedNamespace = null;
    private final Map<String, List<Item>> quickAccessGroups = new HashMap<>();
    private List<Item> quickAccessItems = new ArrayList<>();
    private String activeQuickAccessGroup = QUICK_ACCESS_GROUPS.get(0);
    private Item pendingRightClickItem = null;

    private Item pendingGiveItem = null;
    private ItemStack hoveredRecipeStack = ItemStack.EMPTY;
    private int panelX = 0;
    private int panelY = 0;
    private int panelWidth = 0;

    private enum RecipeViewMode {
        RECIPE,
        USES,
        INFO
    }

    @SubscribeEvent
    public void onScreenClosing(ScreenEvent.Closing event) {
        Screen screen = event.getScreen();
        if (!isSupportedScreen(screen)) return;

        // On closing, search focus and any armed give are dropped so neither carries over to the
        // next time the screen opens.
        searchFocused = false;
        pendingGiveItem = null;
        clearSearchBar();
    }

    @SubscribeEvent
    public boolean onMouseClicked(ScreenEvent.MouseButtonPressed.Pre event) {
        Screen screen = event.getScreen();
        int button = event.getInfo().button();
        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        if (!isSupportedScreen(screen)) return false;

        Layout layout = layout(event.getScreen().width, event.getScreen().height);

        // The trash slot and the overlay toggle are checked before overlayEnabled, so both still
        // respond while the overlay is hidden.
        if (button == 0 && handleTrashSlotClick(screen, mouseX, mouseY)) return true;
        if (button == 0 && isOverOverlayToggle(layout, mouseX, mouseY)) {
            overlayTogglePressed = true;
            return true;
        }
        if (!overlayEnabled) return false;

        clearPendingRightClick();
        pendingGiveItem = null;

        // A right press on the list only records a candidate; the item is added to quick access on
        // release. A right press on a quick-access entry removes it at once.
        if (button == 1) {
            int quickIndex = getQuickAccessIndexAt(mouseX, mouseY);
            if (quickIndex >= 0) {
                quickAccessItems.remove(quickIndex);
                saveConfig();
                return true;
            }
            if (isOverList(event, mouseX, mouseY)) {
                prepareRightClickCandidate(layout, mouseX, mouseY);
                return true;
            }
            return false;
        }

        if (button != 0) return false;

        if (handleQuickAccessGroupClick(mouseX, mouseY)) return true;

        int bottomActionIndex = getBottomActionButtonIndexAt(layout, mouseX, mouseY);
        if (bottomActionIndex >= 0) {
            bottomActionPressedIndex = bottomActionIndex;
            return true;
        }
        int bottomMenuIndex = getBottomMenuButtonIndexAt(mouseX, mouseY);
        if (bottomMenuIndex >= 0) {
            bottomMenuPressedIndex = bottomMenuIndex;
            return true;
        }
        int quickIndex = getQuickAccessIndexAt(mouseX, mouseY);
        if (quickIndex >= 0) {
            quickAccessPressedIndex = quickIndex;
            quickAccessDragged = false;
            return true;
        }

        if (isOverResize(layout, mouseX, mouseY)) {
            resizing = true;
            return true;
        }
        if (handleRecipeVariantClick(layout, mouseX, mouseY)) {
            return true;
        }
        if (handlePlannerClick(layout, mouseX, mouseY)) {
            return true;
        }
        if (handleHistoryClick(layout, mouseX, mouseY)) {
            return true;
        }
        if (!hoveredRecipeStack.isEmpty()) {
            navigateFromRecipeSlot(layout, hoveredRecipeStack.getItem());
            return true;
        }
        if (shouldShowCraftButton(screen, lastRecipeDisplay) && isOverCraftButton(layout, Minecraft.getInstance(), mouseX, mouseY)) {
            craftButtonPressed = true;
            return true;
        }
        if (isOverTitle(layout, mouseX, mouseY)) {
            // Clicking the title snaps the panel back to its anchored x and y 6 and saves that
            // position.
            panelX = getAnchoredMainPanelX(event.getScreen().width, panelWidth);
            panelY = 6;
            saveConfig();
            return true;
        }
        if (isOverSearchClearButton(layout, mouseX, mouseY)) {
            searchFocused = true;
            clearSearchBar();
            return true;
        }
        if (isOverSearchBox(layout, mouseX, mouseY)) {
            searchFocused = true;
            return true;
        }
        // Order matters: any click that gets past the search box takes focus from it, and any
        // click that gets past the group filter closes the dropdown.
        searchFocused = false;
        if (handleGroupFilterClick(layout, mouseX, mouseY)) {
            return true;
        }
        groupDropdownOpen = false;
        if (handleModListClick(layout, mouseX, mouseY)) return true;

        return handleItemGridClick(event, layout, mouseX, mouseY);
    }

    @SubscribeEvent
    public void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        if (!isSupportedScreen(event.getScreen())) return;
        // The toggle flips only if the release is still over it. Switching it resets every
        // pressed, dragging and focus state so nothing fires later against a hidden panel.
        if (event.getButton() == 0 && overlayTogglePressed) {
            Layout layout = layout(event.getScreen().width, event.getScreen().height);
            if (isOverOverlayToggle(layout, event.getMouseX(), event.getMouseY())) {
                overlayEnabled = !overlayEnabled;
                resizing = false;
                movingPanel = false;
                craftButtonPressed = false;
                bottomActionPressedIndex = -1;
                quickAccessPressedIndex = -1;
                bottomMenuPressedIndex = -1;
                searchFocused = false;
                clearPendingRightClick();
                if (!overlayEnabled) {
                    clearSearchBar();
                }
            }
            overlayTogglePressed = false;
            if (!overlayEnabled) return;
        }

        if (!overlayEnabled) return;

        Layout layout = layout(event.getScreen().width, event.getScreen().height);
        if (event.getButton() == 1) {
            // The candidate from the right press is added here whatever is under the cursor now,
            // then always cleared.
            if (pendingRightClickItem != null) {
                addQuickAccessItem(pendingRightClickItem);
            }
            clearPendingRightClick();
            return;
        }
        if (event.getButton() != 0) return;

        int bottomActionIndex = getBottomActionButtonIndexAt(layout, event.getMouseX(), event.getMouseY());
        // A pressed bottom action fires only when released over the same button. It returns early,
        // so quick access, give and craft handling are skipped for this release.
        if (bottomActionPressedIndex >= 0) {
            if (bottomActionIndex == bottomActionPressedIndex) {
                triggerBottomAction(event.getScreen(), bottomActionPressedIndex);
            }
            bottomActionPressedIndex = -1;
            bottomMenuPressedIndex = -1;
            resizing = false;
            movingPanel = false;
            return;
        }
        int bottomMenuIndex = getBottomMenuButtonIndexAt(event.getMouseX(), event.getMouseY());
        if (bottomMenuPressedIndex >= 0 && bottomMenuIndex == bottomMenuPressedIndex) {
            triggerBottomMenuAction(Minecraft.getInstance(), bottomMenuPressedIndex);
        }
        bottomMenuPressedIndex = -1;

        if (quickAccessPressedIndex >= 0) {
            int hoveredIndex = getQuickAccessIndexAt(event.getMouseX(), event.getMouseY());
            // The index is checked against the current size because the list can change between
            // press and release.
            if (!quickAccessDragged && hoveredIndex == quickAccessPressedIndex && hoveredIndex < quickAccessItems.size()) {
                openQuickAccessRecipe(layout, quickAccessItems.get(hoveredIndex));
            }
            quickAccessPressedIndex = -1;
            quickAccessDragged = false;
        }

        // A left click on the grid only arms the give. It is sent only if the release lands on a
        // container slot and is dropped otherwise.
        if (pendingGiveItem != null) {
            if (isOverContainerSlot(event.getScreen(), event.getMouseX(), event.getMouseY())) {
                giveItemToPlayer(Minecraft.getInstance(), pendingGiveItem, isShiftDown(Minecraft.getInstance()));
            }
            pendingGiveItem = null;
        }
        if (craftButtonPressed) {
            if (shouldShowCraftButton(event.getScreen(), lastRecipeDisplay) && isOverCraftButton(layout, Minecraft.getInstance(), event.getMouseX(), event.getMouseY())) {
                attemptFillCraftingGrid(Minecraft.getInstance(), lastRecipeDisplay);
            }
            craftButtonPressed = false;
        }
        // A panel move or resize is saved once on release, not on every drag step.
        if (movingPanel || resizing) {
            movingPanel = false;
            saveConfig();
        }
        resizing = false;
    }

    private boolean handleItemGridClick(ScreenEvent.MouseButtonPressed.Pre event, Layout layout, double mouseX, double mouseY) {
        if (!isOverList(event, mouseX, mouseY)) return false;
        List<Item> items = getItems();
        int index = getListItemIndexAt(layout, items, mouseX, mouseY);
        // Stops at -1 as well as any index past the filtered list.
        if (index < 0 || index >= items.size()) return false;

        Item item = items.get(index);
        selectedIndex = index;
        resetRecipeView();
        pendingGiveItem = item;
        return true;
    }

    private void addQuickAccessItem(Item item) {
        if (item == null) return;
        if (quickAccessItems.contains(item)) return;

        // Keeps at most 25 entries by evicting the oldest one (index 0). Items already in the list
        // are ignored.
        if (quickAccessItems.size() >= 25) {
            quickAccessItems.remove(0);
        }
        quickAccessItems.add(item);
        saveConfig();
    }

    private boolean handleQuickAccessGroupClick(double mouseX, double mouseY) {
        if (!isQuickAccessPanelEnabled()) return false;
        int y = getQuickAccessPanelY() + 8;
        int leftX = getQuickAccessPanelX() + 8;
        int rightX = getQuickAccessPanelX() + getQuickAccessPanelWidth() - 8 - 14;

        if (isInside(mouseX, mouseY, leftX, y, 14, 14)) {
            cycleQuickAccessGroup(-1);
            return true;
        }
        if (isInside(mouseX, mouseY, rightX, y, 14, 14)) {
            cycleQuickAccessGroup(1);
            return true;
        }
        return false;
    }

    private void cycleQuickAccessGroup(int direction) {
        // Wraps in both directions. From "General" (0), going back gives floorMod(-1, 3) = 2,
        // which is "Redstone". If the active name is not in the list, indexOf returns -1, so going
        // forward lands on index 0.
        int index = QUICK_ACCESS_GROUPS.indexOf(activeQuickAccessGroup);
        int next = Math.floorMod(index + direction, QUICK_ACCESS_GROUPS.size());
        activeQuickAccessGroup = QUICK_ACCESS_GROUPS.get(next);
        // quickAccessItems becomes the same list object stored in quickAccessGroups for the new
        // group, so later add and remove calls edit that group's saved entry directly. Any pressed
        // quick-access index is dropped because it referred to the previous group's list.
        quickAccessItems = quickAccessGroups.computeIfAbsent(activeQuickAccessGroup, ignored -> new ArrayList<>());
        quickAccessPressedIndex = -1;
        quickAccessDragged = false;
        saveConfig();
    }

    private void prepareRightClickCandidate(Layout layout, double mouseX, double mouseY) {
        List<Item> items = getItems();
        int index = getListItemIndexAt(layout, items, mouseX, mouseY);
        if (index < 0) {
            clearPendingRightClick();
            return;
        }
        selectedIndex = index;
        resetRecipeView();
        pendingRightClickItem = items.get(index);
    }

    private void clearPendingRightClick() {
        pendingRightClickItem = null;
    }

    private void resetRecipeView() {
        recipeViewMode = RecipeViewMode.RECIPE;
        recipeVariantIndex = 0;
        recipeVariantCount = 0;
        plannerTargetCount = 1;
        plannerOutputCount = 1;
    }

    private boolean handleRecipeVariantClick(Layout layout, double mouseX, double mouseY) {
        if (recipeVariantCount <= 1) return false;
        int y = getRecipeVariantButtonY(layout);
        int previousX = getRecipeVariantPreviousX(layout);
        int nextX = getRecipeVariantNextX(layout);
        if (isInside(mouseX, mouseY, previousX, y, 14, 14)) {
            // floorMod wraps backwards: with 3 variants, index 0 goes to 2. The guard above keeps
            // a count of 0 or 1 from reaching either operation.
            recipeVariantIndex = Math.floorMod(recipeVariantIndex - 1, recipeVariantCount);
            return true;
        }
        if (isInside(mouseX, mouseY, nextX, y, 14, 14)) {
            recipeVariantIndex = (recipeVariantIndex + 1) % recipeVariantCount;
            return true;
        }
        return false;
    }

    private boolean handlePlannerClick(Layout layout, double mouseX, double mouseY) {
        if (!plannerAvailable) return false;
        int y = getPlannerButtonY(layout);
        int minusX = getPlannerMinusX(layout);
        int plusX = getPlannerPlusX(layout);
        // Shift changes the step to 16. The count stays within 1..9999, so 10 - 16 gives 1.
        int step = isShiftDown(Minecraft.getInstance()) ? 16 : 1;
        if (isInside(mouseX, mouseY, minusX, y, 14, 14)) {
            plannerTargetCount = Math.max(1, plannerTargetCount - step);
            return true;
        }
        if (isInside(mouseX, mouseY, plusX, y, 14, 14)) {
            plannerTargetCount = Math.min(9999, plannerTargetCount + step);
            return true;
        }
        return false;
    }

    private boolean handleHistoryClick(Layout layout, double mouseX, double mouseY) {
        int y = getHistoryButtonY(layout);
        if (canNavigateHistory(-1) && isInside(mouseX, mouseY, getHistoryBackX(layout), y, 14, 14)) {
            recipeHistoryIndex--;
            applyRecipeNavigationState(layout, recipeHistory.get(recipeHistoryIndex));
            return true;
        }
        if (canNavigateHistory(1) && isInside(mouseX, mouseY, getHistoryForwardX(layout), y, 14, 14)) {
            recipeHistoryIndex++;
            applyRecipeNavigationState(layout, recipeHistory.get(recipeHistoryIndex));
            return true;
        }
        return false;
    }

    private boolean canNavigateHistory(int direction) {
        int target = recipeHistoryIndex + direction;
        return target >= 0 && target < recipeHistory.size();
    }

    private void navigateFromRecipeSlot(Layout layout, Item targetItem) {
        Item currentItem = getSelectedItem();
        // Nothing is recorded when no item is selected, the target is air or empty, or the target
        // is already selected.
        if (currentItem == null || targetItem == null || targetItem == Items.AIR || targetItem == currentItem) {
            return;
        }

        // Before moving on, the current entry is overwritten with the live mode and variant, so
        // going back restores what was on screen. Forward entries past the current index are
        // discarded. With [A, B, C] at index 1, opening D gives [A, B', D] at index 2.
        RecipeNavigationState current = new RecipeNavigationState(currentItem, recipeViewMode, recipeVariantIndex);
        if (recipeHistoryIndex < 0) {
            recipeHistory.add(current);
            recipeHistoryIndex = 0;
        } else {
            while (recipeHistory.size() > recipeHistoryIndex + 1) {
                recipeHistory.remove(recipeHistory.size() - 1);
            }
            recipeHistory.set(recipeHistoryIndex, current);
        }

        RecipeNavigationState target = new RecipeNavigationState(targetItem, RecipeViewMode.RECIPE, 0);
        recipeHistory.add(target);
        recipeHistoryIndex++;
        applyRecipeNavigationState(layout, target);
    }

    private Item getSelectedItem() {
        List<Item> items = getItems();
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    /**
     * All filters and the search are cleared first, so the target item can be found in the full
     * list. If it is still absent, the filters stay cleared but the selection and view mode stay
     * unchanged.
     */
    private void applyRecipeNavigationState(Layout layout, RecipeNavigationState state) {
        selectedNamespace = null;
        selectedGroup = null;
        searchText = "";
        lastSearchText = "";
        rebuildFilteredItems();
        List<Item> items = getItems();
        int index = items.indexOf(state.item());
        if (index < 0) return;
        selectedIndex = index;
        recipeViewMode = state.mode();
        recipeVariantIndex = state.variantIndex();
        plannerTargetCount = 1;
        scrollSelectedIntoView(layout, items.size());
    }

    private record RecipeNavigationState(Item item, RecipeViewMode mode, int variantIndex) {
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Bounds are half-open: x and y themselves count as inside, x + width and y + height do
        // not.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private boolean isOverContainerSlot(Screen screen, double mouseX, double mouseY) {
        if (screen instanceof AbstractContainerScreen<?> container) {
            AbstractContainerMenu menu = container.getMenu();
            int guiLeft = container.getGuiLeft();
            int guiTop = container.getGuiTop();
            for (Slot slot : menu.slots) {
                int slotX = guiLeft + slot.x;
                int slotY = guiTop + slot.y;
                // Slot positions are relative to the container's left and top edges. Each hit box
                // is 16x16 and half-open, like isInside.
                if (mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16) {
                    return true;
                }
            }
        }
        return false;
    }

    private void giveItemToPlayer(Minecraft mc, Item item, boolean fullStack) {
        if (mc == null || mc.player == null || mc.player.connection == null || item == null) return;
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) return;
        // Shift gives a full stack of at least 1; otherwise a single item. With stone and shift
        // held, "give @s minecraft:stone 64" is sent.
        int count = fullStack ? Math.max(1, new ItemStack(item).getMaxStackSize()) : 1;
        sendCommandCompat(mc.player.connection, "give @s " + id + " " + count);
    }

    private void drawPendingGiveItem(GuiGraphics g, Minecraft mc, double mouseX, double mouseY) {
        if (pendingGiveItem == null) return;
        ItemStack stack = new ItemStack(pendingGiveItem);
        if (isShiftDown(mc)) {
            stack.setCount(Math.max(1, stack.getMaxStackSize()));
        }
        // The 16x16 item is shifted by 8 so it is centered on the cursor.
        int x = (int) mouseX - 8;
        int y = (int) mouseY - 8;
        g.renderItem(stack, x, y);
        g.renderItemDecorations(mc.font, stack, x, y);
    }

    private boolean isShiftDown(Minecraft mc) {
        if (mc == null) return false;
        // Reads both shift keys straight from the current GLFW context, so the result does not
        // depend on which screen has input. With no context (handle 0) it reports false.
        long window = GLFW.glfwGetCurrentContext();
        if (window == 0L) return false;
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }

    private void openQuickAccessRecipe(Layout layout, Item quickItem) {
        if (quickItem == null) return;
        List<Item> items = getItems();
        int index = items.indexOf(quickItem);
        // Falls back in two steps. First it filters by the item's own namespace with the search
        // cleared. If the item is still not listed, it also drops the namespace filter.
        // selectedGroup is left as it is, so the item can still be missing and nothing changes.
        if (index < 0) {
            selectedNamespace = BuiltInRegistries.ITEM.getKey(quickItem).getNamespace();
            searchText = "";
            rebuildFilteredItems();
            items = getItems();
            index = items.indexOf(quickItem);
        }
        if (index < 0) {
            selectedNamespace = null;
            rebuildFilteredItems();
            items = getItems();
            index = items.indexOf(quickItem);
        }
        if (index < 0) return;

        selectedIndex = index;
        resetRecipeView();
        scrollSelectedIntoView(layout, items.size());
    }

    private void scrollSelectedIntoView(Layout layout, int itemCount) {
        if (itemCount <= 0) {
            scrollRow = 0;
            return;
        }
        // Keeps the selected row within the visible window. For example, 50 items in 9 columns
        // make 6 rows; with 4 visible rows, maxScroll is 2. Index 40 is row 4, so from scrollRow 0
        // it becomes 4 - 4 + 1 = 1.
        int totalRows = Mth.ceil((float) itemCount / layout.cols);
        int maxScroll = Math.max(0, totalRows - layout.rows);
        int targetRow = selectedIndex / layout.cols;
        if (targetRow < scrollRow) {
            scrollRow = targetRow;
        } else if (targetRow >= scrollRow + layout.rows) {
            scrollRow = targetRow - layout.rows + 1;
        }
        scrollRow = Mth.clamp(scrollRow, 0, maxScroll);
    }

}
