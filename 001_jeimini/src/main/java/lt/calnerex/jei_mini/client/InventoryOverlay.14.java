package lt.calnerex.jei_mini.client;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

/**
 * Client-only overlay that keeps the item list, search, mod tabs, quick-access bar and recipe view
 * state drawn next to supported container screens.
 */
@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
    private static final Identifier GUIDE_EDGES_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/guide_edges.png");
    private static final int GUIDE_EDGE_SIZE = 8;
    private static final Identifier GUIDE_RESIZE_CORNER_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/guide_corner_resize.png");
    private static final List<String> QUICK_ACCESS_GROUPS = List.of("General", "Building", "Redstone");
    /**
     * Static, so every overlay instance shares one tab list; drawModList rebuilds it when it is
     * empty.
     */
    private static List<Tab> MOD_LIST = new ArrayList<>();
    private int scrollRow = 0;
    private int selectedIndex = 0;
    private boolean resizing = false;
    private boolean movingPanel = false;
    private boolean movingGameTimeHud = false;
    private boolean overlayEnabled = true;
    private boolean overlayTogglePressed = false;
    /**
     * -1 means no bottom action button is pressed; the same convention holds for the other
     * pressed-index fields.
     */
    private int bottomActionPressedIndex = -1;
    private int modScroll = 0;
    private boolean searchFocused = false;
    private String searchText = "";
    private String lastSearchText = "";
    private final List<String> searchHistory = new ArrayList<>();
    /**
     * -1 means the live search text is shown rather than a history entry; 0 is the newest entry.
     */
    private int searchHistoryIndex = -1;
    private String selectedGroup = null;
    private String lastSelectedGroup = null;
    private boolean groupDropdownOpen = false;
    private boolean weatherCheatUnlocked = false;
    private boolean timeCheatUnlocked = false;
    private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;
    private final List<RecipeNavigationState> recipeHistory = new ArrayList<>();
    private int recipeHistoryIndex = -1;
    private RecipeDisplay lastRecipeDisplay = null;
    private boolean craftButtonPressed = false;
    private int quickAccessPressedIndex = -1;
    private boolean quickAccessDragged = false;
    private int bottomMenuPressedIndex = -1;
    private String selectedNamespace = null;
    private String lastNamespace = null;
    private final Map<String, List<Item>> quickAccessGroups = new HashMap<>();
    private List<Item> quickAccessItems = new ArrayList<>();
    /**
     * Starts on the first of QUICK_ACCESS_GROUPS, and resetOverlayState returns to it.
     */
    private String activeQuickAccessGroup = QUICK_ACCESS_GROUPS.get(0);
    private Item pendingGiveItem = null;
    private ItemStack hoveredRecipeStack = ItemStack.EMPTY;
    private String hoveredRecipeAvailability = null;
    private int panelX = 0;
    private int panelY = 0;
    private int panelWidth = 0;
    private int panelHeight = 0;
    private int gameTimeHudX = 8;
    private int gameTimeHudY = 8;
    private final EnumMap<TooltipOption, Boolean> tooltipOptions = new EnumMap<>(TooltipOption.class);

    /**
     * The overlay is only shown for the player inventory, the crafting table and furnace-type
     * screens.
     */
    private boolean isSupportedScreen(final Screen screen) {
        return screen instanceof InventoryScreen || screen instanceof CraftingScreen
                || screen instanceof AbstractFurnaceScreen;
    }

    private void blitGuideResizeCorner(final GuiGraphics g, final int x, final int y) {
        // Draws the whole 8x8 corner texture at one-to-one scale.
        g.blit(RenderPipelines.GUI_TEXTURED, GUIDE_RESIZE_CORNER_TEXTURE, x, y, 0f, 0f, 8, 8, 8, 8);
    }

    /**
     * Covers a w by h area with 8x8 pieces of the 16x16 edge texture; u and v pick which piece.
     */
    private void tileGuideEdge(final GuiGraphics g, final int x, final int y, final int w, final int h, final int u, final int v) {
        if (w <= 0 || h <= 0) {
            return;
        }
        for (int dy = 0; dy < h; dy += GUIDE_EDGE_SIZE) {
            // The last row or column is clipped rather than stretched; for h = 20 the rows are 8,
            // 8 and 4 pixels tall.
            final int ch = Math.min(GUIDE_EDGE_SIZE, h - dy);
            for (int dx = 0; dx < w; dx += GUIDE_EDGE_SIZE) {
                final int cw = Math.min(GUIDE_EDGE_SIZE, w - dx);
                g.blit(RenderPipelines.GUI_TEXTURED, GUIDE_EDGES_TEXTURE, x + dx, y + dy, u, v, cw, ch, 16, 16);
            }
        }
    }

    /**
     * The outline lies inside the w by h box, so it adds nothing to the footprint; zero or
     * negative sizes draw nothing.
     */
    private void drawGuideRect(final GuiGraphics g, final int x, final int y, final int w, final int h, final int lineColor) {
        if (w <= 0 || h <= 0) {
            return;
        }
        // The translucent tint goes down first so the 1-pixel border lines are drawn over it.
        g.fill(x, y, x + w, y + h, 0x18000000);
        g.fill(x, y, x + w, y + 1, lineColor);
        g.fill(x, y + h - 1, x + w, y + h, lineColor);
        g.fill(x, y, x + 1, y + h, lineColor);
        g.fill(x + w - 1, y, x + w, y + h, lineColor);
    }

    private void onSearchChanged() {
        final String query = this.getSearchQuery();
        // Typing these keywords into the search bar unlocks hidden controls
        if (!this.weatherCheatUnlocked && "unlockweather".equals(query)) {
            this.weatherCheatUnlocked = true;
            // The keyword is cleared from the bar so it does not stay active as an item filter;
            // each unlock fires only once because its flag is checked first.
            this.searchText = "";
            this.lastSearchText = "";
            this.saveConfig();
            final Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                mc.player.displayClientMessage(Component.literal("Weather functions unlocked."), true);
            }
        } else if (!this.timeCheatUnlocked && "unlocktime".equals(query)) {
            this.timeCheatUnlocked = true;
            this.searchText = "";
            this.lastSearchText = "";
            this.saveConfig();
            final Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                mc.player.displayClientMessage(Component.literal("Time functions unlocked."), true);
            }
        }
        // Any change of query sends the selection, recipe view and scroll back to the start before
        // the list is filtered again.
        this.selectedIndex = 0;
        this.resetRecipeView();
        this.scrollRow = 0;
        this.rebuildFilteredItems();
        // This is set last so it holds the text after any keyword clear, which clearSearchBar
        // compares against.
        this.lastSearchText = this.searchText;
    }

    private void commitSearchHistory() {
        // Blank queries are not recorded, but they still leave history browsing.
        final String query = this.searchText.trim();
        if (query.isEmpty()) {
            this.searchHistoryIndex = -1;
            return;
        }
        // Removing before inserting moves a repeated query to the front instead of storing it
        // twice.
        this.searchHistory.remove(query);
        this.searchHistory.add(0, query);
        // History is capped at 20 entries; the oldest are dropped from the end.
        while (this.searchHistory.size() > 20) {
            this.searchHistory.remove(this.searchHistory.size() - 1);
        }
        this.searchHistoryIndex = -1;
        this.saveConfig();
    }

    private void navigateSearchHistory(final int direction) {
        if (this.searchHistory.isEmpty()) {
            return;
        }
        // A negative direction steps to older entries and stops at the oldest. For three entries
        // the index goes -1, 0, 1, 2, then stays at 2. Stepping back past 0 returns to -1.
        if (direction < 0) {
            this.searchHistoryIndex = Math.min(this.searchHistory.size() - 1, this.searchHistoryIndex + 1);
        } else {
            this.searchHistoryIndex = Math.max(-1, this.searchHistoryIndex - 1);
        }
        // Index -1 shows an empty bar rather than the text typed before browsing began.
        this.searchText = this.searchHistoryIndex < 0 ? "" : this.searchHistory.get(this.searchHistoryIndex);
        this.onSearchChanged();
    }

    private void clearSearchBar() {
        // Skipping when nothing is typed avoids resetting the selection and scroll for no change.
        if (this.searchText.isEmpty() && this.lastSearchText.isEmpty()) {
            return;
        }
        this.searchText = "";
        this.onSearchChanged();
    }

    private void resetOverlayState() {
        this.scrollRow = 0;
        this.selectedIndex = 0;
        this.resizing = false;
        this.movingPanel = false;
        this.overlayEnabled = true;
        this.overlayTogglePressed = false;
        this.bottomActionPressedIndex = -1;
        this.modScroll = 0;
        this.searchFocused = false;
        this.searchText = "";
        this.lastSearchText = "";
        this.searchHistory.clear();
        this.searchHistoryIndex = -1;
        this.selectedGroup = null;
        this.lastSelectedGroup = null;
        this.groupDropdownOpen = false;
        this.activeTheme = OverlayTheme.JEI_MINI;
        this.resetRecipeView();
        this.movingGameTimeHud = false;
        this.gameTimeHudX = 8;
        this.gameTimeHudY = 8;
        this.lastRecipeDisplay = null;
        this.craftButtonPressed = false;
        this.quickAccessPressedIndex = -1;
        this.quickAccessDragged = false;
        this.bottomMenuPressedIndex = -1;
        this.selectedNamespace = null;
        this.lastNamespace = null;
        this.quickAccessGroups.clear();
        this.activeQuickAccessGroup = QUICK_ACCESS_GROUPS.get(0);
        // After the clear this always creates a fresh list. quickAccessItems is that same list
        // object held in the map, so edits to it change the active group.
        this.quickAccessItems = this.quickAccessGroups.computeIfAbsent(this.activeQuickAccessGroup, ignored -> new ArrayList<>());
        this.recipeHistory.clear();
        this.recipeHistoryIndex = -1;
        this.clearPendingRightClick();
        this.pendingGiveItem = null;
        this.hoveredRecipeStack = ItemStack.EMPTY;
        this.hoveredRecipeAvailability = null;
        this.panelX = 0;
        this.panelY = 0;
        this.panelWidth = 0;
        this.panelHeight = 0;
        // Every tooltip option goes back to its own default, not to a shared value.
        for (final TooltipOption option : TooltipOption.values()) {
            this.tooltipOptions.put(option, option.defaultValue());
        }
        // The filtered items are rebuilt before saving, so the saved config matches what is shown.
        this.rebuildFilteredItems();
        this.saveConfig();
    }

    private String getSearchQuery() {
        // Trimming and lowercasing with Locale.ROOT make the unlock keywords and searches ignore
        // case and surrounding spaces on every system locale.
        return this.searchText.trim().toLowerCase(Locale.ROOT);
    }

    private boolean matchesSearch(final Item item, final ItemSearchEngine.CompiledQuery query) {
        // A null or empty query matches every item.
        if (query == null || query.isEmpty()) {
            return true;
        }
        final var id = BuiltInRegistries.ITEM.getKey(item);
        // The tooltip text is only built when the query needs it, because it creates a stack and
        // reads every tooltip line for each item.
        final String tooltip = query.needsTooltip() ? this.buildSearchTooltip(new ItemStack(item)) : "";
        return ItemSearchEngine.matches(item, query, this.getModLabel(id.getNamespace()), tooltip);
    }

    private String buildSearchTooltip(final ItemStack stack) {
        final Minecraft mc = Minecraft.getInstance();
        // Without a loaded level there is no tooltip context, so tooltip searches match against
        // empty text.
        if (mc == null || mc.level == null) {
            return "";
        }
        final StringBuilder tooltip = new StringBuilder();
        for (final Component component : stack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.ADVANCED)) {
            // Lines are joined with single spaces and lowercased to match the lowercased query.
            if (!tooltip.isEmpty()) {
                tooltip.append(' ');
            }
            tooltip.append(component.getString().toLowerCase(Locale.ROOT));
        }
        return tooltip.toString();
    }

    private String getModLabel(final String namespace) {
        if (namespace == null) {
            // A null namespace stands for the tab that shows all mods.
            return "All";
        }
        // The hyphen and underscore spellings of this namespace get the same label.
        if ("cep-mini".equalsIgnoreCase(namespace) || "cep_mini".equalsIgnoreCase(namespace)) {
            return "Concrete Expansion Pack";
        }
        final ModContainer container = ModList.get().getModContainerById(namespace).orElse(null);
        if (container != null) {
            final String display = container.getModInfo().getDisplayName();
            // A blank display name falls back to the raw namespace.
            if (display != null && !display.isBlank()) {
                return display;
            }
        }
        return namespace;
    }

    private boolean isMiniSeriesNamespace(final String namespace) {
        if (namespace == null) {
            return false;
        }
        final String normalizedNamespace = namespace.toLowerCase(Locale.ROOT);
        final String normalizedLabel = this.getModLabel(namespace).toLowerCase(Locale.ROOT);
        // Either the namespace or its display label containing "mini" is enough; both are compared
        // in lowercase.
        return normalizedNamespace.contains("mini") || normalizedLabel.contains("mini");
    }

    private int getModIndexAt(final Layout layout, final double mouseY) {
        // Rows are 20 pixels tall. With modScroll 3, a click 45 pixels below the list top gives 3
        // + 2 = 5. Casting to int truncates toward zero, so callers check bounds first.
        final int relativeY = (int) (mouseY - layout.modListY);
        final int indexInView = relativeY / 20;
        return this.modScroll + indexInView;
    }

    private boolean handleModListClick(final Layout layout, final double mouseX, final double mouseY) {
        if (!this.isOverModList(layout, mouseX, mouseY)) {
            return false;
        }
        final int modIndex = this.getModIndexAt(layout, mouseY);
        final List<Tab> mods = this.getModList();
        // A click on empty space below the last tab is still consumed, but it changes nothing.
        if (modIndex >= 0 && modIndex < mods.size()) {
            final Tab tab = mods.get(modIndex);
            final String newNamespace = tab.id;
            // Clicking the tab that is already selected keeps the current scroll and recipe view.
            if (!Objects.equals(newNamespace, this.selectedNamespace)) {
                this.selectedNamespace = newNamespace;
                this.selectedIndex = 0;
                this.resetRecipeView();
                this.scrollRow = 0;
            }
        }
        return true;
    }

    private void drawModList(final GuiGraphics g, final Minecraft mc, final Layout layout) {
        if (MOD_LIST.isEmpty()) {
            this.rebuildAllItems();
        }
        final List<Tab> mods = this.getModList();
        // At least one row is always counted. For 12 tabs in a 100-pixel list, 5 are visible and
        // the scroll is clamped to 0..7.
        final int visible = Math.max(1, layout.modListHeight / 20);
        final int maxScroll = Math.max(0, mods.size() - visible);
        this.modScroll = Mth.clamp(this.modScroll, 0, maxScroll);

        final int x = layout.modListX;
        final int y = layout.modListY;
        for (int i = 0; i < visible; i++) {
            final int index = this.modScroll + i;
            if (index >= mods.size()) {
                break;
            }
            final Tab tab = mods.get(index);
            final boolean selected = Objects.equals(this.selectedNamespace, tab.id);
            final int rowY = y + i * 20;
            // The Donut theme shifts each button down 1 pixel and makes it 17 pixels tall, leaving
            // a 3-pixel gap between rows.
            final int visualY = rowY + (this.activeTheme == OverlayTheme.DONUT ? 1 : 0);
            final int visualHeight = this.activeTheme == OverlayTheme.DONUT ? 20 - 3 : 20;
            this.drawModListButton(g, x, visualY, layout.modListWidth, visualHeight);
            if (selected) {
                final int inset = 2;
                g.fill(x + inset, visualY + inset, x + layout.modListWidth - inset, visualY + visualHeight - inset, this.getUiSelectionFillColor());
                g.fill(x + inset, visualY + inset, x + layout.modListWidth - inset, visualY + inset + 1, this.getUiAccentColor());
            }
            String label = tab.label;
            // A tab with a blank label shows its id; the "All" tab has a null id and keeps its
            // label.
            if ((label == null || label.isBlank()) && tab.id != null) {
                label = tab.id;
            }
            // 10 pixels are kept free for the 6-pixel left padding and a margin on the right.
            final int maxText = layout.modListWidth - 10;
            if (mc.font.width(label) > maxText) {
                final String suffix = "...";
                final int suffixWidth = mc.font.width(suffix);
                // Characters are removed until the text plus "..." fits, but at least one
                // character is always kept.
                while (label.length() > 1 && mc.font.width(label) + suffixWidth > maxText) {
                    label = label.substring(0, label.length() - 1);
                }
                label = label + suffix;
            }
            // Centers the text vertically within the visible button height, not the 20-pixel row.
            final int textY = visualY + (visualHeight - mc.font.lineHeight) / 2;
            g.drawString(mc.font, label, x + 6, textY, this.getUiTextColor(), this.useUiTextShadow());
        }
    }

    private record RecipeCandidate(RecipeDisplay display, int priority) {
    }

    private enum RecipeViewMode {
        RECIPE,
        USES,
        INFO
    }

    private enum OverlayTheme {
        JEI_MINI("jei_mini", "JEI Mini"),
        MINECRAFT("minecraft", "Minecraft"),
        DONUT("donut", "Donut");

        private final String configValue;
        private final String label;

        OverlayTheme(final String configValue, final String label) {
            this.configValue = configValue;
            this.label = label;
        }

        public String configValue() {
            return this.configValue;
        }

        public String label() {
            return this.label;
        }

        /**
         * Matching ignores case; a null or unknown value falls back to JEI_MINI.
         */
        public static OverlayTheme fromConfig(final String value) {
            for (final OverlayTheme theme : values()) {
                if (theme.configValue.equalsIgnoreCase(value)) {
                    return theme;
                }
            }
            return JEI_MINI;
        }
    }

    /**
     * One entry in recipe back/forward history: the item, the view mode and which variant was
     * shown.
     */
    private record RecipeNavigationState(Item item, RecipeViewMode mode, int variantIndex) {
    }

    private static class Tab {
        final String id;
        final String label;

        Tab(final String id, final String label) {
            this.id = id;
            this.label = label;
        }
    }

    private static class UiPoint {
        final int x;
        final int y;

        UiPoint(final int x, final int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Fixed positions and sizes of every panel area, kept so drawing and hit testing use the same
     * values.
     */
    private static class Layout {
        final int panelX;
        final int panelY;
        final int panelWidth;
        final int panelHeight;
        final int listX;
        final int listY;
        final int listWidth;
        final int listHeight;
        final int cols;
        final int rows;
        final int recipeX;
        final int recipeY;
        final int recipeWidth;
        final int recipeHeight;
        final int modListX;
        final int modListY;
        final int modListWidth;
        final int modListHeight;
        final int groupFilterX;
        final int groupFilterY;
        final int groupFilterWidth;
        final int groupFilterHeight;
        final int searchX;
        final int searchY;
        final int searchWidth;
        final int searchHeight;
        final int quickBarX;
        final int quickBarY;
        final int quickBarWidth;
        final int quickBarHeight;

        Layout(
                final int panelX,
                final int panelY,
                final int panelWidth,
                final int panelHeight,
                final int listX,
                final int listY,
                final int listWidth,
                final int listHeight,
                final int cols,
                final int rows,
                final int recipeX,
                final int recipeY,
                final int recipeWidth,
                final int recipeHeight,
                final int modListX,
                final int modListY,
                final int modListWidth,
                final int modListHeight,
                final int groupFilterX,
                final int groupFilterY,
                final int groupFilterWidth,
                final int groupFilterHeight,
                final int searchX,
                final int searchY,
                final int searchWidth,
                final int searchHeight,
                final int quickBarX,
                final int quickBarY,
                final int quickBarWidth,
                final int quickBarHeight
        ) {
            this.panelX = panelX;
            this.panelY = panelY;
            this.panelWidth = panelWidth;
            this.panelHeight = panelHeight;
            this.listX = listX;
            this.listY = listY;
            this.listWidth = listWidth;
            this.listHeight = listHeight;
            this.cols = cols;
            this.rows = rows;
            this.recipeX = recipeX;
            this.recipeY = recipeY;
            this.recipeWidth = recipeWidth;
            this.recipeHeight = recipeHeight;
            this.modListX = modListX;
            this.modListY = modListY;
            this.modListWidth = modListWidth;
            this.modListHeight = modListHeight;
            this.groupFilterX = groupFilterX;
            this.groupFilterY = groupFilterY;
            this.groupFilterWidth = groupFilterWidth;
            this.groupFilterHeight = groupFilterHeight;
            this.searchX = searchX;
            this.searchY = searchY;
            this.searchWidth = searchWidth;
            this.searchHeight = searchHeight;
            this.quickBarX = quickBarX;
            this.quickBarY = quickBarY;
            this.quickBarWidth = quickBarWidth;
            this.quickBarHeight = quickBarHeight;
        }
    }
}
