package lt.calnerex.jei_mini.client;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** JEI-style inventory overlay with item search, mod and group filters, and a recipe view. */
@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {

    /**
     * These lists are static and shared by every overlay instance. They are replaced as a whole
     * rather than changed in place.
     */
    private static List<Item> ALL_ITEMS = new ArrayList<>();
    private static List<Item> FILTERED_ITEMS = new ArrayList<>();

    private static List<Tab> MOD_LIST = new ArrayList<>();
    private static int cachedItemCount = -1;

    private int scrollRow = 0;
    private int selectedIndex = 0;
    private boolean searchFocused = false;
    private String searchText = "";
    private String selectedGroup = null;
    private String lastSelectedGroup = null;
    private boolean groupDropdownOpen = false;
    private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;

    private boolean craftButtonPressed = false;
    private String selectedNamespace = null;

    // Overlay position and size
    private int panelX = 0;
    private int panelY = 0;
    private int panelWidth = 0;
    private int panelHeight = 0;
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
         * Matching ignores case. Any unknown or null value falls back to JEI_MINI.
         */
        public static OverlayTheme fromConfig(String value) {
            for (OverlayTheme theme : values()) {
                if (theme.configValue.equalsIgnoreCase(value)) {
                    return theme;
                }
            }
            return JEI_MINI;
        }
    }

    private static class Tab {
        final String id;
        final String label;
        Tab(String id, String label) { this.id = id; this.label = label; }
    }

    // ── Layout ──

    private Layout layout(int screenWidth, int screenHeight) {
        int minW = getSlotGridSpan(4) + 120 + 24;
        int minH = 39 + getSlotGridSpan(4) + 150 + getBottomPanelHeight() + 40 + getBottomResizeReserve();
        int usableMinX = getMainPanelMinX();
        boolean resetPanel = panelWidth == 0 || panelHeight == 0;
        if (resetPanel) {
            panelWidth = Math.min(screenWidth - usableMinX - 6, 292);
            panelHeight = Math.min(screenHeight - 12, 504);
            panelWidth = Math.max(panelWidth, minW);
            panelHeight = Math.max(panelHeight, minH);
            // The panel is anchored only if it has never been positioned; an explicit position is
            // kept through a size reset.
            if (panelX == 0 && panelY == 0) {
                panelX = getAnchoredMainPanelX(screenWidth, panelWidth);
                panelY = 6;
            }
        }
        // maxW and maxH never fall below the minimums, so the clamps below keep a valid range even
        // on very small screens. In that case the panel can extend past the screen edge.
        int maxW = Math.max(minW, screenWidth - usableMinX - 6);
        int maxH = Math.max(minH, screenHeight - 12);
        panelWidth = Mth.clamp(panelWidth, minW, maxW);
        panelHeight = Mth.clamp(panelHeight, minH, maxH);

        // Columns come from the width left after the 120 px mod list and 24 px of padding, at 26
        // px per column and clamped to 4..20. For example, a 292 px panel gives (292 - 144 + 2) /
        // 26 = 5 columns.
        int cols = Mth.clamp((panelWidth - 120 - 24 + 2) / 26, 4, 20);
        int rows = Mth.clamp((panelHeight - 18 - 19 - 2 - 150
            - getBottomPanelHeight() - 40 - getBottomResizeReserve() + 2) / 26, 4, 24);
        int gridW = getSlotGridSpan(cols);
        int gridH = getSlotGridSpan(rows);
        // The panel snaps to the grid it can hold, so a stored size that falls between whole slots
        // shrinks to fit. When the column or row clamp hits 20 or 24, the panel can also end up
        // smaller than the space available.
        panelWidth = gridW + 120 + 24;
        // The 39 here is 18 + 19 + 2, the same pieces subtracted in the rows formula. The two must
        // change together, or the panel grows or shrinks on every layout pass.
        panelHeight = 39 + gridH + 150 + getBottomPanelHeight() + 40 + getBottomResizeReserve();

        // The horizontal position is always re-anchored, so only panelY carries over between
        // layouts.
        panelX = getAnchoredMainPanelX(screenWidth, panelWidth);
        // The upper bound is never below 6, so the range stays valid when the panel is taller than
        // the screen; the panel then sits at y = 6.
        panelY = Mth.clamp(panelY, 6, Math.max(6, screenHeight - panelHeight - 6));

        int modListX = panelX + 8;
        int modListY = panelY + 18 + 8;
        int modListW = 120;
        int modListH = 21 + gridH;

        int gridX = modListX + modListW + 8;
        int groupFilterX = gridX;
        int groupFilterY = modListY;
        int groupFilterW = gridW;
        int groupFilterH = 19;

        int gridY = groupFilterY + groupFilterH + 2;

        int recipeX = panelX + 8;
        int recipeY = gridY + gridH + 8;
        int recipeW = panelWidth - 16;
        int recipeH = 150;

        // Top bar: title area on the left, search box to its right with the grid's width
        int searchX = recipeX - 2;
        int searchY = panelY + 3 + 2;
        int searchW = recipeW + 4;
        int searchBottom = modListY - 2 - 2;
        // With the offsets above, this is (panelY + 22) - (panelY + 5) = 17 px. The floor of 8
        // applies only if those offsets change.
        int searchH = Math.max(8, searchBottom - searchY);

        int actionReserve = 0;
        int actionAvailW = Math.max(112, searchW - actionReserve - 4);
        // Once gridW is 120 or more, (gridW + 128) / 2 reaches the cap and searchPrefW is 124,
        // which puts searchX at panelX + 133.
        int searchPrefW = Math.min(124, Math.max(48, actionAvailW / 2));
        searchPrefW = Math.min(searchPrefW, Math.max(48, searchW - gridW - 2));
        searchX = searchX + searchPrefW + 2 + 1;
        searchW = gridW;

        int actionX = getQuickAccessPanelX();
        int actionY = getActionPanelY();
        int actionW = getQuickAccessPanelWidth();
        int actionH = getActionPanelHeight();

        return new Layout(panelX, panelY, panelWidth, panelHeight,
                gridX, gridY, gridW, gridH, cols, rows,
                recipeX, recipeY, recipeW, recipeH,
                modListX, modListY, modListW, modListH,
                groupFilterX, groupFilterY, groupFilterW, groupFilterH,
                searchX, searchY, searchW, searchH,
                actionX, actionY, actionW, actionH);
    }

    // ── Item indexing ──

    private void rebuildAllItems() {
        int count = BuiltInRegistries.ITEM.size();
        // The search cache is cleared before the item list is replaced, so no cached result
        // outlives the index it was built from.
        ItemSearchEngine.clearCache();
        ALL_ITEMS = new ArrayList<>(count);
        Set<String> modIds = new HashSet<>();
        for (Item item : BuiltInRegistries.ITEM) {
            // Air and items whose default stack is empty are left out of the index and of the mod
            // tabs.
            if (item != Items.AIR && !item.getDefaultInstance().isEmpty()) {
                ALL_ITEMS.add(item);
                modIds.add(BuiltInRegistries.ITEM.getKey(item).getNamespace());
            }
        }
        List<String> sortedNamespaces = new ArrayList<>(modIds);
        // Mini-series namespaces sort first, then the rest by label ignoring case. Namespace order
        // breaks ties, so mods with equal labels still get a stable order.
        sortedNamespaces.sort(Comparator
            .comparingInt((String ns) -> isMiniSeriesNamespace(ns) ? 0 : 1)
            .thenComparing(this::getModLabel, String.CASE_INSENSITIVE_ORDER)
            .thenComparing(Comparator.naturalOrder()));
        MOD_LIST = new ArrayList<>(sortedNamespaces.size() + 1);
        // The "All" tab has a null id, matching the null selectedNamespace that means no mod
        // filter.
        MOD_LIST.add(new Tab(null, "All"));
        for (String ns : sortedNamespaces) {
            String label = getModLabel(ns);
            MOD_LIST.add(new Tab(ns, label));
        }
        // This records the registry size this index was built from. It stays -1 until the first
        // build.
        cachedItemCount = count;
        rebuildFilteredItems();
    }

    private void rebuildFilteredItems() {
        // The filtered list keeps the order of ALL_ITEMS. The namespace test runs first so that
        // items from other mods skip the group lookup and the search.
        FILTERED_ITEMS = new ArrayList<>(ALL_ITEMS.size());
        ItemSearchEngine.CompiledQuery query = ItemSearchEngine.compile(getSearchQuery());

        if (selectedNamespace == null) {
            for (Item item : ALL_ITEMS) {
                if (matchesSelectedGroup(item) && matchesSearch(item, query)) {
                    FILTERED_ITEMS.add(item);
                }
            }
        } else {
            for (Item item : ALL_ITEMS) {
                if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(selectedNamespace)
                        && matchesSelectedGroup(item) && matchesSearch(item, query)) {
                    FILTERED_ITEMS.add(item);
                }
            }
        }

        // selectedIndex is reset only when it is out of range. An in-range index is kept even if
        // it now points to a different item. On an empty result it is set to 0 even though no item
        // 0 exists.
        if (selectedIndex >= FILTERED_ITEMS.size()) {
            selectedIndex = 0;
            resetRecipeView();
        }
    }

    private List<Tab> getModList() {
        return MOD_LIST;
    }

    // ── Helper methods ──

    private boolean matchesSelectedGroup(Item item) {
        // A null or blank group means no group filter.
        if (selectedGroup == null || selectedGroup.isBlank()) return true;
        return selectedGroup.equals(getJeiMiniGroup(item));
    }

    private List<String> getGroupFilterOptions() {
        // The item index is built lazily when group options are first asked for.
        if (ALL_ITEMS.isEmpty()) {
            rebuildAllItems();
        }
        LinkedHashSet<String> groups = new LinkedHashSet<>();
        for (Item item : ALL_ITEMS) {
            // Group options are limited to the selected mod, deduplicated in first-seen order,
            // then sorted ignoring case.
            if (selectedNamespace != null && !BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(selectedNamespace)) {
                continue;
            }
            String group = getJeiMiniGroup(item);
            if (group != null && !group.isBlank()) {
                groups.add(group);
            }
        }
        List<String> sorted = new ArrayList<>(groups);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        return sorted;
    }

    private String getJeiMiniGroup(Item item) {
        String fromMethod = readJeiMiniGroup(item);
        if (fromMethod != null && !fromMethod.isBlank()) {
            return fromMethod;
        }
        // A fresh stack is built on every call, and this runs for every item whenever filters or
        // group options are rebuilt.
        ItemStack stack = new ItemStack(item);
        if (stack.hasNonDefault(DataComponents.CUSTOM_DATA)) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null && !customData.isEmpty()) {
                CompoundTag tag = customData.copyTag();
                if (tag.contains("jei_mini_group")) {
                    // The tag's text form can carry surrounding quotes, which cleanComponentValue
                    // strips.
                    return cleanComponentValue(String.valueOf(tag.get("jei_mini_group")));
                }
            }
        }
        // This is the last fallback. The first component whose id path contains the key wins,
        // whatever its namespace.
        for (TypedDataComponent<?> component : stack.getComponents()) {
            Identifier key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(component.type());
            if (key != null && key.getPath().contains("jei_mini_group")) {
                return cleanComponentValue(String.valueOf((Object) component.value()));
            }
        }
        return null;
    }

    private String cleanComponentValue(String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        // Requiring at least 2 characters keeps a lone quote from producing a bad substring. Only
        // one outer pair is removed.
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            return trimmed.substring(1, trimmed.length() - 1);
        }
        return trimmed;
    }

    // ── Drawing ──

    private void drawSearchBox(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int x = layout.searchX;
        int y = layout.searchY;
        int w = layout.searchWidth;
        int h = layout.searchHeight;

        if (activeTheme == OverlayTheme.MINECRAFT) {
            drawMinecraftBox(g, x - 1, y - 1, w + 2, h + 2, 0xFFA0A0A0, 0xFF8F8F8F);
        } else if (activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(g, x - 1, y - 1, w + 2, h + 2, 0xFF202633, 0xFF202633, false);
        } else {
            drawGuidePanel(g, x - 1, y - 1, w + 2, h + 2, 0xFFFFD60A, 0xFF10100F, false);
        }
        if (searchFocused) {
            g.fill(x + 2, y + 2, x + w - 2, y + 3, getUiAccentColor());
        }

        // The DONUT search box uses its own fixed text colors instead of the theme's general ones.
        int searchTextColor = activeTheme == OverlayTheme.DONUT ? 0xFFF5F0E7 : getUiTextColor();
        int searchSubtleColor = activeTheme == OverlayTheme.DONUT ? 0xFFB9B5B0 : getUiMutedTextColor();
        drawSearchGlyph(g, x + 6, y + 5, searchTextColor);
        int textLimit = w - 22 - 8;
        if (!searchText.isEmpty()) {
            int clearX = getSearchClearButtonX(layout);
            int clearY = getSearchClearButtonY(layout);
            if (activeTheme == OverlayTheme.MINECRAFT) {
                drawMinecraftBox(g, clearX - 1, clearY - 1, 14, 14, 0xFFA0A0A0, 0xFF8F8F8F);
            } else if (activeTheme == OverlayTheme.DONUT) {
                drawDonutBox(g, clearX - 1, clearY - 1, 14, 14, 0xFFC96FA9, 0xFF873D7B, false);
            } else {
                drawGuidePanel(g, clearX - 1, clearY - 1, 14, 14, 0xFFFF4D6D, 0xFF10100F, false);
            }
            g.drawString(mc.font, "x", clearX + 2, clearY + 1, searchTextColor, useUiTextShadow());
            textLimit = Math.max(8, clearX - (x + 3) - 2);
        }
        String display = searchText.isEmpty() ? "Search..." : searchText;
        display = trimToWidth(mc, display, textLimit);
        int textColor = searchText.isEmpty() ? searchSubtleColor : searchTextColor;
        int textX = x + 24;
        int textY = y + 4;
        g.drawString(mc.font, display, textX, textY, textColor, useUiTextShadow());
        if (searchFocused) {
            // The cursor is placed by the width of the full search text, not the trimmed display.
            // The clamp keeps it inside the text area when the text is cut off.
            int cursorX = textX + mc.font.width(searchText);
            int cursorRight = textX + textLimit;
            cursorX = Math.min(cursorX, cursorRight);
            g.fill(cursorX, textY, cursorX + 1, textY + mc.font.lineHeight, getUiAccentColor());
        }
        if (isOverSearchBox(layout, mouseX, mouseY)) {
            String tip = searchText.isEmpty()
                    ? "@mod | #tag | $tooltip | -exclude | Up/Down: history"
                    : "Enter: save search | Up/Down: history";
            drawTooltip(g, mc, tip, mouseX, mouseY);
        }
    }

    private void drawGroupFilterDropdown(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int x = layout.groupFilterX;
        int y = layout.groupFilterY;
        int w = layout.groupFilterWidth;
        int h = layout.groupFilterHeight;
        boolean hoverHeader = isOverGroupFilterButton(layout, mouseX, mouseY);
        drawButton(g, x, y, w, h, hoverHeader, false);

        String label = selectedGroup == null ? "Group: None" : "Group: " + selectedGroup;
        g.drawString(mc.font, trimToWidth(mc, label, Math.max(8, w - 18)), x + 6, y + 5, getUiTextColor(), useUiTextShadow());
        g.drawString(mc.font, groupDropdownOpen ? "^" : "v", x + w - 11, y + 5, getUiTextColor(), useUiTextShadow());

        if (!groupDropdownOpen) return;

        List<String> groups = getGroupFilterOptions();
        // Option 0 is the "None" entry, which maps to a null group.
        int optionCount = groups.size() + 1;
        for (int i = 0; i < optionCount; i++) {
            int rowY = y + h + i * h;
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= rowY && mouseY < rowY + h;
            drawButton(g, x, rowY, w, h, hovered, false);
            String name = i == 0 ? null : groups.get(i - 1);
            boolean selected = Objects.equals(selectedGroup, name);
            if (selected) {
                g.fill(x + 2, rowY + 2, x + w - 2, rowY + h - 2, getUiSelectionFillColor());
                g.fill(x + 2, rowY + 2, x + w - 2, rowY + 3, getUiAccentColor());
            }
            String optionLabel = name == null ? "None" : name;
            g.drawString(mc.font, trimToWidth(mc, optionLabel, Math.max(8, w - 10)), x + 6, rowY + 5, getUiTextColor(), useUiTextShadow());
        }
    }

    private boolean handleGroupFilterClick(Layout layout, double mouseX, double mouseY) {
        if (isOverGroupFilterButton(layout, mouseX, mouseY)) {
            groupDropdownOpen = !groupDropdownOpen;
            return true;
        }
        // While the dropdown is open, a click outside both the header and the options returns
        // false and leaves the dropdown open.
        if (!groupDropdownOpen) return false;

        int optionIndex = getGroupFilterOptionIndexAt(layout, mouseX, mouseY);
        if (optionIndex < 0) return false;

        List<String> groups = getGroupFilterOptions();
        if (optionIndex == 0) {
            selectedGroup = null;
        } else if (optionIndex - 1 < groups.size()) {
            selectedGroup = groups.get(optionIndex - 1);
        }
        groupDropdownOpen = false;
        // Because selectedIndex is zeroed before the rebuild, the rebuild resets the recipe view
        // again only if the new list is empty.
        selectedIndex = 0;
        resetRecipeView();
        scrollRow = 0;
        rebuildFilteredItems();
        lastSelectedGroup = selectedGroup;
        return true;
    }

    private boolean isOverGroupFilterButton(Layout layout, double mouseX, double mouseY) {
        return mouseX >= layout.groupFilterX && mouseX < layout.groupFilterX + layout.groupFilterWidth
                && mouseY >= layout.groupFilterY && mouseY < layout.groupFilterY + layout.groupFilterHeight;
    }

    private boolean isOverGroupFilterArea(Layout layout, double mouseX, double mouseY) {
        if (isOverGroupFilterButton(layout, mouseX, mouseY)) return true;
        return groupDropdownOpen && getGroupFilterOptionIndexAt(layout, mouseX, mouseY) >= 0;
    }

    private int getGroupFilterOptionIndexAt(Layout layout, double mouseX, double mouseY) {
        if (mouseX < layout.groupFilterX || mouseX >= layout.groupFilterX + layout.groupFilterWidth) return -1;
        int listStartY = layout.groupFilterY + layout.groupFilterHeight;
        if (mouseY < listStartY) return -1;
        // mouseY is at or below listStartY here, so the truncating division acts as a floor. It
        // must match the row geometry in drawGroupFilterDropdown, where row i starts at y + h + i
        // * h.
        int index = (int) ((mouseY - listStartY) / layout.groupFilterHeight);
        // The option list is rebuilt on every hit test, which means a full scan of ALL_ITEMS.
        int count = getGroupFilterOptions().size() + 1;
        return index >= 0 && index < count ? index : -1;
    }

    private void drawSearchGlyph(GuiGraphics g, int x, int y, int color) {
        // Small pixel-style magnifier icon.
        g.fill(x + 1, y, x + 5, y + 1, color);
        g.fill(x, y + 1, x + 1, y + 5, color);
        g.fill(x + 5, y + 1, x + 6, y + 5, color);
        g.fill(x + 1, y + 5, x + 5, y + 6, color);
        g.fill(x + 4, y + 4, x + 5, y + 5, color);
        g.fill(x + 5, y + 5, x + 6, y + 6, color);
        g.fill(x + 6, y + 6, x + 7, y + 7, color);
        g.fill(x + 7, y + 7, x + 8, y + 8, color);
    }

    private boolean isOverSearchBox(Layout layout, double mouseX, double mouseY) {
        return mouseX >= layout.searchX && mouseX < layout.searchX + layout.searchWidth
                && mouseY >= layout.searchY && mouseY < layout.searchY + layout.searchHeight;
    }

    private boolean isOverSearchClearButton(Layout layout, double mouseX, double mouseY) {
        if (searchText.isEmpty()) return false;
        int x = getSearchClearButtonX(layout);
        int y = getSearchClearButtonY(layout);
        return mouseX >= x && mouseX < x + 12
                && mouseY >= y && mouseY < y + 12;
    }

    private int getSearchClearButtonX(Layout layout) {
        // The clear button is a 12 px square, 2 px in from the right edge. It is drawn as a 14 px
        // box at one pixel less, giving a 1 px border around the hit area.
        return layout.searchX + layout.searchWidth - 12 - 2;
    }

    private int getSearchClearButtonY(Layout layout) {
        // The button is centered vertically; with the usual 17 px box, that is 2 px from the top.
        return layout.searchY + (layout.searchHeight - 12) / 2;
    }

    private String trimToWidth(Minecraft mc, String text, int maxWidth) {
        if (mc.font.width(text) <= maxWidth) return text;
        String suffix = "...";
        int suffixWidth = mc.font.width(suffix);
        String trimmed = text;
        // At least one character is always kept, so with a very small maxWidth the result can
        // still be wider than maxWidth.
        while (trimmed.length() > 1 && mc.font.width(trimmed) + suffixWidth > maxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed + suffix;
    }

    private int getUiTextColor() {
        return switch (activeTheme) {
            case MINECRAFT -> 0xFF404040;
            case DONUT -> 0xFF1B1116;
            default -> 0xFFEAE3D6;
        };
    }

    private int getUiMutedTextColor() {
        return switch (activeTheme) {
            case MINECRAFT -> 0xFF6B6B6B;
            case DONUT -> 0xFF4B2B38;
            default -> 0xFF988D7D;
        };
    }

    private boolean useUiTextShadow() {
        return activeTheme == OverlayTheme.JEI_MINI;
    }

    private int getUiAccentColor() {
        return switch (activeTheme) {
            case MINECRAFT -> 0xFF8BA9E6;
            case DONUT -> 0xFF071F46;
            default -> 0xFF8A5AC5;
        };
    }

    private int getUiSelectionFillColor() {
        return switch (activeTheme) {
            case MINECRAFT -> 0x664D74AA;
            case DONUT -> 0xCC36A4E0;
            default -> 0x664C2C70;
        };
    }

    private void drawCraftButton(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        String text = getCraftButtonText();
        int w = getCraftButtonWidth(mc);
        int h = 20;
        int x = getCraftButtonX(layout, mc);
        int y = getCraftButtonY(layout);
        boolean hovered = isOverCraftButton(layout, mc, mouseX, mouseY);

        drawModListButton(g, x, y, w, h);
        if (hovered) {
            // The hover and pressed overlays are translucent and can stack.
            g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0x18FFFFFF);
        }
        if (craftButtonPressed) {
            g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0x22000000);
        }

        int labelX = x + (w - mc.font.width(text)) / 2;
        // A pressed button shifts its label down 1 px.
        int labelY = y + (h - mc.font.lineHeight) / 2 + (craftButtonPressed ? 1 : 0);
        g.drawString(mc.font, text, labelX, labelY, getUiTextColor(), useUiTextShadow());
    }

}
