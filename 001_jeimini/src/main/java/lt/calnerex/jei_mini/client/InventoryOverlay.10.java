package lt.calnerex.jei_mini.client;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only helper for the overlay. It draws the theme-dependent widgets and the trash slot, and
 * fills crafting grids by sending the same slot clicks a player would make.
 */
@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
    private static final Identifier ITEM_SLOT_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/item_slot.png");
    private static final Identifier CONTAINER_SLOT_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/container_slot.png");
    private static final Identifier OFFICIAL_SLOT_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/official_slot.png");
    private final List<String> searchHistory = new ArrayList<>();
    private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;

    private enum OverlayTheme {
        JEI_MINI("jei_mini", "JEI Mini"),
        MINECRAFT("minecraft", "Minecraft"),
        DONUT("donut", "Donut");

        private final String configValue;
        private final String label;

        OverlayTheme(String configValue, String label) {
            this.configValue = configValue;
            this.label = label;
        }

        public String configValue() {
            return configValue;
        }

        public String label() {
            return label;
        }

        /**
         * Matching ignores case. A null or unknown value falls back to JEI_MINI, so a bad config
         * entry never leaves the theme unset.
         */
        public static OverlayTheme fromConfig(String value) {
            for (OverlayTheme theme : values()) {
                if (theme.configValue.equalsIgnoreCase(value)) return theme;
            }
            return JEI_MINI;
        }
    }

    /**
     * Keeps the first occurrence of each item in input order. Unparsable ids, air and duplicates
     * are skipped, and the list is capped at 25 entries.
     */
    private List<Item> parseQuickAccessItems(String value) {
        List<Item> items = new ArrayList<>();
        if (value == null || value.isBlank()) return items;

        for (String rawId : value.split(",")) {
            Identifier id = Identifier.tryParse(rawId.trim());
            if (id == null) continue;

            Item item = BuiltInRegistries.ITEM.getValue(id);
            if (item == null || item == Items.AIR || items.contains(item)) continue;

            items.add(item);
            if (items.size() >= 25) break;
        }
        return items;
    }

    private String serializeQuickAccessItems(List<Item> items) {
        // A null list serializes to an empty string, which the parser above reads back as an empty
        // list.
        if (items == null) return "";
        return items.stream()
            .map(BuiltInRegistries.ITEM::getKey)
            .filter(Objects::nonNull)
            .map(Identifier::toString)
            .collect(Collectors.joining(","));
    }

    /**
     * Replaces the history rather than merging into it. Blank and repeated queries are dropped and
     * at most 20 are kept, first occurrence first.
     */
    private void loadSearchHistory(String value) {
        searchHistory.clear();
        if (value == null || value.isBlank()) return;

        // Entries are separated by the unit separator control character
        for (String query : value.split("\u001f")) {
            String trimmed = query.trim();
            if (trimmed.isEmpty() || searchHistory.contains(trimmed)) continue;

            searchHistory.add(trimmed);
            if (searchHistory.size() >= 20) break;
        }
    }

    private void attemptFillCraftingGrid(Minecraft mc, RecipeDisplay display) {
        // clickSlot and placeItem read gameMode without checking it, so every fill depends on this
        // guard.
        if (mc.player == null || mc.gameMode == null) return;

        AbstractContainerMenu menu = mc.player.containerMenu;
        int gridWidth = getCraftGridWidth(menu);
        int gridHeight = getCraftGridHeight(menu);
        // Only the crafting table and the player inventory have a known grid. For any other menu,
        // or a recipe that does not fit, the grid is left untouched and is not cleared.
        if (gridWidth <= 0 || gridHeight <= 0 || !recipeFitsGrid(display, gridWidth, gridHeight)) return;

        // An empty context resolves displays without any world or player data.
        ContextMap context = new ContextMap.Builder().create();
        ItemStack output = display.result().resolveForFirstStack(context);
        // The grid is emptied before anything is placed, so leftovers from another recipe cannot
        // mix in. A special layout below also starts from an empty grid.
        clearCraftingGrid(mc, menu, gridWidth * gridHeight);

        // These fixed layouts need the full 3x3 table. They replace the generic placement, hence
        // the early return.
        if (gridWidth >= 3 && gridHeight >= 3 && !output.isEmpty() && output.is(Items.BLAST_FURNACE)) {
            fillBlastFurnaceRecipe(mc, menu);
            return;
        }

        if (gridWidth >= 3 && gridHeight >= 3 && !output.isEmpty() && isTepMiniCastingTable(output.getItem())) {
            fillTepMiniCastingTableRecipe(mc, menu);
            return;
        }

        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            int width = shaped.width();
            int height = shaped.height();
            List<SlotDisplay> ingredients = shaped.ingredients();
            for (int row = 0; row < height && row < gridHeight; row++) {
                for (int col = 0; col < width && col < gridWidth; col++) {
                    // The ingredient index uses the recipe's own width, while the slot index below
                    // uses the grid's width. A 2x2 recipe in a 3x3 table at row 1, col 0 reads
                    // ingredient 2 and fills slot 4.
                    int index = row * width + col;
                    if (index >= ingredients.size()) continue;

                    // Slot 0 is the result slot, and grid slots follow row by row from 1.
                    int targetSlot = 1 + row * gridWidth + col;
                    placeIngredient(mc, menu, ingredients.get(index), targetSlot, context);
                }
            }
        } else if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            List<SlotDisplay> ingredients = shapeless.ingredients();
            // Shapeless ingredients fill slots in order and stop at the grid size. An ingredient
            // that resolves to nothing still uses up its slot position.
            for (int i = 0; i < ingredients.size() && i < gridWidth * gridHeight; i++) {
                int targetSlot = 1 + i;
                placeIngredient(mc, menu, ingredients.get(i), targetSlot, context);
            }
        }
    }

    /**
     * Fixed row-major layout over slots 1 to 9: ingredients are placed by item, not read from the
     * recipe display.
     */
    private void fillBlastFurnaceRecipe(Minecraft mc, AbstractContainerMenu menu) {
        placeItem(mc, menu, Items.IRON_INGOT, 1);
        placeItem(mc, menu, Items.IRON_INGOT, 2);
        placeItem(mc, menu, Items.IRON_INGOT, 3);
        placeItem(mc, menu, Items.IRON_INGOT, 4);
        placeItem(mc, menu, Items.FURNACE, 5);
        placeItem(mc, menu, Items.IRON_INGOT, 6);
        placeItem(mc, menu, Items.SMOOTH_STONE, 7);
        placeItem(mc, menu, Items.SMOOTH_STONE, 8);
        placeItem(mc, menu, Items.SMOOTH_STONE, 9);
    }

    /**
     * Only slots 2, 4, 5 and 6 are filled. The rest stay empty after clearing.
     */
    private void fillTepMiniCastingTableRecipe(Minecraft mc, AbstractContainerMenu menu) {
        placeItem(mc, menu, Items.IRON_INGOT, 2);
        placeItem(mc, menu, Items.SMOOTH_STONE, 4);
        placeItem(mc, menu, Items.SMOOTH_STONE, 5);
        placeItem(mc, menu, Items.SMOOTH_STONE, 6);
    }

    private void clearCraftingGrid(Minecraft mc, AbstractContainerMenu menu, int slotCount) {
        if (mc.player == null || mc.gameMode == null) return;

        // Grid slots are 1 to slotCount. Each occupied one is shift-clicked back into the
        // inventory. If the inventory is full, the item may stay in the grid.
        for (int slotIndex = 1; slotIndex <= slotCount; slotIndex++) {
            Slot slot = menu.getSlot(slotIndex);
            if (slot != null && slot.hasItem()) {
                mc.gameMode.handleInventoryMouseClick(menu.containerId, slotIndex, 0, ClickType.QUICK_MOVE, mc.player);
            }
        }
    }

    private int getCraftGridWidth(AbstractContainerMenu menu) {
        if (menu instanceof CraftingMenu) return 3;
        if (menu instanceof InventoryMenu) return 2;
        return 0;
    }

    private int getCraftGridHeight(AbstractContainerMenu menu) {
        if (menu instanceof CraftingMenu) return 3;
        if (menu instanceof InventoryMenu) return 2;
        return 0;
    }

    private boolean recipeFitsGrid(RecipeDisplay display, int gridWidth, int gridHeight) {
        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            // A shaped recipe fits if both its width and height fit, even when it is smaller than
            // the grid.
            return shaped.width() <= gridWidth && shaped.height() <= gridHeight;
        }
        if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            ContextMap context = new ContextMap.Builder().create();
            int count = 0;
            for (SlotDisplay ingredient : shapeless.ingredients()) {
                // Only ingredients that resolve to a non-empty stack count toward the slot total.
                if (!ingredient.resolveForFirstStack(context).isEmpty()) count++;
            }
            return count <= gridWidth * gridHeight;
        }
        // Any other display type is treated as not craftable in a grid.
        return false;
    }

    private void placeIngredient(Minecraft mc, AbstractContainerMenu menu, SlotDisplay slotDisplay, int targetSlot, ContextMap context) {
        List<ItemStack> candidates = resolveIngredientCandidates(slotDisplay, context);
        if (candidates.isEmpty()) return;

        Slot target = menu.getSlot(targetSlot);
        if (target == null) return;

        ItemStack existing = target.getItem();
        // A slot that already holds an acceptable item is left alone, so filling the same recipe
        // twice does not stack extra items.
        if (!existing.isEmpty() && matchesAnyCandidate(existing, candidates)) return;

        int sourceSlot = findMatchingInventorySlot(menu, candidates);
        if (sourceSlot < 0) return;

        // Pick up the stack, drop one item into the target with a right click, then put the rest back
        clickSlot(mc, menu, sourceSlot, 0);
        // A right click (button 1) with a carried stack drops a single item into the target.
        clickSlot(mc, menu, targetSlot, 1);
        clickSlot(mc, menu, sourceSlot, 0);
    }

    private void placeItem(Minecraft mc, AbstractContainerMenu menu, Item item, int targetSlot) {
        Slot target = menu.getSlot(targetSlot);
        if (target == null) return;

        ItemStack existing = target.getItem();
        // Items are matched by type only; components are not compared.
        if (!existing.isEmpty() && existing.is(item)) return;

        int sourceSlot = findMatchingInventorySlot(menu, List.of(new ItemStack(item)));
        if (sourceSlot < 0) return;

        clickSlot(mc, menu, sourceSlot, 0);
        clickSlot(mc, menu, targetSlot, 1);
        clickSlot(mc, menu, sourceSlot, 0);
    }

    private List<ItemStack> resolveIngredientCandidates(SlotDisplay slotDisplay, ContextMap context) {
        List<ItemStack> stacks = slotDisplay.resolveForStacks(context);
        List<ItemStack> candidates = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty()) candidates.add(stack);
        }
        return candidates;
    }

    private boolean matchesAnyCandidate(ItemStack stack, List<ItemStack> candidates) {
        for (ItemStack candidate : candidates) {
            if (stack.is(candidate.getItem())) return true;
        }
        return false;
    }

    private int findMatchingInventorySlot(AbstractContainerMenu menu, List<ItemStack> candidates) {
        int size = menu.slots.size();
        // Skip the result and crafting grid slots (and the armor slots of the player inventory)
        int startIndex = (menu instanceof InventoryMenu) ? 9 : 10;
        for (int i = startIndex; i < size; i++) {
            Slot slot = menu.slots.get(i);
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty() && matchesAnyCandidate(stack, candidates)) return i;
        }
        return -1;
    }

    private void clickSlot(Minecraft mc, AbstractContainerMenu menu, int slotId, int mouseButton) {
        mc.gameMode.handleInventoryMouseClick(menu.containerId, slotId, mouseButton, ClickType.PICKUP, mc.player);
    }

    private void drawButton(GuiGraphics g, int x, int y, int w, int h, boolean hovered, boolean pressed) {
        if (activeTheme == OverlayTheme.MINECRAFT) {
            // The frame extends one pixel beyond the button on each side. The hover and press
            // tints are then drawn over the button area only.
            drawMinecraftBox(g, x - 1, y - 1, w + 2, h + 2, -6250336, -7368817);
        } else if (activeTheme == OverlayTheme.DONUT) {
            int fill = pressed ? -1860608 : (hovered ? -10162 : -14054);
            drawDonutBox(g, x - 1, y - 1, w + 2, h + 2, fill, -1598976, false);
        } else {
            drawGuidePanel(g, x - 1, y - 1, w + 2, h + 2, -45715, -15724529, false);
        }
        if (hovered) g.fill(x, y, x + w, y + h, 654311423);
        if (pressed) g.fill(x, y, x + w, y + h, 570425344);
    }

    private void drawSlot(GuiGraphics g, int x, int y) {
        if (activeTheme == OverlayTheme.MINECRAFT) {
            g.blit(RenderPipelines.GUI_TEXTURED, OFFICIAL_SLOT_TEXTURE, x, y, 0.0F, 0.0F, 24, 24, 24, 24);
            return;
        }
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutSlot(g, x, y, 24, 24);
            return;
        }
        g.blit(RenderPipelines.GUI_TEXTURED, ITEM_SLOT_TEXTURE, x, y, 0.0F, 0.0F, 24, 24, 24, 24);
    }

    private void drawContainerSlot(GuiGraphics g, int x, int y) {
        if (activeTheme == OverlayTheme.MINECRAFT) {
            drawMinecraftBox(g, x, y, 18, 18, -13158601, -7368817);
            return;
        }
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutContainerSlot(g, x, y);
            return;
        }
        // The 19-pixel texture is shifted up and left by one pixel so it frames the item position
        // given by the slot.
        g.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_SLOT_TEXTURE, x - 1, y - 1, 0.0F, 0.0F,
            19, 19, 19, 19);
    }

    private void drawJeiMiniContainerBackground(GuiGraphics g, Minecraft mc, AbstractContainerScreen<?> screen) {
        int x = screen.getGuiLeft();
        int y = screen.getGuiTop();
        int w = screen.getXSize();
        int h = screen.getYSize();

        drawGuidePanel(g, x, y, w, h, -50373, -15724529, false);

        for (Slot slot : screen.getMenu().slots) {
            // Slot coordinates are relative to the container's top-left corner.
            drawContainerSlot(g, x + slot.x, y + slot.y);
        }

        if (screen instanceof CraftingScreen) {
            drawContainerArrow(g, x + 91, y + 38);
        } else if (screen instanceof AbstractFurnaceScreen) {
            drawContainerArrow(g, x + 78, y + 35);
            drawContainerFlame(g, x + 56, y + 36);
        }
    }

    private void drawDonutInventoryPlayer(GuiGraphics g, Minecraft mc, Screen screen, double mouseX, double mouseY) {
        if (activeTheme != OverlayTheme.DONUT || !(screen instanceof InventoryScreen) || mc.player == null) return;

        InventoryScreen inventoryScreen = (InventoryScreen) screen;
        int x = inventoryScreen.getGuiLeft();
        int y = inventoryScreen.getGuiTop();
        // The player model is drawn by the overlay only in the Donut theme.
        InventoryScreen.renderEntityInInventoryFollowsMouse(g,
            x + 26, y + 8, x + 75, y + 78,
            30, 0.0625F, (float) mouseX, (float) mouseY, mc.player);
    }

    private void drawTrashSlot(GuiGraphics g, Minecraft mc, Screen screen, double mouseX, double mouseY) {
        if (!isTrashSlotVisible(screen)) return;

        InventoryScreen inventoryScreen = (InventoryScreen) screen;
        int x = getTrashSlotX(inventoryScreen);
        int y = getTrashSlotY(inventoryScreen);
        boolean hovered = isOverTrashSlot(inventoryScreen, mouseX, mouseY);

        drawTrashSlotBackground(g, x, y, hovered);
        drawTrashGlyph(g, x + 4, y + 4, hovered ? -45715 : getUiTextColor());

        AbstractContainerMenu menu = inventoryScreen.getMenu();
        ItemStack carried = menu.getCarried();
        if (hovered && !carried.isEmpty()) {
            int previewSlotX = x;
            // The preview sits one slot height (20) plus a 6-pixel gap above the trash slot.
            int previewSlotY = y - 20 - 6;
            drawTrashSlotBackground(g, previewSlotX, previewSlotY, false);
            g.renderItem(carried, previewSlotX + 2, previewSlotY + 2);
        }
    }

    private void drawTrashSlotBackground(GuiGraphics g, int x, int y, boolean hovered) {
        if (activeTheme == OverlayTheme.MINECRAFT) {
            drawMinecraftBox(g, x - 2, y - 2, 24, 24, hovered ? -6250336 : -3750202, -11184811);
            drawMinecraftBox(g, x, y, 20, 20, -13158601, -7368817);
            return;
        }

        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(g, x - 2, y - 2, 24, 24, hovered ? -10162 : -14054, -1598976, false);
            drawDonutSlot(g, x, y, 20, 20);
            return;
        }

        drawGuidePanel(g, x - 2, y - 2, 24, 24, -50373, -15724529, false);
        g.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_SLOT_TEXTURE, x, y, 0.0F, 0.0F, 19, 19, 19, 19);
        if (hovered) {
            g.fill(x + 2, y + 2, x + 20 - 2, y + 20 - 2, 1157627903);
        }
    }

    private void drawTrashSlotTooltip(GuiGraphics g, Minecraft mc, Screen screen, double mouseX, double mouseY) {
        // The tooltip only shows with an empty hand. While an item is carried, the preview above
        // the slot takes its place.
        if (!(screen instanceof InventoryScreen) || !isOverTrashSlot((InventoryScreen) screen, mouseX, mouseY)) return;

        AbstractContainerMenu menu = ((InventoryScreen) screen).getMenu();
        if (!menu.getCarried().isEmpty()) return;

        drawTooltip(g, mc, "Trash item", mouseX, mouseY);
    }

    private void drawTrashGlyph(GuiGraphics g, int x, int y, int color) {
        int outline = -15594734;
        g.fill(x + 3, y, x + 9, y + 1, outline);
        g.fill(x + 2, y + 1, x + 10, y + 3, outline);
        g.fill(x + 1, y + 4, x + 11, y + 5, outline);
        g.fill(x + 2, y + 5, x + 10, y + 14, outline);
        g.fill(x + 3, y + 6, x + 9, y + 13, color);
        g.fill(x + 4, y + 7, x + 5, y + 12, outline);
        g.fill(x + 7, y + 7, x + 8, y + 12, outline);
    }

    private boolean handleTrashSlotClick(Screen screen, double mouseX, double mouseY) {
        if (!(screen instanceof InventoryScreen) || !isOverTrashSlot((InventoryScreen) screen, mouseX, mouseY)) return false;

        AbstractContainerMenu menu = ((InventoryScreen) screen).getMenu();
        if (!menu.getCarried().isEmpty()) {
                destroyCarriedStack(menu);
        }
        // Any click over the trash slot is consumed, even with nothing carried, so it never
        // reaches the screen underneath.
        return true;
    }

    private void destroyCarriedStack(AbstractContainerMenu clientMenu) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // The client copy is cleared first. Without an integrated server, this is the only copy
        // cleared here.
        clientMenu.setCarried(ItemStack.EMPTY);

        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) return;

        // Runs on the server thread. The container id check keeps the carried stack of a menu
        // opened after the click from being cleared.
        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(mc.player.getUUID());
            if (serverPlayer == null || serverPlayer.containerMenu == null) return;
            if (serverPlayer.containerMenu.containerId != clientMenu.containerId) return;
            serverPlayer.containerMenu.setCarried(ItemStack.EMPTY);
            // broadcastChanges sends the cleared carried stack back to the client so both sides
            // agree.
            serverPlayer.containerMenu.broadcastChanges();
        });
    }

    private boolean isTrashSlotVisible(Screen screen) {
        return screen instanceof InventoryScreen;
    }

    private boolean isOverTrashSlot(InventoryScreen screen, double mouseX, double mouseY) {
        if (!isTrashSlotVisible(screen)) return false;

        int x = getTrashSlotX(screen);
        int y = getTrashSlotY(screen);
        // The hit area is a 20x20 square, inclusive on the left and top edges and exclusive on the
        // right and bottom.
        return mouseX >= x && mouseX < x + 20 && mouseY >= y && mouseY < y + 20;
    }

    private int getTrashSlotX(InventoryScreen screen) {
        // Right-aligned: the slot's right edge is 6 pixels inside the container's right edge.
        return screen.getGuiLeft() + screen.getXSize() - 20 - 6;
    }

    private int getTrashSlotY(InventoryScreen screen) {
        // The slot is placed 7 pixels below the container and clamped so the 20-pixel slot keeps a
        // 4-pixel margin above the screen bottom. Example: top 37, height 166 and screen height
        // 240 give 210 against a maximum of 216, so 210 is used.
        int y = screen.getGuiTop() + screen.getYSize() + 7;
        int maxY = screen.height - 20 - 4;
        return Math.min(y, maxY);
    }

    private void drawContainerArrow(GuiGraphics g, int x, int y) {
        int color = activeTheme == OverlayTheme.MINECRAFT ? -9737365 : getUiMutedTextColor();
        g.fill(x, y + 7, x + 18, y + 11, color);
        g.fill(x + 14, y + 3, x + 18, y + 15, color);
        g.fill(x + 18, y + 5, x + 22, y + 13, color);
        g.fill(x + 22, y + 7, x + 24, y + 11, color);
    }

    private void drawContainerFlame(GuiGraphics g, int x, int y) {
        int smoke = activeTheme == OverlayTheme.MINECRAFT ? -9737365 : -7700366;
        int heat = activeTheme == OverlayTheme.MINECRAFT ? -9737365 : -4688580;

        g.fill(x + 2, y + 10, x + 12, y + 13, heat);
        g.fill(x + 4, y + 6, x + 10, y + 10, heat);
        g.fill(x + 6, y + 2, x + 8, y + 6, heat);
        g.fill(x + 1, y + 1, x + 3, y + 6, smoke);
        g.fill(x + 6, y - 1, x + 8, y + 4, smoke);
        g.fill(x + 11, y + 2, x + 13, y + 7, smoke);
    }

}
