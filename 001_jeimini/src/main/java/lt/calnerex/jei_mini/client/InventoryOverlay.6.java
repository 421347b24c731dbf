package lt.calnerex.jei_mini.client;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;

@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
    /**
     * Order matters: indices 0-2 are the weather commands and 3-6 the time commands, matching the
     * unlock ranges in isBottomMenuActionUnlocked and getBottomMenuUnlockCode. Commands are stored
     * without a leading slash; only the sendChat fallback adds one.
     */
    private static final String[] BOTTOM_MENU_ICON_COMMANDS = {"weather clear", "weather rain", "weather thunder",
            "time set day", "time set night", "time set midnight", "time set noon"};

    private static List<Item> FILTERED_ITEMS = new ArrayList<>();
    private static Set<Item> CRAFTABLE_ITEMS = new HashSet<>();
    /**
     * -1 means "never built". A registry size is never negative, so the first getItems call always
     * rebuilds.
     */
    private static int cachedItemCount = -1;
    private static int cachedRecipeCount = -1;
    private static RecipeManager cachedRecipeManager = null;
    private static boolean recipeIndexInitialized = false;
    private static boolean useRecipeIndexInitialized = false;
    private static final Map<Item, List<RecipeDisplay>> RECIPE_DISPLAYS_BY_OUTPUT = new HashMap<>();
    private static final Map<Item, List<RecipeDisplay>> RECIPE_DISPLAYS_BY_INGREDIENT = new HashMap<>();


    private int scrollRow = 0;
    private boolean overlayEnabled = true;
    private boolean overlayTogglePressed = false;
    private String searchText = "";
    private String lastSearchText = "";
    private String selectedGroup = null;
    private String lastSelectedGroup = null;
    private boolean weatherCheatUnlocked = false;
    private boolean timeCheatUnlocked = false;
    private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;
    private String selectedNamespace = null;
    private String lastNamespace = null;
    private List<Item> quickAccessItems = new ArrayList<>();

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
         * Matching ignores case. A null or unknown value falls back to JEI_MINI instead of
         * failing, because equalsIgnoreCase(null) returns false.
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

    /**
     * Resetting cachedRecipeCount to -1 forces the next index check to see a mismatch. The item
     * list and cachedItemCount are left as they are.
     */
    private void clearRecipeIndex() {
        cachedRecipeManager = null;
        cachedRecipeCount = -1;
        recipeIndexInitialized = false;
        useRecipeIndexInitialized = false;
        RECIPE_DISPLAYS_BY_OUTPUT.clear();
        RECIPE_DISPLAYS_BY_INGREDIENT.clear();
        CRAFTABLE_ITEMS.clear();
    }

    private boolean isSupportedRecipeDisplay(RecipeDisplay display) {
        return display instanceof ShapedCraftingRecipeDisplay
                || display instanceof ShapelessCraftingRecipeDisplay
                || display instanceof FurnaceRecipeDisplay
                || display instanceof StonecutterRecipeDisplay
                || display instanceof SmithingRecipeDisplay;
    }

    /**
     * Scores one recipe display, and a higher score is preferred. For example, a 3x3 shaped
     * minecraft recipe with 9 filled slots whose path equals the item path scores 100 + 500 + 1000
     * + 90 + 9 = 1699. The type bonuses differ by only 20, which is less than the ingredient and
     * grid terms can add. So a 9-ingredient shapeless recipe (99) outranks a furnace recipe (40 +
     * 10 + 1 = 51).
     */
    private int getRecipeDisplayPriority(
            RecipeHolder<?> holder,
            RecipeDisplay display,
            ContextMap context,
            Item outputItem) {
        int ingredientCount = 0;
        int gridArea = 0;
        int shapedBonus = 0;

        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            shapedBonus = 100;
            gridArea = shaped.width() * shaped.height();
            for (SlotDisplay slotDisplay : shaped.ingredients()) {
                // Only slots that resolve to a non-empty first stack count, so blank grid cells
                // add nothing to ingredientCount. They still count toward gridArea.
                if (!slotDisplay.resolveForFirstStack(context).isEmpty()) {
                    ingredientCount++;
                }
            }
        } else if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            gridArea = shapeless.ingredients().size();
            for (SlotDisplay slotDisplay : shapeless.ingredients()) {
                if (!slotDisplay.resolveForFirstStack(context).isEmpty()) {
                    ingredientCount++;
                }
            }
        } else if (display instanceof SmithingRecipeDisplay) {
            shapedBonus = 80;
            ingredientCount = 3;
            gridArea = 3;
        } else if (display instanceof StonecutterRecipeDisplay) {
            shapedBonus = 60;
            ingredientCount = 1;
            gridArea = 1;
        } else if (display instanceof FurnaceRecipeDisplay) {
            shapedBonus = 40;
            ingredientCount = 1;
            gridArea = 1;
        }

        int namespaceBonus = 0;
        int idPathBonus = 0;
        String recipePath = holder.id().identifier().getPath();
        String itemPath = BuiltInRegistries.ITEM.getKey(outputItem).getPath();

        if ("minecraft".equals(holder.id().identifier().getNamespace())) {
            namespaceBonus = 500;
        }

        // Prefer recipes whose ID path equals or contains the output item's path
        if (recipePath.equals(itemPath)) {
            idPathBonus = 1000;
        } else if (recipePath.contains(itemPath)) {
            idPathBonus = 600;
        }

        return shapedBonus + namespaceBonus + idPathBonus + ingredientCount * 10 + gridArea;
    }

    /**
     * The recipe index is checked first, then the registry size. Each filter input that changed
     * since the last call triggers a rebuild, and its last* value is updated afterwards.
     */
    private List<Item> getItems() {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) {
            ensureRecipeIndex(mc);
        }

        // Only the registry size is compared, so a change that keeps the count the same does not
        // trigger a rebuild.
        int size = BuiltInRegistries.ITEM.size();
        if (size != cachedItemCount) {
            rebuildAllItems();
        }

        if (!Objects.equals(selectedNamespace, lastNamespace)) {
            rebuildFilteredItems();
            lastNamespace = selectedNamespace;
        }

        if (!Objects.equals(searchText, lastSearchText)) {
            rebuildFilteredItems();
            lastSearchText = searchText;
        }

        if (!Objects.equals(selectedGroup, lastSelectedGroup)) {
            rebuildFilteredItems();
            lastSelectedGroup = selectedGroup;
        }

        return FILTERED_ITEMS;
    }

    private boolean isOverList(ScreenEvent event, double mouseX, double mouseY) {
        Layout layout = layout(event.getScreen().width, event.getScreen().height);
        return mouseX >= layout.listX && mouseX < layout.listX + layout.listWidth
                && mouseY >= layout.listY && mouseY < layout.listY + layout.listHeight;
    }

    private boolean isOverTitle(Layout layout, double mouseX, double mouseY) {
        int x = getTitleSectionX(layout);
        int y = layout.searchY;
        return mouseX >= x && mouseX < x + getTitleSectionWidth(layout)
                && mouseY >= y && mouseY < y + layout.searchHeight;
    }

    private boolean isOverModList(Layout layout, double mouseX, double mouseY) {
        return mouseX >= layout.modListX && mouseX < layout.modListX + layout.modListWidth
                && mouseY >= layout.modListY && mouseY < layout.modListY + layout.modListHeight;
    }

    private boolean isOverResize(Layout layout, double mouseX, double mouseY) {
        int x = getResizeButtonX(layout);
        int y = getResizeButtonY(layout);
        return mouseX >= x && mouseX < x + 12 && mouseY >= y && mouseY < y + 12;
    }

    private int getResizeButtonX(Layout layout) {
        return layout.panelX;
    }

    private int getResizeButtonY(Layout layout) {
        return layout.panelY + layout.panelHeight - 12;
    }

    private int getBottomResizeReserve() {
        return 3;
    }

    private void drawOverlayToggleButton(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int x = getOverlayToggleX(layout);
        int y = getOverlayToggleY(layout);
        boolean hovered = isOverOverlayToggle(layout, mouseX, mouseY);
        drawButton(g, x, y, 16, 16, hovered, overlayTogglePressed);
        if (hovered) {
            g.fill(x + 1, y + 1, x + 16 - 1, y + 16 - 1, 587202559);
        }
        int iconX = x + 3;
        // A pressed button shifts the icon down 1px. The icon flag is the inverse of
        // overlayEnabled.
        int iconY = y + 3 + (overlayTogglePressed ? 1 : 0);
        drawToggleIcon(g, iconX, iconY, 10, !overlayEnabled);
    }

    private boolean isOverOverlayToggle(Layout layout, double mouseX, double mouseY) {
        int x = getOverlayToggleX(layout);
        int y = getOverlayToggleY(layout);
        return mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16;
    }

    private int getOverlayToggleX(Layout layout) {
        // The 16px toggle sits 4px in from the panel's bottom-right corner. The 12px resize square
        // uses the bottom-left corner.
        return layout.panelX + layout.panelWidth - 16 - 4;
    }

    private int getOverlayToggleY(Layout layout) {
        return layout.panelY + layout.panelHeight - 16 - 4;
    }

    private void openVillagerTradeScreen(Screen parent) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) {
            return;
        }
        mc.setScreen(new VillagerTradesScreen(parent));
    }

    private void openEnchantmentsScreen(Screen parent) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) {
            return;
        }
        mc.setScreen(new EnchantmentsScreen(parent));
    }

    private void openTooltipSettingsScreen(Screen parent) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) {
            return;
        }
        mc.setScreen(new TooltipSettingsScreen(parent, this));
    }

    /**
     * Indices 0-3 match the four buttons found by getBottomActionButtonIndexAt. Any other index
     * does nothing.
     */
    private void triggerBottomAction(Screen parent, int index) {
        switch (index) {
            case 0 -> openVillagerTradeScreen(parent);
            case 1 -> openEnchantmentsScreen(parent);
            case 2 -> openTooltipSettingsScreen(parent);
            case 3 -> cycleTheme();
            default -> {
            }
        }
    }

    private OverlayTheme getNextTheme() {
        OverlayTheme[] themes = OverlayTheme.values();
        // The modulo wraps the last theme back to the first, so DONUT goes to JEI_MINI.
        return themes[(activeTheme.ordinal() + 1) % themes.length];
    }

    /**
     * The texture is applied and the choice saved before the message. The message is shown only
     * when a player exists.
     */
    private void cycleTheme() {
        activeTheme = getNextTheme();
        applyRecipeBookThemeTexture();
        saveConfig();
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null) {
            mc.player.displayClientMessage(net.minecraft.network.chat.Component.literal("Theme: " + activeTheme.label()), true);
        }
    }

    private int getRecipeTitleX(Layout layout, Minecraft mc) {
        return layout.recipeX;
    }

    private Layout currentLayout() {
        Minecraft mc = Minecraft.getInstance();
        return layout(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
    }

    private static int getSlotGridSpan(int count) {
        // 24px slots with 2px gaps: 7 slots span 7*24 + 6*2 = 180, and 5 slots span 130. Zero or
        // negative counts span 0.
        return count <= 0 ? 0 : count * 24 + (count - 1) * 2;
    }

    private static int getSlotItemInset() {
        // (24 - 16) / 2 = 4 centres a 16px item in a 24px slot. The result is never below 1.
        return Math.max(1, (24 - 16) / 2);
    }

    private static int getSlotContentX(int slotX) {
        return slotX + getSlotItemInset();
    }

    private static int getSlotContentY(int slotY) {
        return slotY + getSlotItemInset();
    }

    private int getBottomPanelHeight() {
        return 0;
    }

    private int getActionPanelHeight() {
        // 20 header + 24 grid + 6 + 24 button row + 6 = 80.
        return 20 + getQuickAccessGridHeight() + 6 + 24 + 6;
    }

    private int getActionPanelY() {
        // With quick access hidden, the action panel moves up to take its place.
        if (!isQuickAccessPanelEnabled()) {
            return getQuickAccessPanelY();
        }
        return getQuickAccessPanelY() + getQuickAccessPanelHeight() + 8;
    }

    private int getCalendarPanelX(Layout layout) {
        return layout.quickBarX;
    }

    private int getCalendarPanelY(Layout layout) {
        return layout.quickBarY + layout.quickBarHeight + 8;
    }

    private int getCalendarPanelWidth(Layout layout) {
        return layout.quickBarWidth;
    }

    private int getCalendarPanelHeight() {
        return 58;
    }

    private int getGameTimePanelX(Layout layout) {
        return layout.quickBarX;
    }

    private int getGameTimePanelY(Layout layout) {
        int y = getCalendarPanelY(layout);
        // The game time panel moves up when the calendar is hidden.
        if (isTooltipOptionEnabled(TooltipOption.SHOW_CALENDAR)) {
            y += getCalendarPanelHeight() + 8;
        }
        return y;
    }

    private int getGameTimePanelWidth(Layout layout) {
        return layout.quickBarWidth;
    }

    private int getGameTimePanelHeight() {
        return 48;
    }

    /**
     * Slots repeat every 26px with a 2px gap between them. A point in a gap, outside the list, or
     * past the last item returns -1. The index is offset by scrollRow full rows.
     */
    private int getListItemIndexAt(Layout layout, List<Item> items, double mouseX, double mouseY) {
        if (items.isEmpty()) {
            return -1;
        }
        if (mouseX < layout.listX || mouseX >= layout.listX + layout.listWidth
                || mouseY < layout.listY || mouseY >= layout.listY + layout.listHeight) {
            return -1;
        }
        int relX = (int) (mouseX - layout.listX);
        int relY = (int) (mouseY - layout.listY);
        int col = relX / 26;
        int row = relY / 26;
        // The list area need not be a multiple of 26, so a partial trailing column or row is
        // rejected here.
        if (col < 0 || col >= layout.cols || row < 0 || row >= layout.rows) {
            return -1;
        }
        int slotX = layout.listX + col * 26;
        int slotY = layout.listY + row * 26;
        if (mouseX >= slotX + 24 || mouseY >= slotY + 24) {
            return -1;
        }
        int startIndex = scrollRow * layout.cols;
        int index = startIndex + row * layout.cols + col;
        return (index < 0 || index >= items.size()) ? -1 : index;
    }

    private int getQuickAccessStartX(Layout layout) {
        // Seven 24px buttons with 4px gaps
        int fullWidth = 192;
        int innerWidth = layout.quickBarWidth - 20;
        // The inner width leaves 10px padding on each side (7*24 + 6*4 = 192). If the buttons fit,
        // they are centred in the padded area. Otherwise they are centred in the full width,
        // pinned to the left edge when even that is too narrow.
        if (innerWidth >= fullWidth) {
            return layout.quickBarX + 10 + (innerWidth - fullWidth) / 2;
        }
        return layout.quickBarX + Math.max(0, (layout.quickBarWidth - fullWidth) / 2);
    }

    private int getQuickAccessGridHeight() {
        // Mth.ceil(1.0F) is 1, so the grid is one 24px row.
        int rows = Mth.ceil(1.0F);
        return rows * 24 + Math.max(0, rows - 1) * 4;
    }

    private int getQuickAccessStartY(Layout layout) {
        return layout.quickBarY + 6 + 14;
    }

    private int getQuickAccessX(Layout layout, int index) {
        // The 28px pitch is a 24px button plus a 4px gap. Index 7 would wrap to a second row.
        int col = index % 7;
        return getQuickAccessStartX(layout) + col * 28;
    }

    private int getQuickAccessY(Layout layout, int index) {
        int row = index / 7;
        return getQuickAccessStartY(layout) + row * 28;
    }

    private int getQuickAccessContentX(int quickAccessX) {
        int clickPadding = 1;
        // The net offset from the button origin is -1 + 4 = 3px.
        return quickAccessX - clickPadding + Math.max(0, (24 - 16) / 2);
    }

    private int getQuickAccessContentY(int quickAccessY) {
        int clickPadding = 1;
        return quickAccessY - clickPadding + Math.max(0, (24 - 16) / 2);
    }

    private int getQuickAccessIndexAt(double mouseX, double mouseY) {
        if (!isQuickAccessPanelEnabled()) {
            return -1;
        }
        return getQuickAccessPanelIndexAt(mouseX, mouseY);
    }

    private int getQuickAccessPanelX() {
        return 0;
    }

    private int getMainPanelMinX() {
        // 196 panel width + 10 gap = 206.
        return getQuickAccessPanelX() + getQuickAccessPanelWidth() + 10;
    }

    private int getAnchoredMainPanelX(int screenWidth, int width) {
        return screenWidth - width - 6;
    }

    private int getQuickAccessPanelY() {
        return 0;
    }

    private int getQuickAccessPanelWidth() {
        // 180 + 16 = 196 wide. The height is 14 + 130 + 16 = 160.
        return getSlotGridSpan(7) + 16;
    }

    private int getQuickAccessPanelHeight() {
        return 14 + getSlotGridSpan(5) + 16;
    }

    private boolean isQuickAccessPanelEnabled() {
        return isTooltipOptionEnabled(TooltipOption.SHOW_QUICK_ACCESS);
    }

    private int getQuickAccessPanelStartX() {
        return getQuickAccessPanelX() + 8;
    }

    private int getQuickAccessPanelStartY() {
        return getQuickAccessPanelY() + 8 + 14;
    }

    private int getQuickAccessPanelSlotX(int index) {
        int col = index % 7;
        return getQuickAccessPanelStartX() + col * 26;
    }

    private int getQuickAccessPanelSlotY(int index) {
        int row = index / 7;
        return getQuickAccessPanelStartY() + row * 26;
    }

    /**
     * Hit-tests a 7x5 grid with a 26px pitch. Gaps and points outside the grid return -1.
     */
    private int getQuickAccessPanelIndexAt(double mouseX, double mouseY) {
        int startX = getQuickAccessPanelStartX();
        int startY = getQuickAccessPanelStartY();
        int width = getSlotGridSpan(7);
        int height = getSlotGridSpan(5);
        if (mouseX < startX || mouseX >= startX + width
                || mouseY < startY || mouseY >= startY + height) {
            return -1;
        }
        int relX = (int) (mouseX - startX);
        int relY = (int) (mouseY - startY);
        int col = relX / 26;
        int row = relY / 26;
        if (col < 0 || col >= 7 || row < 0 || row >= 5) {
            return -1;
        }
        int slotX = startX + col * 26;
        int slotY = startY + row * 26;
        if (mouseX >= slotX + 24 || mouseY >= slotY + 24) {
            return -1;
        }
        int index = row * 7 + col;
        // Slots beyond the stored items, or beyond 35, return -1 even inside the grid.
        if (index >= Math.min(35, quickAccessItems.size()))
            return -1;
        return index;
    }

    /**
     * The Y check keeps relY below 24, which is less than the 28px step, so row is always 0 and
     * the index is 0-6.
     */
    private int getBottomMenuButtonIndexAt(double mouseX, double mouseY) {
        Layout layout = currentLayout();
        int startY = getQuickAccessStartY(layout);
        int gridHeight = getQuickAccessGridHeight();

        if (mouseY < startY || mouseY >= startY + gridHeight)
            return -1;

        int startX = getQuickAccessStartX(layout);
        int relX = (int) (mouseX - startX);
        int relY = (int) (mouseY - startY);

        if (relX < 0 || relY < 0)
            return -1;

        int step = 28;
        int col = relX / step;
        int row = relY / step;

        if (col < 0 || col >= 7)
            return -1;

        // Check hit box
        int slotX = startX + col * step;
        int slotY = startY + row * step;
        if (mouseX < slotX || mouseX >= slotX + 24 || mouseY < slotY || mouseY >= slotY + 24)
            return -1;

        int index = row * 7 + col;
        if (index >= 0 && index < 7)
            return index;
        return -1;
    }

    private int getBottomActionButtonWidth(Layout layout) {
        return 24;
    }

    private int getBottomActionButtonHeight(Layout layout) {
        return 24;
    }

    private int getBottomActionButtonsStartX(Layout layout) {
        int buttonWidth = getBottomActionButtonWidth(layout);
        // Four 24px buttons with three 4px gaps: 96 + 12 = 108. The group is centred, or pinned
        // left when the bar is narrower.
        int totalWidth = (4 * buttonWidth) + 12;
        return layout.quickBarX + Math.max(0, (layout.quickBarWidth - totalWidth) / 2);
    }

    private int getBottomActionButtonsY(Layout layout) {
        return getQuickAccessStartY(layout) + getQuickAccessGridHeight() + 6;
    }

    private int getBottomActionButtonX(Layout layout, int index) {
        return getBottomActionButtonsStartX(layout) + index * (getBottomActionButtonWidth(layout) + 4);
    }

    private int getBottomActionButtonIndexAt(Layout layout, double mouseX, double mouseY) {
        int y = getBottomActionButtonsY(layout);
        int h = getBottomActionButtonHeight(layout);
        if (mouseY < y || mouseY >= y + h) {
            return -1;
        }
        int w = getBottomActionButtonWidth(layout);
        int startX = getBottomActionButtonsStartX(layout);
        for (int i = 0; i < 4; i++) {
            int x = startX + i * (w + 4);
            if (mouseX >= x && mouseX < x + w) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing without a player and connection, or for an index outside the command array.
     * Locked actions show the unlock code instead of sending.
     */
    private void triggerBottomMenuAction(Minecraft mc, int index) {
        if (mc == null || mc.player == null || mc.player.connection == null) {
            return;
        }
        if (index < 0 || index >= BOTTOM_MENU_ICON_COMMANDS.length) {
            return;
        }
        if (!isBottomMenuActionUnlocked(index)) {
            mc.player.displayClientMessage(
                    net.minecraft.network.chat.Component
                            .literal("Locked. Type " + getBottomMenuUnlockCode(index) + " in search."),
                    true);
            return;
        }
        sendCommandCompat(mc.player.connection, BOTTOM_MENU_ICON_COMMANDS[index]);
    }

    /**
     * A negative index, or one above 6, counts as unlocked. triggerBottomMenuAction bounds-checks
     * the index before calling this.
     */
    private boolean isBottomMenuActionUnlocked(int index) {
        if (index < 0) {
            return true;
        }
        if (index <= 2) {
            return weatherCheatUnlocked;
        }
        if (index >= 3 && index <= 6) {
            return timeCheatUnlocked;
        }
        return true;
    }

    private String getBottomMenuUnlockCode(int index) {
        if (index >= 0 && index <= 2) {
            return "unlockweather";
        }
        if (index >= 3 && index <= 6) {
            return "unlocktime";
        }
        return "";
    }

    /**
     * Tries sendCommand, then sendUnsignedCommand, then sendChat with a leading slash. The first
     * method found is used. InvocationTargetException is a ReflectiveOperationException, so a
     * method that exists but throws also falls through to the next one. If all three fail, nothing
     * is reported.
     */
    private void sendCommandCompat(Object connection, String command) {
        try {
            connection.getClass().getMethod("sendCommand", String.class).invoke(connection, command);
            return;
        } catch (ReflectiveOperationException ignored) {
            // Fall through and try unsigned version
        }
        try {
            connection.getClass().getMethod("sendUnsignedCommand", String.class).invoke(connection, command);
            return;
        } catch (ReflectiveOperationException ignored) {
        }
        try {
            connection.getClass().getMethod("sendChat", String.class).invoke(connection, "/" + command);
        } catch (ReflectiveOperationException ignored) {
            // Give up.
        }
    }
}
