/*
 * Draws an item browser overlay on the player inventory, crafting table and furnace screens and
 * handles its mouse, scroll and keyboard input through Forge screen events. Each render pass takes
 * a snapshot of the player's inventory counts, builds a Layout from the screen size and draws the
 * mod list, item grid, recipe panel, favorites panel, action buttons and info panels. The click,
 * drag, scroll and key handlers rebuild the same Layout, so their hit tests match what was drawn,
 * and they keep press state in fields that the matching release handler reads. Recipes are indexed
 * by output and by ingredient from the integrated server's recipe manager, and the index is
 * rebuilt when the manager or its recipe count changes. Panel geometry, theme, favorites, search
 * history, unlock flags and tooltip options are kept in a properties file through loadConfig and
 * saveConfig, and reflection restyles the vanilla recipe book to match the active theme.
 */
package lt.calnerex.jei_mini.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Collectors;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
    /**
     * Side length in pixels of every overlay slot: item grid cells, recipe slots, favorites cells
     * and bottom action buttons all use this box, and items are drawn inset inside it.
     */
    private static final int SLOT = 24;
    private static final int SLOT_GAP = 2;
    /**
     * Distance between the left edges of neighbouring slots, 24 + 2 = 26; drawing code and the hit
     * tests in getListItemIndexAt and getQuickAccessPanelIndexAt both step by this value, so a
     * change here moves pixels and click areas together.
     */
    private static final int SLOT_STEP = SLOT + SLOT_GAP;
    private static final int DONUT_GRID_SLOT_INSET = 1;
    private static final int DONUT_MOD_ROW_GAP = 3;
    private static final int DONUT_HOTBAR_WIDTH = 190;
    private static final int DONUT_HOTBAR_HEIGHT = 30;
    private static final int DONUT_HOTBAR_SLOT_SIZE = 20;
    private static final int TRASH_SLOT_SIZE = 20;
    private static final int TRASH_SLOT_GAP = 7;
    private static final int SLOT_CONTENT_SIZE = 16;
    private static final int RECIPE_OUTPUT_GAP = 12;
    private static final int PADDING = 8;
    private static final int TITLE_HEIGHT = 18;
    private static final int MOD_LIST_WIDTH = 120;
    private static final int MOD_ROW_HEIGHT = 20;
    private static final int SEARCH_HEIGHT = 18;
    private static final int SEARCH_CLEAR_SIZE = 12;
    private static final int GROUP_FILTER_HEIGHT = 19;
    private static final int GROUP_FILTER_GAP = 2;
    private static final int RECIPE_HEIGHT = 150;
    private static final int RECIPE_VARIANT_BUTTON_SIZE = 14;
    private static final int RECIPE_VARIANT_BUTTON_GAP = 5;
    private static final int RECIPE_VARIANT_COUNTER_WIDTH = 38;
    private static final int PLANNER_BUTTON_SIZE = 14;
    private static final int PLANNER_COUNTER_WIDTH = 58;
    /**
     * Upper bound for the planner amount; handlePlannerClick clamps plannerTargetCount to the
     * range 1..9999, so the craft counts derived from it stay far from int overflow when
     * multiplied by ingredient counts.
     */
    private static final int MAX_PLANNER_TARGET = 9999;
    private static final int HISTORY_BUTTON_SIZE = 14;
    private static final int HISTORY_BUTTON_GAP = 3;
    private static final int MIN_COLS = 4;
    private static final int MIN_ROWS = 4;
    private static final int MAX_COLS = 20;
    private static final int MAX_ROWS = 24;
    /**
     * Side of the square hit box at the lower-left corner of the main panel that isOverResize
     * tests; pressing there starts a resize drag in onMouseDragged.
     */
    private static final int RESIZE_HANDLE = 12;
    private static final int WINDOW_TOGGLE_SIZE = 16;
    private static final int TEXT_COLOR = 0xFFEAE3D6;
    private static final int MUTED_TEXT_COLOR = 0xFF988D7D;
    private static final int PANEL_BG = 0xEE161311;
    private static final int PANEL_BORDER = 0xFF6F4D2E;
    private static final int PANEL_BORDER_INNER = 0xFF2A2119;
    private static final int SECTION_BG = 0xFF1E1A16;
    private static final int SECTION_BORDER = 0xFF4F3924;
    private static final int SECTION_BORDER_INNER = 0xFF29211A;
    private static final int SEPARATOR_COLOR = 0xFF3B2B1E;
    private static final int HANDLE_BG = 0xFF25201B;
    private static final int TOOLTIP_BG = 0xEE0E0B09;
    private static final int ACCENT_PURPLE = 0xFF4C2C70;
    private static final int ACCENT_PURPLE_BRIGHT = 0xFF8A5AC5;
    private static final int ACCENT_PURPLE_DARK = 0xFF2E1B45;
    private static final int ACCENT_RED = 0xFF8A302C;
    private static final int ACCENT_RED_BRIGHT = 0xFFC85E58;
    private static final int SLOT_BG = 0xFF131211;
    private static final int SLOT_BORDER = 0xFF3B2E22;
    private static final int SLOT_HILITE = 0xFF5B4633;
    private static final int BUTTON_BG = 0xFF2A241D;
    private static final int BUTTON_HOVER = 0xFF3A3127;
    private static final int BUTTON_PRESSED = 0xFF1D1914;
    private static final int INGREDIENT_AVAILABLE_FILL = 0x3038C95A;
    private static final int INGREDIENT_AVAILABLE_EDGE = 0xFF38C95A;
    private static final int INGREDIENT_MISSING_FILL = 0x30E24A4A;
    private static final int INGREDIENT_MISSING_EDGE = 0xFFE24A4A;
    private static final int TOGGLE_HEIGHT = 20;
    private static final int RECIPE_BG_COLOR = 0x14000000;
    private static final int NO_RECIPE_BG_COLOR = 0x180C0707;
    private static final int QUICK_ACCESS_SIZE = 24;
    private static final int QUICK_ACCESS_GAP = 4;
    /**
     * The actions row holds seven cells in one row, one per weather or time command in
     * BOTTOM_MENU_ICON_COMMANDS.
     */
    private static final int QUICK_ACCESS_COLUMNS = 7;
    private static final int QUICK_ACCESS_ROWS = 1;
    private static final int QUICK_ACCESS_SLOTS = QUICK_ACCESS_COLUMNS * QUICK_ACCESS_ROWS;
    private static final int ACTION_PANEL_COLUMNS = 7;
    /**
     * Most items one favorites group can hold; addQuickAccessItem drops the oldest entry at this
     * size and parseQuickAccessItems stops reading once it is reached, so of the 35 cells in the
     * favorites panel at most 25 are ever filled.
     */
    private static final int QUICK_ACCESS_CAPACITY = 25;
    private static final int QUICK_ACCESS_CONTENT_SIZE = 16;
    private static final int QUICK_ACCESS_PANEL_COLUMNS = 7;
    private static final int QUICK_ACCESS_PANEL_ROWS = 5;
    /**
     * Number of cells drawn in the favorites panel, 7 × 5 = 35; getQuickAccessPanelIndexAt also
     * caps hits at this count.
     */
    private static final int QUICK_ACCESS_PANEL_SLOTS = QUICK_ACCESS_PANEL_COLUMNS * QUICK_ACCESS_PANEL_ROWS;
    private static final int QUICK_ACCESS_PANEL_PADDING = 8;
    private static final int QUICK_ACCESS_PANEL_MARGIN = 0;
    private static final int QUICK_ACCESS_PANEL_TITLE_HEIGHT = 14;
    /**
     * Four buttons below the actions row; triggerBottomAction maps them to villager trades (0),
     * enchantments (1), tooltip settings (2) and theme switching (3).
     */
    private static final int BOTTOM_ACTION_BUTTON_COUNT = 4;
    private static final int BOTTOM_ACTION_BUTTON_GAP = 4;
    private static final int BOTTOM_ACTION_ROW_GAP = 6;
    private static final int BOTTOM_PANEL_TITLE_HEIGHT = 14;
    private static final int BOTTOM_PANEL_TOP_PADDING = 6;
    private static final int BOTTOM_PANEL_BOTTOM_PADDING = 6;
    private static final int CALENDAR_PANEL_HEIGHT = 58;
    private static final int GAME_TIME_PANEL_HEIGHT = 48;
    private static final int CALENDAR_PANEL_GAP = 8;
    private static final int GAME_TIME_HUD_WIDTH = 140;
    private static final int GAME_TIME_HUD_HEIGHT = 24;
    /**
     * Minimum gap between the game time HUD and any screen edge, enforced by getGameTimeHudX,
     * getGameTimeHudY and clampGameTimeHudPosition.
     */
    private static final int GAME_TIME_HUD_MARGIN = PADDING;
    private static final int TOP_BAR_SECTION_GAP = 2;
    private static final int SIDE_PANEL_GAP = 10;
    private static final int TOGGLE_ICON_TEXTURE_SIZE = 14;
    private static final int TOGGLE_BUTTON_ICON_SIZE = 10;
    private static final int TOGGLE_SECTION_ICON_SIZE = 14;
    private static final int TOGGLE_SECTION_ICON_GAP = 6;
    private static final int BOTTOM_MENU_ICON_TEXTURE_SIZE = 16;
    /**
     * Number of icons in the bottom menu strip texture; each icon is 16 pixels wide and
     * drawBottomMenuDecorIcon picks one by multiplying its index by that width.
     */
    private static final int BOTTOM_MENU_ICON_COUNT = 7;
    private static final int GUIDE_FILL_COLOR = 0x18000000;
    private static final int MAIN_GUIDE_FILL_COLOR = 0xFF10100F;
    private static final int PANEL_GUIDE_FILL_COLOR = 0xFF10100F;
    private static final int SEARCH_BAR_FILL_COLOR = 0xFF10100F;
    private static final int OUTER_GUIDE_LINE_COLOR = 0xFFFF3B3B;
    private static final int TOP_BAR_GUIDE_LINE_COLOR = 0xFFFF9F1C;
    private static final int SEARCH_GUIDE_LINE_COLOR = 0xFFFFD60A;
    private static final int CLOSE_GUIDE_LINE_COLOR = 0xFFFF4D6D;
    private static final int MOD_LIST_GUIDE_LINE_COLOR = 0xFF33FF57;
    private static final int GRID_PANEL_GUIDE_LINE_COLOR = 0xFF00E5FF;
    private static final int GRID_SLOT_GUIDE_LINE_COLOR = 0xFF64B5F6;
    private static final int RECIPE_PANEL_GUIDE_LINE_COLOR = 0xFFB388FF;
    private static final int RECIPE_TAB_GUIDE_LINE_COLOR = 0xFFFFC857;
    private static final int QUICK_BAR_GUIDE_LINE_COLOR = 0xFFFF6BD6;
    private static final int GUIDE_INNER_GAP = 2;
    private static final int GUIDE_FRAME_INSET = 3;
    private static final int QUICK_BAR_CONTENT_PADDING = 10;
    private static final Identifier GUIDE_CORNERS_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/guide_corners.png");
    private static final Identifier GUIDE_EDGES_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/guide_edges.png");
    private static final Identifier GUIDE_RESIZE_CORNER_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/guide_corner_resize.png");
    private static final Identifier TOGGLE_ON_ICON_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/toggle_on_icon.png");
    private static final Identifier TOGGLE_OFF_ICON_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/toggle_off_icon.png");
    private static final Identifier BOTTOM_MENU_ICONS_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/bottom_menu_icons.png");
    private static final Identifier ITEM_SLOT_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/item_slot.png");
    private static final Identifier CONTAINER_SLOT_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/container_slot.png");
    private static final Identifier OFFICIAL_SLOT_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/official_slot.png");
    private static final Identifier MOD_LIST_BUTTON_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/mod_list_button.png");
    private static final Identifier RECIPE_TITLE_BG_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/recipe_title_bg.png");
    private static final Identifier OFFICIAL_RECIPE_TAB_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/official_recipe_tab.png");
    private static final Identifier JEI_MINI_INVENTORY_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/jei_mini_inventory.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/jei_mini_recipe_book.png");
    private static final Identifier DONUT_RECIPE_BOOK_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/donut_recipe_book.png");
    private static final Identifier VANILLA_RECIPE_BOOK_TEXTURE = Identifier.fromNamespaceAndPath(
            "minecraft", "textures/gui/recipe_book.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_BUTTON_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/jei_mini_recipe_book_button.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_BUTTON_HOVER_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_button_hover.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_FILTER_BUTTON_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_filter_button.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_FILTER_BUTTON_HOVER_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_filter_button_hover.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_FILTER_ALL_ICON_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_filter_all_icon.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_FILTER_CRAFTABLE_ICON_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_filter_craftable_icon.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_SEARCH_ICON_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_search_icon.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_TAB_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_tab.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_TAB_SELECTED_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_tab_selected.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_LEFT_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_left.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_LEFT_HOVER_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_left_hover.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_right.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_HOVER_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_right_hover.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_slot_craftable.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "jei_mini", "textures/gui/theme/jei_mini_recipe_book_slot_uncraftable.png");
    private static final Identifier VANILLA_RECIPE_BOOK_TAB_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/tab");
    private static final Identifier VANILLA_RECIPE_BOOK_TAB_SELECTED_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/tab_selected");
    private static final Identifier VANILLA_RECIPE_BOOK_ARROW_LEFT_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/page_backward");
    private static final Identifier VANILLA_RECIPE_BOOK_ARROW_LEFT_HOVER_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/page_backward_highlighted");
    private static final Identifier VANILLA_RECIPE_BOOK_ARROW_RIGHT_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/page_forward");
    private static final Identifier VANILLA_RECIPE_BOOK_ARROW_RIGHT_HOVER_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/page_forward_highlighted");
    private static final Identifier VANILLA_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/slot_craftable");
    private static final Identifier VANILLA_RECIPE_BOOK_SLOT_MANY_CRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/slot_many_craftable");
    private static final Identifier VANILLA_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/slot_uncraftable");
    private static final Identifier VANILLA_RECIPE_BOOK_SLOT_MANY_UNCRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "recipe_book/slot_many_uncraftable");
    private static final Identifier DONUT_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "recipe_book/donut_slot_craftable");
    private static final Identifier DONUT_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "recipe_book/donut_slot_uncraftable");
    private static final WidgetSprites VANILLA_RECIPE_BOOK_FORWARD_SPRITES = new WidgetSprites(
            VANILLA_RECIPE_BOOK_ARROW_RIGHT_TEXTURE,
            VANILLA_RECIPE_BOOK_ARROW_RIGHT_TEXTURE,
            VANILLA_RECIPE_BOOK_ARROW_RIGHT_HOVER_TEXTURE,
            VANILLA_RECIPE_BOOK_ARROW_RIGHT_HOVER_TEXTURE);
    private static final WidgetSprites VANILLA_RECIPE_BOOK_BACKWARD_SPRITES = new WidgetSprites(
            VANILLA_RECIPE_BOOK_ARROW_LEFT_TEXTURE,
            VANILLA_RECIPE_BOOK_ARROW_LEFT_TEXTURE,
            VANILLA_RECIPE_BOOK_ARROW_LEFT_HOVER_TEXTURE,
            VANILLA_RECIPE_BOOK_ARROW_LEFT_HOVER_TEXTURE);
    private static final WidgetSprites VANILLA_RECIPE_BOOK_TAB_SPRITES = new WidgetSprites(
            VANILLA_RECIPE_BOOK_TAB_TEXTURE,
            VANILLA_RECIPE_BOOK_TAB_TEXTURE,
            VANILLA_RECIPE_BOOK_TAB_SELECTED_TEXTURE,
            VANILLA_RECIPE_BOOK_TAB_SELECTED_TEXTURE);
    private static final Identifier RECIPE_ICON_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/recipe_icon.png");
    private static final Identifier BOTTOM_ACTION_VILLAGER_ICON_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/bottom_action_villager.png");
    private static final Identifier BOTTOM_ACTION_ENCHANT_ICON_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/bottom_action_enchant.png");
    private static final Identifier BOTTOM_ACTION_SETTINGS_ICON_TEXTURE = Identifier.fromNamespaceAndPath(
            "jei_mini", "textures/gui/theme/bottom_action_settings.png");
    private static final Identifier NO_RECIPE_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/no_recipe.png");
    private static final int GUIDE_CORNERS_TEXTURE_WIDTH = 16;
    private static final int GUIDE_CORNERS_TEXTURE_HEIGHT = 16;
    private static final int GUIDE_EDGES_TEXTURE_WIDTH = 16;
    private static final int GUIDE_EDGES_TEXTURE_HEIGHT = 16;
    private static final int GUIDE_RESIZE_CORNER_TEXTURE_WIDTH = 8;
    private static final int GUIDE_RESIZE_CORNER_TEXTURE_HEIGHT = 8;
    private static final int GUIDE_CORNER_SIZE = 8;
    private static final int UI_TAB_RECIPE_W = 76;
    private static final int UI_TAB_RECIPE_H = 16;
    private static final int OFFICIAL_RECIPE_TAB_W = 84;
    private static final int OFFICIAL_RECIPE_TAB_H = 16;
    private static final int RECIPE_BOOK_BUTTON_W = 20;
    private static final int RECIPE_BOOK_BUTTON_H = 18;
    /**
     * Horizontal shift applied to recipe book tab buttons under the non-Minecraft themes;
     * offsetRecipeBookTabPositions keeps the unshifted X per button so
     * restoreRecipeBookTabPositions can put it back.
     */
    private static final int RECIPE_BOOK_TAB_X_OFFSET = -3;
    private static final int RECIPE_ICON_SIZE = 14;
    private static final int BOTTOM_ACTION_ICON_SIZE = 18;
    private static final int NO_RECIPE_ICON_WIDTH = 24;
    private static final int NO_RECIPE_ICON_HEIGHT = 18;
    /**
     * Tooltip labels for the actions row; index i describes the command at index i of
     * BOTTOM_MENU_ICON_COMMANDS, so the two arrays must stay the same length and order.
     */
    private static final String[] BOTTOM_MENU_ICON_TOOLTIPS = {
        "Weather Clear",
        "Weather Rain",
        "Weather Thunder",
        "Time Day",
        "Time Night",
        "Time Midnight",
        "Time Noon"
    };
    /**
     * Commands sent without the leading slash by sendCommandCompat; indices 0 to 2 need
     * weatherCheatUnlocked and indices 3 to 6 need timeCheatUnlocked, as checked in
     * isBottomMenuActionUnlocked.
     */
    private static final String[] BOTTOM_MENU_ICON_COMMANDS = {"weather clear", "weather rain", "weather thunder",
            "time set day", "time set night", "time set midnight", "time set noon"};
    /**
     * Properties file inside the Forge config directory; saveConfig rewrites the whole file and
     * loadConfig reads it once in the constructor.
     */
    private static final Path CONFIG_PATH =
            FMLPaths.CONFIGDIR.get().resolve("jei_mini-client.properties");
    private static final String CONFIG_WEATHER_CHEAT_UNLOCKED = "weatherCheatUnlocked";
    private static final String CONFIG_TIME_CHEAT_UNLOCKED = "timeCheatUnlocked";

  private static final String CONFIG_OVERLAY_THEME = "overlayTheme";
  private static final String CONFIG_PANEL_X = "panelX";
  private static final String CONFIG_PANEL_Y = "panelY";
  private static final String CONFIG_PANEL_WIDTH = "panelWidth";
  private static final String CONFIG_PANEL_HEIGHT = "panelHeight";
  private static final String CONFIG_GAME_TIME_HUD_X = "gameTimeHudX";
  private static final String CONFIG_GAME_TIME_HUD_Y = "gameTimeHudY";
  private static final String CONFIG_QUICK_ACCESS_ITEMS = "quickAccessItems";
  private static final String CONFIG_QUICK_ACCESS_GROUP = "quickAccessGroup";
  private static final String CONFIG_SEARCH_HISTORY = "searchHistory";
  /**
   * Cap on stored searches; commitSearchHistory trims the list to this size and loadSearchHistory
   * stops reading at it.
   */
  private static final int SEARCH_HISTORY_LIMIT = 20;
  /**
   * Fixed order of favorites groups; cycleQuickAccessGroup wraps through it and each group's items
   * are stored under the key quickAccessItems.<lowercase label>, for example
   * quickAccessItems.building.
   */
  private static final List<String> QUICK_ACCESS_GROUPS = List.of("General", "Building", "Redstone");
  /**
   * Search text that unlocks the weather commands; onSearchChanged compares the trimmed,
   * lowercased query against the same literal.
   */
  private static final String WEATHER_CHEAT_CODE = "unlockweather";
  private static final String TIME_CHEAT_CODE = "unlocktime";

  private static final int VANILLA_TEXT_COLOR = -12566464;
  private static final int VANILLA_MUTED_TEXT_COLOR = -9737365;
  private static final int VANILLA_PANEL_OUTER = -16777216;
  private static final int VANILLA_PANEL_BORDER = -1;
  private static final int VANILLA_PANEL_SHADOW = -11184811;
  private static final int VANILLA_PANEL_FILL = -3750202;
  private static final int VANILLA_PANEL_INNER_FILL = -4868683;
  private static final int VANILLA_BUTTON_FILL = -6250336;
  private static final int VANILLA_SLOT_FILL = -7631989;
  private static final int VANILLA_SLOT_INNER_FILL = -13158601;
  private static final int VANILLA_SELECTION_FILL = 1716352170;
  private static final int VANILLA_SELECTION_EDGE = -7624218;

  private static final int DONUT_TEXT_COLOR = -15003370;
  private static final int DONUT_MUTED_TEXT_COLOR = -11850952;
  private static final int DONUT_PANEL_FILL = -14054;
  private static final int DONUT_PANEL_LIGHT = -7065;
  private static final int DONUT_PANEL_SHADOW = -1598976;
  private static final int DONUT_PANEL_OUTLINE = -15594734;
  private static final int DONUT_HEADER_FILL = -3575895;
  private static final int DONUT_HEADER_LIGHT = -1007402;
  private static final int DONUT_HEADER_SHADOW = -7914117;
  private static final int DONUT_BUTTON_FILL = -14054;
  private static final int DONUT_BUTTON_HOVER = -10162;
  private static final int DONUT_BUTTON_PRESSED = -1860608;
  private static final int DONUT_SLOT_FILL = -13671737;
  private static final int DONUT_SLOT_LIGHT = -10645532;
  private static final int DONUT_SLOT_SHADOW = -14928777;
  private static final int DONUT_SELECTION_FILL = -868834080;
  private static final int DONUT_SELECTION_EDGE = -16310458;
  private static final int DONUT_SEARCH_FILL = -14670285;
  private static final int DONUT_SEARCH_TEXT = -659225;
  private static final int DONUT_SEARCH_MUTED_TEXT = -4606544;

  private static final int JEI_MINI_RECIPE_BOOK_TEXT_COLOR = -2042430;
  private static final int JEI_MINI_RECIPE_BOOK_MUTED_TEXT_COLOR = -3885154;
  private static final int JEI_MINI_RECIPE_BOOK_BRONZE_DARK = -12900326;
  private static final int JEI_MINI_RECIPE_BOOK_BRONZE_LIGHT = -4883902;
  private static final int JEI_MINI_RECIPE_BOOK_BRONZE_MID = -8497616;
  private static final int JEI_MINI_RECIPE_BOOK_PANEL_FILL = -15724529;
  private static final int JEI_MINI_RECIPE_BOOK_PANEL_SHADOW = -10593708;

  private static final WidgetSprites JEI_MINI_RECIPE_BOOK_FORWARD_SPRITES = new WidgetSprites(
      JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_TEXTURE,
      JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_TEXTURE,
      JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_HOVER_TEXTURE,
      JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_HOVER_TEXTURE);
  private static final WidgetSprites JEI_MINI_RECIPE_BOOK_BACKWARD_SPRITES = new WidgetSprites(
      JEI_MINI_RECIPE_BOOK_ARROW_LEFT_TEXTURE,
      JEI_MINI_RECIPE_BOOK_ARROW_LEFT_TEXTURE,
      JEI_MINI_RECIPE_BOOK_ARROW_LEFT_HOVER_TEXTURE,
      JEI_MINI_RECIPE_BOOK_ARROW_LEFT_HOVER_TEXTURE);
  private static final WidgetSprites JEI_MINI_RECIPE_BOOK_TAB_SPRITES = new WidgetSprites(
      JEI_MINI_RECIPE_BOOK_TAB_TEXTURE,
      JEI_MINI_RECIPE_BOOK_TAB_TEXTURE,
      JEI_MINI_RECIPE_BOOK_TAB_SELECTED_TEXTURE,
      JEI_MINI_RECIPE_BOOK_TAB_SELECTED_TEXTURE);

    /**
     * Every registered item except air and items whose default instance is empty, in registry
     * order; rebuilt by rebuildAllItems when the registry size changes.
     */
    private static List<Item> ALL_ITEMS = new ArrayList<>();
  /**
   * The list the overlay actually shows and indexes: selectedIndex, scrollRow and every grid hit
   * test refer to positions in it, and getItems returns it after any needed rebuild.
   */
  private static List<Item> FILTERED_ITEMS = new ArrayList<>();
    /**
     * Rows of the mod list; the first row is always "All" with a null id, followed by one row per
     * namespace that owns at least one listed item.
     */
    private static List<Tab> MOD_LIST = new ArrayList<>();

  /**
   * One mod list row: id is the namespace used as a filter, or null for no namespace filter, and
   * label is the text drawn in the row.
   */
  private static class Tab {
    final String id;
    final String label;

    Tab(String id, String label) {
      this.id = id;
      this.label = label;
    }
  }
    // Items that are the output of at least one supported recipe
    private static Set<Item> CRAFTABLE_ITEMS = new HashSet<>();

  /**
   * Registry size seen at the last rebuildAllItems; -1 guarantees the first getItems call builds
   * the item lists.
   */
  private static int cachedItemCount = -1;

    // Cache for recipe manager to detect changes
    private static int cachedRecipeCount = -1;
  /**
   * Recipe manager the output index was built from; ensureRecipeIndex rebuilds when the integrated
   * server hands back a different instance.
   */
  private static RecipeManager cachedRecipeManager = null;
  /**
   * Set once the output index is complete; the ingredient index has its own flag because it is
   * built only when the Uses view first asks for it.
   */
  private static boolean recipeIndexInitialized = false;
  private static boolean useRecipeIndexInitialized = false;
  /**
   * Supported recipe displays grouped by the item they produce, each list sorted by
   * getRecipeDisplayPriority with the highest first and stored as an unmodifiable copy.
   */
  private static final Map<Item, List<RecipeDisplay>> RECIPE_DISPLAYS_BY_OUTPUT = new HashMap<>();
  /**
   * Supported recipe displays grouped by every item that can fill one of their input slots; filled
   * lazily by ensureUseRecipeIndex and cleared whenever the output index is rebuilt.
   */
  private static final Map<Item, List<RecipeDisplay>> RECIPE_DISPLAYS_BY_INGREDIENT = new HashMap<>();
  /**
   * Shared empty context used when resolving slot displays during indexing, so no per-recipe
   * context objects are created.
   */
  private static final ContextMap EMPTY_RECIPE_CONTEXT = new ContextMap.Builder().create();
  private static final DateTimeFormatter CALENDAR_DATE_FORMAT =
      DateTimeFormatter.ofPattern("yyyy-MM-dd");
  private static final DateTimeFormatter CALENDAR_TIME_FORMAT =
      DateTimeFormatter.ofPattern("HH:mm:ss");

  /**
   * Reflection lookups cached under "ClassName#member"; getDeclaredFieldCached and
   * getDeclaredMethodCached fill these maps after a successful search.
   */
  private static final Map<String, Field> REFLECTED_FIELDS = new HashMap<>();
  private static final Map<String, Method> REFLECTED_METHODS = new HashMap<>();

  /**
   * First value seen for each restyled static field, keyed like the reflection caches;
   * setStaticFieldValue reads it back when the Minecraft theme wants the vanilla value again.
   */
  private static final Map<String, Object> ORIGINAL_STATIC_FIELD_VALUES = new HashMap<>();

  /**
   * Unshifted X position of each recipe book tab button; a weak map lets entries go away once the
   * recipe book drops its buttons.
   */
  private final Map<RecipeBookTabButton, Integer> recipeBookTabBaseX = new WeakHashMap<>();

  /**
   * Index of the first item grid row shown; drawItemGrid clamps it each frame to 0..max(0,
   * totalRows - rows).
   */
  private int scrollRow = 0;
  /**
   * Position of the selected item in FILTERED_ITEMS; rebuildFilteredItems resets it to 0 when it
   * falls outside the list.
   */
  private int selectedIndex = 0;
  private boolean craftButtonPressed = false;
  private boolean resizing = false;
  private boolean movingPanel = false;
  private boolean movingGameTimeHud = false;
  private int moveGrabOffsetX = 0;
  private int moveGrabOffsetY = 0;
  private int gameTimeHudGrabOffsetX = 0;
  private int gameTimeHudGrabOffsetY = 0;
  /**
   * When false only the toggle button, trash slot, recipe book chrome and themed backgrounds are
   * drawn, and most input handlers return early.
   */
  private boolean overlayEnabled = true;
  private boolean overlayTogglePressed = false;
    /**
     * Bottom action button under the last left press, or -1; the action fires only if the release
     * lands on the same button.
     */
    private int bottomActionPressedIndex = -1;
  private int modScroll = 0;

  private boolean searchFocused = false;
  private String searchText = "";
  /**
   * Search text seen by the last filter rebuild; getItems compares it with searchText to decide
   * whether FILTERED_ITEMS is stale.
   */
  private String lastSearchText = "";
  private final List<String> searchHistory = new ArrayList<>();
    /**
     * Position while browsing search history with Up and Down: -1 means not browsing and 0 is the
     * newest entry.
     */
    private int searchHistoryIndex = -1;
  /**
   * Group chosen in the group dropdown, or null for no group filter; compared to lastSelectedGroup
   * in getItems to trigger rebuilds.
   */
  private String selectedGroup = null;
  private String lastSelectedGroup = null;
  private boolean groupDropdownOpen = false;
  /**
   * Unlock flags for the weather and time commands; set by typing the codes into the search box
   * and persisted by saveConfig.
   */
  private boolean weatherCheatUnlocked = false;
  private boolean timeCheatUnlocked = false;
  private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;
  private RecipeViewMode recipeViewMode = RecipeViewMode.RECIPE;
  /**
   * Which recipe of the selected item's variants is shown, and how many variants drawRecipe found
   * this frame; the click handler only reacts when the count is above 1.
   */
  private int recipeVariantIndex = 0;
  private int recipeVariantCount = 0;

    // Recipe planner state
    private int plannerTargetCount = 1;
    /**
     * Number of items one craft of the shown recipe produces, at least 1; getPlannerCraftCount
     * divides the planner target by it.
     */
    private int plannerOutputCount = 1;
  // Planner summary state; reset at the start of each render pass in onRender.
  private boolean plannerAvailable = false;
  /**
   * Base materials still missing for the planner target, rebuilt every render pass; an empty map
   * means everything is already in the inventory.
   */
  private Map<Item, Integer> plannerBaseNeeds = java.util.Map.of();
  /**
   * Inputs the cached planner result was computed from; getCachedPlannerNeeds recomputes only when
   * one of these differs from the current frame.
   */
  private RecipeDisplay cachedPlannerDisplay = null;
  private int cachedPlannerTargetCount = -1;
  private int cachedPlannerOutputCount = -1;
  private Map<Item, Integer> cachedPlannerInventory = java.util.Map.of();
  private Map<Item, Integer> cachedPlannerBaseNeeds = java.util.Map.of();
  // Inventory counts snapshot, refreshed once per frame in onRender.
  private Map<Item, Integer> frameInventoryCounts = java.util.Map.of();

    /**
     * One entry of recipe navigation history: which item was shown, in which view mode and at
     * which variant.
     */
    private record RecipeNavigationState(Item item, RecipeViewMode mode, int variantIndex) {
    }
  /**
   * Back and forward history for clicks on recipe slots; recipeHistoryIndex points at the entry
   * being shown and stays -1 until the first navigation.
   */
  private final List<RecipeNavigationState> recipeHistory = new ArrayList<>();
  private int recipeHistoryIndex = -1;

  /**
   * Recipe display drawn in the last frame; click and release handlers use it for the craft button
   * because they do not draw anything themselves.
   */
  private RecipeDisplay lastRecipeDisplay = null;

  /**
   * What the recipe panel shows for the selected item: recipes that make it, recipes that use it,
   * or a text page of item facts.
   */
  private enum RecipeViewMode {
    RECIPE,
    USES,
    INFO
  }

  /**
   * Favorites cell under the last left press, or -1; quickAccessDragged turns true once a drag
   * reorders the list, which stops the release from opening the recipe.
   */
  private int quickAccessPressedIndex = -1;
  private boolean quickAccessDragged = false;
  /**
   * Actions row cell under the last left press, or -1; the command runs only on release over the
   * same cell.
   */
  private int bottomMenuPressedIndex = -1;
  /**
   * Namespace chosen in the mod list, or null for all mods; lastNamespace lets getItems notice a
   * change and rebuild the filtered list.
   */
  private String selectedNamespace = null;
  private String lastNamespace = null;
  // Quick-access groups: group label -> items.
  private final Map<String, List<Item>> quickAccessGroups = new HashMap<>();
  /**
   * The list inside quickAccessGroups for the active group, not a copy, so adding, removing and
   * reordering here change what saveConfig writes.
   */
  private List<Item> quickAccessItems = new ArrayList<>();
    private String activeQuickAccessGroup = InventoryOverlay.QUICK_ACCESS_GROUPS.get(0);
  /**
   * Item under a right press in the grid; it is added to favorites on the matching right release
   * and cleared by any new press.
   */
  private Item pendingRightClickItem = null;
  /**
   * Item picked with a left click in the grid; it follows the cursor and is given to the player if
   * the release lands on a container slot.
   */
  private Item pendingGiveItem = null;
  // Hovered recipe slot stack and its availability; cleared at the start of each render pass.
  private ItemStack hoveredRecipeStack = ItemStack.EMPTY;
  /**
   * "Have / Need" text for the hovered recipe slot, set by drawIngredientAvailability and added to
   * the item tooltip; cleared at the start of every render pass.
   */
  private String hoveredRecipeAvailability = null;

    // Overlay position and size
    private int panelX = 0;
  /**
   * Zero width or height tells layout to compute a default size; layout also re-anchors panelX to
   * the right screen edge on every call.
   */
  private int panelY = 0;
  private int panelWidth = 0;
  private int panelHeight = 0;
  /**
   * Top-left corner of the game time HUD; the getters clamp it into the screen every time it is
   * read.
   */
  private int gameTimeHudX = 8;
  private int gameTimeHudY = 8;

  /**
   * Boolean settings shown on the tooltip settings screen; besides tooltip content they switch the
   * favorites panel, the calendar and game time panels, the HUD and HUD dragging. Each constant
   * carries its properties key and the value used when the key is missing.
   */
  public enum TooltipOption {
    SHOW_NAME("tooltipShowName", true),
    SHOW_COUNT("tooltipShowCount", true),
    SHOW_MOD_NAME("tooltipShowModName", true),
    SHOW_VANILLA_DETAILS("tooltipShowVanillaDetails", true),
    SHOW_ENCHANTMENTS("tooltipShowEnchantments", true),
    SHOW_ATTRIBUTES("tooltipShowAttributes", true),
    SHOW_ADVENTURE_TAGS("tooltipShowAdventureTags", true),
    SHOW_DURABILITY("tooltipShowDurability", true),
    SHOW_CUSTOM_DATA("tooltipShowCustomData", true),
    SHOW_QUICK_ACCESS("quickAccessPanelEnabled", true),
    SHOW_CALENDAR("calendarPanelEnabled", true),
    SHOW_GAME_TIME("gameTimePanelEnabled", true),
    SHOW_GAME_TIME_HUD("gameTimeHudEnabled", true),
    ENABLE_WINDOW_MOVE("windowMoveEnabled", false),
    SHOW_ADVANCED("tooltipShowAdvanced", false);

    private final String configKey;
    private final boolean defaultValue;

    TooltipOption(String configKey, boolean defaultValue) {
      this.configKey = configKey;
      this.defaultValue = defaultValue;
    }

    public String configKey() {
      return configKey;
    }

    public boolean defaultValue() {
      return defaultValue;
    }
  }

  /**
   * Current value of every option; loadConfig fills all constants, and isTooltipOptionEnabled
   * falls back to the default for any missing entry.
   */
  private final EnumMap<TooltipOption, Boolean> tooltipOptions = new EnumMap<>(TooltipOption.class);
    /**
     * Theme last pushed into the vanilla recipe book fields; null forces the first
     * applyRecipeBookThemeTexture call to run.
     */
    private OverlayTheme appliedRecipeBookTheme = null;

    /**
     * Visual themes in cycling order: getNextTheme steps through the ordinals, so JEI_MINI goes to
     * MINECRAFT, then DONUT, then back to JEI_MINI.
     */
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
         * Matches the stored value without regard to case; any unknown or missing value falls back
         * to JEI_MINI, since equalsIgnoreCase(null) is false for every theme.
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
   * Loads the config before applying the recipe book textures, so the stored theme is the one
   * applied, and registers the listener that adds the two HUD layers.
   */
  public InventoryOverlay() {
    loadConfig();
    applyRecipeBookThemeTexture();
    AddGuiOverlayLayersEvent.BUS.addListener(this::onAddGuiOverlayLayers);
  }

  /**
   * Adds the game time HUD and the themed hotbar as extra GUI layers; both layer callbacks check
   * their own enable conditions every frame.
   */
  private void onAddGuiOverlayLayers(AddGuiOverlayLayersEvent event) {
    event.getLayeredDraw().add(Identifier.fromNamespaceAndPath("jei_mini", "game_time_hud"), this::renderGameTimeHud);
    event.getLayeredDraw().add(Identifier.fromNamespaceAndPath("jei_mini", "donut_hotbar"), this::renderDonutHotbar);
  }

  /**
   * Draws themed container backgrounds; under the Minecraft theme nothing is drawn so the vanilla
   * texture stays visible.
   */
  @SubscribeEvent
  public void onContainerRenderBackground(ContainerScreenEvent.Render.Background event) {
    applyRecipeBookThemeTexture();
    if (activeTheme == OverlayTheme.MINECRAFT) {
      return;
    }
    if (event.getContainerScreen() instanceof AbstractContainerScreen<?> screen) {
      // The JEI Mini theme draws its own texture as the player inventory background.
      if (screen instanceof InventoryScreen inventoryScreen && activeTheme == OverlayTheme.JEI_MINI) {
        // Stretches the inventory texture over the whole container area, using the screen's own
        // size as both draw size and texture size.
        event.getGuiGraphics().blit(
            RenderPipelines.GUI_TEXTURED,
            JEI_MINI_INVENTORY_TEXTURE,
            inventoryScreen.getGuiLeft(),
            inventoryScreen.getGuiTop(),
            0.0F,
            0.0F,
            inventoryScreen.getXSize(),
            inventoryScreen.getYSize(),
            inventoryScreen.getXSize(),
            inventoryScreen.getYSize());
        return;
      }
      // Under the Donut theme the inventory screen reaches this branch too, because the texture
      // branch above only runs for JEI_MINI.
      if (screen instanceof InventoryScreen || screen instanceof CraftingScreen
          || screen instanceof AbstractFurnaceScreen) {
        drawJeiMiniContainerBackground(event.getGuiGraphics(), Minecraft.getInstance(), screen);
      }
      return;
    }
  }

  /**
   * Re-applies recipe book textures before a supported screen draws; the call does nothing unless
   * the theme changed since the last application.
   */
  @SubscribeEvent
  public void onRenderPre(ScreenEvent.Render.Pre event) {
    if (!isSupportedScreen(event.getScreen())) {
      return;
    }
    applyRecipeBookThemeTexture();
  }

  /**
   * Main render pass for the overlay. The order matters: inventory counts are taken first because
   * ingredient checks read them, hover state is reset before drawRecipe sets it again, and
   * tooltips are drawn last so they sit above every panel.
   */
  @SubscribeEvent
  public void onRender(ScreenEvent.Render.Post event) {
    applyRecipeBookThemeTexture();
    var screen = event.getScreen();
    if (!isSupportedScreen(screen)) return;

    var mc = Minecraft.getInstance();
    if (mc.level == null) return;
    // Snapshot counts once per frame.
    frameInventoryCounts = getInventoryCounts(mc);
    // Called every frame from here; VillagerTradesScreen decides itself whether any work is
    // needed.
    VillagerTradesScreen.kickoffTradeCacheBuildAsync();

    var items = getItems();
    var hasItems = !items.isEmpty();

    // Also normalizes panelWidth, panelHeight, panelX and panelY as a side effect, so the fields
    // hold snapped values after this call.
    var layout = layout(screen.width, screen.height);
    var g = event.getGuiGraphics();
    var mouseX = event.getMouseX();
    var mouseY = event.getMouseY();

    // These four are drawn even when the overlay is turned off, because they decorate the vanilla
    // screen rather than the overlay panel.
    drawJeiMiniRecipeBookButton(g, screen, mouseX, mouseY);
    drawJeiMiniRecipeBookChrome(g, mc, screen, mouseX, mouseY);
    drawDonutInventoryPlayer(g, mc, screen, mouseX, mouseY);
    drawTrashSlot(g, mc, screen, mouseX, mouseY);

    // With the overlay off only the toggle button stays, so the player can turn the panel back on.
    if (!overlayEnabled) {
      drawOverlayToggleButton(g, mc, layout, mouseX, mouseY);
      drawTrashSlotTooltip(g, mc, screen, mouseX, mouseY);
      return;
    }
    drawLayoutGuides(g, layout);
    drawQuickAccessPanel(g, mc, mouseX, mouseY);
    drawModList(g, mc, layout);
    var hoveredItemIndex = drawItemGrid(g, mc, layout, items, mouseX, mouseY);
    // Reset after the item grid is drawn and before drawRecipe, which sets the hovered stack and
    // availability text again for whichever recipe slot is under the mouse.
    hoveredRecipeStack = ItemStack.EMPTY;
    hoveredRecipeAvailability = null;
    plannerAvailable = false;
    plannerBaseNeeds = java.util.Map.of();
    RecipeDisplay recipeDisplay = null;
    // rebuildFilteredItems keeps selectedIndex below the list size, so when the list is not empty
    // the lookup is in range.
    if (hasItems) {
      recipeDisplay = drawRecipe(g, mc, items.get(selectedIndex), layout, mouseX, mouseY);
    } else {
      drawRecipeTab(g, mc, layout.recipeX, layout.recipeY);
      drawNoRecipePlaceholder(g, mc, layout.recipeX, layout.recipeY, layout.recipeWidth, layout.recipeHeight);
    }
    // Kept for the input handlers: onMouseClicked and onMouseReleased test the craft button
    // against this value.
    lastRecipeDisplay = recipeDisplay;

    if (shouldShowCraftButton(screen, lastRecipeDisplay)) {
      drawCraftButton(g, mc, layout, mouseX, mouseY);
    }
    drawQuickAccessIcons(g, mc, layout, mouseX, mouseY);
    drawBottomActionButtons(g, mc, layout, mouseX, mouseY);
    drawCalendarPanel(g, mc, layout);
    drawGameTimePanel(g, mc, layout);
    drawTitleSection(g, mc, layout);
    drawSearchBox(g, mc, layout, mouseX, mouseY);
    drawGroupFilterDropdown(g, mc, layout, mouseX, mouseY);
    drawOverlayToggleButton(g, mc, layout, mouseX, mouseY);
    drawPendingGiveItem(g, mc, mouseX, mouseY);

    // The open dropdown is drawn over the item grid, so an item under it must not show its
    // tooltip.
    if (isOverGroupFilterArea(layout, mouseX, mouseY)) {
      hoveredItemIndex = -1;
    }
    // A hovered recipe slot wins over a hovered grid item, since the recipe panel is drawn after
    // the grid.
    if (!hoveredRecipeStack.isEmpty()) {
      drawItemTooltip(g, mc, hoveredRecipeStack, mouseX, mouseY);
    } else if (hoveredItemIndex >= 0 && hoveredItemIndex < items.size()) {
      drawItemTooltip(g, mc, new ItemStack(items.get(hoveredItemIndex)), mouseX, mouseY);
    }
    if (isOverOverlayToggle(layout, mouseX, mouseY)) {
      drawTooltip(g, mc, "Turn off overlay", mouseX, mouseY);
    }
    if (isOverResize(layout, mouseX, mouseY)) {
      drawTooltip(g, mc, "Resize panel", mouseX, mouseY);
    }
    drawTrashSlotTooltip(g, mc, screen, mouseX, mouseY);
  }

    /**
     * Drops search focus, any item being carried for giving, and the search text when a supported
     * screen closes, so the next open starts with the full list.
     */
    @SubscribeEvent
    public void onScreenClosing(ScreenEvent.Closing event) {
        Screen screen = event.getScreen();
        if (!isSupportedScreen(screen)) return;

        searchFocused = false;
        pendingGiveItem = null;
        clearSearchBar();
    }

    /**
     * Handles a mouse press on a supported screen by testing areas in a fixed priority order and
     * stopping at the first hit; true means the overlay took the press. The trash slot and toggle
     * button work even while the overlay is off, right clicks only touch favorites and the grid,
     * and every other area reacts only to the left button.
     */
    @SubscribeEvent
    public boolean onMouseClicked(ScreenEvent.MouseButtonPressed.Pre event) {
        Screen screen = event.getScreen();
        int button = event.getInfo().button();
        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        if (!isSupportedScreen(screen)) return false;

        Layout layout = layout(event.getScreen().width, event.getScreen().height);

        if (button == 0 && handleTrashSlotClick(screen, mouseX, mouseY)) return true;
        if (button == 0 && isOverOverlayToggle(layout, mouseX, mouseY)) {
            overlayTogglePressed = true;
            return true;
        }
        if (!overlayEnabled) return false;

        // Any new press cancels a right-click candidate and a pending give from the previous
        // press.
        clearPendingRightClick();
        pendingGiveItem = null;

        // Right click on a favorites cell removes that favorite at once; on the item grid it only
        // records a candidate that the release adds to favorites.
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

        // Checked before the cell tests because the group arrows sit in the favorites panel's
        // title row.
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
        // Variant, planner and history buttons sit inside the recipe panel and are tested before
        // the hovered recipe slot, since a slot may lie under them.
        if (handleRecipeVariantClick(layout, mouseX, mouseY)) {
            return true;
        }
        if (handlePlannerClick(layout, mouseX, mouseY)) {
            return true;
        }
        if (handleHistoryClick(layout, mouseX, mouseY)) {
            return true;
        }
        // hoveredRecipeStack was set by the last render pass, so clicking a drawn ingredient or
        // result opens that item's recipe and records history.
        if (!hoveredRecipeStack.isEmpty()) {
            navigateFromRecipeSlot(layout, hoveredRecipeStack.getItem());
            return true;
        }
        if (shouldShowCraftButton(screen, lastRecipeDisplay) && isOverCraftButton(layout, Minecraft.getInstance(), mouseX, mouseY)) {
            craftButtonPressed = true;
            return true;
        }
        // Clicking the title area snaps the panel back to the top of the screen, anchored to the
        // right edge.
        if (isOverTitle(layout, mouseX, mouseY)) {
            panelX = getAnchoredMainPanelX(event.getScreen().width, panelWidth);
            panelY = 6;
            saveConfig();
            return true;
        }
        // The clear button lies inside the search box, so it must be tested first or it would only
        // focus the box.
        if (isOverSearchClearButton(layout, mouseX, mouseY)) {
            searchFocused = true;
            clearSearchBar();
            return true;
        }
        if (isOverSearchBox(layout, mouseX, mouseY)) {
            searchFocused = true;
            return true;
        }
        // Any press past this point is outside the search box and ends typing.
        searchFocused = false;
        if (handleGroupFilterClick(layout, mouseX, mouseY)) {
            return true;
        }
        // A press that did not land on the dropdown header or an option closes the dropdown.
        groupDropdownOpen = false;
        if (handleModListClick(layout, mouseX, mouseY)) return true;

        return handleItemGridClick(event, layout, mouseX, mouseY);
    }

    /**
     * Completes actions begun in onMouseClicked. Each pressed index is compared with the element
     * under the release point, so dragging off a button before letting go cancels it, and every
     * pressed state is cleared here whether or not its action ran.
     */
    @SubscribeEvent
    public void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        if (!isSupportedScreen(event.getScreen())) return;
        // The toggle flips only when released over it; turning the overlay off also clears every
        // pressed and dragging state and the search text.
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
        // Right release adds the candidate from the press to favorites; addQuickAccessItem ignores
        // items that are already there.
        if (event.getButton() == 1) {
            if (pendingRightClickItem != null) {
                addQuickAccessItem(pendingRightClickItem);
            }
            clearPendingRightClick();
            return;
        }
        if (event.getButton() != 0) return;

        int bottomActionIndex = getBottomActionButtonIndexAt(layout, event.getMouseX(), event.getMouseY());
        // Returns early after a bottom action, so the remaining release logic is skipped for that
        // press.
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

        // A favorites press that did not turn into a drag and ends on the same filled cell opens
        // that item's recipe.
        if (quickAccessPressedIndex >= 0) {
            int hoveredIndex = getQuickAccessIndexAt(event.getMouseX(), event.getMouseY());
            if (!quickAccessDragged && hoveredIndex == quickAccessPressedIndex && hoveredIndex < quickAccessItems.size()) {
                openQuickAccessRecipe(layout, quickAccessItems.get(hoveredIndex));
            }
            quickAccessPressedIndex = -1;
            quickAccessDragged = false;
        }

        // The picked grid item is given only when released over a container slot; released
        // anywhere else it is simply dropped.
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
        // Saves the size chosen by the resize drag; panelX is not saved as such because layout
        // re-anchors it each frame.
        if (movingPanel || resizing) {
            movingPanel = false;
            saveConfig();
        }
        resizing = false;
    }

    /**
     * Selects the clicked grid item, resets the recipe view, and arms pendingGiveItem so the item
     * follows the cursor until release; returns false for gaps between slots and empty cells.
     */
    private boolean handleItemGridClick(ScreenEvent.MouseButtonPressed.Pre event, Layout layout, double mouseX, double mouseY) {
        if (!isOverList(event, mouseX, mouseY)) return false;
        List<Item> items = getItems();
        int index = getListItemIndexAt(layout, items, mouseX, mouseY);
        if (index < 0 || index >= items.size()) return false;

        Item item = items.get(index);
        selectedIndex = index;
        resetRecipeView();
        pendingGiveItem = item;
        return true;
    }

    /**
     * Appends an item to the active favorites group and saves. Duplicates are ignored, and at
     * capacity the oldest entry at index 0 is dropped first, so a full list of 25 stays at 25 with
     * the new item last.
     */
    private void addQuickAccessItem(Item item) {
        if (item == null) return;
        if (quickAccessItems.contains(item)) return;

        if (quickAccessItems.size() >= QUICK_ACCESS_CAPACITY) {
            quickAccessItems.remove(0);
        }
        quickAccessItems.add(item);
        saveConfig();
    }

    /**
     * The group arrows are 14-pixel buttons at the left and right ends of the favorites panel's
     * title row; a hit cycles the active group.
     */
    private boolean handleQuickAccessGroupClick(double mouseX, double mouseY) {
        if (!isQuickAccessPanelEnabled()) return false;
        int y = getQuickAccessPanelY() + QUICK_ACCESS_PANEL_PADDING;
        int leftX = getQuickAccessPanelX() + QUICK_ACCESS_PANEL_PADDING;
        int rightX = getQuickAccessPanelX() + getQuickAccessPanelWidth() - QUICK_ACCESS_PANEL_PADDING - 14;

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

    /**
     * Moves to the neighbouring group with wrap-around: from index 0 with direction -1,
     * floorMod(-1, 3) is 2, so "General" steps back to "Redstone". The group's list is created if
     * missing, and pressed state is dropped because cell indices now refer to another list.
     */
    private void cycleQuickAccessGroup(int direction) {
        int index = QUICK_ACCESS_GROUPS.indexOf(activeQuickAccessGroup);
        int next = Math.floorMod(index + direction, QUICK_ACCESS_GROUPS.size());
        activeQuickAccessGroup = QUICK_ACCESS_GROUPS.get(next);
        quickAccessItems = quickAccessGroups.computeIfAbsent(activeQuickAccessGroup, ignored -> new ArrayList<>());
        quickAccessPressedIndex = -1;
        quickAccessDragged = false;
        saveConfig();
    }

    /**
     * Selects the right-clicked grid item and remembers it; the item is added to favorites only on
     * the matching right release.
     */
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

    /**
     * Puts the recipe panel back to the first recipe of the Recipe view with a planner target of
     * 1; called whenever the selected item changes.
     */
    private void resetRecipeView() {
        recipeViewMode = RecipeViewMode.RECIPE;
        recipeVariantIndex = 0;
        recipeVariantCount = 0;
        plannerTargetCount = 1;
        plannerOutputCount = 1;
    }

    /**
     * Steps through variants with wrap-around: with 3 variants, Previous from index 0 gives
     * floorMod(-1, 3) = 2 and Next from 2 gives 3 % 3 = 0.
     */
    private boolean handleRecipeVariantClick(Layout layout, double mouseX, double mouseY) {
        if (recipeVariantCount <= 1) return false;
        int y = getRecipeVariantButtonY(layout);
        int previousX = getRecipeVariantPreviousX(layout);
        int nextX = getRecipeVariantNextX(layout);
        if (isInside(mouseX, mouseY, previousX, y, RECIPE_VARIANT_BUTTON_SIZE, RECIPE_VARIANT_BUTTON_SIZE)) {
            recipeVariantIndex = Math.floorMod(recipeVariantIndex - 1, recipeVariantCount);
            return true;
        }
        if (isInside(mouseX, mouseY, nextX, y, RECIPE_VARIANT_BUTTON_SIZE, RECIPE_VARIANT_BUTTON_SIZE)) {
            recipeVariantIndex = (recipeVariantIndex + 1) % recipeVariantCount;
            return true;
        }
        return false;
    }

    /**
     * Changes the planner target by 1, or by 16 with Shift held, clamped to 1..9999; for example
     * 10 minus 16 gives 1. plannerAvailable is set by the last frame that drew the controls, so
     * clicks are ignored when no planner was shown.
     */
    private boolean handlePlannerClick(Layout layout, double mouseX, double mouseY) {
        if (!plannerAvailable) return false;
        int y = getPlannerButtonY(layout);
        int minusX = getPlannerMinusX(layout);
        int plusX = getPlannerPlusX(layout);
        int step = isShiftDown(Minecraft.getInstance()) ? 16 : 1;
        if (isInside(mouseX, mouseY, minusX, y, PLANNER_BUTTON_SIZE, PLANNER_BUTTON_SIZE)) {
            plannerTargetCount = Math.max(1, plannerTargetCount - step);
            return true;
        }
        if (isInside(mouseX, mouseY, plusX, y, PLANNER_BUTTON_SIZE, PLANNER_BUTTON_SIZE)) {
            plannerTargetCount = Math.min(MAX_PLANNER_TARGET, plannerTargetCount + step);
            return true;
        }
        return false;
    }

    /**
     * Moves one step through recipe history and shows that entry; the buttons only react when an
     * entry exists in that direction.
     */
    private boolean handleHistoryClick(Layout layout, double mouseX, double mouseY) {
        int y = getHistoryButtonY(layout);
        if (canNavigateHistory(-1) && isInside(mouseX, mouseY, getHistoryBackX(layout), y, HISTORY_BUTTON_SIZE, HISTORY_BUTTON_SIZE)) {
            recipeHistoryIndex--;
            applyRecipeNavigationState(layout, recipeHistory.get(recipeHistoryIndex));
            return true;
        }
        if (canNavigateHistory(1) && isInside(mouseX, mouseY, getHistoryForwardX(layout), y, HISTORY_BUTTON_SIZE, HISTORY_BUTTON_SIZE)) {
            recipeHistoryIndex++;
            applyRecipeNavigationState(layout, recipeHistory.get(recipeHistoryIndex));
            return true;
        }
        return false;
    }

    /**
     * True when recipeHistoryIndex plus the direction still lies inside the history list.
     */
    private boolean canNavigateHistory(int direction) {
        int target = recipeHistoryIndex + direction;
        return target >= 0 && target < recipeHistory.size();
    }

    /**
     * Opens another item's recipe and records it like a browser history. Entries after the current
     * one are discarded, the current entry is rewritten with the mode and variant being shown, and
     * the target is appended. For example, with [A, B, C] at index 1, opening D gives [A, B, D] at
     * index 2.
     */
    private void navigateFromRecipeSlot(Layout layout, Item targetItem) {
        Item currentItem = getSelectedItem();
        if (currentItem == null || targetItem == null || targetItem == Items.AIR || targetItem == currentItem) {
            return;
        }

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

    /**
     * Returns the item at selectedIndex in the filtered list, or null when the index is outside
     * it.
     */
    private Item getSelectedItem() {
        List<Item> items = getItems();
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    /**
     * Shows a history entry by first clearing the namespace, group and search filters so the item
     * can be found in the full list; if it still cannot be found the selection stays where it was,
     * with the filters already cleared.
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

    /**
     * Half-open rectangle test: the left and top edges count as inside, the right and bottom edges
     * do not.
     */
    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * True when the point lies on the 16-pixel item area of any slot in the open container,
     * measured from the screen's GUI origin.
     */
    private boolean isOverContainerSlot(Screen screen, double mouseX, double mouseY) {
        if (screen instanceof AbstractContainerScreen<?> container) {
            AbstractContainerMenu menu = container.getMenu();
            int guiLeft = container.getGuiLeft();
            int guiTop = container.getGuiTop();
            for (Slot slot : menu.slots) {
                int slotX = guiLeft + slot.x;
                int slotY = guiTop + slot.y;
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
        int count = fullStack ? Math.max(1, new ItemStack(item).getMaxStackSize()) : 1;
        sendCommandCompat(mc.player.connection, "give @s " + id + " " + count);
    }

    /**
     * Draws the picked item centred on the cursor (16-pixel icon shifted by 8), showing a full
     * stack count while Shift is held to match what the release would give.
     */
    private void drawPendingGiveItem(GuiGraphics g, Minecraft mc, double mouseX, double mouseY) {
        if (pendingGiveItem == null) return;
        ItemStack stack = new ItemStack(pendingGiveItem);
        if (isShiftDown(mc)) {
            stack.setCount(Math.max(1, stack.getMaxStackSize()));
        }
        int x = (int) mouseX - 8;
        int y = (int) mouseY - 8;
        g.renderItem(stack, x, y);
        g.renderItemDecorations(mc.font, stack, x, y);
    }

    /**
     * Polls both Shift keys directly through GLFW on the current context, because mouse events do
     * not carry modifier state here; a zero window handle counts as not pressed.
     */
    private boolean isShiftDown(Minecraft mc) {
        if (mc == null) return false;
        long window = GLFW.glfwGetCurrentContext();
        if (window == 0L) return false;
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }

    /**
     * Finds a favorite in the grid by widening filters in steps: the current filters first, then
     * the item's own namespace with an empty search, then every namespace. The group filter is
     * left as it is. If the item is found it is selected and scrolled into view.
     */
    private void openQuickAccessRecipe(Layout layout, Item quickItem) {
        if (quickItem == null) return;
        List<Item> items = getItems();
        int index = items.indexOf(quickItem);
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

    /**
     * Scrolls just enough to show the selected row. For example, with 10 columns and 4 visible
     * rows, selectedIndex 57 is on row 5; if scrollRow is 0 it becomes 5 - 4 + 1 = 2, showing rows
     * 2 to 5, and the result is clamped to the scrollable range.
     */
    private void scrollSelectedIntoView(Layout layout, int itemCount) {
        if (itemCount <= 0) {
            scrollRow = 0;
            return;
        }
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

    /**
     * Handles left-button drags: reordering favorites while a favorites cell is pressed, otherwise
     * resizing the main panel while a resize is in progress.
     */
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
            // The pressed index moves with the item, so further drag events keep moving the same
            // item, and each move is saved immediately.
            int targetIndex = getQuickAccessIndexAt(event.getMouseX(), event.getMouseY());
            if (targetIndex >= 0 && targetIndex != quickAccessPressedIndex && targetIndex < quickAccessItems.size()) {
            Item moved = quickAccessItems.remove(quickAccessPressedIndex);
            quickAccessItems.add(targetIndex, moved);
            quickAccessPressedIndex = targetIndex;
            quickAccessDragged = true;
            saveConfig();
        }
            return;
        }

        if (!resizing)
            return;

        // Same minimum sizes as layout computes: 102 + 120 + 24 = 246 wide and 39 + 102 + 150 + 0
        // + 40 + 3 = 334 tall.
        int minPanelWidth = getSlotGridSpan(MIN_COLS) + MOD_LIST_WIDTH + 24;
        int minPanelHeight = 39 + getSlotGridSpan(MIN_ROWS) + RECIPE_HEIGHT + getBottomPanelHeight() + 40
                + getBottomResizeReserve();
        int rightEdge = event.getScreen().width - 6;
        int maxPanelWidth = Math.max(minPanelWidth, rightEdge - getMainPanelMinX());
        int maxPanelHeight = Math.max(minPanelHeight, event.getScreen().height - 12);

        // The panel is anchored 6 pixels from the right edge, so moving the mouse left makes it
        // wider; the height runs from the panel top down to the mouse. layout later snaps both
        // values to whole grid cells.
        panelWidth = (int) Math.round(rightEdge - event.getMouseX());
        panelWidth = Mth.clamp(panelWidth, minPanelWidth, maxPanelWidth);
        panelX = getAnchoredMainPanelX(event.getScreen().width, panelWidth);
        panelHeight = (int) Math.round(event.getMouseY() - panelY);
        panelWidth = Mth.clamp(panelWidth, minPanelWidth, maxPanelWidth);
        panelX = getAnchoredMainPanelX(event.getScreen().width, panelWidth);
        panelHeight = Mth.clamp(panelHeight, minPanelHeight, maxPanelHeight);

    }

    /**
     * Scrolls the mod list by one row or the item grid by one row per wheel event, using only the
     * sign of the vertical delta; scrolling up, a positive delta, moves toward the top.
     */
    @SubscribeEvent
    public void onMouseScrolled(ScreenEvent.MouseScrolled.Pre event) {

        if (!isSupportedScreen(event.getScreen()))
            return;

        if (!overlayEnabled)
            return;

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        Layout layout = layout(event.getScreen().width, event.getScreen().height);

        if (isOverModList(layout, mouseX, mouseY)) {
            int direction = (int) Math.signum(event.getDeltaY());
            if (direction != 0) {
                List<Tab> mods = getModList();
                // Number of whole rows that fit in the list; with the 21 + gridH list height and
                // 20-pixel rows, a 258-pixel grid shows 13 mods.
                int visible = Math.max(1, layout.modListHeight / MOD_ROW_HEIGHT);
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
            int totalRows = Mth.ceil((float) items.size() / layout.cols);
            int maxScroll = Math.max(0, totalRows - layout.rows);
            scrollRow = Mth.clamp(scrollRow - direction, 0, maxScroll);
        }
    }

    /**
     * Adds typed characters to the search text while the search box has focus; control characters
     * are left to onKeyPressed and the text is cut to 96 characters.
     */
    @SubscribeEvent
    public boolean onCharTyped(ScreenEvent.CharacterTyped.Pre event) {
        if (!isSupportedScreen(event.getScreen()))
            return false;
        if (!overlayEnabled)
            return false;
        if (!searchFocused)
            return false;
        if (Character.isISOControl(event.getCodePoint()))
            return false;

        searchText += event.getCodePoint();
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
        if (key == GLFW.GLFW_KEY_F4) {
            resetOverlayState();
            return false;
        }

        if (!overlayEnabled)
            return false;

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

        // Removes the last UTF-16 char of the search text; an empty box takes the key without any
        // change.
        if (key == GLFW.GLFW_KEY_BACKSPACE) {
            if (!searchText.isEmpty()) {
                searchText = searchText.substring(0, searchText.length() - 1);
                onSearchChanged();
            }
            return true;
        }

        // Up moves to an older saved search and Down to a newer one, see navigateSearchHistory.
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
            if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                searchFocused = false;
            }
            return true;
        }

        // Enter saves the query to the front of the history and leaves the box.
        commitSearchHistory();
        searchFocused = false;
        return true;
    }

    /**
     * Draws the recipe panel for the selected item and returns the display shown, or null. Info
     * mode draws a text page; otherwise the variant list for the current mode is chosen, planner
     * needs are computed, the blast furnace and casting table special cases are drawn by hand, and
     * the other displays are split into furnace, stonecutter, smithing and crafting layouts.
     * Hovered slots set hoveredRecipeStack as they are drawn.
     */
    private RecipeDisplay drawRecipe(GuiGraphics g, Minecraft mc, Item item, Layout layout, double mouseX,
            double mouseY) {
        Level level = mc.level;
        if (level == null)
            return null;
        int recipeX = layout.recipeX;
        int recipeY = layout.recipeY;
        drawRecipeTab(g, mc, recipeX, recipeY);
        drawRecipeModeHint(g, mc, layout);
        drawHistoryControls(g, mc, layout, mouseX, mouseY);

        if (recipeViewMode == RecipeViewMode.INFO) {
            recipeVariantCount = 0;
            plannerAvailable = false;
            plannerBaseNeeds = Map.of();
            drawItemInfo(g, mc, item, layout);
            return null;
        }

        // Uses mode lists recipes that take the item as an input; Recipe mode lists recipes that
        // produce it.
        List<RecipeDisplay> variants = recipeViewMode == RecipeViewMode.USES
                ? findCraftingUseDisplays(mc, item)
                : findCraftingRecipeDisplays(mc, item);
        recipeVariantCount = variants.size();
        // Keeps the variant index valid when the list shrinks, for example index 4 with 2 variants
        // becomes 1.
        recipeVariantIndex = recipeVariantCount == 0
                ? 0
                : Mth.clamp(recipeVariantIndex, 0, recipeVariantCount - 1);
        RecipeDisplay recipeDisplay = recipeVariantCount == 0
                ? null
                : variants.get(recipeVariantIndex);
        ItemStack recipeResult = recipeDisplay == null
                ? ItemStack.EMPTY
                : recipeDisplay.result().resolveForFirstStack(new ContextMap.Builder().create());
        // A recipe that yields 4 items makes plannerOutputCount 4, so a planner target of 10 needs
        // ceil(10 / 4) = 3 crafts.
        plannerOutputCount = Math.max(1, recipeResult.getCount());
        plannerBaseNeeds = getCachedPlannerNeeds(mc, recipeDisplay);
        drawRecipeVariantControls(g, mc, layout, mouseX, mouseY);
        // The two hand-drawn items have no indexed recipe, yet still get the planner controls in
        // Recipe mode.
        if (recipeDisplay != null
                || (recipeViewMode == RecipeViewMode.RECIPE
                        && (item == Items.BLAST_FURNACE || isTepMiniCastingTable(item)))) {
            drawPlannerSummary(g, mc, layout, mouseX, mouseY);
            drawPlannerControls(g, mc, layout, mouseX, mouseY);
        }

        // Width of a 3×3 grid plus the output slot: 76 + 12 + 24 = 112 pixels, centred in the
        // panel but never closer than 8 pixels to its left edge.
        int previewWidth = getSlotGridSpan(3) + RECIPE_OUTPUT_GAP + SLOT;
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
        // Shapeless displays have no size of their own, so they use a 3×3 layout.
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
            g.drawString(mc.font, "Unsupported", recipeX, gridY + 8,
                    getUiMutedTextColor(),
                    useUiTextShadow());
            return null;
        }

        // The preview is always 3×3; smaller shaped recipes take its top-left cells and unused
        // cells stay empty.
        ItemStack[] recipeGrid = new ItemStack[9];
        for (int i = 0; i < recipeGrid.length; i++) {

            recipeGrid[i] = ItemStack.EMPTY;
        }
        // Counts per item scaled by the planner's craft count, so slot tints reflect the whole
        // planned amount, not one craft.
        Map<Item, Integer> ingredientNeeds = getIngredientNeeds(mc, ingredients, context);

        // Shaped ingredients are row-major in the recipe's own width: in a 2×2 recipe index 3 is
        // column 1, row 1, which lands in preview cell 1 * 3 + 1 = 4. Cells beyond 3 columns or
        // rows are dropped.
        if (recipeDisplay instanceof ShapedCraftingRecipeDisplay) {
            for (int i = 0; i < ingredients.size(); i++) {
                int ix = i % width;
                int iy = i / width;
                if (ix < 3 && iy < 3) {
                    recipeGrid[iy * 3 + ix] = selectIngredientStack(mc, ingredients.get(i), context);
                }
            }
        } else {
            // Shapeless ingredients fill the preview from the first cell in order, at most nine.
            for (int i = 0; i < ingredients.size() && i < recipeGrid.length; i++) {
                recipeGrid[i] = selectIngredientStack(mc, ingredients.get(i), context);
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int slotX = gridX + col * SLOT_STEP;
                int slotY = gridY + row * SLOT_STEP;
                drawSlot(g, slotX, slotY);
                ItemStack stack = recipeGrid[row * 3 + col];
                if (!stack.isEmpty()) {
                    int itemX = getSlotContentX(slotX);
                    int itemY = getSlotContentY(slotY);
                    g.renderItem(stack, itemX, itemY);
                    drawIngredientAvailability(g, mc, stack, ingredientNeeds, slotX, slotY, mouseX, mouseY);
                    if (mouseX >= slotX && mouseX < slotX + SLOT
                            && mouseY >= slotY && mouseY < slotY + SLOT) {
                        hoveredRecipeStack = stack;
                    }
                }
            }
        }

        // The output is resolved again with this frame's context and drawn in one slot to the
        // right of the grid, at the height of the middle row.
        ItemStack result = recipeDisplay.result().resolveForFirstStack(context);
        int outX = gridX + getSlotGridSpan(3) + RECIPE_OUTPUT_GAP;
        int outY = gridY + SLOT_STEP;
        g.drawString(mc.font, ">", outX - 8, outY + 4, getUiMutedTextColor(), useUiTextShadow());
        drawSlot(g, outX, outY);
        g.renderItem(result, getSlotContentX(outX), getSlotContentY(outY));
        if (!result.isEmpty() && mouseX >= outX && mouseX < outX + SLOT
                && mouseY >= outY && mouseY < outY + SLOT) {
            hoveredRecipeStack = result;
        }
        return recipeDisplay;
    }

    /**
     * Lays out a cooking recipe with the input above, the fuel 52 pixels below it, and the result
     * to the right, then writes the station name, cooking time and experience beside them, for
     * example "Cooking | 10.0s | XP 0.1". Input and fuel are re-chosen to prefer items the player
     * holds most of.
     */
    private void drawFurnaceDisplay(GuiGraphics g, Minecraft mc, FurnaceRecipeDisplay display, ContextMap context,
            int gridX, int gridY, double mouseX, double mouseY) {
        ItemStack station = display.craftingStation().resolveForFirstStack(context);
        ItemStack ingredient = display.ingredient().resolveForFirstStack(context);
        ItemStack fuel = display.fuel().resolveForFirstStack(context);
        ItemStack result = display.result().resolveForFirstStack(context);
        int inputX = gridX + SLOT_STEP;
        int inputY = gridY;
        int fuelX = inputX;
        int fuelY = gridY + 52;
        int outputX = gridX + getSlotGridSpan(3) + RECIPE_OUTPUT_GAP;
        int outputY = gridY + SLOT_STEP;
        java.util.List<SlotDisplay> ingredients = java.util.List.of(display.ingredient(), display.fuel());
        Map<Item, Integer> ingredientNeeds = getIngredientNeeds(mc, ingredients, context);
        ingredient = selectIngredientStack(mc, display.ingredient(), context);
        fuel = selectIngredientStack(mc, display.fuel(), context);

        drawIngredientStack(g, mc, ingredient, ingredientNeeds, inputX, inputY, mouseX, mouseY);
        drawIngredientStack(g, mc, fuel, ingredientNeeds, fuelX, fuelY, mouseX, mouseY);
        drawRecipeStack(g, result, outputX, outputY, mouseX, mouseY);

        g.drawString(mc.font, ">", outputX - 8, outputY + 4, getUiMutedTextColor(), useUiTextShadow());
        g.drawString(mc.font, "^", inputX + 7, inputY + SLOT + SLOT_GAP, getUiMutedTextColor(), useUiTextShadow());

        String stationName = station.isEmpty() ? "Cooking" : station.getHoverName().getString();
        String details = stationName + " | " + formatDuration(display.duration())
                + " | XP " + formatOneDecimal(display.experience());
        g.drawCenteredString(mc.font, details,
                gridX + getSlotGridSpan(3) / 2 + 10, gridY + SLOT_STEP + 7,
                getUiMutedTextColor());
    }

    /**
     * Lays out a stonecutter recipe as one input in the middle column and the result to the right,
     * with a fixed heading.
     */
    private void drawStonecutterDisplay(GuiGraphics g, Minecraft mc, StonecutterRecipeDisplay display,
            ContextMap context, int gridX, int gridY, double mouseX, double mouseY) {
        int inputX = gridX + SLOT_STEP;
        int inputY = gridY + SLOT_STEP;
        int outputX = gridX + getSlotGridSpan(3) + RECIPE_OUTPUT_GAP;
        int outputY = inputY;
        Map<Item, Integer> ingredientNeeds = getIngredientNeeds(mc, java.util.List.of(display.input()), context);
        drawIngredientStack(g, mc, selectIngredientStack(mc, display.input(), context), ingredientNeeds,
                inputX, inputY, mouseX, mouseY);
        drawRecipeStack(g, display.result().resolveForFirstStack(context), outputX, outputY, mouseX, mouseY);
        g.drawString(mc.font, ">", outputX - 8, outputY + 4, getUiMutedTextColor(), useUiTextShadow());
        g.drawCenteredString(mc.font, "Stonecutter", gridX + getSlotGridSpan(3) / 2 + 10, gridY + 5,
                getUiMutedTextColor());
    }

    /**
     * Lays out a smithing recipe as template, base and addition in a row 26 pixels apart, then the
     * result at the output position.
     */
    private void drawSmithingDisplay(GuiGraphics g, Minecraft mc, SmithingRecipeDisplay display, ContextMap context,
            int gridX, int gridY, double mouseX, double mouseY) {
        int y = gridY + SLOT_STEP;
        java.util.List<SlotDisplay> ingredients = java.util.List.of(
                display.template(), display.base(), display.addition());
        Map<Item, Integer> ingredientNeeds = getIngredientNeeds(mc, ingredients, context);
        drawIngredientStack(g, mc, selectIngredientStack(mc, display.template(), context), ingredientNeeds,
                gridX, y, mouseX, mouseY);
        drawIngredientStack(g, mc, selectIngredientStack(mc, display.base(), context), ingredientNeeds,
                gridX + 26, y, mouseX, mouseY);
        drawIngredientStack(g, mc, selectIngredientStack(mc, display.addition(), context), ingredientNeeds,
                gridX + 52, y, mouseX, mouseY);
        int outputX = gridX + getSlotGridSpan(3) + RECIPE_OUTPUT_GAP;
        drawRecipeStack(g, display.result().resolveForFirstStack(context), outputX, y, mouseX, mouseY);
        g.drawString(mc.font, ">", outputX - 8, y + 4, getUiMutedTextColor(), useUiTextShadow());
        g.drawCenteredString(mc.font, "Smithing Table", gridX + getSlotGridSpan(3) / 2 + 10,
                gridY + 5, getUiMutedTextColor());
    }

    /**
     * Draws a slot and, when the stack is not empty, its item; records the stack as hovered when
     * the mouse is over the 24-pixel slot.
     */
    private void drawRecipeStack(GuiGraphics g, ItemStack stack, int x, int y, double mouseX, double mouseY) {
        drawSlot(g, x, y);
        if (stack.isEmpty())
            return;
        g.renderItem(stack, getSlotContentX(x), getSlotContentY(y));
        if (isInside(mouseX, mouseY, x, y, SLOT, SLOT)) {
            hoveredRecipeStack = stack;
        }
    }

    /**
     * Same as drawRecipeStack, then tints the slot by whether the player holds enough of that
     * ingredient.
     */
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
        // Items missing from the needs map fall back to the stack's own count, at least 1. With a
        // need of 6 planks and 4 in the inventory the slot is tinted as missing and the tooltip
        // line reads "Have 4 / Need 6".
        int needed = ingredientNeeds.getOrDefault(stack.getItem(), Math.max(1, stack.getCount()));
        int available = countInventoryItem(mc, stack.getItem());
        boolean enough = available >= needed;
        int fill = enough ? INGREDIENT_AVAILABLE_FILL : INGREDIENT_MISSING_FILL;
        int edge = enough ? INGREDIENT_AVAILABLE_EDGE : INGREDIENT_MISSING_EDGE;
        g.fill(x, y, x + SLOT, y + SLOT, fill);
        g.fill(x, y, x + SLOT, y + 1, edge);
        g.fill(x, y + SLOT - 1, x + SLOT, y + SLOT, edge);
        g.fill(x, y, x + 1, y + SLOT, edge);
        g.fill(x + SLOT - 1, y, x + SLOT, y + SLOT, edge);
        if (isInside(mouseX, mouseY, x, y, SLOT, SLOT)) {
            hoveredRecipeAvailability = "Have " + available + " / Need " + needed;
        }
    }

    /**
     * Adds up how many of each chosen ingredient the planned crafts need. For example, three plank
     * slots with a planner target of 8 on a recipe yielding 4 give 2 crafts, so planks need 3 × 1
     * × 2 = 6.
     */
    private Map<Item, Integer> getIngredientNeeds(Minecraft mc, java.util.List<SlotDisplay> ingredients,
            ContextMap context) {
        Map<Item, Integer> needs = new HashMap<>();
        int craftCount = getPlannerCraftCount();
        for (SlotDisplay ingredient : ingredients) {
            ItemStack stack = selectIngredientStack(mc, ingredient, context);
            if (!stack.isEmpty()) {
                needs.merge(stack.getItem(), Math.max(1, stack.getCount()) * craftCount, Integer::sum);
            }
        }
        return needs;
    }

    /**
     * Number of crafts needed to reach the planner target, rounded up and at least 1: target 10
     * with 4 per craft gives ceil(2.5) = 3.
     */
    private int getPlannerCraftCount() {
        return Math.max(1, Mth.ceil((float) plannerTargetCount / Math.max(1, plannerOutputCount)));
    }

    // Picks the candidate the player has the most of, falling back to the first one
    private ItemStack selectIngredientStack(Minecraft mc, SlotDisplay ingredient, ContextMap context) {
        // Only a strictly larger count replaces the current choice, so on a tie, including when
        // the player holds none, the earlier candidate stays.
        java.util.List<ItemStack> candidates = ingredient.resolveForStacks(context);
        if (candidates.isEmpty())
            return ItemStack.EMPTY;

        ItemStack selected = candidates.get(0);
        int selectedCount = countInventoryItem(mc, selected.getItem());
        for (int i = 1; i < candidates.size(); i++) {
            ItemStack candidate = candidates.get(i);
            int candidateCount = countInventoryItem(mc, candidate.getItem());
            if (candidateCount > selectedCount) {
                selected = candidate;
                selectedCount = candidateCount;
            }
        }
        return selected;
    }

    // A recipe display paired with its sort priority for the output index
    private record RecipeCandidate(RecipeDisplay display, int priority) {}

    /**
     * Reads the snapshot taken at the start of the render pass, so every slot in one frame sees
     * the same counts.
     */
    private int countInventoryItem(Minecraft mc, Item item) {
        if (mc == null || mc.player == null || item == null || item == Items.AIR) {
            return 0;
        }

        return frameInventoryCounts.getOrDefault(item, 0);
    }

    /**
     * Returns the planner's base-material needs, recomputing only when the recipe object, target,
     * output count or inventory snapshot differs from the cached inputs; the stored maps are
     * unmodifiable copies.
     */
    private Map<Item, Integer> getCachedPlannerNeeds(Minecraft mc, RecipeDisplay display) {
        if (display == null) {
            return Map.of();
        }

        boolean inventoryChanged = !cachedPlannerInventory.equals(frameInventoryCounts);
        if (display != cachedPlannerDisplay
                || plannerTargetCount != cachedPlannerTargetCount
                || plannerOutputCount != cachedPlannerOutputCount
                || inventoryChanged) {
            cachedPlannerDisplay = display;
            cachedPlannerTargetCount = plannerTargetCount;
            cachedPlannerOutputCount = plannerOutputCount;
            cachedPlannerInventory = Map.copyOf(frameInventoryCounts);
            cachedPlannerBaseNeeds = Map.copyOf(buildRecursivePlannerNeeds(mc, display));
        }

        return cachedPlannerBaseNeeds;
    }

    /**
     * Expands each ingredient of the root recipe down to base materials for the planned number of
     * crafts. It works only with an integrated server, because the recipe index is built from that
     * server's recipes, and it spends a copy of the inventory snapshot so the frame's counts stay
     * untouched.
     */
    private Map<Item, Integer> buildRecursivePlannerNeeds(Minecraft mc, RecipeDisplay rootDisplay) {
        if (mc == null || mc.getSingleplayerServer() == null) {
            return Map.of();
        }

        ContextMap context = new ContextMap.Builder().create();
        Map<Item, Integer> available = new HashMap<>(frameInventoryCounts);
        Map<Item, Integer> baseNeeds = new HashMap<>();
        int craftCount = getPlannerCraftCount();

        for (SlotDisplay ingredient : getRecipeIngredients(rootDisplay)) {
            ItemStack stack = selectIngredientStack(mc, ingredient, context);
            if (stack.isEmpty()) {
                continue;
            }

            expandPlannerIngredient(mc, stack.getItem(), Math.max(1, stack.getCount()) * craftCount, available, baseNeeds, new HashSet<>(), 0);
        }

        return baseNeeds;
    }

    /**
     * Works out one ingredient's need recursively. Inventory stock is spent first; any shortfall
     * is crafted with the item's highest-priority recipe, whose inputs are expanded in turn, and
     * items with no usable recipe count as base needs. For example, needing 3 sticks while holding
     * 1 leaves 2 missing; at 4 sticks per craft that is 1 craft, which expands into its plank
     * inputs.
     */
    private void expandPlannerIngredient(Minecraft mc, Item item, int required, Map<Item, Integer> available,
                                         Map<Item, Integer> baseNeeds, Set<Item> path, int depth) {
        int inInventory = available.getOrDefault(item, 0);
        int consumed = Math.min(required, inInventory);
        if (consumed > 0) {
            available.put(item, inInventory - consumed);
        }

        int missing = required - consumed;
        if (missing <= 0) {
            return;
        }

        // Depth 12 or an item already on the current chain stops the expansion, so recipe cycles
        // end with the item listed as a base need.
        if (depth >= 12 || !path.add(item)) {
            baseNeeds.merge(item, missing, Integer::sum);
            return;
        }

        List<RecipeDisplay> recipes = findCraftingRecipeDisplays(mc, item);
        if (recipes.isEmpty()) {
            baseNeeds.merge(item, missing, Integer::sum);
            path.remove(item);
            return;
        }

        // Only the first, highest-priority recipe is followed; other variants are ignored for
        // planning.
        RecipeDisplay recipe = recipes.get(0);
        ContextMap context = new ContextMap.Builder().create();
        ItemStack result = recipe.result().resolveForFirstStack(context);
        // Rounds crafts up: 5 missing with 4 per craft gives 2 crafts, which may produce more than
        // needed.
        int crafts = Math.max(1, Mth.ceil((float) missing / Math.max(1, result.getCount())));
        List<SlotDisplay> ingredients = getRecipeIngredients(recipe);

        if (ingredients.isEmpty()) {
            baseNeeds.merge(item, missing, Integer::sum);
            path.remove(item);
            return;
        }

        for (SlotDisplay ingredient : ingredients) {
            ItemStack stack = selectIngredientStack(mc, ingredient, context);
            if (stack.isEmpty()) {
                continue;
            }

            expandPlannerIngredient(mc, stack.getItem(), Math.max(1, stack.getCount()) * crafts, available, baseNeeds, path, depth + 1);
        }

        // Removing the item again lets a sibling branch expand the same item without it looking
        // like a cycle.
        path.remove(item);
    }

    /**
     * Sums stack counts per item over every slot the player's inventory container reports; an
     * absent player gives an empty map.
     */
    private Map<Item, Integer> getInventoryCounts(Minecraft mc) {
        Map<Item, Integer> counts = new HashMap<>();
        if (mc == null || mc.player == null) {
            return counts;
        }

        for (int i = 0; i < mc.player.getInventory().getContainerSize(); i++) {
            ItemStack stack = mc.player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
            }
        }

        return counts;
    }

    /**
     * Lists the input slots used for planning; unlike getRecipeUseIngredients it includes a
     * furnace recipe's fuel slot.
     */
    private List<SlotDisplay> getRecipeIngredients(RecipeDisplay display) {
        List<SlotDisplay> ingredients = new ArrayList<>();

        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            ingredients.addAll(shaped.ingredients());
        } else if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            ingredients.addAll(shapeless.ingredients());
        } else if (display instanceof FurnaceRecipeDisplay furnace) {
            ingredients.add(furnace.ingredient());
            ingredients.add(furnace.fuel());
        } else if (display instanceof StonecutterRecipeDisplay stonecutter) {
            ingredients.add(stonecutter.input());
        } else if (display instanceof SmithingRecipeDisplay smithing) {
            ingredients.add(smithing.template());
            ingredients.add(smithing.base());
            ingredients.add(smithing.addition());
        }

        return ingredients;
    }

    /**
     * Converts game ticks to seconds at 20 ticks per second, for example 200 ticks gives "10.0s";
     * zero or negative gives "Instant".
     */
    private String formatDuration(int ticks) {
        if (ticks <= 0) {
            return "Instant";
        }

        return String.format(Locale.ROOT, "%.1fs", ticks / 20.0f);
    }

    private String formatOneDecimal(float value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Builds text lines about the item, then draws them from the top of the recipe panel until the
     * next line would pass the panel's bottom edge, cutting each line to the panel width.
     */
    private void drawItemInfo(GuiGraphics g, Minecraft mc, Item item, Layout layout) {
        ItemStack stack = new ItemStack(item);
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        List<String> lines = new ArrayList<>();
        lines.add("ID: " + id);
        lines.add("Mod: " + getModLabel(id.getNamespace()));
        lines.add("Max stack: " + stack.getMaxStackSize());
        lines.add("Rarity: " + stack.getRarity().name().toLowerCase(Locale.ROOT));

        if (stack.isDamageableItem()) {
            lines.add("Durability: " + stack.getMaxDamage());
        }

        Tool tool = stack.get(DataComponents.TOOL);
        if (tool != null) {
            lines.add("Mining speed: " + formatOneDecimal(tool.defaultMiningSpeed()));
            lines.add("Damage per block: " + tool.damagePerBlock());
            lines.add("Tool rules: " + tool.rules().size());
        }

        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            lines.add("Food: " + food.nutrition() + " hunger / " + formatOneDecimal(food.saturation()) + " saturation");
            lines.add("Always edible: " + (food.canAlwaysEat() ? "yes" : "no"));
        }

        int burnTime = getFuelBurnTime(mc, stack);
        if (burnTime > 0) {
            lines.add("Fuel: " + burnTime + " ticks / " + formatDuration(burnTime));
        }

        ItemAttributeModifiers modifiers = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (modifiers != null && !modifiers.modifiers().isEmpty()) {
            lines.add("Attributes:");
            for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
                // The cap counts every line gathered so far, not just attribute lines, so items
                // with tool or food data show fewer attributes.
                if (lines.size() >= 11) {
                    lines.add("... more attributes");
                    break;
                }

                String attributeName = Component.translatable(entry.attribute().value().getDescriptionId()).getString();
                String amount = formatAttributeAmount(entry.modifier().amount(), entry.modifier().operation());
                lines.add(attributeName + ": " + amount + " (" + entry.slot().getSerializedName() + ")");
            }
        }

        // Tags are sorted by their full id text and only the first five are listed, with a count
        // of the rest.
        List<String> tags = BuiltInRegistries.ITEM.wrapAsHolder(item)
                .tags()
                .map(tag -> tag.location().toString())
                .sorted()
                .toList();
        lines.add("Tags: " + tags.size());
        int maxTags = Math.min(5, tags.size());
        for (int i = 0; i < maxTags; i++) {
            lines.add("#" + tags.get(i));
        }
        if (tags.size() > maxTags) {
            lines.add("... +" + (tags.size() - maxTags) + " more");
        }

        int x = layout.recipeX + 8;
        int y = layout.recipeY + 24;
        int maxWidth = Math.max(20, layout.recipeWidth - 16);
        for (String line : lines) {
            if (y + mc.font.lineHeight > layout.recipeY + layout.recipeHeight - 4) {
                break;
            }

            g.drawString(mc.font, trimToWidth(mc, line, maxWidth), x, y, getUiTextColor(), useUiTextShadow());
            y += mc.font.lineHeight + 2;
        }
    }

    /**
     * Burn time needs registry access from the integrated server, so outside single player every
     * item reports 0 and the fuel line is left out.
     */
    private int getFuelBurnTime(Minecraft mc, ItemStack stack) {
        IntegratedServer server = mc == null ? null : mc.getSingleplayerServer();
        if (server == null || mc.level == null || stack.isEmpty()) {
            return 0;
        }

        FuelValues fuelValues = FuelValues.vanillaBurnTimes(server.registryAccess(), mc.level.enabledFeatures());
        return fuelValues.burnDuration(stack);
    }

    /**
     * Flat modifiers are shown as they are; the other operations are shown as percentages, so a
     * multiplier of 0.1 prints as "+10.00%".
     */
    private String formatAttributeAmount(double amount, AttributeModifier.Operation operation) {
        double shown = operation == AttributeModifier.Operation.ADD_VALUE ? amount : amount * 100.0;
        String suffix = operation == AttributeModifier.Operation.ADD_VALUE ? "" : "%";
        return (shown >= 0 ? "+" : "") + String.format(Locale.ROOT, "%.2f", shown) + suffix;
    }

    /**
     * Draws a fixed 3×3 blast furnace pattern with availability tints; it does not come from the
     * recipe index.
     */
    private void drawBlastFurnaceRecipe(GuiGraphics g, int gridX, int gridY, double mouseX, double mouseY) {
        Item[][] pattern = {
            { Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT },
            { Items.IRON_INGOT, Items.FURNACE, Items.IRON_INGOT },
            { Items.SMOOTH_STONE, Items.SMOOTH_STONE, Items.SMOOTH_STONE }
        };
        Minecraft mc = Minecraft.getInstance();
        Map<Item, Integer> ingredientNeeds = getItemNeeds(pattern);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int slotX = gridX + col * SLOT_STEP;
                int slotY = gridY + row * SLOT_STEP;
                drawSlot(g, slotX, slotY);
                ItemStack stack = new ItemStack(pattern[row][col]);
                g.renderItem(stack, getSlotContentX(slotX), getSlotContentY(slotY));
                drawIngredientAvailability(g, mc, stack, ingredientNeeds, slotX, slotY, mouseX, mouseY);
                if (mouseX >= slotX && mouseX < slotX + SLOT && mouseY >= slotY && mouseY < slotY + SLOT) {
                    hoveredRecipeStack = stack;
                }
            }
        }

        // Draw result (blast furnace)
        ItemStack result = new ItemStack(Items.BLAST_FURNACE);
        int outX = gridX + getSlotGridSpan(3) + RECIPE_OUTPUT_GAP;
        int outY = gridY + SLOT_STEP;
        g.drawString(Minecraft.getInstance().font, ">", outX - 8, outY + 4, getUiMutedTextColor(), useUiTextShadow());
        drawSlot(g, outX, outY);
        g.renderItem(result, getSlotContentX(outX), getSlotContentY(outY));
        if (mouseX >= outX && mouseX < outX + SLOT && mouseY >= outY && mouseY < outY + SLOT) {
            hoveredRecipeStack = result;
        }
    }

    /**
     * Draws a fixed pattern for the tepmini casting_table: one iron ingot above a row of three
     * smooth stone, with the selected item as the result.
     */
    private void drawTepMiniCastingTableRecipe(GuiGraphics g, int gridX, int gridY, Item resultItem, double mouseX, double mouseY) {
        Item[][] pattern = {
            { Items.AIR, Items.IRON_INGOT, Items.AIR },
            { Items.SMOOTH_STONE, Items.SMOOTH_STONE, Items.SMOOTH_STONE },
            { Items.AIR, Items.AIR, Items.AIR }
        };
        Minecraft mc = Minecraft.getInstance();
        Map<Item, Integer> ingredientNeeds = getItemNeeds(pattern);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int slotX = gridX + col * SLOT_STEP;
                int slotY = gridY + row * SLOT_STEP;
                drawSlot(g, slotX, slotY);
                Item item = pattern[row][col];
                if (item != Items.AIR) {
                    ItemStack stack = new ItemStack(item);
                    g.renderItem(stack, getSlotContentX(slotX), getSlotContentY(slotY));
                    drawIngredientAvailability(g, mc, stack, ingredientNeeds, slotX, slotY, mouseX, mouseY);
                    if (mouseX >= slotX && mouseX < slotX + SLOT && mouseY >= slotY && mouseY < slotY + SLOT) {
                        hoveredRecipeStack = stack;
                    }
                }
            }
        }

        // Draw result
        ItemStack result = new ItemStack(resultItem);
        int outX = gridX + getSlotGridSpan(3) + RECIPE_OUTPUT_GAP;
        int outY = gridY + SLOT_STEP;
        g.drawString(Minecraft.getInstance().font, ">", outX - 8, outY + 4, getUiMutedTextColor(), useUiTextShadow());
        drawSlot(g, outX, outY);
        g.renderItem(result, getSlotContentX(outX), getSlotContentY(outY));
        if (mouseX >= outX && mouseX < outX + SLOT && mouseY >= outY && mouseY < outY + SLOT) {
            hoveredRecipeStack = result;
        }
    }

    /**
     * Counts each non-air cell of a hard-coded pattern once per planned craft; for the blast
     * furnace at 1 craft that is 5 iron ingots, 1 furnace and 3 smooth stone.
     */
    private Map<Item, Integer> getItemNeeds(Item[][] pattern) {
        Map<Item, Integer> needs = new HashMap<>();
        int craftCount = getPlannerCraftCount();

        for (Item[] row : pattern) {
            for (Item item : row) {
                if (item != null && item != Items.AIR) {
                    needs.merge(item, craftCount, Integer::sum);
                }
            }
        }

        return needs;
    }

    /**
     * True only for the item whose registry id is tepmini:casting_table.
     */
    private boolean isTepMiniCastingTable(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        return id != null && "tepmini".equals(id.getNamespace()) && "casting_table".equals(id.getPath());
    }

    /**
     * Recipes producing the item, highest priority first; an empty list when the index has none or
     * no integrated server exists.
     */
    private List<RecipeDisplay> findCraftingRecipeDisplays(Minecraft mc, Item item) {
        ensureRecipeIndex(mc);
        return RECIPE_DISPLAYS_BY_OUTPUT.getOrDefault(item, List.of());
    }

    private List<RecipeDisplay> findCraftingUseDisplays(Minecraft mc, Item ingredientItem) {
        ensureUseRecipeIndex(mc);
        return RECIPE_DISPLAYS_BY_INGREDIENT.getOrDefault(ingredientItem, List.of());
    }

    /**
     * Builds the output index from the integrated server's recipes. Without a server any old index
     * is dropped. The index is treated as current while the manager object and its recipe count
     * are unchanged; otherwise it is rebuilt and the ingredient index is marked stale.
     */
    private void ensureRecipeIndex(Minecraft mc) {
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) {
            if (recipeIndexInitialized || cachedRecipeManager != null) {
                clearRecipeIndex();
            }

            return;
        }

        RecipeManager manager = server.getRecipeManager();
        // Recipe count is a cheap change check; a reload that swaps recipes without changing the
        // count on the same manager is not detected.
        int recipeCount = manager.getRecipes().size();

        if (recipeIndexInitialized && manager == cachedRecipeManager && recipeCount == cachedRecipeCount) {
            return;
        }

        Map<Item, List<RecipeCandidate>> outputCandidates = new HashMap<>();
        RECIPE_DISPLAYS_BY_OUTPUT.clear();
        RECIPE_DISPLAYS_BY_INGREDIENT.clear();
        useRecipeIndexInitialized = false;
        CRAFTABLE_ITEMS.clear();
        for (RecipeHolder<?> holder : manager.getRecipes()) {
            Recipe<?> recipe = holder.value();
            for (RecipeDisplay display : recipe.display()) {
                if (!isSupportedRecipeDisplay(display)) {
                    continue;
                }

                // Displays with an empty result are skipped, so they never enter the output index
                // or CRAFTABLE_ITEMS.
                ItemStack result = display.result().resolveForFirstStack(EMPTY_RECIPE_CONTEXT);

                if (!result.isEmpty()) {
                    Item outputItem = result.getItem();
                    CRAFTABLE_ITEMS.add(outputItem);
                    outputCandidates
                            .computeIfAbsent(outputItem, ignored -> new ArrayList<>())
                            .add(new RecipeCandidate(display, getRecipeDisplayPriority(holder, display, EMPTY_RECIPE_CONTEXT, outputItem)));
                }
            }
        }

        for (Map.Entry<Item, List<RecipeCandidate>> entry : outputCandidates.entrySet()) {
            List<RecipeCandidate> candidates = entry.getValue();
            // Highest priority first; List.sort is stable, so equal priorities keep the manager's
            // iteration order.
            candidates.sort(Comparator.comparingInt(RecipeCandidate::priority).reversed());

            List<RecipeDisplay> displays = new ArrayList<>(candidates.size());
            for (RecipeCandidate candidate : candidates) {
                displays.add(candidate.display());
            }

            RECIPE_DISPLAYS_BY_OUTPUT.put(entry.getKey(), List.copyOf(displays));
        }

        cachedRecipeManager = manager;
        cachedRecipeCount = recipeCount;
        recipeIndexInitialized = true;
    }

    /**
     * Builds the ingredient index on first use after each output rebuild, from the same manager
     * the output index used.
     */
    private void ensureUseRecipeIndex(Minecraft mc) {
        ensureRecipeIndex(mc);
        if (!recipeIndexInitialized || useRecipeIndexInitialized || cachedRecipeManager == null) {
            return;
        }

        RECIPE_DISPLAYS_BY_INGREDIENT.clear();
        for (RecipeHolder<?> holder : cachedRecipeManager.getRecipes()) {
            for (RecipeDisplay display : holder.value().display()) {
                if (!isSupportedRecipeDisplay(display)) {
                    continue;
                }

                // A set, so a recipe that takes the same item in several slots is listed once
                // under that item.
                Set<Item> ingredientItems = new HashSet<>();
                for (SlotDisplay ingredient : getRecipeUseIngredients(display)) {
                    for (ItemStack stack : ingredient.resolveForStacks(EMPTY_RECIPE_CONTEXT)) {
                        if (!stack.isEmpty()) {
                            ingredientItems.add(stack.getItem());
                        }
                    }
                }

                for (Item ingredientItem : ingredientItems) {
                    RECIPE_DISPLAYS_BY_INGREDIENT
                            .computeIfAbsent(ingredientItem, ignored -> new ArrayList<>())
                            .add(display);
                }
            }
        }

        RECIPE_DISPLAYS_BY_INGREDIENT.replaceAll((item, displays) -> List.copyOf(displays));
        useRecipeIndexInitialized = true;
    }

    /**
     * Input slots that count as "uses"; the furnace fuel slot is left out, so fuels do not list
     * every cooking recipe.
     */
    private List<SlotDisplay> getRecipeUseIngredients(RecipeDisplay display) {
        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            return shaped.ingredients();
        }

        if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            return shapeless.ingredients();
        }

        if (display instanceof FurnaceRecipeDisplay furnace) {
            return List.of(furnace.ingredient());
        }

        if (display instanceof StonecutterRecipeDisplay stonecutter) {
            return List.of(stonecutter.input());
        }

        if (display instanceof SmithingRecipeDisplay smithing) {
            return List.of(smithing.template(), smithing.base(), smithing.addition());
        }

        return List.of();
    }

    /**
     * Drops both indexes and the cached manager so the next ensureRecipeIndex call rebuilds from
     * scratch.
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

    /**
     * The recipe display types the overlay can draw; other display types are never indexed.
     */
    private boolean isSupportedRecipeDisplay(RecipeDisplay display) {
        return display instanceof ShapedCraftingRecipeDisplay
                || display instanceof ShapelessCraftingRecipeDisplay
                || display instanceof FurnaceRecipeDisplay
                || display instanceof StonecutterRecipeDisplay
                || display instanceof SmithingRecipeDisplay;
    }

    /**
     * Scores a recipe so the most typical one for an output comes first. The recipe id matching
     * the item path adds 1000 (or 600 when it contains it), the minecraft namespace adds 500, the
     * display type adds up to 100, and each filled input adds 10 plus the grid area. For example,
     * a 2×2 shaped minecraft:crafting_table recipe for crafting_table scores 100 + 500 + 1000 + 40
     * + 4 = 1644.
     */
    private int getRecipeDisplayPriority(
            RecipeHolder<?> holder,
            RecipeDisplay display,
            ContextMap context,
            Item outputItem) {
        int ingredientCount = 0;
        int gridArea = 0;
        int typeBonus = 0;

        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            typeBonus = 100;
            gridArea = shaped.width() * shaped.height();
            for (SlotDisplay slotDisplay : shaped.ingredients()) {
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
            typeBonus = 80;
            ingredientCount = 3;
            gridArea = 3;
        } else if (display instanceof StonecutterRecipeDisplay) {
            typeBonus = 60;
            ingredientCount = 1;
            gridArea = 1;
        } else if (display instanceof FurnaceRecipeDisplay) {
            typeBonus = 40;
            ingredientCount = 1;
            gridArea = 1;
        }

        // Bonuses are added together, so a vanilla recipe whose id matches the item outranks any
        // recipe without those bonuses whatever its type.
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

        return typeBonus + namespaceBonus + idPathBonus + ingredientCount * 10 + gridArea;
    }

    /**
     * Returns the filtered list, first bringing stale data up to date: the recipe index, the full
     * item list when the registry size changed, and the filtered list when the namespace, search
     * text or group differs from the values it was last built with.
     */
    private List<Item> getItems() {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) {
            ensureRecipeIndex(mc);
        }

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

    /**
     * Rebuilds the layout from the event's screen, so the test matches the grid drawn on that
     * screen.
     */
    private boolean isOverList(ScreenEvent event, double mouseX, double mouseY) {
        Layout layout = layout(event.getScreen().width, event.getScreen().height);
        return mouseX >= layout.listX && mouseX < layout.listX + layout.listWidth
                && mouseY >= layout.listY && mouseY < layout.listY + layout.listHeight;
    }

    /**
     * The title section is the strip of the top bar to the left of the search box; clicking it
     * re-anchors the panel.
     */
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

    /**
     * The resize handle is the 12-pixel square at the panel's lower-left corner.
     */
    private boolean isOverResize(Layout layout, double mouseX, double mouseY) {
        int x = getResizeButtonX(layout);
        int y = getResizeButtonY(layout);
        return mouseX >= x && mouseX < x + RESIZE_HANDLE && mouseY >= y && mouseY < y + RESIZE_HANDLE;
    }

    private int getResizeButtonX(Layout layout) {
        return layout.panelX;
    }

    private int getResizeButtonY(Layout layout) {
        return layout.panelY + layout.panelHeight - RESIZE_HANDLE;
    }

    private int getBottomResizeReserve() {
        return 3;
    }

    /**
     * Draws the 16-pixel overlay toggle at the panel's lower-right corner, 4 pixels in; the icon
     * shows the "on" image while the overlay is off, since clicking would turn it on.
     */
    private void drawOverlayToggleButton(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int x = getOverlayToggleX(layout);
        int y = getOverlayToggleY(layout);
        boolean hovered = isOverOverlayToggle(layout, mouseX, mouseY);
        drawButton(g, x, y, 16, 16, hovered, overlayTogglePressed);
        if (hovered) {
            g.fill(x + 1, y + 1, x + 16 - 1, y + 16 - 1, 587202559);
        }
        int iconX = x + 3;
        int iconY = y + 3 + (overlayTogglePressed ? 1 : 0);
        // The icon drops by one pixel while pressed, matching the pressed button look.
        drawToggleIcon(g, iconX, iconY, TOGGLE_BUTTON_ICON_SIZE, !overlayEnabled);
    }

    private boolean isOverOverlayToggle(Layout layout, double mouseX, double mouseY) {
        int x = getOverlayToggleX(layout);
        int y = getOverlayToggleY(layout);
        return mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16;
    }

    private int getOverlayToggleX(Layout layout) {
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
     * Runs bottom action buttons 0 to 3; any other index does nothing.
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

    /**
     * Next theme in declaration order with wrap-around, used both to switch and to label the
     * switch button's tooltip.
     */
    private OverlayTheme getNextTheme() {
        OverlayTheme[] themes = OverlayTheme.values();
        return themes[(activeTheme.ordinal() + 1) % themes.length];
    }

    /**
     * Switches to the next theme, restyles the recipe book, saves the choice, and names the new
     * theme in the player's action bar.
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

    /**
     * Layout for the current window size, for callers that have no screen event, such as the
     * actions row hit test.
     */
    private Layout currentLayout() {
        Minecraft mc = Minecraft.getInstance();
        return layout(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
    }

    /**
     * Pixel span of count slots with gaps between them: 4 slots give 4 × 24 + 3 × 2 = 102; zero or
     * fewer gives 0.
     */
    private static int getSlotGridSpan(int count) {
        return count <= 0 ? 0 : count * SLOT + (count - 1) * SLOT_GAP;
    }

    /**
     * Offset that centres a 16-pixel item in a 24-pixel slot: (24 - 16) / 2 = 4.
     */
    private static int getSlotItemInset() {
        return Math.max(1, (SLOT - SLOT_CONTENT_SIZE) / 2);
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

    /**
     * Height of the side action panel: 20 for the heading, the one-row actions grid, then 6 + 24 +
     * 6 for the bottom action buttons.
     */
    private int getActionPanelHeight() {
        return 20 + getQuickAccessGridHeight() + 6 + 24 + 6;
    }

    /**
     * The action panel sits 8 pixels below the favorites panel, or takes its place at the top when
     * favorites are hidden.
     */
    private int getActionPanelY() {
        if (!isQuickAccessPanelEnabled()) {
            return getQuickAccessPanelY();
        }
        return getQuickAccessPanelY() + getQuickAccessPanelHeight() + 8;
    }

    private int getCalendarPanelX(Layout layout) {
        return layout.quickBarX;
    }

    /**
     * The calendar sits 8 pixels below the action panel.
     */
    private int getCalendarPanelY(Layout layout) {
        return layout.quickBarY + layout.quickBarHeight + 8;
    }

    private int getCalendarPanelWidth(Layout layout) {
        return layout.quickBarWidth;
    }

    private int getCalendarPanelHeight() {
        return CALENDAR_PANEL_HEIGHT;
    }

    private int getGameTimePanelX(Layout layout) {
        return layout.quickBarX;
    }

    /**
     * The game time panel moves up into the calendar's place when the calendar is hidden.
     */
    private int getGameTimePanelY(Layout layout) {
        int y = getCalendarPanelY(layout);
        if (isTooltipOptionEnabled(TooltipOption.SHOW_CALENDAR)) {
            y += getCalendarPanelHeight() + CALENDAR_PANEL_GAP;
        }
        return y;
    }

    private int getGameTimePanelWidth(Layout layout) {
        return layout.quickBarWidth;
    }

    private int getGameTimePanelHeight() {
        return GAME_TIME_PANEL_HEIGHT;
    }

    /**
     * Maps a point to an item index in the filtered list, or -1. The point is split into a column
     * and row on the 26-pixel step, the 2-pixel gap after each slot is rejected, and the scroll
     * offset is added. For example, with 5 columns and scrollRow 2, column 3 of visible row 1
     * gives 2 × 5 + 1 × 5 + 3 = 18.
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
        int col = relX / SLOT_STEP;
        int row = relY / SLOT_STEP;
        if (col < 0 || col >= layout.cols || row < 0 || row >= layout.rows) {
            return -1;
        }
        int slotX = layout.listX + col * SLOT_STEP;
        int slotY = layout.listY + row * SLOT_STEP;
        if (mouseX >= slotX + SLOT || mouseY >= slotY + SLOT) {
            return -1;
        }
        int startIndex = scrollRow * layout.cols;
        int index = startIndex + row * layout.cols + col;
        return (index < 0 || index >= items.size()) ? -1 : index;
    }

    /**
     * Centres the seven action cells inside the bar's 10-pixel padding when there is room;
     * otherwise centres them on the whole bar width.
     */
    private int getQuickAccessStartX(Layout layout) {
        // Seven 24px buttons with 4px gaps
        int fullWidth = 192;
        int innerWidth = layout.quickBarWidth - 20;
        if (innerWidth >= fullWidth) {
            return layout.quickBarX + 10 + (innerWidth - fullWidth) / 2;
        }
        return layout.quickBarX + Math.max(0, (layout.quickBarWidth - fullWidth) / 2);
    }

    /**
     * One row of seven gives 24 pixels: rows times 24 plus 4 per gap between rows.
     */
    private int getQuickAccessGridHeight() {
        // Seven slots in rows of seven make one 24px row.
        int rows = Mth.ceil(QUICK_ACCESS_SLOTS / (float) QUICK_ACCESS_COLUMNS);
        return rows * QUICK_ACCESS_SIZE + Math.max(0, rows - 1) * QUICK_ACCESS_GAP;
    }

    /**
     * Cells start below the "Actions" heading: 6 pixels of padding plus 14 for the heading.
     */
    private int getQuickAccessStartY(Layout layout) {
        return layout.quickBarY + 6 + 14;
    }

    /**
     * Cells are 24 pixels wide with 4-pixel gaps, so they repeat every 28 pixels.
     */
    private int getQuickAccessX(Layout layout, int index) {
        int col = index % QUICK_ACCESS_COLUMNS;
        return getQuickAccessStartX(layout) + col * 28;
    }

    private int getQuickAccessY(Layout layout, int index) {
        int row = index / QUICK_ACCESS_COLUMNS;
        return getQuickAccessStartY(layout) + row * 28;
    }

    /**
     * Item offset inside a 24-pixel cell: the centering inset of 4 less 1 pixel, giving 3.
     */
    private int getQuickAccessContentX(int quickAccessX) {
        int clickPadding = 1;
        return quickAccessX - clickPadding + Math.max(0, (QUICK_ACCESS_SIZE - QUICK_ACCESS_CONTENT_SIZE) / 2);
    }

    private int getQuickAccessContentY(int quickAccessY) {
        int clickPadding = 1;
        return quickAccessY - clickPadding + Math.max(0, (QUICK_ACCESS_SIZE - QUICK_ACCESS_CONTENT_SIZE) / 2);
    }

    /**
     * Returns -1 whenever the favorites panel is hidden, so hidden cells cannot be clicked.
     */
    private int getQuickAccessIndexAt(double mouseX, double mouseY) {
        if (!isQuickAccessPanelEnabled()) {
            return -1;
        }
        return getQuickAccessPanelIndexAt(mouseX, mouseY);
    }

    private int getQuickAccessPanelX() {
        return 0;
    }

    /**
     * Leftmost X allowed for the main panel: the favorites panel's right edge plus 10 pixels, so
     * the two never overlap.
     */
    private int getMainPanelMinX() {
        return getQuickAccessPanelX() + getQuickAccessPanelWidth() + 10;
    }

    /**
     * Keeps the main panel's right edge 6 pixels from the screen's right edge.
     */
    private int getAnchoredMainPanelX(int screenWidth, int width) {
        return screenWidth - width - 6;
    }

    private int getQuickAccessPanelY() {
        return 0;
    }

    /**
     * Seven cells span 7 × 24 + 6 × 2 = 180 pixels, plus 8 pixels of padding per side gives 196.
     */
    private int getQuickAccessPanelWidth() {
        return getSlotGridSpan(QUICK_ACCESS_PANEL_COLUMNS) + 16;
    }

    /**
     * Title row 14 + five rows spanning 5 × 24 + 4 × 2 = 128 + 16 padding = 158 pixels.
     */
    private int getQuickAccessPanelHeight() {
        return QUICK_ACCESS_PANEL_TITLE_HEIGHT + getSlotGridSpan(QUICK_ACCESS_PANEL_ROWS) + 16;
    }

    private boolean isQuickAccessPanelEnabled() {
        return isTooltipOptionEnabled(TooltipOption.SHOW_QUICK_ACCESS);
    }

    private int getQuickAccessPanelStartX() {
        return getQuickAccessPanelX() + QUICK_ACCESS_PANEL_PADDING;
    }

    private int getQuickAccessPanelStartY() {
        return getQuickAccessPanelY() + QUICK_ACCESS_PANEL_PADDING + QUICK_ACCESS_PANEL_TITLE_HEIGHT;
    }

    private int getQuickAccessPanelSlotX(int index) {
        int col = index % QUICK_ACCESS_PANEL_COLUMNS;
        return getQuickAccessPanelStartX() + col * SLOT_STEP;
    }

    private int getQuickAccessPanelSlotY(int index) {
        int row = index / QUICK_ACCESS_PANEL_COLUMNS;
        return getQuickAccessPanelStartY() + row * SLOT_STEP;
    }

    /**
     * Maps a point to a favorites index, or -1 for points outside the grid, in a gap between
     * cells, or on an empty cell, so only filled cells can be pressed.
     */
    private int getQuickAccessPanelIndexAt(double mouseX, double mouseY) {
        int startX = getQuickAccessPanelStartX();
        int startY = getQuickAccessPanelStartY();
        int width = getSlotGridSpan(QUICK_ACCESS_PANEL_COLUMNS);
        int height = getSlotGridSpan(QUICK_ACCESS_PANEL_ROWS);
        if (mouseX < startX || mouseX >= startX + width
                || mouseY < startY || mouseY >= startY + height) {
            return -1;
        }
        int relX = (int) (mouseX - startX);
        int relY = (int) (mouseY - startY);
        int col = relX / SLOT_STEP;
        int row = relY / SLOT_STEP;
        if (col < 0 || col >= QUICK_ACCESS_PANEL_COLUMNS || row < 0 || row >= QUICK_ACCESS_PANEL_ROWS) {
            return -1;
        }
        int slotX = startX + col * SLOT_STEP;
        int slotY = startY + row * SLOT_STEP;
        if (mouseX >= slotX + SLOT || mouseY >= slotY + SLOT) {
            return -1;
        }
        int index = row * QUICK_ACCESS_PANEL_COLUMNS + col;
        if (index >= Math.min(QUICK_ACCESS_PANEL_SLOTS, quickAccessItems.size()))
            return -1;
        return index;
    }

    /**
     * Maps a point to one of the seven actions row cells, or -1; it uses the current window layout
     * and rejects points in the 4-pixel gaps.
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
        if (mouseX < slotX || mouseX >= slotX + QUICK_ACCESS_SIZE || mouseY < slotY || mouseY >= slotY + QUICK_ACCESS_SIZE)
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

    /**
     * Centres the four 24-pixel buttons and their three 4-pixel gaps, 4 × 24 + 12 = 108 pixels, on
     * the action bar.
     */
    private int getBottomActionButtonsStartX(Layout layout) {
        int buttonWidth = getBottomActionButtonWidth(layout);
        int totalWidth = (BOTTOM_ACTION_BUTTON_COUNT * buttonWidth) + 12;
        return layout.quickBarX + Math.max(0, (layout.quickBarWidth - totalWidth) / 2);
    }

    private int getBottomActionButtonsY(Layout layout) {
        return getQuickAccessStartY(layout) + getQuickAccessGridHeight() + 6;
    }

    private int getBottomActionButtonX(Layout layout, int index) {
        return getBottomActionButtonsStartX(layout) + index * (getBottomActionButtonWidth(layout) + BOTTOM_ACTION_BUTTON_GAP);
    }

    /**
     * Finds the bottom action button under the point by checking each of the four button spans in
     * turn; the gaps return -1.
     */
    private int getBottomActionButtonIndexAt(Layout layout, double mouseX, double mouseY) {
        int y = getBottomActionButtonsY(layout);
        int h = getBottomActionButtonHeight(layout);
        if (mouseY < y || mouseY >= y + h) {
            return -1;
        }
        int w = getBottomActionButtonWidth(layout);
        int startX = getBottomActionButtonsStartX(layout);
        for (int i = 0; i < BOTTOM_ACTION_BUTTON_COUNT; i++) {
            int x = startX + i * (w + BOTTOM_ACTION_BUTTON_GAP);
            if (mouseX >= x && mouseX < x + w) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs one weather or time command for the actions row; a locked command only shows the unlock
     * code in the action bar.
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
     * Indices 0 to 2 need the weather unlock, 3 to 6 the time unlock; any other index counts as
     * unlocked.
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
     * Sends a command by looking up, in order, sendCommand, sendUnsignedCommand and sendChat on
     * the connection's class and calling the first one found; the chat fallback gets a leading
     * slash. If none exist the command is silently dropped.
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

    // ── Layout ──

    private Layout layout(int screenWidth, int screenHeight) {
        // Computes every panel rectangle and normalizes the stored panel fields. A zero size gets
        // a default of at most 292 × 504, sizes are clamped between the minimum and the screen,
        // and the grid takes as many whole 26-pixel cells as fit (4 to 20 columns, 4 to 24 rows).
        // The panel is then shrunk to exactly fit those cells: a default 292 × 504 becomes 5
        // columns by 10 rows, that is 272 × 490 pixels.
        int minW = getSlotGridSpan(MIN_COLS) + MOD_LIST_WIDTH + 24;
        int minH = 39 + getSlotGridSpan(MIN_ROWS) + RECIPE_HEIGHT + getBottomPanelHeight() + 40 + getBottomResizeReserve();
        int usableMinX = getMainPanelMinX();
        // The default position is used only when both size and position are still zero, so a saved
        // position survives a reset of the size.
        boolean resetPanel = panelWidth == 0 || panelHeight == 0;
        if (resetPanel) {
            panelWidth = Math.min(screenWidth - usableMinX - 6, 292);
            panelHeight = Math.min(screenHeight - 12, 504);
            panelWidth = Math.max(panelWidth, minW);
            panelHeight = Math.max(panelHeight, minH);
            if (panelX == 0 && panelY == 0) {
                panelX = getAnchoredMainPanelX(screenWidth, panelWidth);
                panelY = 6;
            }
        }
        int maxW = Math.max(minW, screenWidth - usableMinX - 6);
        int maxH = Math.max(minH, screenHeight - 12);
        panelWidth = Mth.clamp(panelWidth, minW, maxW);
        panelHeight = Mth.clamp(panelHeight, minH, maxH);

        // Columns fit into the width left after the mod list and padding; adding one gap counts
        // the last slot, which has no gap after it.
        int cols = Mth.clamp((panelWidth - MOD_LIST_WIDTH - 24 + SLOT_GAP) / SLOT_STEP, MIN_COLS, MAX_COLS);
        int rows = Mth.clamp((panelHeight - TITLE_HEIGHT - GROUP_FILTER_HEIGHT - GROUP_FILTER_GAP - RECIPE_HEIGHT
            - getBottomPanelHeight() - 40 - getBottomResizeReserve() + SLOT_GAP) / SLOT_STEP, MIN_ROWS, MAX_ROWS);
        int gridW = getSlotGridSpan(cols);
        int gridH = getSlotGridSpan(rows);
        panelWidth = gridW + MOD_LIST_WIDTH + 24;
        panelHeight = 39 + gridH + RECIPE_HEIGHT + getBottomPanelHeight() + 40 + getBottomResizeReserve();

        // X is always re-anchored to the right edge; only Y is free, clamped to keep 6 pixels
        // above and below.
        panelX = getAnchoredMainPanelX(screenWidth, panelWidth);
        panelY = Mth.clamp(panelY, 6, Math.max(6, screenHeight - panelHeight - 6));

        int modListX = panelX + PADDING;
        int modListY = panelY + TITLE_HEIGHT + PADDING;
        int modListW = MOD_LIST_WIDTH;
        // The mod list is as tall as the group filter row (19 + 2) and the item grid together.
        int modListH = 21 + gridH;

        int gridX = modListX + modListW + PADDING;
        int groupFilterX = gridX;
        int groupFilterY = modListY;
        int groupFilterW = gridW;
        int groupFilterH = GROUP_FILTER_HEIGHT;

        int gridY = groupFilterY + groupFilterH + GROUP_FILTER_GAP;

        int recipeX = panelX + PADDING;
        // The recipe panel spans the full panel width under the grid, 8 pixels below it.
        int recipeY = gridY + gridH + PADDING;
        int recipeW = panelWidth - 16;
        int recipeH = RECIPE_HEIGHT;

        // Top bar: title area on the left, search box to its right with the grid's width
        int searchX = recipeX - 2;
        // searchX and searchW are first set for the whole top bar and then narrowed: the title
        // section takes up to 124 pixels on the left and the search box, as wide as the grid,
        // starts 3 pixels after it. With the default panel the title takes 124 pixels and searchH
        // is 26 - 4 - 5 = 17.
        int searchY = panelY + 3 + 2;
        int searchW = recipeW + 4;
        int searchBottom = modListY - 2 - 2;
        int searchH = Math.max(8, searchBottom - searchY);

        int actionReserve = 0;
        int actionAvailW = Math.max(112, searchW - actionReserve - 4);
        int searchPrefW = Math.min(124, Math.max(48, actionAvailW / 2));
        searchPrefW = Math.min(searchPrefW, Math.max(48, searchW - gridW - 2));
        searchX = searchX + searchPrefW + 2 + 1;
        searchW = gridW;

        // The quick bar fields describe the side action panel at the left of the screen, not a
        // part of the main panel.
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
        // Rebuilds the full item list and mod list from the registry. Namespaces whose id or label
        // contains "mini" come first, then the rest by label without regard to case, then by id.
        // The filtered list is rebuilt at the end so it never refers to the old list.
        int count = BuiltInRegistries.ITEM.size();
        ItemSearchEngine.clearCache();
        ALL_ITEMS = new ArrayList<>(count);
        Set<String> modIds = new HashSet<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != Items.AIR && !item.getDefaultInstance().isEmpty()) {
                ALL_ITEMS.add(item);
                modIds.add(BuiltInRegistries.ITEM.getKey(item).getNamespace());
            }
        }
        List<String> sortedNamespaces = new ArrayList<>(modIds);
        sortedNamespaces.sort(Comparator
            .comparingInt((String ns) -> isMiniSeriesNamespace(ns) ? 0 : 1)
            .thenComparing(this::getModLabel, String.CASE_INSENSITIVE_ORDER)
            .thenComparing(Comparator.naturalOrder()));
        MOD_LIST = new ArrayList<>(sortedNamespaces.size() + 1);
        MOD_LIST.add(new Tab(null, "All"));
        for (String ns : sortedNamespaces) {
            String label = getModLabel(ns);
            MOD_LIST.add(new Tab(ns, label));
        }
        cachedItemCount = count;
        rebuildFilteredItems();
    }

    private void rebuildFilteredItems() {
        // Builds a fresh list instead of clearing, so any list handed out earlier by getItems
        // keeps its contents.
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

        // Resets selection to the first item when the old index no longer fits the new list.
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
        // A null or blank group selection lets every item through.
        if (selectedGroup == null || selectedGroup.isBlank()) return true;
        return selectedGroup.equals(getJeiMiniGroup(item));
    }

    /**
     * Collects the distinct non-blank groups of items in the current namespace, sorted without
     * regard to case; it scans every item on each call, including each frame the dropdown is open.
     */
    private List<String> getGroupFilterOptions() {
        if (ALL_ITEMS.isEmpty()) {
            rebuildAllItems();
        }
        LinkedHashSet<String> groups = new LinkedHashSet<>();
        for (Item item : ALL_ITEMS) {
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

    /**
     * Looks for an item's group in three places, in order: a jei_mini_group method on the item
     * class, a jei_mini_group key in the default stack's custom data, then any data component
     * whose path contains jei_mini_group.
     */
    private String getJeiMiniGroup(Item item) {
        String fromMethod = readJeiMiniGroup(item);
        if (fromMethod != null && !fromMethod.isBlank()) {
            return fromMethod;
        }
        ItemStack stack = new ItemStack(item);
        if (stack.hasNonDefault(DataComponents.CUSTOM_DATA)) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null && !customData.isEmpty()) {
                CompoundTag tag = customData.copyTag();
                if (tag.contains("jei_mini_group")) {
                    return cleanComponentValue(String.valueOf(tag.get("jei_mini_group")));
                }
            }
        }
        for (TypedDataComponent<?> component : stack.getComponents()) {
            Identifier key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(component.type());
            if (key != null && key.getPath().contains("jei_mini_group")) {
                return cleanComponentValue(String.valueOf(component.value()));
            }
        }
        return null;
    }

    /**
     * Trims the value and strips one pair of surrounding double quotes, so "\"Tools\"" becomes
     * "Tools".
     */
    private String cleanComponentValue(String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            return trimmed.substring(1, trimmed.length() - 1);
        }
        return trimmed;
    }

    // ── Drawing ──

    private void drawSearchBox(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        // Draws the search box in the active theme with a magnifier, the text or a "Search..."
        // placeholder, a clear button when text exists, a caret when focused, and a syntax hint
        // tooltip on hover.
        int x = layout.searchX;
        int y = layout.searchY;
        int w = layout.searchWidth;
        int h = layout.searchHeight;

        if (activeTheme == OverlayTheme.MINECRAFT) {
            drawMinecraftBox(g, x - 1, y - 1, w + 2, h + 2, 0xFFA0A0A0, 0xFF8F8F8F);
        } else if (activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(g, x - 1, y - 1, w + 2, h + 2, DONUT_SEARCH_FILL, DONUT_SEARCH_FILL, false);
        } else {
            drawGuidePanel(g, x - 1, y - 1, w + 2, h + 2, SEARCH_GUIDE_LINE_COLOR, SEARCH_BAR_FILL_COLOR, false);
        }
        if (searchFocused) {
            g.fill(x + 2, y + 2, x + w - 2, y + 3, getUiAccentColor());
        }

        int searchTextColor = activeTheme == OverlayTheme.DONUT ? DONUT_SEARCH_TEXT : getUiTextColor();
        int searchSubtleColor = activeTheme == OverlayTheme.DONUT ? DONUT_SEARCH_MUTED_TEXT : getUiMutedTextColor();
        drawSearchGlyph(g, x + 6, y + 5, searchTextColor);
        // Text starts 24 pixels in; with a clear button the space ends 2 pixels before it, and at
        // least 8 pixels are kept.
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
            textLimit = Math.max(8, clearX - (x + 24) - 2);
        }
        String display = searchText.isEmpty() ? "Search..." : searchText;
        display = trimToWidth(mc, display, textLimit);
        int textColor = searchText.isEmpty() ? searchSubtleColor : searchTextColor;
        int textX = x + 24;
        int textY = y + 4;
        g.drawString(mc.font, display, textX, textY, textColor, useUiTextShadow());
        if (searchFocused) {
            // The caret follows the full text width but is held at the visible area's end, so long
            // queries keep it in view.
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

    /**
     * Draws the group dropdown header and, when open, one row per option below it: row 0 is "None"
     * and the others follow getGroupFilterOptions, with the current choice highlighted.
     */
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

    /**
     * A header click toggles the dropdown; a click on an open option sets or clears the group,
     * resets selection and scroll, and rebuilds the list right away, syncing lastSelectedGroup so
     * getItems does not rebuild a second time.
     */
    private boolean handleGroupFilterClick(Layout layout, double mouseX, double mouseY) {
        if (isOverGroupFilterButton(layout, mouseX, mouseY)) {
            groupDropdownOpen = !groupDropdownOpen;
            return true;
        }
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

    /**
     * Maps a point below the header to an option row by dividing by the row height: with 19-pixel
     * rows, a point 45 pixels below is row 2. Rows past the last option return -1.
     */
    private int getGroupFilterOptionIndexAt(Layout layout, double mouseX, double mouseY) {
        if (mouseX < layout.groupFilterX || mouseX >= layout.groupFilterX + layout.groupFilterWidth) return -1;
        int listStartY = layout.groupFilterY + layout.groupFilterHeight;
        if (mouseY < listStartY) return -1;
        int index = (int) ((mouseY - listStartY) / layout.groupFilterHeight);
        int count = getGroupFilterOptions().size() + 1;
        return index >= 0 && index < count ? index : -1;
    }

    /**
     * Draws a small magnifier from filled rectangles in the given colour, eight pixels square.
     */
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
        return mouseX >= x && mouseX < x + SEARCH_CLEAR_SIZE
                && mouseY >= y && mouseY < y + SEARCH_CLEAR_SIZE;
    }

    /**
     * The clear button sits 2 pixels inside the box's right edge and is centred vertically: with a
     * 17-pixel box it is (17 - 12) / 2 = 2 pixels down.
     */
    private int getSearchClearButtonX(Layout layout) {
        return layout.searchX + layout.searchWidth - SEARCH_CLEAR_SIZE - 2;
    }

    private int getSearchClearButtonY(Layout layout) {
        return layout.searchY + (layout.searchHeight - SEARCH_CLEAR_SIZE) / 2;
    }

    /**
     * Returns the text unchanged when it fits; otherwise removes trailing chars until the rest
     * plus "..." fits, always keeping at least one char.
     */
    private String trimToWidth(Minecraft mc, String text, int maxWidth) {
        if (mc.font.width(text) <= maxWidth) return text;
        String suffix = "...";
        int suffixWidth = mc.font.width(suffix);
        String trimmed = text;
        while (trimmed.length() > 1 && mc.font.width(trimmed) + suffixWidth > maxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed + suffix;
    }

    /**
     * Text colour of the active theme; JEI_MINI and any other theme use TEXT_COLOR.
     */
    private int getUiTextColor() {
        return switch (activeTheme) {
            case MINECRAFT -> VANILLA_TEXT_COLOR;
            case DONUT -> DONUT_TEXT_COLOR;
            default -> TEXT_COLOR;
        };
    }

    private int getUiMutedTextColor() {
        return switch (activeTheme) {
            case MINECRAFT -> VANILLA_MUTED_TEXT_COLOR;
            case DONUT -> DONUT_MUTED_TEXT_COLOR;
            default -> MUTED_TEXT_COLOR;
        };
    }

    /**
     * Only the JEI_MINI theme draws text with a shadow.
     */
    private boolean useUiTextShadow() {
        return activeTheme == OverlayTheme.JEI_MINI;
    }

    private int getUiAccentColor() {
        return switch (activeTheme) {
            case MINECRAFT -> VANILLA_SELECTION_EDGE;
            case DONUT -> DONUT_SELECTION_EDGE;
            default -> ACCENT_PURPLE_BRIGHT;
        };
    }

    private int getUiSelectionFillColor() {
        return switch (activeTheme) {
            case MINECRAFT -> VANILLA_SELECTION_FILL;
            case DONUT -> DONUT_SELECTION_FILL;
            default -> 0x664C2C70;
        };
    }

    /**
     * Draws the "Add to table" button at the recipe panel's top right, darker and shifted down by
     * a pixel while pressed.
     */
    private void drawCraftButton(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        String text = getCraftButtonText();
        int w = getCraftButtonWidth(mc);
        int h = 20;
        int x = getCraftButtonX(layout, mc);
        int y = getCraftButtonY(layout);
        boolean hovered = isOverCraftButton(layout, mc, mouseX, mouseY);

        drawModListButton(g, x, y, w, h);
        if (hovered) {
            g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0x18FFFFFF);
        }
        if (craftButtonPressed) {
            g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0x22000000);
        }

        int labelX = x + (w - mc.font.width(text)) / 2;
        int labelY = y + (h - mc.font.lineHeight) / 2 + (craftButtonPressed ? 1 : 0);
        g.drawString(mc.font, text, labelX, labelY, getUiTextColor(), useUiTextShadow());
    }

    /**
     * Draws the actions row: seven command cells with their icons, darkened while locked, and a
     * tooltip naming the command or its unlock code.
     */
    private void drawQuickAccessIcons(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int titleX = layout.quickBarX + 10;
        int titleY = layout.quickBarY + 6;
        g.drawString(mc.font, "Actions", titleX, titleY, getUiTextColor(), useUiTextShadow());

        int hoveredIndex = getBottomMenuButtonIndexAt(mouseX, mouseY);
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutHeader(g, layout.quickBarX - 2, layout.quickBarY - 2, layout.quickBarWidth + 4, 22);
        }

        for (int i = 0; i < BOTTOM_MENU_ICON_COUNT; i++) {
            int x = getQuickAccessX(layout, i);
            int y = getQuickAccessY(layout, i);
            int slotLeft = x - 1;
            int slotTop = y - 1;
            boolean hovered = i == hoveredIndex;
            boolean pressed = i == bottomMenuPressedIndex;
            boolean unlocked = isBottomMenuActionUnlocked(i);

            drawSlot(g, slotLeft, slotTop);
            if (!unlocked) {
                g.fill(slotLeft, slotTop, slotLeft + 24, slotTop + 24, 0x88000000);
            }
            if (hovered) {
                g.fill(slotLeft, slotTop, slotLeft + 24, slotTop + 24, 0x22FFFFFF);
            }
            if (pressed) {
                g.fill(slotLeft, slotTop, slotLeft + 24, slotTop + 24, 0x22000000);
            }

            int decorIconIndex = getBottomMenuDecorIconIndex(i);
            if (decorIconIndex >= 0) {
                drawBottomMenuDecorIcon(g, slotLeft, slotTop, decorIconIndex);
            }
        }

        if (hoveredIndex >= 0 && hoveredIndex < BOTTOM_MENU_ICON_TOOLTIPS.length) {
            if (isBottomMenuActionUnlocked(hoveredIndex)) {
                drawTooltip(g, mc, BOTTOM_MENU_ICON_TOOLTIPS[hoveredIndex], mouseX, mouseY);
            } else {
                drawTooltip(g, mc, "Locked: type " + getBottomMenuUnlockCode(hoveredIndex), mouseX, mouseY);
            }
        }
    }

    /**
     * Draws the favorites panel with the active group name between two arrows, all 35 cells, the
     * items of the active group, and a usage tooltip for the hovered filled cell.
     */
    private void drawQuickAccessPanel(GuiGraphics g, Minecraft mc, double mouseX, double mouseY) {
        if (!isQuickAccessPanelEnabled()) {
            return;
        }

        int panelX = getQuickAccessPanelX();
        int panelY = getQuickAccessPanelY();
        int panelWidth = getQuickAccessPanelWidth();
        int panelHeight = getQuickAccessPanelHeight();

        drawGuidePanel(g, panelX, panelY, panelWidth, panelHeight, 0xFFFF6BD6, PANEL_GUIDE_FILL_COLOR, false);

        String title = activeQuickAccessGroup;
        int groupButtonY = panelY + QUICK_ACCESS_PANEL_PADDING;
        int leftX = panelX + QUICK_ACCESS_PANEL_PADDING;
        int rightX = panelX + panelWidth - QUICK_ACCESS_PANEL_PADDING - 14;
        boolean leftHovered = isInside(mouseX, mouseY, leftX, groupButtonY, 14, 14);
        boolean rightHovered = isInside(mouseX, mouseY, rightX, groupButtonY, 14, 14);
        drawButton(g, leftX, groupButtonY, 14, 14, leftHovered, false);
        drawButton(g, rightX, groupButtonY, 14, 14, rightHovered, false);
        g.drawCenteredString(mc.font, "<", leftX + 7, groupButtonY + 3, getUiTextColor());
        g.drawCenteredString(mc.font, ">", rightX + 7, groupButtonY + 3, getUiTextColor());

        int titleX = panelX + (panelWidth - mc.font.width(title)) / 2;
        int titleY = panelY + QUICK_ACCESS_PANEL_PADDING;
        g.drawString(mc.font, title, titleX, titleY, getUiTextColor(), useUiTextShadow());

        if (leftHovered || rightHovered) {
            drawTooltip(g, mc, "Switch favorites group", mouseX, mouseY);
        }

        int hoveredIndex = getQuickAccessPanelIndexAt(mouseX, mouseY);
        int itemCount = Math.min(QUICK_ACCESS_PANEL_SLOTS, quickAccessItems.size());
        for (int i = 0; i < QUICK_ACCESS_PANEL_SLOTS; i++) {
            int slotX = getQuickAccessPanelSlotX(i);
            int slotY = getQuickAccessPanelSlotY(i);
            drawSlot(g, slotX, slotY);

            if (hoveredIndex == i) {
                g.fill(slotX, slotY, slotX + SLOT, slotY + SLOT, 0x22FFFFFF);
            }
            if (quickAccessPressedIndex == i) {
                g.fill(slotX, slotY, slotX + SLOT, slotY + SLOT, 0x22000000);
            }

            if (i < itemCount) {
                g.renderItem(new ItemStack(quickAccessItems.get(i)), getSlotContentX(slotX), getSlotContentY(slotY));
            }
        }

        if (hoveredIndex >= 0 && hoveredIndex < itemCount) {
            Item item = quickAccessItems.get(hoveredIndex);
            drawTooltip(g, mc, "LMB: recipe | Drag: reorder | RMB: remove | " + new ItemStack(item).getHoverName().getString(), mouseX, mouseY);
        }
    }

    /**
     * Draws the four bottom action buttons with hover and press shading and a tooltip naming the
     * hovered action; the theme button names the theme it would switch to.
     */
    private void drawBottomActionButtons(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int buttonWidth = getBottomActionButtonWidth(layout);
        int buttonHeight = getBottomActionButtonHeight(layout);
        int y = getBottomActionButtonsY(layout);
        int hoveredIndex = getBottomActionButtonIndexAt(layout, mouseX, mouseY);

        for (int i = 0; i < BOTTOM_ACTION_BUTTON_COUNT; i++) {
            int x = getBottomActionButtonX(layout, i);
            boolean hovered = hoveredIndex == i;
            boolean pressed = i == bottomActionPressedIndex;
            drawSlot(g, x, y);
            if (hovered) {
                g.fill(x, y, x + buttonWidth, y + buttonHeight, 0x22FFFFFF);
            }
            if (pressed) {
                g.fill(x, y, x + buttonWidth, y + buttonHeight, 0x22000000);
            }
            drawBottomActionIcon(g, x, y, i);
        }

        if (hoveredIndex == 0) {
            drawTooltip(g, mc, "Villager trades", mouseX, mouseY);
        } else if (hoveredIndex == 1) {
            drawTooltip(g, mc, "Enchantments", mouseX, mouseY);
        } else if (hoveredIndex == 2) {
            drawTooltip(g, mc, "Tooltip settings", mouseX, mouseY);
        } else if (hoveredIndex == 3) {
            drawTooltip(g, mc, "Switch theme: " + getNextTheme().label(), mouseX, mouseY);
        }
    }

    /**
     * Shows the computer's local date and time, not game time, plus the player's block position.
     */
    private void drawCalendarPanel(GuiGraphics g, Minecraft mc, Layout layout) {
        if (!isTooltipOptionEnabled(TooltipOption.SHOW_CALENDAR)) {
            return;
        }

        int x = getCalendarPanelX(layout);
        int y = getCalendarPanelY(layout);
        int w = getCalendarPanelWidth(layout);
        int h = getCalendarPanelHeight();

        drawGuidePanel(g, x, y, w, h, 0xFFFF6BD6, PANEL_GUIDE_FILL_COLOR, false);
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutHeader(g, x, y, w, 22);
        }
        int textX = x + 8;
        int textY = y + 6;
        g.drawString(mc.font, "Calendar", textX, textY, getUiTextColor(), useUiTextShadow());

        LocalDateTime now = LocalDateTime.now();
        int lineY = textY + 14;
        g.drawString(mc.font, "Date: " + now.format(CALENDAR_DATE_FORMAT), textX, lineY, getUiTextColor(), useUiTextShadow());
        lineY += mc.font.lineHeight + 2;
        g.drawString(mc.font, "Time: " + now.format(CALENDAR_TIME_FORMAT), textX, lineY, getUiTextColor(), useUiTextShadow());
        lineY += mc.font.lineHeight + 2;
        g.drawString(mc.font, "XYZ: " + getPlayerCoordinatesText(mc), textX, lineY, getUiTextColor(), useUiTextShadow());
    }

    /**
     * Shows the in-game day and clock, computed from the level's day time.
     */
    private void drawGameTimePanel(GuiGraphics g, Minecraft mc, Layout layout) {
        if (!isTooltipOptionEnabled(TooltipOption.SHOW_GAME_TIME)) {
            return;
        }

        int x = getGameTimePanelX(layout);
        int y = getGameTimePanelY(layout);
        int w = getGameTimePanelWidth(layout);
        int h = getGameTimePanelHeight();

        drawGuidePanel(g, x, y, w, h, 0xFFFF6BD6, PANEL_GUIDE_FILL_COLOR, false);
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutHeader(g, x, y, w, 22);
        }
        int textX = x + 8;
        int textY = y + 6;
        g.drawString(mc.font, "Game Time", textX, textY, getUiTextColor(), useUiTextShadow());

        int lineY = textY + 14;
        g.drawString(mc.font, getGameDayText(mc), textX, lineY, getUiTextColor(), useUiTextShadow());
        lineY += mc.font.lineHeight + 2;
        g.drawString(mc.font, getGameClockText(mc), textX, lineY, getUiTextColor(), useUiTextShadow());
    }

    /**
     * HUD layer that draws the game time box only during play with no screen open, the GUI not
     * hidden, and the option enabled.
     */
    private void renderGameTimeHud(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (!isTooltipOptionEnabled(TooltipOption.SHOW_GAME_TIME_HUD) || mc == null || mc.level == null || mc.player == null) {
            return;
        }
        if (mc.screen != null || mc.options.hideGui) {
            return;
        }
        drawGameTimeHud(g, mc, false);
    }

    /**
     * HUD layer that draws a Donut-themed hotbar: nine 20-pixel slots in a 190-pixel row centred
     * 11 pixels above the bottom edge, with a frame behind the selected slot. It draws while
     * playing or on a supported screen, and only under the Donut theme.
     */
    private void renderDonutHotbar(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (activeTheme != OverlayTheme.DONUT || mc == null || mc.level == null || mc.player == null || mc.options.hideGui) {
            return;
        }
        if (mc.screen != null && !isSupportedScreen(mc.screen)) {
            return;
        }

        int slotSize = DONUT_HOTBAR_SLOT_SIZE;
        int rowWidth = 9 * slotSize + 10;
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        int panelX = (screenW - rowWidth) / 2;
        int panelY = screenH - slotSize - 11;
        drawDonutBox(g, panelX, panelY, rowWidth, slotSize + 10, DONUT_PANEL_FILL, DONUT_PANEL_SHADOW, false);

        int selected = mc.player.getInventory().getSelectedSlot();
        int slotsX = panelX + 5;
        int slotY = panelY + 5;
        for (int i = 0; i < 9; i++) {
            int slotX = slotsX + i * slotSize;
            if (i == selected) {
                drawDonutBox(g, slotX - 2, slotY - 2, slotSize + 4, slotSize + 4, 0xFFFFC91A, 0xFF120B12, false);
            }
            drawDonutSlot(g, slotX, slotY, slotSize, slotSize);
            ItemStack stack = mc.player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                g.renderItem(stack, slotX + 2, slotY + 2);
                g.renderItemDecorations(mc.font, stack, slotX + 2, slotY + 2);
            }
        }
    }

    /**
     * Draws the HUD with a key icon that marks it as draggable; it needs both the HUD option and
     * the window move option.
     */
    public void renderMovableGameTimeHud(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        if (!shouldRenderMovableGameTimeHud(mc)) {
            return;
        }
        drawGameTimeHud(g, mc, true);
    }

    private boolean shouldRenderMovableGameTimeHud(Minecraft mc) {
        return isTooltipOptionEnabled(TooltipOption.SHOW_GAME_TIME_HUD)
                && isTooltipOptionEnabled(TooltipOption.ENABLE_WINDOW_MOVE)
                && mc != null
                && mc.level != null
                && mc.player != null;
    }

    /**
     * Draws the HUD box with the day text and, 58 pixels to the right, the clock, vertically
     * centred in the 24-pixel box.
     */
    private void drawGameTimeHud(GuiGraphics g, Minecraft mc, boolean movable) {
        int x = getGameTimeHudX();
        int y = getGameTimeHudY();
        drawGuidePanel(g, x, y, GAME_TIME_HUD_WIDTH, GAME_TIME_HUD_HEIGHT, 0xFFFF6BD6, PANEL_GUIDE_FILL_COLOR, false);

        int textX = x + 8;
        int textY = y + Math.max(0, (GAME_TIME_HUD_HEIGHT - mc.font.lineHeight) / 2);
        g.drawString(mc.font, getGameDayText(mc), textX, textY, getUiTextColor(), useUiTextShadow());
        g.drawString(mc.font, getGameClockText(mc), textX + 58, textY, getUiTextColor(), useUiTextShadow());
        if (movable) {
            drawKeyIcon(g, x + GAME_TIME_HUD_WIDTH - 18, y + 7);
        }
    }

    /**
     * Clamps the stored X into the screen on every read and writes it back, so a saved position
     * from a larger window is pulled inside.
     */
    private int getGameTimeHudX() {
        Minecraft mc = Minecraft.getInstance();
        int maxX = mc == null ? gameTimeHudX : Math.max(0, mc.getWindow().getGuiScaledWidth() - GAME_TIME_HUD_WIDTH - GAME_TIME_HUD_MARGIN);
        gameTimeHudX = Mth.clamp(gameTimeHudX, GAME_TIME_HUD_MARGIN, Math.max(GAME_TIME_HUD_MARGIN, maxX));
        return gameTimeHudX;
    }

    private int getGameTimeHudY() {
        Minecraft mc = Minecraft.getInstance();
        int maxY = mc == null ? gameTimeHudY : Math.max(0, mc.getWindow().getGuiScaledHeight() - GAME_TIME_HUD_HEIGHT - GAME_TIME_HUD_MARGIN);
        gameTimeHudY = Mth.clamp(gameTimeHudY, GAME_TIME_HUD_MARGIN, Math.max(GAME_TIME_HUD_MARGIN, maxY));
        return gameTimeHudY;
    }

    /**
     * Starts a HUD drag when the left button is pressed on the HUD and both HUD options are on,
     * remembering where inside the box it was grabbed so the box does not jump to the cursor.
     */
    public boolean handleGameTimeHudMousePressed(double mouseX, double mouseY, int button, int screenWidth, int screenHeight) {
        if (button != 0 || !isTooltipOptionEnabled(TooltipOption.SHOW_GAME_TIME_HUD)
                || !isTooltipOptionEnabled(TooltipOption.ENABLE_WINDOW_MOVE)) {
            return false;
        }
        if (!isOverGameTimeHud(mouseX, mouseY)) {
            return false;
        }

        movingGameTimeHud = true;
        gameTimeHudGrabOffsetX = (int) Math.round(mouseX - gameTimeHudX);
        gameTimeHudGrabOffsetY = (int) Math.round(mouseY - gameTimeHudY);
        clampGameTimeHudPosition(screenWidth, screenHeight);
        return true;
    }

    /**
     * Moves the HUD so the grabbed point stays under the cursor, clamped into the screen.
     */
    public boolean handleGameTimeHudMouseDragged(double mouseX, double mouseY, int button, int screenWidth, int screenHeight) {
        if (!movingGameTimeHud || button != 0) {
            return false;
        }

        gameTimeHudX = (int) Math.round(mouseX) - gameTimeHudGrabOffsetX;
        gameTimeHudY = (int) Math.round(mouseY) - gameTimeHudGrabOffsetY;
        clampGameTimeHudPosition(screenWidth, screenHeight);
        return true;
    }

    /**
     * Ends a HUD drag and saves the new position.
     */
    public boolean handleGameTimeHudMouseReleased(int button) {
        if (button != 0 || !movingGameTimeHud) {
            return false;
        }
        movingGameTimeHud = false;
        saveConfig();
        return true;
    }

    private boolean isOverGameTimeHud(double mouseX, double mouseY) {
        int x = getGameTimeHudX();
        int y = getGameTimeHudY();
        return mouseX >= x && mouseX < x + GAME_TIME_HUD_WIDTH
                && mouseY >= y && mouseY < y + GAME_TIME_HUD_HEIGHT;
    }

    /**
     * Keeps the HUD at least 8 pixels from every edge; when the screen is too small the lower
     * bound wins.
     */
    private void clampGameTimeHudPosition(int screenWidth, int screenHeight) {
        int maxX = Math.max(GAME_TIME_HUD_MARGIN, screenWidth - GAME_TIME_HUD_WIDTH - GAME_TIME_HUD_MARGIN);
        int maxY = Math.max(GAME_TIME_HUD_MARGIN, screenHeight - GAME_TIME_HUD_HEIGHT - GAME_TIME_HUD_MARGIN);
        gameTimeHudX = Mth.clamp(gameTimeHudX, GAME_TIME_HUD_MARGIN, maxX);
        gameTimeHudY = Mth.clamp(gameTimeHudY, GAME_TIME_HUD_MARGIN, maxY);
    }

    /**
     * A day is 24000 ticks and counting starts at Day 1, so day time 48000 shows "Day: 3".
     */
    private String getGameDayText(Minecraft mc) {
        if (mc == null || mc.level == null) {
            return "Day: -";
        }
        long day = Math.floorDiv(mc.level.getDayTime(), 24000L) + 1L;
        return "Day: " + day;
    }

    private String getGameClockText(Minecraft mc) {
        if (mc == null || mc.level == null) {
            return "Time: -";
        }
        long dayTime = mc.level.getDayTime();
        // For example, tick 0 gives (0 + 6000) × 1440 / 24000 = 360 minutes, "06:00", and tick
        // 18000 wraps to 0 minutes, "00:00".
        long ticks = Math.floorMod(dayTime, 24000L);
        // Tick 0 of a day is 06:00, so shift by a quarter day before converting to minutes
        long totalMinutes = ((ticks + 6000L) % 24000L) * 1440L / 24000L;
        long hour = totalMinutes / 60L;
        long minute = totalMinutes % 60L;
        return String.format("Time: %02d:%02d", hour, minute);
    }

    /**
     * Block coordinates, each rounded down.
     */
    private String getPlayerCoordinatesText(Minecraft mc) {
        if (mc == null || mc.player == null) {
            return "-";
        }
        int x = Mth.floor(mc.player.getX());
        int y = Mth.floor(mc.player.getY());
        int z = Mth.floor(mc.player.getZ());
        return x + " / " + y + " / " + z;
    }

    /**
     * Icons for the bottom action buttons: three textures for indices 0 to 2 and a drawn palette
     * for the theme button.
     */
    private void drawBottomActionIcon(GuiGraphics g, int slotX, int slotY, int index) {
        Identifier texture = switch (index) {
            case 0 -> BOTTOM_ACTION_VILLAGER_ICON_TEXTURE;
            case 1 -> BOTTOM_ACTION_ENCHANT_ICON_TEXTURE;
            case 2 -> BOTTOM_ACTION_SETTINGS_ICON_TEXTURE;
            default -> null;
        };
        if (index == 3) {
            drawThemePaletteIcon(g, slotX, slotY);
            return;
        }
        if (texture == null) {
            return;
        }

        int x = slotX + Math.max(0, (SLOT - BOTTOM_ACTION_ICON_SIZE) / 2);
        int y = slotY + Math.max(0, (SLOT - BOTTOM_ACTION_ICON_SIZE) / 2);
        g.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, BOTTOM_ACTION_ICON_SIZE, BOTTOM_ACTION_ICON_SIZE, BOTTOM_ACTION_ICON_SIZE, BOTTOM_ACTION_ICON_SIZE);
    }

    /**
     * Paints the palette icon from filled rectangles, 16 pixels square inside the slot.
     */
    private void drawThemePaletteIcon(GuiGraphics g, int slotX, int slotY) {
        int x = slotX + 3;
        int y = slotY + 3;
        int outline = 0xFF2A4BCE;
        int fill = 0xFFB8D3FF;
        int highlight = 0xFFF0F7FF;
        g.fill(x + 2, y, x + 12, y + 1, outline);
        g.fill(x + 1, y + 1, x + 14, y + 2, outline);
        g.fill(x, y + 2, x + 15, y + 3, outline);
        g.fill(x, y + 3, x + 16, y + 11, outline);
        g.fill(x + 1, y + 11, x + 15, y + 14, outline);
        g.fill(x + 2, y + 14, x + 11, y + 16, outline);
        g.fill(x + 11, y + 11, x + 14, y + 16, outline);

        g.fill(x + 3, y + 1, x + 11, y + 2, fill);
        g.fill(x + 2, y + 2, x + 13, y + 3, fill);
        g.fill(x + 1, y + 3, x + 15, y + 10, fill);
        g.fill(x + 2, y + 10, x + 13, y + 13, fill);
        g.fill(x + 3, y + 13, x + 10, y + 15, fill);
        g.fill(x + 11, y + 12, x + 13, y + 15, fill);

        g.fill(x + 4, y + 3, x + 6, y + 5, 0xFF3CB5FF);
        g.fill(x + 9, y + 4, x + 11, y + 6, 0xFF9A47FF);
        g.fill(x + 4, y + 8, x + 6, y + 10, 0xFF35D67A);
        g.fill(x + 8, y + 8, x + 10, y + 10, 0xFFFFC526);
        g.fill(x + 6, y + 6, x + 7, y + 7, highlight);
        g.fill(x + 7, y + 12, x + 8, y + 13, highlight);
    }

    /**
     * Draws the visible rows of the item grid starting at scrollRow, which it clamps first,
     * marking the selected item and a hover tint. Returns the first hovered index that holds an
     * item, or -1.
     */
    private int drawItemGrid(GuiGraphics g, Minecraft mc, Layout layout, List<Item> items, double mouseX, double mouseY) {
        int totalRows = items.isEmpty() ? 0 : Mth.ceil((float) items.size() / layout.cols);
        int maxScroll = Math.max(0, totalRows - layout.rows);
        scrollRow = Mth.clamp(scrollRow, 0, maxScroll);
        int startIndex = scrollRow * layout.cols;
        int hoveredIndex = -1;

        // Slots are 26 px apart; the highlighted area is 24 px square
        for (int row = 0; row < layout.rows; row++) {
            for (int col = 0; col < layout.cols; col++) {
                int slotX = layout.listX + col * SLOT_STEP;
                int slotY = layout.listY + row * SLOT_STEP;
                int itemX = getSlotContentX(slotX);
                int itemY = getSlotContentY(slotY);
                int slotIndex = startIndex + row * layout.cols + col;

                if (activeTheme == OverlayTheme.DONUT) {
                    drawDonutGridItemBackground(g, slotX, slotY);
                } else {
                    drawSlot(g, slotX, slotY);
                }

                if (slotIndex < items.size()) {
                    if (slotIndex == selectedIndex) {
                        int edgeColor = getUiAccentColor();
                        g.fill(slotX, slotY, slotX + SLOT, slotY + SLOT, getUiSelectionFillColor());
                        g.fill(slotX, slotY, slotX + SLOT, slotY + 1, edgeColor);
                        g.fill(slotX, slotY + SLOT - 1, slotX + SLOT, slotY + SLOT, edgeColor);
                        g.fill(slotX, slotY, slotX + 1, slotY + SLOT, edgeColor);
                        g.fill(slotX + SLOT - 1, slotY, slotX + SLOT, slotY + SLOT, edgeColor);
                    }

                    // Render the item inside the slot
                    g.renderItem(new ItemStack(items.get(slotIndex)), itemX, itemY);
                }

                boolean hovered = mouseX >= slotX && mouseX < slotX + SLOT
                        && mouseY >= slotY && mouseY < slotY + SLOT;
                if (hovered) {
                    g.fill(slotX, slotY, slotX + SLOT, slotY + SLOT, 0x18FFFFFF);
                    if (slotIndex < items.size() && hoveredIndex == -1) {
                        hoveredIndex = slotIndex;
                    }
                }
            }
        }

        if (items.isEmpty()) {
            g.drawString(mc.font, "No items", layout.listX + 4, layout.listY + 4, getUiMutedTextColor(), useUiTextShadow());
        }

        return hoveredIndex;
    }

    /**
     * Draws a multi-line item tooltip above the cursor, flipping below when it would pass the top,
     * and clamped into the screen; each line is cut to the screen width.
     */
    private void drawItemTooltip(GuiGraphics g, Minecraft mc, ItemStack stack, double mouseX, double mouseY) {
        List<String> lines = buildTooltipLines(mc, stack);
        if (lines.isEmpty()) {
            return;
        }

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        int maxTextWidth = Math.max(40, screenW - 12);
        int lineHeight = mc.font.lineHeight;

        List<String> fittedLines = new ArrayList<>(lines.size());
        int textWidth = 0;
        for (String line : lines) {
            String fitted = fitTooltipText(mc, line, maxTextWidth);
            fittedLines.add(fitted);
            textWidth = Math.max(textWidth, mc.font.width(fitted));
        }

        int textHeight = fittedLines.size() * lineHeight + Math.max(0, fittedLines.size() - 1);

        int tx = (int) mouseX + 8;
        int ty = (int) mouseY - textHeight - 10;
        if (ty < 2) {
            ty = (int) mouseY + 10;
        }

        int maxTx = Math.max(2, screenW - textWidth - 4);
        int maxTy = Math.max(2, screenH - textHeight - 4);
        tx = Mth.clamp(tx, 2, maxTx);
        ty = Mth.clamp(ty, 2, maxTy);

        g.fill(tx - 2, ty - 2, tx + textWidth + 2, ty + textHeight + 2, TOOLTIP_BG);
        for (int i = 0; i < fittedLines.size(); i++) {
            int lineY = ty + i * (lineHeight + 1);
            g.drawString(mc.font, fittedLines.get(i), tx, lineY, TEXT_COLOR, true);
        }
    }

    /**
     * Collects tooltip lines in a fixed order: name, count, availability, mod, custom data,
     * filtered vanilla lines, and the item id. The vanilla first line, which is the name, is
     * skipped when the name is already shown, and duplicate or blank lines are removed while
     * keeping order.
     */
    private List<String> buildTooltipLines(Minecraft mc, ItemStack stack) {
        if (stack.isEmpty()) {
            return List.of();
        }

        List<String> lines = new ArrayList<>();
        if (isTooltipOptionEnabled(TooltipOption.SHOW_NAME)) {
            lines.add(stack.getHoverName().getString());
        }

        if (isTooltipOptionEnabled(TooltipOption.SHOW_COUNT)) {
            lines.add("Count: " + stack.getCount());
        }

        if (hoveredRecipeAvailability != null && !hoveredRecipeAvailability.isBlank()) {
            lines.add(hoveredRecipeAvailability);
        }

        if (isTooltipOptionEnabled(TooltipOption.SHOW_MOD_NAME)) {
            String namespace = BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace();
            lines.add("Mod: " + getModLabel(namespace));
        }

        if (isTooltipOptionEnabled(TooltipOption.SHOW_CUSTOM_DATA)) {
            lines.addAll(buildCustomDataLines(stack));
        }

        if (mc.level != null) {
            TooltipFlag flag = isTooltipOptionEnabled(TooltipOption.SHOW_ADVANCED) ? TooltipFlag.ADVANCED : TooltipFlag.NORMAL;
            List<String> vanilla = new ArrayList<>();
            for (Component component : stack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, flag)) {
                String text = component.getString();
                if (text != null && !text.isBlank()) {
                    vanilla.add(text);
                }
            }

            if (isTooltipOptionEnabled(TooltipOption.SHOW_VANILLA_DETAILS)) {
                for (int i = 0; i < vanilla.size(); i++) {
                    String text = vanilla.get(i);
                    if (i == 0 && isTooltipOptionEnabled(TooltipOption.SHOW_NAME)) {
                        continue;
                    }
                    if (shouldIncludeVanillaTooltipLine(text, stack)) {
                        lines.add(text);
                    }
                }
            }
        }

        if (isTooltipOptionEnabled(TooltipOption.SHOW_ADVANCED)) {
            String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            String idLine = "Item ID: " + itemId;
            if (!containsIgnoreCase(lines, itemId)) {
                lines.add(idLine);
            }
        }

        LinkedHashSet<String> unique = new LinkedHashSet<>();
        for (String line : lines) {
            if (line != null && !line.isBlank()) {
                unique.add(line);
            }
        }

        return new ArrayList<>(unique);
    }

    /**
     * Lists custom data tags and every non-minecraft data component as text, cutting long values
     * to 120 chars, and repeats any group values on their own lines; when nothing is found it
     * returns a single "none" line.
     */
    private List<String> buildCustomDataLines(ItemStack stack) {
        List<String> customLines = new ArrayList<>();

        if (stack.hasNonDefault(DataComponents.CUSTOM_DATA)) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null && !customData.isEmpty()) {
                CompoundTag tag = customData.copyTag();
                customLines.add("Custom Data: " + tag);

                if (tag.contains("group_id")) {
                    customLines.add("group_id: " + tag.get("group_id"));
                }
                if (tag.contains("jei_mini_group")) {
                    customLines.add("jei_mini_group: " + tag.get("jei_mini_group"));
                }
            }
        }

        String itemGroup = readJeiMiniGroup(stack.getItem());
        if (itemGroup != null && !itemGroup.isBlank()) {
            customLines.add("jei_mini_group: " + itemGroup);
        }

        for (TypedDataComponent<?> component : stack.getComponents()) {
            DataComponentType<?> type = component.type();
            Identifier componentId = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (componentId == null || "minecraft".equals(componentId.getNamespace())) {
                continue;
            }

            String valueText = String.valueOf(component.value());
            if (valueText.length() > 120) {
                valueText = valueText.substring(0, 117) + "...";
            }

            String componentLine = "Component " + componentId + ": " + valueText;
            customLines.add(componentLine);

            if (componentId.getPath().contains("group_id")) {
                customLines.add("group_id: " + valueText);
            }
            if (componentId.getPath().contains("jei_mini_group")) {
                customLines.add("jei_mini_group: " + valueText);
            }
        }

        if (customLines.isEmpty()) {
            customLines.add("Custom Data: none");
        }

        return customLines;
    }

    /**
     * Calls a public no-argument method named jei_mini_group on the item's class when one returns
     * String; any lookup or access failure returns null.
     */
    private String readJeiMiniGroup(Item item) {
        try {
            Method method = item.getClass().getMethod("jei_mini_group");
            if (method.getParameterCount() != 0 || method.getReturnType() != String.class) {
                return null;
            }

            Object value = method.invoke(item);
            return value instanceof String group ? group : null;
        } catch (ReflectiveOperationException | SecurityException ignored) {
            return null;
        }
    }

    private boolean containsIgnoreCase(List<String> lines, String text) {
        String needle = text.toLowerCase(Locale.ROOT);
        for (String line : lines) {
            if (line.toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops vanilla tooltip lines in categories the player turned off; each category is recognised
     * by text matching on the lowercased line, so it depends on the displayed language.
     */
    private boolean shouldIncludeVanillaTooltipLine(String line, ItemStack stack) {
        String lower = line.toLowerCase(Locale.ROOT);

        if (!isTooltipOptionEnabled(TooltipOption.SHOW_ENCHANTMENTS) && looksLikeEnchantmentLine(lower, stack)) {
            return false;
        }
        if (!isTooltipOptionEnabled(TooltipOption.SHOW_ATTRIBUTES) && looksLikeAttributeLine(lower)) {
            return false;
        }
        if (!isTooltipOptionEnabled(TooltipOption.SHOW_ADVENTURE_TAGS) && looksLikeAdventureTagLine(lower)) {
            return false;
        }
        if (!isTooltipOptionEnabled(TooltipOption.SHOW_DURABILITY) && looksLikeDurabilityLine(lower)) {
            return false;
        }

        return true;
    }

    /**
     * Only on enchanted items: curse lines, or lines ending in a Roman numeral word such as
     * "sharpness v".
     */
    private boolean looksLikeEnchantmentLine(String lower, ItemStack stack) {
        if (!stack.isEnchanted()) {
            return false;
        }

        if (lower.contains("curse")) {
            return true;
        }

        return lower.matches(".*\\b[ivxlcdm]{1,6}\\b$");
    }

    private boolean looksLikeAttributeLine(String lower) {
        if (lower.startsWith("+") || lower.startsWith("-")) {
            return true;
        }
        return lower.contains("when in")
                || lower.contains("when on")
                || lower.contains("attack damage")
                || lower.contains("attack speed")
                || lower.contains("armor")
                || lower.contains("toughness")
                || lower.contains("knockback resistance");
    }

    private boolean looksLikeAdventureTagLine(String lower) {
        return lower.contains("can break") || lower.contains("can place on");
    }

    /**
     * Matches the word "durability" or a "number / number" pair such as "123 / 250".
     */
    private boolean looksLikeDurabilityLine(String lower) {
        return lower.contains("durability") || lower.matches(".*\\b\\d+\\s*/\\s*\\d+\\b.*");
    }

    /**
     * Draws a single-line tooltip above the cursor, flipped below near the top, clamped into the
     * screen and cut to its width.
     */
    private void drawTooltip(GuiGraphics g, Minecraft mc, String text, double mouseX, double mouseY) {
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        int maxTextWidth = Math.max(20, screenW - 6);
        String fitted = fitTooltipText(mc, text, maxTextWidth);
        int textWidth = mc.font.width(fitted);
        int textHeight = mc.font.lineHeight;

        int tx = (int) mouseX + 8;
        int ty = (int) mouseY - textHeight - 10;
        if (ty < 2) {
            ty = (int) mouseY + 10;
        }

        int maxTx = Math.max(2, screenW - textWidth - 2);
        int maxTy = Math.max(2, screenH - textHeight - 2);
        tx = Mth.clamp(tx, 2, maxTx);
        ty = Mth.clamp(ty, 2, maxTy);

        g.fill(tx - 2, ty - 2, tx + textWidth + 2, ty + textHeight + 2, TOOLTIP_BG);
        g.drawString(mc.font, fitted, tx, ty, TEXT_COLOR, true);
    }

    /**
     * Same shortening as trimToWidth, used for tooltip text.
     */
    private String fitTooltipText(Minecraft mc, String text, int maxWidth) {
        if (mc.font.width(text) <= maxWidth) {
            return text;
        }
        String suffix = "...";
        int suffixWidth = mc.font.width(suffix);
        String clipped = text;
        while (clipped.length() > 1 && mc.font.width(clipped) + suffixWidth > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }
        return clipped + suffix;
    }

    private String getCraftButtonText() {
        return "Add to table";
    }

    /**
     * Button width is the label width plus 7 pixels of padding per side.
     */
    private int getCraftButtonWidth(Minecraft mc) {
        return mc.font.width(getCraftButtonText()) + 14;
    }

    private int getCraftButtonX(Layout layout, Minecraft mc) {
        return layout.recipeX + layout.recipeWidth - getCraftButtonWidth(mc) - 4;
    }

    private int getCraftButtonY(Layout layout) {
        return layout.recipeY + 4;
    }

    private boolean isOverCraftButton(Layout layout, Minecraft mc, double mouseX, double mouseY) {
        int x = getCraftButtonX(layout, mc);
        int y = getCraftButtonY(layout);
        int w = getCraftButtonWidth(mc);
        int h = 20;
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * The crafting table shows the button for any recipe; the inventory shows it only for recipes
     * that fit 2×2. attemptFillCraftingGrid still checks the fit before placing anything.
     */
    private boolean shouldShowCraftButton(Screen screen, RecipeDisplay display) {
        if (display == null) {
            return false;
        }
        if (screen instanceof CraftingScreen) {
            return true;
        }
        if (screen instanceof InventoryScreen) {
            return recipeFitsGrid(display, 2, 2);
        }
        return false;
    }

    /**
     * A missing entry falls back to the option's default.
     */
    public boolean isTooltipOptionEnabled(TooltipOption option) {
        return tooltipOptions.getOrDefault(option, option.defaultValue());
    }

    public void toggleTooltipOption(TooltipOption option) {
        setTooltipOptionEnabled(option, !isTooltipOptionEnabled(option));
    }

    /**
     * Every change is saved at once.
     */
    public void setTooltipOptionEnabled(TooltipOption option, boolean enabled) {
        tooltipOptions.put(option, enabled);
        saveConfig();
    }

    /**
     * Loads settings, starting from each option's default. If the file exists but cannot be read
     * the method returns early, and the other fields keep their initial values. Missing keys fall
     * back to defaults.
     */
    private void loadConfig() {
        Properties properties = new Properties();
        for (TooltipOption option : TooltipOption.values()) {
            tooltipOptions.put(option, option.defaultValue());
        }

        if (Files.exists(CONFIG_PATH)) {
            try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
                properties.load(input);
            } catch (IOException ignored) {
                return;
            }
        }

        this.weatherCheatUnlocked = Boolean.parseBoolean(properties.getProperty("weatherCheatUnlocked", "false"));
        this.timeCheatUnlocked = Boolean.parseBoolean(properties.getProperty("timeCheatUnlocked", "false"));
        this.activeTheme = OverlayTheme.fromConfig(properties.getProperty(CONFIG_OVERLAY_THEME, OverlayTheme.JEI_MINI.configValue()));
        this.panelX = readIntProperty(properties, CONFIG_PANEL_X, this.panelX);
        this.panelY = readIntProperty(properties, CONFIG_PANEL_Y, this.panelY);
        // A negative saved size becomes 0, which makes layout compute a default size.
        this.panelWidth = Math.max(0, readIntProperty(properties, CONFIG_PANEL_WIDTH, this.panelWidth));
        this.panelHeight = Math.max(0, readIntProperty(properties, CONFIG_PANEL_HEIGHT, this.panelHeight));
        this.gameTimeHudX = readIntProperty(properties, CONFIG_GAME_TIME_HUD_X, 8);
        this.gameTimeHudY = readIntProperty(properties, CONFIG_GAME_TIME_HUD_Y, 8);
        loadQuickAccessGroups(properties);
        loadSearchHistory(properties.getProperty(CONFIG_SEARCH_HISTORY, ""));

        for (TooltipOption option : TooltipOption.values()) {
            boolean enabled = Boolean.parseBoolean(properties.getProperty(option.configKey(), Boolean.toString(option.defaultValue())));
            tooltipOptions.put(option, enabled);
        }
    }

    /**
     * Missing keys and text that is not a number both give the fallback.
     */
    private int readIntProperty(Properties properties, String key, int fallback) {
        try {
            return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Rewrites the whole properties file with every setting; write errors are ignored, so the
     * settings then live only in memory.
     */
    private void saveConfig() {
        Properties properties = new Properties();
        properties.setProperty("weatherCheatUnlocked", Boolean.toString(this.weatherCheatUnlocked));
        properties.setProperty("timeCheatUnlocked", Boolean.toString(this.timeCheatUnlocked));
        properties.setProperty(CONFIG_OVERLAY_THEME, this.activeTheme.configValue());
        properties.setProperty(CONFIG_PANEL_X, Integer.toString(this.panelX));
        properties.setProperty(CONFIG_PANEL_Y, Integer.toString(this.panelY));
        properties.setProperty(CONFIG_PANEL_WIDTH, Integer.toString(this.panelWidth));
        properties.setProperty(CONFIG_PANEL_HEIGHT, Integer.toString(this.panelHeight));
        properties.setProperty(CONFIG_GAME_TIME_HUD_X, Integer.toString(this.gameTimeHudX));
        properties.setProperty(CONFIG_GAME_TIME_HUD_Y, Integer.toString(this.gameTimeHudY));
        properties.setProperty(CONFIG_QUICK_ACCESS_GROUP, this.activeQuickAccessGroup);
        for (String group : QUICK_ACCESS_GROUPS) {
            // One key per group, for example quickAccessItems.general; a group with no list yet is
            // written as an empty string.
            properties.setProperty(CONFIG_QUICK_ACCESS_ITEMS + "." + group.toLowerCase(Locale.ROOT), serializeQuickAccessItems(quickAccessGroups.get(group)));
        }
        // Search history entries are joined with the unit separator character
        properties.setProperty(CONFIG_SEARCH_HISTORY, String.join("\u001f", searchHistory));
        for (TooltipOption option : TooltipOption.values()) {
            properties.setProperty(option.configKey(), Boolean.toString(isTooltipOptionEnabled(option)));
        }

        try {
            Path parent = CONFIG_PATH.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(output, "JEI MINI client config");
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads each group's favorites. The older single key quickAccessItems is used for General when
     * its own key is missing, and an unknown stored group falls back to General.
     */
    private void loadQuickAccessGroups(Properties properties) {
        quickAccessGroups.clear();
        String legacy = properties.getProperty(CONFIG_QUICK_ACCESS_ITEMS, "");
        for (String group : QUICK_ACCESS_GROUPS) {
            String key = CONFIG_QUICK_ACCESS_ITEMS + "." + group.toLowerCase(Locale.ROOT);
            String value = properties.getProperty(key, "General".equals(group) ? legacy : "");
            quickAccessGroups.put(group, parseQuickAccessItems(value));
        }

        this.activeQuickAccessGroup = properties.getProperty(CONFIG_QUICK_ACCESS_GROUP, QUICK_ACCESS_GROUPS.get(0));
        if (!QUICK_ACCESS_GROUPS.contains(this.activeQuickAccessGroup)) {
            this.activeQuickAccessGroup = QUICK_ACCESS_GROUPS.get(0);
        }
        // quickAccessItems now points at the map's list, so later edits are saved.
        this.quickAccessItems = quickAccessGroups.get(this.activeQuickAccessGroup);
    }

    /**
     * Parses comma-separated item ids, skipping ones that cannot be parsed, resolve to air or
     * repeat, and stopping at 25 items.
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
            if (items.size() >= QUICK_ACCESS_CAPACITY) break;
        }
        return items;
    }

    /**
     * Joins the items' registry ids with commas, the format parseQuickAccessItems reads; null
     * gives an empty string.
     */
    private String serializeQuickAccessItems(List<Item> items) {
        if (items == null) return "";
        return items.stream()
            .map(BuiltInRegistries.ITEM::getKey)
            .filter(Objects::nonNull)
            .map(Identifier::toString)
            .collect(Collectors.joining(","));
    }

    /**
     * Splits on the separator, trims each query, skips empty and repeated ones, and stops at 20
     * entries.
     */
    private void loadSearchHistory(String value) {
        searchHistory.clear();
        if (value == null || value.isBlank()) return;

        // Entries are separated by the unit separator control character
        for (String query : value.split("\u001f")) {
            String trimmed = query.trim();
            if (trimmed.isEmpty() || searchHistory.contains(trimmed)) continue;

            searchHistory.add(trimmed);
            if (searchHistory.size() >= SEARCH_HISTORY_LIMIT) break;
        }
    }

    /**
     * Moves ingredients from the inventory into the open crafting grid. Grid slots are numbered
     * from 1 in row-major order after the result slot, so on a 3×3 table row 1, column 2 is slot 1
     * + 1 × 3 + 2 = 6. The grid is emptied first, and the two hand-drawn recipes use their own
     * fixed placements.
     */
    private void attemptFillCraftingGrid(Minecraft mc, RecipeDisplay display) {
        if (mc.player == null || mc.gameMode == null) return;

        AbstractContainerMenu menu = mc.player.containerMenu;
        int gridWidth = getCraftGridWidth(menu);
        int gridHeight = getCraftGridHeight(menu);
        if (gridWidth <= 0 || gridHeight <= 0 || !recipeFitsGrid(display, gridWidth, gridHeight)) return;

        ContextMap context = new ContextMap.Builder().create();
        ItemStack output = display.result().resolveForFirstStack(context);
        // Emptying the grid first keeps stale items from blocking placement and from mixing into
        // the new recipe.
        clearCraftingGrid(mc, menu, gridWidth * gridHeight);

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
                    int index = row * width + col;
                    if (index >= ingredients.size()) continue;

                    int targetSlot = 1 + row * gridWidth + col;
                    placeIngredient(mc, menu, ingredients.get(index), targetSlot, context);
                }
            }
        } else if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            List<SlotDisplay> ingredients = shapeless.ingredients();
            for (int i = 0; i < ingredients.size() && i < gridWidth * gridHeight; i++) {
                int targetSlot = 1 + i;
                placeIngredient(mc, menu, ingredients.get(i), targetSlot, context);
            }
        }
    }

    /**
     * Fills all nine slots of the 3×3 table row by row: iron ingots around a furnace in slot 5,
     * smooth stone along the bottom.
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
     * Places one iron ingot in the top middle slot and smooth stone across the middle row, slots 4
     * to 6.
     */
    private void fillTepMiniCastingTableRecipe(Minecraft mc, AbstractContainerMenu menu) {
        placeItem(mc, menu, Items.IRON_INGOT, 2);
        placeItem(mc, menu, Items.SMOOTH_STONE, 4);
        placeItem(mc, menu, Items.SMOOTH_STONE, 5);
        placeItem(mc, menu, Items.SMOOTH_STONE, 6);
    }

    /**
     * Empties grid slots 1 to slotCount by shift-clicking each filled one back into the inventory.
     */
    private void clearCraftingGrid(Minecraft mc, AbstractContainerMenu menu, int slotCount) {
        if (mc.player == null || mc.gameMode == null) return;

        for (int slotIndex = 1; slotIndex <= slotCount; slotIndex++) {
            Slot slot = menu.getSlot(slotIndex);
            if (slot != null && slot.hasItem()) {
                mc.gameMode.handleInventoryMouseClick(menu.containerId, slotIndex, 0, ClickType.QUICK_MOVE, mc.player);
            }
        }
    }

    /**
     * Grid size by menu type: 3 for the crafting table, 2 for the inventory, 0 for anything else,
     * which stops filling.
     */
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

    /**
     * Shaped recipes fit when their width and height fit the grid; shapeless ones when their
     * filled slots fit its cell count; any other display never fits.
     */
    private boolean recipeFitsGrid(RecipeDisplay display, int gridWidth, int gridHeight) {
        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            return shaped.width() <= gridWidth && shaped.height() <= gridHeight;
        }
        if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            ContextMap context = new ContextMap.Builder().create();
            int count = 0;
            for (SlotDisplay ingredient : shapeless.ingredients()) {
                if (!ingredient.resolveForFirstStack(context).isEmpty()) count++;
            }
            return count <= gridWidth * gridHeight;
        }
        return false;
    }

    /**
     * Puts one matching item into a grid slot unless it already holds any candidate item. The
     * first inventory slot holding a candidate is used, and its stack is picked up, one item is
     * placed with a right click, and the rest is put back.
     */
    private void placeIngredient(Minecraft mc, AbstractContainerMenu menu, SlotDisplay slotDisplay, int targetSlot, ContextMap context) {
        List<ItemStack> candidates = resolveIngredientCandidates(slotDisplay, context);
        if (candidates.isEmpty()) return;

        Slot target = menu.getSlot(targetSlot);
        if (target == null) return;

        ItemStack existing = target.getItem();
        if (!existing.isEmpty() && matchesAnyCandidate(existing, candidates)) return;

        int sourceSlot = findMatchingInventorySlot(menu, candidates);
        if (sourceSlot < 0) return;

        // Pick up the stack, drop one item into the target with a right click, then put the rest back
        clickSlot(mc, menu, sourceSlot, 0);
        clickSlot(mc, menu, targetSlot, 1);
        clickSlot(mc, menu, sourceSlot, 0);
    }

    /**
     * Like placeIngredient but for one fixed item.
     */
    private void placeItem(Minecraft mc, AbstractContainerMenu menu, Item item, int targetSlot) {
        Slot target = menu.getSlot(targetSlot);
        if (target == null) return;

        ItemStack existing = target.getItem();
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

    /**
     * Returns the first slot from the menu's storage area holding any candidate item, or -1. The
     * inventory menu starts at 9, past the result, four grid and four armor slots; the crafting
     * menu starts at 10, past the result and nine grid slots.
     */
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

    /**
     * Sends an ordinary pick-up click on a menu slot through the game mode, so the server sees it
     * as a player click.
     */
    private void clickSlot(Minecraft mc, AbstractContainerMenu menu, int slotId, int mouseButton) {
        mc.gameMode.handleInventoryMouseClick(menu.containerId, slotId, mouseButton, ClickType.PICKUP, mc.player);
    }

    /**
     * Draws a button frame 1 pixel outside the given box in the active theme, then the hover and
     * press overlays inside it.
     */
    private void drawButton(GuiGraphics g, int x, int y, int w, int h, boolean hovered, boolean pressed) {
        if (activeTheme == OverlayTheme.MINECRAFT) {
            drawMinecraftBox(g, x - 1, y - 1, w + 2, h + 2, VANILLA_BUTTON_FILL, -7368817);
        } else if (activeTheme == OverlayTheme.DONUT) {
            int fill = pressed ? DONUT_BUTTON_PRESSED : (hovered ? DONUT_BUTTON_HOVER : DONUT_BUTTON_FILL);
            drawDonutBox(g, x - 1, y - 1, w + 2, h + 2, fill, DONUT_PANEL_SHADOW, false);
        } else {
            drawGuidePanel(g, x - 1, y - 1, w + 2, h + 2, -45715, PANEL_GUIDE_FILL_COLOR, false);
        }
        if (hovered) g.fill(x, y, x + w, y + h, 654311423);
        if (pressed) g.fill(x, y, x + w, y + h, 570425344);
    }

    /**
     * Draws a 24-pixel overlay slot: a texture for JEI_MINI and Minecraft, drawn boxes for Donut.
     */
    private void drawSlot(GuiGraphics g, int x, int y) {
        if (activeTheme == OverlayTheme.MINECRAFT) {
            g.blit(RenderPipelines.GUI_TEXTURED, OFFICIAL_SLOT_TEXTURE, x, y, 0.0F, 0.0F, SLOT, SLOT, SLOT, SLOT);
            return;
        }
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutSlot(g, x, y, SLOT, SLOT);
            return;
        }
        g.blit(RenderPipelines.GUI_TEXTURED, ITEM_SLOT_TEXTURE, x, y, 0.0F, 0.0F, SLOT, SLOT, SLOT, SLOT);
    }

    /**
     * Draws one container slot background behind a vanilla slot; the JEI_MINI texture is 19 pixels
     * and starts 1 pixel up and left of the slot.
     */
    private void drawContainerSlot(GuiGraphics g, int x, int y) {
        if (activeTheme == OverlayTheme.MINECRAFT) {
            drawMinecraftBox(g, x, y, 18, 18, VANILLA_SLOT_INNER_FILL, -7368817);
            return;
        }
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutContainerSlot(g, x, y);
            return;
        }
        g.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_SLOT_TEXTURE, x - 1, y - 1, 0.0F, 0.0F,
            19, 19, 19, 19);
    }

    /**
     * Paints a themed panel over the container area, a slot background at every menu slot, and the
     * arrow or the arrow and flame at fixed spots for the crafting and furnace screens.
     */
    private void drawJeiMiniContainerBackground(GuiGraphics g, Minecraft mc, AbstractContainerScreen<?> screen) {
        int x = screen.getGuiLeft();
        int y = screen.getGuiTop();
        int w = screen.getXSize();
        int h = screen.getYSize();

        drawGuidePanel(g, x, y, w, h, OUTER_GUIDE_LINE_COLOR, PANEL_GUIDE_FILL_COLOR, false);

        for (Slot slot : screen.getMenu().slots) {
            drawContainerSlot(g, x + slot.x, y + slot.y);
        }

        if (screen instanceof CraftingScreen) {
            drawContainerArrow(g, x + 91, y + 38);
        } else if (screen instanceof AbstractFurnaceScreen) {
            drawContainerArrow(g, x + 78, y + 35);
            drawContainerFlame(g, x + 56, y + 36);
        }
    }

    /**
     * Under the Donut theme, draws the player model in the inventory's usual preview box, turning
     * to follow the mouse.
     */
    private void drawDonutInventoryPlayer(GuiGraphics g, Minecraft mc, Screen screen, double mouseX, double mouseY) {
        if (activeTheme != OverlayTheme.DONUT || !(screen instanceof InventoryScreen) || mc.player == null) return;

        InventoryScreen inventoryScreen = (InventoryScreen) screen;
        int x = inventoryScreen.getGuiLeft();
        int y = inventoryScreen.getGuiTop();
        InventoryScreen.renderEntityInInventoryFollowsMouse(g,
            x + 26, y + 8, x + 75, y + 78,
            30, 0.0625F, (float) mouseX, (float) mouseY, mc.player);
    }

    /**
     * Draws the trash slot below the inventory with a trash can glyph; while hovered with a
     * carried stack, the stack is previewed in a second slot above it.
     */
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
            int previewSlotY = y - TRASH_SLOT_SIZE - 6;
            drawTrashSlotBackground(g, previewSlotX, previewSlotY, false);
            g.renderItem(carried, previewSlotX + 2, previewSlotY + 2);
        }
    }

    private void drawTrashSlotBackground(GuiGraphics g, int x, int y, boolean hovered) {
        if (activeTheme == OverlayTheme.MINECRAFT) {
            drawMinecraftBox(g, x - 2, y - 2, 24, 24, hovered ? VANILLA_BUTTON_FILL : VANILLA_PANEL_FILL, VANILLA_PANEL_SHADOW);
            drawMinecraftBox(g, x, y, TRASH_SLOT_SIZE, TRASH_SLOT_SIZE, VANILLA_SLOT_INNER_FILL, -7368817);
            return;
        }

        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(g, x - 2, y - 2, 24, 24, hovered ? DONUT_BUTTON_HOVER : DONUT_BUTTON_FILL, DONUT_PANEL_SHADOW, false);
            drawDonutSlot(g, x, y, TRASH_SLOT_SIZE, TRASH_SLOT_SIZE);
            return;
        }

        drawGuidePanel(g, x - 2, y - 2, 24, 24, -50373, PANEL_GUIDE_FILL_COLOR, false);
        g.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_SLOT_TEXTURE, x, y, 0.0F, 0.0F, 19, 19, 19, 19);
        if (hovered) {
            g.fill(x + 2, y + 2, x + TRASH_SLOT_SIZE - 2, y + TRASH_SLOT_SIZE - 2, 1157627903);
        }
    }

    private void drawTrashSlotTooltip(GuiGraphics g, Minecraft mc, Screen screen, double mouseX, double mouseY) {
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

    /**
     * Takes every left click on the trash slot, even with an empty hand; a carried stack is
     * destroyed.
     */
    private boolean handleTrashSlotClick(Screen screen, double mouseX, double mouseY) {
        if (!(screen instanceof InventoryScreen) || !isOverTrashSlot((InventoryScreen) screen, mouseX, mouseY)) return false;

        AbstractContainerMenu menu = ((InventoryScreen) screen).getMenu();
        if (!menu.getCarried().isEmpty()) {
                destroyCarriedStack(menu);
        }
        return true;
    }

    /**
     * Clears the carried stack on the client and, when an integrated server exists, on the server
     * thread as well, if the server player still has the same container open. Without an
     * integrated server only the client-side menu is changed.
     */
    private void destroyCarriedStack(AbstractContainerMenu clientMenu) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        clientMenu.setCarried(ItemStack.EMPTY);

        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) return;

        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(mc.player.getUUID());
            if (serverPlayer == null || serverPlayer.containerMenu == null) return;
            if (serverPlayer.containerMenu.containerId != clientMenu.containerId) return;
            serverPlayer.containerMenu.setCarried(ItemStack.EMPTY);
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
        return mouseX >= x && mouseX < x + TRASH_SLOT_SIZE && mouseY >= y && mouseY < y + TRASH_SLOT_SIZE;
    }

    /**
     * The trash slot sits 6 pixels inside the inventory's right edge.
     */
    private int getTrashSlotX(InventoryScreen screen) {
        return screen.getGuiLeft() + screen.getXSize() - TRASH_SLOT_SIZE - 6;
    }

    /**
     * 7 pixels below the inventory, but never closer than 4 pixels to the screen's bottom edge.
     */
    private int getTrashSlotY(InventoryScreen screen) {
        int y = screen.getGuiTop() + screen.getYSize() + TRASH_SLOT_GAP;
        int maxY = screen.height - TRASH_SLOT_SIZE - 4;
        return Math.min(y, maxY);
    }

    /**
     * Draws a right-pointing progress arrow from four rectangles in the theme's muted colour.
     */
    private void drawContainerArrow(GuiGraphics g, int x, int y) {
        int color = activeTheme == OverlayTheme.MINECRAFT ? VANILLA_MUTED_TEXT_COLOR : getUiMutedTextColor();
        g.fill(x, y + 7, x + 18, y + 11, color);
        g.fill(x + 14, y + 3, x + 18, y + 15, color);
        g.fill(x + 18, y + 5, x + 22, y + 13, color);
        g.fill(x + 22, y + 7, x + 24, y + 11, color);
    }

    /**
     * Draws a small flame with smoke marks; the Minecraft theme uses one muted colour for both.
     */
    private void drawContainerFlame(GuiGraphics g, int x, int y) {
        int smoke = activeTheme == OverlayTheme.MINECRAFT ? VANILLA_MUTED_TEXT_COLOR : -7700366;
        int heat = activeTheme == OverlayTheme.MINECRAFT ? VANILLA_MUTED_TEXT_COLOR : -4688580;

        g.fill(x + 2, y + 10, x + 12, y + 13, heat);
        g.fill(x + 4, y + 6, x + 10, y + 10, heat);
        g.fill(x + 6, y + 2, x + 8, y + 6, heat);
        g.fill(x + 1, y + 1, x + 3, y + 6, smoke);
        g.fill(x + 6, y - 1, x + 8, y + 4, smoke);
        g.fill(x + 11, y + 2, x + 13, y + 7, smoke);
    }

    /**
     * Draws a mod list row background; the JEI_MINI texture is 120 × 20 and is stretched to the
     * given size.
     */
    private void drawModListButton(net.minecraft.client.gui.GuiGraphics graphics, int x, int y, int w, int h) {
        if (this.activeTheme == OverlayTheme.MINECRAFT) {
            drawMinecraftBox(graphics, x, y, w, h, VANILLA_BUTTON_FILL, -7631989);
            return;
        }
        if (this.activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(graphics, x, y, w, h, DONUT_HEADER_FILL, DONUT_HEADER_SHADOW, false);
            return;
        }
        graphics.blit(RenderPipelines.GUI_TEXTURED, MOD_LIST_BUTTON_TEXTURE, x, y, 0.0F, 0.0F, w, h, 120, 20);
    }

    /**
     * Restyles the open recipe book for the non-Minecraft themes by drawing over its search box,
     * filter button, page arrows, tabs and page number; under the Minecraft theme it only puts the
     * tab positions back.
     */
    private void drawJeiMiniRecipeBookChrome(net.minecraft.client.gui.GuiGraphics graphics, net.minecraft.client.Minecraft minecraft, Screen screen, double mouseX, double mouseY) {
        RecipeBookComponent recipeBook = getRecipeBookComponent(screen);
        if (recipeBook == null || !isRecipeBookVisible(recipeBook)) {
            return;
        }
        if (this.activeTheme == OverlayTheme.MINECRAFT) {
            restoreRecipeBookTabPositions(recipeBook);
            return;
        }
        offsetRecipeBookTabPositions(recipeBook);
        drawJeiMiniRecipeBookSearchBorder(graphics, recipeBook);
        drawJeiMiniRecipeBookSearchIcon(graphics, recipeBook);
        drawJeiMiniRecipeBookFilterButton(graphics, recipeBook, mouseX, mouseY);
        drawJeiMiniRecipeBookArrowOverlays(graphics, recipeBook, mouseX, mouseY);
        drawJeiMiniRecipeBookTabOverlays(graphics, recipeBook);
        drawJeiMiniRecipeBookPageNumber(graphics, minecraft, recipeBook);
    }

    /**
     * Draws a frame 2 pixels outside the recipe book's search box: a bronze bevel for JEI_MINI or
     * a Donut box.
     */
    private void drawJeiMiniRecipeBookSearchBorder(net.minecraft.client.gui.GuiGraphics graphics, RecipeBookComponent recipeBook) {
        EditBox searchBox = getFieldValue(recipeBook, "searchBox", EditBox.class);
        if (searchBox == null) {
            return;
        }

        int x = searchBox.getX() - 2;
        int y = searchBox.getY() - 2;
        int w = searchBox.getWidth() + 4;
        int h = searchBox.getHeight() + 4;
        if (this.activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(graphics, x, y, w, h, DONUT_SEARCH_FILL, DONUT_SEARCH_FILL, false);
            return;
        }
        graphics.fill(x, y, x + w, y + 1, JEI_MINI_RECIPE_BOOK_BRONZE_DARK);
        graphics.fill(x, y, x + 1, y + h, JEI_MINI_RECIPE_BOOK_BRONZE_DARK);
        graphics.fill(x + 1, y + 1, x + w - 1, y + 2, JEI_MINI_RECIPE_BOOK_BRONZE_LIGHT);
        graphics.fill(x + 1, y + 1, x + 2, y + h - 1, JEI_MINI_RECIPE_BOOK_BRONZE_MID);
        graphics.fill(x + w - 1, y, x + w, y + h, JEI_MINI_RECIPE_BOOK_PANEL_SHADOW);
        graphics.fill(x, y + h - 1, x + w, y + h, JEI_MINI_RECIPE_BOOK_PANEL_SHADOW);
    }

    private void drawJeiMiniRecipeBookSearchIcon(net.minecraft.client.gui.GuiGraphics graphics, RecipeBookComponent recipeBook) {
        EditBox searchBox = getFieldValue(recipeBook, "searchBox", EditBox.class);
        if (searchBox == null) {
            return;
        }

        if (this.activeTheme == OverlayTheme.DONUT) {
            drawSearchGlyph(graphics, searchBox.getX() - 13, searchBox.getY() + 3, DONUT_SEARCH_TEXT);
            return;
        }

        graphics.blit(RenderPipelines.GUI_TEXTURED, JEI_MINI_RECIPE_BOOK_SEARCH_ICON_TEXTURE, searchBox.getX() - 16, searchBox.getY() + 2, 0.0F, 0.0F, 10, 10, 10, 10);
    }

    /**
     * Draws the page number, for example "2/5" for page index 1 of 5, centred between the page
     * buttons; nothing is drawn for a single page.
     */
    private void drawJeiMiniRecipeBookPageNumber(net.minecraft.client.gui.GuiGraphics graphics, net.minecraft.client.Minecraft minecraft, RecipeBookComponent recipeBook) {
        RecipeBookPage page = getFieldValue(recipeBook, "recipeBookPage", RecipeBookPage.class);
        if (page == null) {
            return;
        }

        int totalPages = getIntFieldValue(page, "totalPages", 0);
        int currentPage = getIntFieldValue(page, "currentPage", 0);
        if (totalPages <= 1) {
            return;
        }

        ImageButton forwardButton = getFieldValue(page, "forwardButton", ImageButton.class);
        ImageButton backButton = getFieldValue(page, "backButton", ImageButton.class);
        if (forwardButton == null) {
            return;
        }

        String text = (currentPage + 1) + "/" + totalPages;
        int centerX = backButton != null
                ? (backButton.getX() + backButton.getWidth() + forwardButton.getX()) / 2
                : forwardButton.getX() - 18;
        int textX = centerX - minecraft.font.width(text) / 2;
        int textY = forwardButton.getY() + 4;
        if (this.activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(graphics, textX - 4, textY - 2, minecraft.font.width(text) + 8, 12, DONUT_PANEL_FILL, DONUT_PANEL_SHADOW, false);
            graphics.drawString(minecraft.font, text, textX, textY, DONUT_MUTED_TEXT_COLOR, false);
            return;
        }
        graphics.fill(textX - 3, textY - 1, textX + minecraft.font.width(text) + 3, textY + 9, JEI_MINI_RECIPE_BOOK_PANEL_FILL);
        graphics.drawString(minecraft.font, text, textX, textY, JEI_MINI_RECIPE_BOOK_MUTED_TEXT_COLOR, false);
    }

    /**
     * Draws over the filter button, or at a spot right of the search box when the button cannot be
     * read, with an icon for "all" or "craftable only" from the button's current value.
     */
    private void drawJeiMiniRecipeBookFilterButton(net.minecraft.client.gui.GuiGraphics graphics, RecipeBookComponent recipeBook, double mouseX, double mouseY) {
        CycleButton<?> filterButton = getFieldValue(recipeBook, "filterButton", CycleButton.class);
        EditBox searchBox = getFieldValue(recipeBook, "searchBox", EditBox.class);
        if (filterButton == null && searchBox == null) {
            return;
        }

        int x = filterButton != null ? filterButton.getX() : (searchBox.getX() + searchBox.getWidth() + 6);
        int y = filterButton != null ? filterButton.getY() : (searchBox.getY() - 1);
        int w = filterButton != null ? Math.max(30, filterButton.getWidth()) : 30;
        int h = filterButton != null ? Math.max(18, filterButton.getHeight()) : 18;
        boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        if (this.activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(graphics, x, y, w, h, hovered ? DONUT_BUTTON_HOVER : DONUT_BUTTON_FILL, DONUT_PANEL_SHADOW, false);
            // The cycle button's value is true while only craftable recipes are shown.
            boolean filtering = filterButton != null && Boolean.TRUE.equals(invokeMethod(filterButton, "getValue", Object.class, null));
            drawJeiMiniRecipeBookFilterStateIcon(graphics, x, y, w, h, filtering);
            return;
        }
        Identifier texture = hovered ? JEI_MINI_RECIPE_BOOK_FILTER_BUTTON_HOVER_TEXTURE : JEI_MINI_RECIPE_BOOK_FILTER_BUTTON_TEXTURE;
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, w, h, w, h);

        boolean filtering = filterButton != null && Boolean.TRUE.equals(invokeMethod(filterButton, "getValue", Object.class, null));
        drawJeiMiniRecipeBookFilterStateIcon(graphics, x, y, w, h, filtering);
    }

    /**
     * Draws the filter state: a texture for JEI_MINI, or for Donut a small drawn glyph that gains
     * an extra mark while filtering.
     */
    private void drawJeiMiniRecipeBookFilterStateIcon(net.minecraft.client.gui.GuiGraphics graphics, int x, int y, int w, int h, boolean filtering) {
        Identifier iconTexture = filtering
                ? JEI_MINI_RECIPE_BOOK_FILTER_CRAFTABLE_ICON_TEXTURE
                : JEI_MINI_RECIPE_BOOK_FILTER_ALL_ICON_TEXTURE;
        if (this.activeTheme == OverlayTheme.DONUT) {
            int cx = x + w / 2;
            int cy = y + h / 2;
            int color = filtering ? -13796307 : DONUT_TEXT_COLOR;
            graphics.fill(cx - 7, cy - 3, cx + 7, cy + 4, color);
            graphics.fill(cx - 5, cy - 5, cx + 5, cy - 3, color);
            graphics.fill(cx - 4, cy - 1, cx + 4, cy + 2, DONUT_BUTTON_FILL);
            if (filtering) {
                graphics.fill(cx + 3, cy + 1, cx + 5, cy + 6, color);
                graphics.fill(cx + 5, cy + 4, cx + 8, cy + 6, color);
            }
            return;
        }
        graphics.blit(RenderPipelines.GUI_TEXTURED, iconTexture, x, y, 0.0F, 0.0F, w, h, w, h);
    }

    /**
     * Draws themed page arrows over the recipe book's back and forward buttons when they are
     * visible.
     */
    private void drawJeiMiniRecipeBookArrowOverlays(net.minecraft.client.gui.GuiGraphics graphics, RecipeBookComponent recipeBook, double mouseX, double mouseY) {
        RecipeBookPage page = getFieldValue(recipeBook, "recipeBookPage", RecipeBookPage.class);
        if (page == null) {
            return;
        }

        ImageButton backButton = getFieldValue(page, "backButton", ImageButton.class);
        ImageButton forwardButton = getFieldValue(page, "forwardButton", ImageButton.class);
        if (backButton != null && isWidgetVisible(backButton)) {
            drawArrowOverlay(graphics, backButton, mouseX, mouseY, JEI_MINI_RECIPE_BOOK_ARROW_LEFT_TEXTURE, JEI_MINI_RECIPE_BOOK_ARROW_LEFT_HOVER_TEXTURE, false);
        }
        if (forwardButton != null && isWidgetVisible(forwardButton)) {
            drawArrowOverlay(graphics, forwardButton, mouseX, mouseY, JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_TEXTURE, JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_HOVER_TEXTURE, true);
        }
    }

    /**
     * Draws one arrow over a page button at the button's size, with a hover variant.
     */
    private void drawArrowOverlay(net.minecraft.client.gui.GuiGraphics graphics, ImageButton button, double mouseX, double mouseY, Identifier normal, Identifier hover, boolean right) {
        boolean hovered = mouseX >= button.getX() && mouseX < button.getX() + button.getWidth()
                && mouseY >= button.getY() && mouseY < button.getY() + button.getHeight();
        if (this.activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(graphics, button.getX(), button.getY(), button.getWidth(), button.getHeight(), hovered ? DONUT_BUTTON_HOVER : DONUT_BUTTON_FILL, DONUT_PANEL_SHADOW, false);
            drawDonutArrow(graphics, button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2, right, DONUT_TEXT_COLOR);
            return;
        }
        Identifier texture = hovered ? hover : normal;
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, button.getX(), button.getY(), 0.0F, 0.0F, button.getWidth(), button.getHeight(), button.getWidth(), button.getHeight());
    }

    /**
     * Draws a triangular arrow from one-pixel columns growing shorter toward the tip, pointing
     * right or left from the centre.
     */
    private void drawDonutArrow(net.minecraft.client.gui.GuiGraphics graphics, int centerX, int centerY, boolean right, int color) {
        if (right) {
            graphics.fill(centerX - 4, centerY - 5, centerX - 3, centerY + 6, color);
            graphics.fill(centerX - 3, centerY - 4, centerX - 2, centerY + 5, color);
            graphics.fill(centerX - 2, centerY - 3, centerX - 1, centerY + 4, color);
            graphics.fill(centerX - 1, centerY - 2, centerX, centerY + 3, color);
            graphics.fill(centerX, centerY - 1, centerX + 1, centerY + 2, color);
            graphics.fill(centerX + 1, centerY, centerX + 2, centerY + 1, color);
            return;
        }
        graphics.fill(centerX + 3, centerY - 5, centerX + 4, centerY + 6, color);
        graphics.fill(centerX + 2, centerY - 4, centerX + 3, centerY + 5, color);
        graphics.fill(centerX + 1, centerY - 3, centerX + 2, centerY + 4, color);
        graphics.fill(centerX, centerY - 2, centerX + 1, centerY + 3, color);
        graphics.fill(centerX - 1, centerY - 1, centerX, centerY + 2, color);
        graphics.fill(centerX - 2, centerY, centerX - 1, centerY + 1, color);
    }

    /**
     * Moves every recipe book tab 3 pixels left of its base position. If a tab's X equals neither
     * its base nor the shifted value, it was placed anew and its base is captured again: a base of
     * 100 is drawn at 97, stays there each frame, and is re-based if the tab later appears at 120.
     */
    private void offsetRecipeBookTabPositions(RecipeBookComponent recipeBook) {
        java.util.List<?> tabButtons = getFieldValue(recipeBook, "tabButtons", java.util.List.class);
        if (tabButtons == null) {
            return;
        }

        for (Object entry : tabButtons) {
            if (!(entry instanceof RecipeBookTabButton tabButton)) {
                continue;
            }
            int currentX = tabButton.getX();
            // Without a stored base the current X is taken as the base.
            Integer baseX = this.recipeBookTabBaseX.get(tabButton);
            // Re-capture the base when the tab was moved by something other than this offset.
            if (baseX == null || (currentX != baseX && currentX != baseX + RECIPE_BOOK_TAB_X_OFFSET)) {
                baseX = currentX;
                this.recipeBookTabBaseX.put(tabButton, baseX);
            }
            tabButton.setX(baseX + RECIPE_BOOK_TAB_X_OFFSET);
        }
    }

    /**
     * Puts each tab back at its stored base X; tabs never shifted are left alone.
     */
    private void restoreRecipeBookTabPositions(RecipeBookComponent recipeBook) {
        java.util.List<?> tabButtons = getFieldValue(recipeBook, "tabButtons", java.util.List.class);
        if (tabButtons == null) {
            return;
        }

        for (Object entry : tabButtons) {
            if (!(entry instanceof RecipeBookTabButton tabButton)) {
                continue;
            }
            Integer baseX = this.recipeBookTabBaseX.get(tabButton);
            if (baseX != null) {
                tabButton.setX(baseX);
            }
        }
    }

    /**
     * Draws themed backgrounds over visible tabs, skipping tabs that overlap the favorites panel,
     * then calls the tab's own icon renderer so the icon appears above the new background.
     */
    private void drawJeiMiniRecipeBookTabOverlays(net.minecraft.client.gui.GuiGraphics graphics, RecipeBookComponent recipeBook) {
        java.util.List<?> tabButtons = getFieldValue(recipeBook, "tabButtons", java.util.List.class);
        if (tabButtons == null) {
            return;
        }

        for (Object entry : tabButtons) {
            if (!(entry instanceof RecipeBookTabButton tabButton) || !isWidgetVisible(tabButton)) {
                continue;
            }

            boolean selected = getBooleanFieldValue(tabButton, "selected", false);
            int x = tabButton.getX();
            int y = tabButton.getY();
            int w = tabButton.getWidth();
            int h = tabButton.getHeight();
            if (intersectsQuickAccessPanel(x, y, w, h)) {
                continue;
            }
            if (this.activeTheme == OverlayTheme.DONUT) {
                drawDonutBox(graphics, x, y, w, h, selected ? DONUT_HEADER_FILL : DONUT_BUTTON_FILL, DONUT_PANEL_SHADOW, false);
            } else {
                Identifier texture = selected ? JEI_MINI_RECIPE_BOOK_TAB_SELECTED_TEXTURE : JEI_MINI_RECIPE_BOOK_TAB_TEXTURE;
                graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, w, h, w, h);
            }
            drawJeiMiniRecipeBookTabLeftEdge(graphics, x, y, h);
            invokeVoidMethod(tabButton, "renderIcon", new Class[]{net.minecraft.client.gui.GuiGraphics.class}, graphics);
        }
    }

    private void drawJeiMiniRecipeBookTabLeftEdge(net.minecraft.client.gui.GuiGraphics graphics, int x, int y, int h) {
        if (this.activeTheme == OverlayTheme.DONUT) {
            graphics.fill(x, y + 2, x + 2, y + h - 2, DONUT_PANEL_OUTLINE);
            graphics.fill(x + 2, y + 3, x + 3, y + h - 3, DONUT_PANEL_LIGHT);
            return;
        }
        graphics.fill(x, y + 1, x + 1, y + h - 1, JEI_MINI_RECIPE_BOOK_PANEL_SHADOW);
        graphics.fill(x + 1, y + 2, x + 2, y + h - 2, JEI_MINI_RECIPE_BOOK_BRONZE_DARK);
    }

    /**
     * Rectangle overlap test against the favorites panel; with the panel hidden nothing overlaps.
     */
    private boolean intersectsQuickAccessPanel(int x, int y, int w, int h) {
        if (!isQuickAccessPanelEnabled()) {
            return false;
        }

        int panelX = getQuickAccessPanelX();
        int panelY = getQuickAccessPanelY();
        int panelW = getQuickAccessPanelWidth();
        int panelH = getQuickAccessPanelHeight();
        return x < panelX + panelW
                && x + w > panelX
                && y < panelY + panelH
                && y + h > panelY;
    }

    /**
     * Draws the background panels of the main panel, title section, item grid, recipe panel and
     * action panel, each 2 pixels larger than its content area.
     */
    private void drawLayoutGuides(net.minecraft.client.gui.GuiGraphics graphics, Layout layout) {
        drawGuidePanel(graphics, layout.panelX, layout.panelY, layout.panelWidth, layout.panelHeight, OUTER_GUIDE_LINE_COLOR, MAIN_GUIDE_FILL_COLOR, true);
        drawGuidePanel(graphics, getTitleSectionX(layout), layout.searchY, getTitleSectionWidth(layout), layout.searchHeight, TOP_BAR_GUIDE_LINE_COLOR, PANEL_GUIDE_FILL_COLOR, false);
        drawGuidePanel(graphics, layout.listX - 2, layout.listY - 2, layout.listWidth + 4, layout.listHeight + 4, GRID_PANEL_GUIDE_LINE_COLOR, PANEL_GUIDE_FILL_COLOR, false);
        drawGuidePanel(graphics, layout.recipeX - 2, layout.recipeY - 2, layout.recipeWidth + 4, layout.recipeHeight + 4, RECIPE_PANEL_GUIDE_LINE_COLOR, PANEL_GUIDE_FILL_COLOR, false);
        drawGuidePanel(graphics, layout.quickBarX - 2, layout.quickBarY - 2, layout.quickBarWidth + 4, layout.quickBarHeight + 4, QUICK_BAR_GUIDE_LINE_COLOR, PANEL_GUIDE_FILL_COLOR, false);
    }

    private int getModListGuideRowWidth(Layout layout) {
        return Math.max(0, layout.modListWidth - 2);
    }

    /**
     * The title section starts 2 pixels left of the recipe panel and ends 2 pixels before the
     * search box.
     */
    private int getTitleSectionX(Layout layout) {
        return layout.recipeX - 2;
    }

    private int getTitleSectionWidth(Layout layout) {
        int left = getTitleSectionX(layout);
        int right = layout.searchX - 2;
        return Math.max(0, right - left);
    }

    private int getToggleSectionX(Layout layout) {
        return getOverlayToggleX(layout);
    }

    private int getToggleSectionWidth(Layout layout) {
        return 16;
    }

    private static class UiPoint {
        final int x;
        final int y;

        UiPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Draws a themed recipe book button over the vanilla one on supported screens; under the
     * Minecraft theme the vanilla button is left as it is.
     */
    private void drawJeiMiniRecipeBookButton(GuiGraphics g, Screen screen, double mouseX, double mouseY) {
        if (activeTheme == OverlayTheme.MINECRAFT) return;
        if (!(screen instanceof InventoryScreen) && !(screen instanceof CraftingScreen) && !(screen instanceof AbstractFurnaceScreen)) return;

        UiPoint point = resolveRecipeBookButtonPosition(screen);
        boolean hovered = mouseX >= point.x && mouseX < point.x + RECIPE_BOOK_BUTTON_W && mouseY >= point.y && mouseY < point.y + RECIPE_BOOK_BUTTON_H;
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(g, point.x, point.y, RECIPE_BOOK_BUTTON_W, RECIPE_BOOK_BUTTON_H, hovered ? DONUT_BUTTON_HOVER : DONUT_BUTTON_FILL, DONUT_PANEL_SHADOW, false);
            drawRecipeBookGlyph(g, point.x + 5, point.y + 4, DONUT_TEXT_COLOR);
            return;
        }
        Identifier texture = hovered ? JEI_MINI_RECIPE_BOOK_BUTTON_HOVER_TEXTURE : JEI_MINI_RECIPE_BOOK_BUTTON_TEXTURE;
        g.blit(RenderPipelines.GUI_TEXTURED, texture, point.x, point.y, 0.0F, 0.0F, RECIPE_BOOK_BUTTON_W, RECIPE_BOOK_BUTTON_H, RECIPE_BOOK_BUTTON_W, RECIPE_BOOK_BUTTON_H);
    }

    private void drawRecipeBookGlyph(GuiGraphics g, int x, int y, int color) {
        int dark = 0xFF120B12;
        g.fill(x, y + 1, x + 4, y + 11, dark);
        g.fill(x + 4, y, x + 10, y + 10, dark);
        g.fill(x + 1, y + 2, x + 4, y + 10, color);
        g.fill(x + 5, y + 1, x + 9, y + 9, color);
        g.fill(x + 3, y + 2, x + 4, y + 10, 0xFF8E5A25);
        g.fill(x + 5, y + 3, x + 8, y + 4, 0xFFFFC91A);
        g.fill(x + 5, y + 6, x + 8, y + 7, 0xFFFFC91A);
    }

    /**
     * Asks the screen for its recipe book button position through a getRecipeBookButtonPosition
     * method whose result has x() and y(); if that fails it falls back to 104, 61 from the
     * container origin, and to 0, 0 for other screens.
     */
    private UiPoint resolveRecipeBookButtonPosition(Screen screen) {
        try {
            Method method = getDeclaredMethodCached(screen.getClass(), "getRecipeBookButtonPosition");
            if (method == null) {
                throw new NoSuchMethodException("getRecipeBookButtonPosition");
            }
            Object result = method.invoke(screen);
            if (result != null) {
                java.lang.reflect.Method xMethod = result.getClass().getMethod("x");
                java.lang.reflect.Method yMethod = result.getClass().getMethod("y");
                Object xValue = xMethod.invoke(result);
                Object yValue = yMethod.invoke(result);
                if (xValue instanceof Integer x && yValue instanceof Integer y) {
                    return new UiPoint(x, y);
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }

        if (screen instanceof AbstractContainerScreen<?> container) {
            return new UiPoint(container.getGuiLeft() + 104, container.getGuiTop() + 61);
        }
        return new UiPoint(0, 0);
    }

    /**
     * Writes theme textures into the vanilla recipe book's static fields, only when the theme
     * changed since the last call. The page arrow and tab sprites are set to the vanilla ids under
     * every theme, the slot sprites are Donut or vanilla, and the book texture is the theme's own
     * or the first value seen for the Minecraft theme.
     */
    private void applyRecipeBookThemeTexture() {
        if (activeTheme == appliedRecipeBookTheme) return;

        Identifier recipeBookTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_TEXTURE
                : JEI_MINI_RECIPE_BOOK_TEXTURE;
        Identifier craftableSlotTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE
                : VANILLA_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE;
        Identifier manyCraftableSlotTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE
                : VANILLA_RECIPE_BOOK_SLOT_MANY_CRAFTABLE_TEXTURE;
        Identifier uncraftableSlotTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE
                : VANILLA_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE;
        Identifier manyUncraftableSlotTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE
                : VANILLA_RECIPE_BOOK_SLOT_MANY_UNCRAFTABLE_TEXTURE;

        setStaticFieldValue(RecipeBookComponent.class, "RECIPE_BOOK_LOCATION",
                recipeBookTexture, activeTheme != OverlayTheme.MINECRAFT);
        setStaticFieldValueExact(RecipeBookPage.class, "PAGE_FORWARD_SPRITES", VANILLA_RECIPE_BOOK_FORWARD_SPRITES);
        setStaticFieldValueExact(RecipeBookPage.class, "PAGE_BACKWARD_SPRITES", VANILLA_RECIPE_BOOK_BACKWARD_SPRITES);
        setStaticFieldValueExact(RecipeBookTabButton.class, "SPRITES", VANILLA_RECIPE_BOOK_TAB_SPRITES);
        setStaticFieldValueExact(RecipeButton.class, "SLOT_MANY_CRAFTABLE_SPRITE", manyCraftableSlotTexture);
        setStaticFieldValueExact(RecipeButton.class, "SLOT_CRAFTABLE_SPRITE", craftableSlotTexture);
        setStaticFieldValueExact(RecipeButton.class, "SLOT_MANY_UNCRAFTABLE_SPRITE", manyUncraftableSlotTexture);
        setStaticFieldValueExact(RecipeButton.class, "SLOT_UNCRAFTABLE_SPRITE", uncraftableSlotTexture);
        appliedRecipeBookTheme = activeTheme;
    }

    // Remembers the field's first seen value so it can be restored when the custom value is not wanted.
    private static void setStaticFieldValue(Class<?> owner, String fieldName, Object jeiMiniValue, boolean useJeiMiniValue) {
        // Under the same key the first value seen is stored only once, so later calls can still
        // restore it.
        try {
            Field field = getDeclaredFieldCached(owner, fieldName);
            if (field != null) {
                String key = owner.getName() + "#" + fieldName;
                if (!ORIGINAL_STATIC_FIELD_VALUES.containsKey(key)) {
                    ORIGINAL_STATIC_FIELD_VALUES.put(key, field.get(null));
                }
                field.set(null, useJeiMiniValue ? jeiMiniValue : ORIGINAL_STATIC_FIELD_VALUES.get(key));
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Writes the value unconditionally; the field's old value is not remembered.
     */
    private static void setStaticFieldValueExact(Class<?> owner, String fieldName, Object value) {
        try {
            Field field = getDeclaredFieldCached(owner, fieldName);
            if (field != null) {
                field.set(null, value);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Reads the screen's recipe book component by reflection; screens without one give null.
     */
    private RecipeBookComponent getRecipeBookComponent(Screen screen) {
        if (screen instanceof AbstractRecipeBookScreen<?> recipeBookScreen) {
            return getFieldValue(recipeBookScreen, "recipeBookComponent", RecipeBookComponent.class);
        }
        return null;
    }

    /**
     * Calls the component's isVisible method; a failure counts as not visible.
     */
    private boolean isRecipeBookVisible(RecipeBookComponent recipeBook) {
        return invokeBooleanMethod(recipeBook, "isVisible", false);
    }

    /**
     * Reads a field by name from the object's class or its superclasses; a missing field, an
     * access failure or a value of another type gives null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getFieldValue(Object target, String fieldName, Class<T> type) {
        if (target == null) return null;
        try {
            Field field = getDeclaredFieldCached(target.getClass(), fieldName);
            if (field == null) return null;
            Object value = field.get(target);
            return type.isInstance(value) ? (T) value : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Reads an int field by name, returning the fallback on any failure.
     */
    private static int getIntFieldValue(Object target, String fieldName, int fallback) {
        if (target == null) return fallback;
        try {
            Field field = getDeclaredFieldCached(target.getClass(), fieldName);
            if (field == null) return fallback;
            return field.getInt(target);
        } catch (ReflectiveOperationException ignored) {
            return fallback;
        }
    }

    /**
     * Reads a boolean field by name, returning the fallback on any failure.
     */
    private static boolean getBooleanFieldValue(Object target, String fieldName, boolean fallback) {
        if (target == null) return fallback;
        try {
            Field field = getDeclaredFieldCached(target.getClass(), fieldName);
            if (field == null) return fallback;
            return field.getBoolean(target);
        } catch (ReflectiveOperationException ignored) {
            return fallback;
        }
    }

    /**
     * Calls a no-argument method and returns its result when it is a Boolean, else the fallback.
     */
    private static boolean invokeBooleanMethod(Object target, String methodName, boolean fallback) {
        if (target == null) return fallback;
        try {
            java.lang.reflect.Method method = getDeclaredMethodCached(target.getClass(), methodName);
            if (method == null) return fallback;
            Object value = method.invoke(target);
            return value instanceof Boolean result ? result : fallback;
        } catch (ReflectiveOperationException ignored) {
            return fallback;
        }
    }

    /**
     * A widget whose visibility cannot be read counts as visible.
     */
    private static boolean isWidgetVisible(Object widget) {
        return invokeBooleanMethod(widget, "isVisible", true);
    }

    /**
     * Looks up a method by name and parameter types and calls it without arguments; a result of
     * the wrong type or any failure gives the fallback.
     */
    @SuppressWarnings("unchecked")
    private static <T> T invokeMethod(Object target, String methodName, Class<T> type, T fallback, Class<?>... parameterTypes) {
        if (target == null) return fallback;
        try {
            java.lang.reflect.Method method = getDeclaredMethodCached(target.getClass(), methodName, parameterTypes);
            if (method == null) return fallback;
            Object value = method.invoke(target);
            return type.isInstance(value) ? (T) value : fallback;
        } catch (ReflectiveOperationException ignored) {
            return fallback;
        }
    }

    /**
     * Calls a method with the given arguments and ignores both its result and any reflection
     * failure.
     */
    private static void invokeVoidMethod(Object target, String methodName, Class<?>[] parameterTypes, Object... args) {
        if (target == null) return;
        try {
            java.lang.reflect.Method method = getDeclaredMethodCached(target.getClass(), methodName, parameterTypes);
            if (method != null) {
                method.invoke(target, args);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Searches the class and then each superclass for the field and makes it accessible; the
     * result is cached under the starting class name, and a miss throws NoSuchFieldException for
     * the callers to catch.
     */
    private static Field getDeclaredFieldCached(Class<?> owner, String fieldName) throws ReflectiveOperationException {
        String key = owner.getName() + "#" + fieldName;
        Field cached = REFLECTED_FIELDS.get(key);
        if (cached != null) return cached;
        Class<?> current = owner;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(fieldName);
                field.setAccessible(true);
                REFLECTED_FIELDS.put(key, field);
                return field;
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException(key);
    }

    /**
     * Same search for methods, with the parameter type names added to the cache key so overloads
     * get separate entries.
     */
    private static java.lang.reflect.Method getDeclaredMethodCached(Class<?> owner, String methodName, Class<?>... parameterTypes) throws ReflectiveOperationException {
        StringBuilder keyBuilder = new StringBuilder(owner.getName()).append('#').append(methodName);
        for (Class<?> parameterType : parameterTypes) {
            keyBuilder.append(':').append(parameterType.getName());
        }
        String key = keyBuilder.toString();
        java.lang.reflect.Method cached = REFLECTED_METHODS.get(key);
        if (cached != null) return cached;
        Class<?> current = owner;
        while (current != null) {
            try {
                java.lang.reflect.Method method = current.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                REFLECTED_METHODS.put(key, method);
                return method;
            } catch (NoSuchMethodException ignored) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchMethodException(key);
    }

    /**
     * Draws the panel's mode tab with an icon and the title "Recipe", "Uses" or "Info"; the three
     * themes differ only in the tab background and its size.
     */
    private void drawRecipeTab(GuiGraphics g, Minecraft mc, int recipeX, int recipeY) {
        int tabX = recipeX + 4;
        int tabY = recipeY + 2;
        String title = switch (recipeViewMode) {
            case USES -> "Uses";
            case INFO -> "Info";
            default -> "Recipe";
        };
        if (activeTheme == OverlayTheme.MINECRAFT) {
            int tabWidth = OFFICIAL_RECIPE_TAB_W;
            int tabHeight = OFFICIAL_RECIPE_TAB_H;
            g.blit(RenderPipelines.GUI_TEXTURED, OFFICIAL_RECIPE_TAB_TEXTURE, tabX, tabY, 0.0F, 0.0F, tabWidth, tabHeight, tabWidth, tabHeight);
            int iconX = tabX + 4;
            int iconY = tabY + Math.max(0, (tabHeight - RECIPE_ICON_SIZE) / 2);
            g.blit(RenderPipelines.GUI_TEXTURED, RECIPE_ICON_TEXTURE, iconX, iconY, 0.0F, 0.0F, RECIPE_ICON_SIZE, RECIPE_ICON_SIZE, RECIPE_ICON_SIZE, RECIPE_ICON_SIZE);
            int textX = iconX + RECIPE_ICON_SIZE + 4;
            int textY = tabY + Math.max(0, (tabHeight - mc.font.lineHeight) / 2);
            g.drawString(mc.font, title, textX, textY, getUiTextColor(), false);
            return;
        }

        if (activeTheme == OverlayTheme.DONUT) {
            int tabWidth = 80;
            int tabHeight = 18;
            drawDonutBox(g, tabX, tabY, tabWidth, tabHeight, DONUT_HEADER_FILL, DONUT_HEADER_SHADOW, false);
            int iconX = tabX + 5;
            int iconY = tabY + Math.max(0, (tabHeight - RECIPE_ICON_SIZE) / 2);
            g.blit(RenderPipelines.GUI_TEXTURED, RECIPE_ICON_TEXTURE, iconX, iconY, 0.0F, 0.0F, RECIPE_ICON_SIZE, RECIPE_ICON_SIZE, RECIPE_ICON_SIZE, RECIPE_ICON_SIZE);
            int textX = iconX + RECIPE_ICON_SIZE + 4;
            int textY = tabY + Math.max(0, (tabHeight - mc.font.lineHeight) / 2);
            g.drawString(mc.font, title, textX, textY, getUiTextColor(), false);
            return;
        }

        int tabWidth = UI_TAB_RECIPE_W;
        int tabHeight = UI_TAB_RECIPE_H;
        g.blit(RenderPipelines.GUI_TEXTURED, RECIPE_TITLE_BG_TEXTURE, tabX, tabY, 0.0F, 0.0F, tabWidth, tabHeight, tabWidth, tabHeight);
        int iconX = tabX + 4;
        int iconY = tabY + Math.max(0, (tabHeight - RECIPE_ICON_SIZE) / 2);
        g.blit(RenderPipelines.GUI_TEXTURED, RECIPE_ICON_TEXTURE, iconX, iconY, 0.0F, 0.0F, RECIPE_ICON_SIZE, RECIPE_ICON_SIZE, RECIPE_ICON_SIZE, RECIPE_ICON_SIZE);
        int textX = iconX + RECIPE_ICON_SIZE + 4;
        int textY = tabY + Math.max(0, (tabHeight - mc.font.lineHeight) / 2);
        g.drawString(mc.font, title, textX, textY, getUiTextColor(), false);
    }

    /**
     * Keyboard hint at the panel's top right; Info mode shows only the key that returns to
     * recipes.
     */
    private void drawRecipeModeHint(GuiGraphics g, Minecraft mc, Layout layout) {
        String hint = recipeViewMode == RecipeViewMode.INFO
                ? "I: Recipe"
                : "U: Uses | I: Info";
        int x = layout.recipeX + layout.recipeWidth - mc.font.width(hint) - 4;
        int y = layout.recipeY + 6;
        g.drawString(mc.font, hint, x, y, getUiMutedTextColor(), useUiTextShadow());
    }

    /**
     * Draws the back and forward history buttons; a button without an entry in its direction shows
     * muted text and no hover.
     */
    private void drawHistoryControls(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int y = getHistoryButtonY(layout);
        int backX = getHistoryBackX(layout);
        int forwardX = getHistoryForwardX(layout);
        boolean backEnabled = canNavigateHistory(-1);
        boolean forwardEnabled = canNavigateHistory(1);
        boolean backHovered = backEnabled && isInside(mouseX, mouseY, backX, y, HISTORY_BUTTON_SIZE, HISTORY_BUTTON_SIZE);
        boolean forwardHovered = forwardEnabled && isInside(mouseX, mouseY, forwardX, y, HISTORY_BUTTON_SIZE, HISTORY_BUTTON_SIZE);
        drawButton(g, backX, y, HISTORY_BUTTON_SIZE, HISTORY_BUTTON_SIZE, backHovered, false);
        drawButton(g, forwardX, y, HISTORY_BUTTON_SIZE, HISTORY_BUTTON_SIZE, forwardHovered, false);
        int disabledColor = getUiMutedTextColor();
        g.drawCenteredString(mc.font, "<", backX + 7, y + 3, backEnabled ? getUiTextColor() : disabledColor);
        g.drawCenteredString(mc.font, ">", forwardX + 7, y + 3, forwardEnabled ? getUiTextColor() : disabledColor);
        if (backHovered) {
            drawTooltip(g, mc, "Back", mouseX, mouseY);
        } else if (forwardHovered) {
            drawTooltip(g, mc, "Forward", mouseX, mouseY);
        }
    }

    private int getHistoryButtonY(Layout layout) {
        return layout.recipeY + 3;
    }

    private int getHistoryBackX(Layout layout) {
        // The back button sits at half the panel width, but at least 100 pixels in, so it clears
        // the mode tab.
        return layout.recipeX + Math.max(100, layout.recipeWidth / 2);
    }

    private int getHistoryForwardX(Layout layout) {
        return getHistoryBackX(layout) + HISTORY_BUTTON_SIZE + HISTORY_BUTTON_GAP;
    }

	/**
	 * Draws the "no recipe" picture and message centred in the panel, at least 18 pixels below its
	 * top to clear the tab; Uses mode says "No uses".
	 */
	private void drawNoRecipePlaceholder(GuiGraphics g, Minecraft mc, int recipeX, int recipeY, int recipeWidth, int recipeHeight) {
		int imageSize = NO_RECIPE_ICON_WIDTH;
		int imageX = recipeX + (recipeWidth - imageSize) / 2;
		int imageY = recipeY + Math.max(18, (recipeHeight - NO_RECIPE_ICON_HEIGHT - mc.font.lineHeight - 4) / 2);
		g.blit(RenderPipelines.GUI_TEXTURED, NO_RECIPE_TEXTURE, imageX, imageY, 0.0F, 0.0F, imageSize, NO_RECIPE_ICON_HEIGHT, imageSize, NO_RECIPE_ICON_HEIGHT);
		String message = this.recipeViewMode == RecipeViewMode.USES ? "No uses" : "No recipe";
		int messageX = recipeX + (recipeWidth - mc.font.width(message)) / 2;
		int textY = imageY + NO_RECIPE_ICON_HEIGHT + 4;
		g.drawString(mc.font, message, messageX, textY, this.getUiMutedTextColor(), this.useUiTextShadow());
	}

	/**
	 * Draws the previous and next variant buttons with a 1-based counter between them, such as "2
	 * / 3"; nothing is drawn for one variant or none.
	 */
	private void drawRecipeVariantControls(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
		if (this.recipeVariantCount <= 1) {
			return;
		}

		int y = this.getRecipeVariantButtonY(layout);
		int previousX = this.getRecipeVariantPreviousX(layout);
		int nextX = this.getRecipeVariantNextX(layout);
		boolean previousHovered = isInside(mouseX, mouseY, previousX, y, RECIPE_VARIANT_BUTTON_SIZE, RECIPE_VARIANT_BUTTON_SIZE);
		boolean nextHovered = isInside(mouseX, mouseY, nextX, y, RECIPE_VARIANT_BUTTON_SIZE, RECIPE_VARIANT_BUTTON_SIZE);
		this.drawButton(g, previousX, y, RECIPE_VARIANT_BUTTON_SIZE, RECIPE_VARIANT_BUTTON_SIZE, previousHovered, false);
		this.drawButton(g, nextX, y, RECIPE_VARIANT_BUTTON_SIZE, RECIPE_VARIANT_BUTTON_SIZE, nextHovered, false);
		g.drawCenteredString(mc.font, "<", previousX + RECIPE_VARIANT_BUTTON_SIZE / 2, y + 3, this.getUiTextColor());
		g.drawCenteredString(mc.font, ">", nextX + RECIPE_VARIANT_BUTTON_SIZE / 2, y + 3, this.getUiTextColor());
		// The counter is centred in the 38-pixel space between the two buttons.
		String counter = this.recipeVariantIndex + 1 + " / " + this.recipeVariantCount;
		// centered over the counter area between the two buttons
		int counterCenterX = previousX + RECIPE_VARIANT_BUTTON_SIZE
				+ RECIPE_VARIANT_BUTTON_GAP
				+ RECIPE_VARIANT_COUNTER_WIDTH / 2;
		g.drawCenteredString(mc.font, counter, counterCenterX, y + 3, this.getUiMutedTextColor());
		if (previousHovered) {
			this.drawTooltip(g, mc, "Previous recipe", mouseX, mouseY);
		} else if (nextHovered) {
			this.drawTooltip(g, mc, "Next recipe", mouseX, mouseY);
		}
	}

	/**
	 * Marks the planner as available for click handling, then draws the minus and plus buttons
	 * around a "Plan: N" label; clicks are only accepted after a frame has drawn these controls.
	 */
	private void drawPlannerControls(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
		this.plannerAvailable = true;

		int y = this.getPlannerButtonY(layout);
		int minusX = this.getPlannerMinusX(layout);
		int plusX = this.getPlannerPlusX(layout);
		boolean minusHovered = isInside(mouseX, mouseY, minusX, y, PLANNER_BUTTON_SIZE, PLANNER_BUTTON_SIZE);
		boolean plusHovered = isInside(mouseX, mouseY, plusX, y, PLANNER_BUTTON_SIZE, PLANNER_BUTTON_SIZE);
		this.drawButton(g, minusX, y, PLANNER_BUTTON_SIZE, PLANNER_BUTTON_SIZE, minusHovered, false);
		this.drawButton(g, plusX, y, PLANNER_BUTTON_SIZE, PLANNER_BUTTON_SIZE, plusHovered, false);
		g.drawCenteredString(mc.font, "-", minusX + PLANNER_BUTTON_SIZE / 2, y + 3, this.getUiTextColor());
		g.drawCenteredString(mc.font, "+", plusX + PLANNER_BUTTON_SIZE / 2, y + 3, this.getUiTextColor());

		String label = "Plan: " + this.plannerTargetCount;
		// The label is centred in the 58-pixel space between the buttons.
		int labelCenterX = minusX + PLANNER_BUTTON_SIZE
				+ 5
				+ PLANNER_COUNTER_WIDTH / 2;
		g.drawCenteredString(mc.font, label, labelCenterX, y + 3, this.getUiMutedTextColor());

		if (minusHovered || plusHovered) {
			this.drawTooltip(g, mc, "Planner amount | Shift: 16", mouseX, mouseY);
		}
	}

	/**
	 * Summarises the base needs as a type count and a total, for example "Base materials: 2 types
	 * / 7 missing", or "ready" in green when nothing is missing; hovering its row lists every
	 * missing item.
	 */
	private void drawPlannerSummary(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
		int totalMissing = this.plannerBaseNeeds.values().stream().mapToInt(Integer::intValue).sum();
		String summary = this.plannerBaseNeeds.isEmpty()
				? "Base materials: ready"
				: "Base materials: " + this.plannerBaseNeeds.size() + " types / " + totalMissing + " missing";
		int lineHeight = mc.font.lineHeight + 2;
		int y = this.getRecipeVariantButtonY(layout) - mc.font.lineHeight - 2;
		int x = layout.recipeX + Math.max(4, (layout.recipeWidth - mc.font.width(summary)) / 2);
		g.drawString(mc.font, summary, x, y, this.plannerBaseNeeds.isEmpty() ? 0xff38c95a : this.getUiMutedTextColor(), this.useUiTextShadow());
		if (isInside(mouseX, mouseY, layout.recipeX, y - 1, layout.recipeWidth, lineHeight)) {
			this.drawTooltip(g, mc, this.getPlannerBaseNeedsTooltip(), mouseX, mouseY);
		}
	}

	/**
	 * Lists missing items sorted by display name, for example "Missing: Iron Ingot x3 | Stick x2".
	 */
	private String getPlannerBaseNeedsTooltip() {
		if (this.plannerBaseNeeds.isEmpty()) {
			return "All base materials are available";
		}

		List<Map.Entry<Item, Integer>> entries = new ArrayList<>(this.plannerBaseNeeds.entrySet());
		entries.sort(Comparator.comparing(entry -> new ItemStack(entry.getKey()).getHoverName().getString()));
		StringBuilder text = new StringBuilder("Missing: ");
		for (int i = 0; i < entries.size(); i++) {
			if (i > 0) {
				text.append(" | ");
			}

			Map.Entry<Item, Integer> entry = entries.get(i);
			text.append(new ItemStack(entry.getKey()).getHoverName().getString())
					.append(" x")
					.append(entry.getValue());
		}

		return text.toString();
	}

	/**
	 * The variant row sits 18 pixels above the planner row, which sits 3 pixels above the panel
	 * bottom; with the 150-pixel panel that puts them at 115 and 133 pixels from its top.
	 */
	private int getRecipeVariantButtonY(Layout layout) {
		return this.getPlannerButtonY(layout)
				- RECIPE_VARIANT_BUTTON_SIZE
				- 4;
	}

	private int getRecipeVariantPreviousX(Layout layout) {
		// 76 = two 14-pixel buttons, two 5-pixel gaps and the 38-pixel counter.
		int totalWidth = 76;
		return layout.recipeX + Math.max(0, (layout.recipeWidth - totalWidth) / 2);
	}

	private int getRecipeVariantNextX(Layout layout) {
		return this.getRecipeVariantPreviousX(layout)
				+ RECIPE_VARIANT_BUTTON_SIZE
				+ RECIPE_VARIANT_BUTTON_GAP
				+ RECIPE_VARIANT_COUNTER_WIDTH
				+ RECIPE_VARIANT_BUTTON_GAP;
	}

	private int getPlannerButtonY(Layout layout) {
		return layout.recipeY + layout.recipeHeight - PLANNER_BUTTON_SIZE - 3;
	}

	private int getPlannerMinusX(Layout layout) {
		// 96 = two 14-pixel buttons, two 5-pixel gaps and the 58-pixel label.
		int totalWidth = 96;
		return layout.recipeX + Math.max(0, (layout.recipeWidth - totalWidth) / 2);
	}

	private int getPlannerPlusX(Layout layout) {
		return this.getPlannerMinusX(layout)
				+ PLANNER_BUTTON_SIZE
				+ 5
				+ PLANNER_COUNTER_WIDTH
				+ 5;
	}

	/**
	 * Draws the title in the title section, cut to fit; under Donut with at least 42 pixels of
	 * room a donut icon comes first and the text moves 22 pixels right.
	 */
	private void drawTitleSection(GuiGraphics g, Minecraft mc, Layout layout) {
		int sectionWidth = this.getTitleSectionWidth(layout);
		String title = this.trimToWidth(mc, "JEI MINI", Math.max(8, sectionWidth - 6 * 2));
		int titleX = this.getTitleSectionX(layout) + 6;
		int titleY = layout.searchY + Math.max(0, (layout.searchHeight - mc.font.lineHeight) / 2);
		if (this.activeTheme == OverlayTheme.DONUT && sectionWidth >= 42) {
			this.drawDonutIcon(g, this.getTitleSectionX(layout) + 5, layout.searchY + Math.max(0, (layout.searchHeight - 16) / 2));
			titleX += 22;
			title = this.trimToWidth(mc, "JEI MINI", Math.max(8, sectionWidth - 6 * 2 - 22));
		}
		g.drawString(mc.font, title, titleX, titleY, this.getUiTextColor(), this.useUiTextShadow());
	}

	/**
	 * Draws a small key from rectangles, used to mark the HUD as draggable.
	 */
	private void drawKeyIcon(GuiGraphics g, int x, int y) {
		int color = 0xffffd36a;
		int dark = 0xff1a1a1a;
		g.fill(x, y + 3, x + 4, y + 7, dark);
		g.fill(x + 1, y + 4, x + 3, y + 6, color);
		g.fill(x + 4, y + 4, x + 13, y + 6, color);
		g.fill(x + 10, y + 6, x + 12, y + 9, color);
		g.fill(x + 7, y + 6, x + 9, y + 8, color);
	}

	/**
	 * Draws the toggle icon centred in a section of the top bar, with a hover tint; the icon shows
	 * the "on" image while the overlay is off.
	 */
	private void drawToggleSection(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
		boolean turnOn = !this.overlayEnabled;
		int x = this.getToggleSectionX(layout);
		int y = layout.searchY;
		int w = this.getToggleSectionWidth(layout);
		boolean hovered = this.isOverOverlayToggle(layout, mouseX, mouseY);
		if (hovered) {
			g.fill(x + 2, y + 2, x + w - 2, y + layout.searchHeight - 2, 0x16ffffff);
		}

		int iconX = x + Math.max(0, (w - TOGGLE_SECTION_ICON_SIZE) / 2);
		int iconY = y + Math.max(0, (layout.searchHeight - TOGGLE_SECTION_ICON_SIZE) / 2);
		this.drawToggleIcon(g, iconX, iconY, TOGGLE_SECTION_ICON_SIZE, turnOn);
	}

	/**
	 * Draws the on or off icon, scaling the 14-pixel texture to the requested size.
	 */
	private void drawToggleIcon(GuiGraphics g, int x, int y, int size, boolean enabled) {
		Identifier texture = enabled ? TOGGLE_ON_ICON_TEXTURE : TOGGLE_OFF_ICON_TEXTURE;
		g.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, size, size, TOGGLE_ICON_TEXTURE_SIZE, TOGGLE_ICON_TEXTURE_SIZE);
	}

	/**
	 * Each actions row cell uses the icon at its own index; indices outside the seven cells get
	 * -1.
	 */
	private int getBottomMenuDecorIconIndex(int slotIndex) {
		return slotIndex >= 0 && slotIndex < BOTTOM_MENU_ICON_COUNT ? slotIndex : -1;
	}

	/**
	 * Draws one 16-pixel icon from the horizontal strip, taking the slice starting at index × 16
	 * pixels and placing it 4 pixels inside the cell.
	 */
	private void drawBottomMenuDecorIcon(GuiGraphics g, int slotLeft, int slotTop, int iconIndex) {
		if (iconIndex < 0 || iconIndex >= BOTTOM_MENU_ICON_COUNT) {
			return;
		}

		int x = slotLeft + 4;
		int y = slotTop + 4;
		g.blit(
				RenderPipelines.GUI_TEXTURED,
				BOTTOM_MENU_ICONS_TEXTURE,
				x,
				y,
				iconIndex * BOTTOM_MENU_ICON_TEXTURE_SIZE,
				0.0F,
				BOTTOM_MENU_ICON_TEXTURE_SIZE,
				BOTTOM_MENU_ICON_TEXTURE_SIZE,
				BOTTOM_MENU_ICON_TEXTURE_SIZE * BOTTOM_MENU_ICON_COUNT,
				BOTTOM_MENU_ICON_TEXTURE_SIZE
		);
	}

	/**
	 * Draws a panel in the active theme: a bevelled box for Minecraft, a rounded box for Donut, or
	 * for JEI_MINI a fill with tiled edge textures and corner textures. The resize corner mark is
	 * drawn only when asked, on the main panel.
	 */
	private void drawGuidePanel(GuiGraphics g, int x, int y, int w, int h, int border, int fill, boolean showResizeCorner) {
		if (this.activeTheme == OverlayTheme.MINECRAFT) {
			this.drawMinecraftBox(g, x, y, w, h, VANILLA_PANEL_FILL, VANILLA_PANEL_INNER_FILL);
			if (showResizeCorner) {
				this.drawMinecraftResizeCorner(g, x, y, w, h);
			}
			return;
		}

		if (this.activeTheme == OverlayTheme.DONUT) {
			this.drawDonutBox(g, x, y, w, h, DONUT_PANEL_FILL, DONUT_PANEL_SHADOW, showResizeCorner);
			return;
		}

		this.drawGuideFill(g, x, y, w, h, fill);
		this.drawGuidePanelEdges(g, x, y, w, h);
		this.drawGuidePanelCorners(g, x, y, w, h, showResizeCorner);
	}

	/**
	 * Draws a vanilla-style box: a black outline, a light top and left edge, a shadow on the
	 * bottom and right, and an inner fill when the box is larger than 4 pixels; a box 2 pixels or
	 * smaller is only the outline.
	 */
	private void drawMinecraftBox(GuiGraphics g, int x, int y, int w, int h, int fill, int inner) {
		if (w <= 0 || h <= 0) {
			return;
		}

		g.fill(x, y, x + w, y + h, VANILLA_PANEL_OUTER);
		if (w <= 2 || h <= 2) {
			return;
		}

		g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
		g.fill(x + 1, y + 1, x + w - 1, y + 2, VANILLA_PANEL_BORDER);
		g.fill(x + 1, y + 1, x + 2, y + h - 1, VANILLA_PANEL_BORDER);
		g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, VANILLA_PANEL_SHADOW);
		g.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, VANILLA_PANEL_SHADOW);
		if (w > 4 && h > 4) {
			g.fill(x + 2, y + 2, x + w - 2, y + h - 2, inner);
		}
	}

	/**
	 * Draws a small diagonal step mark in the panel's lower-left corner to show where it can be
	 * resized.
	 */
	private void drawMinecraftResizeCorner(GuiGraphics g, int x, int y, int w, int h) {
		int cornerX = x + 2;
		int cornerY = y + h - 3;
		g.fill(cornerX, cornerY, cornerX + 4, cornerY + 1, VANILLA_PANEL_SHADOW);
		g.fill(cornerX, cornerY - 3, cornerX + 1, cornerY + 1, VANILLA_PANEL_BORDER);
		g.fill(cornerX + 1, cornerY - 2, cornerX + 2, cornerY + 1, VANILLA_PANEL_BORDER);
		g.fill(cornerX + 2, cornerY - 1, cornerX + 3, cornerY + 1, VANILLA_PANEL_BORDER);
	}

	/**
	 * Draws a Donut box: two overlapping outline rectangles cut the corners, then the fill, then
	 * light and shadow edges when the box is larger than 8 pixels; boxes 4 pixels or smaller are
	 * only a solid outline.
	 */
	private void drawDonutBox(GuiGraphics g, int x, int y, int w, int h, int fill, int shadow, boolean showResizeCorner) {
		if (w <= 0 || h <= 0) {
			return;
		}

		if (w <= 4 || h <= 4) {
			g.fill(x, y, x + w, y + h, DONUT_PANEL_OUTLINE);
			return;
		}

		g.fill(x + 2, y, x + w - 2, y + h, DONUT_PANEL_OUTLINE);
		g.fill(x, y + 2, x + w, y + h - 2, DONUT_PANEL_OUTLINE);
		g.fill(x + 2, y + 2, x + w - 2, y + h - 2, fill);
		if (w > 8 && h > 8) {
			g.fill(x + 3, y + 2, x + w - 3, y + 3, DONUT_PANEL_LIGHT);
			g.fill(x + 2, y + 3, x + 3, y + h - 4, DONUT_PANEL_LIGHT);
			g.fill(x + 3, y + h - 3, x + w - 3, y + h - 2, shadow);
			g.fill(x + w - 3, y + 3, x + w - 2, y + h - 3, shadow);
		}
		if (showResizeCorner) {
			int cornerX = x + 4;
			int cornerY = y + h - 5;
			g.fill(cornerX, cornerY, cornerX + 7, cornerY + 1, DONUT_PANEL_OUTLINE);
			g.fill(cornerX, cornerY - 4, cornerX + 1, cornerY + 1, DONUT_PANEL_OUTLINE);
			g.fill(cornerX + 2, cornerY - 2, cornerX + 3, cornerY + 1, DONUT_PANEL_OUTLINE);
			g.fill(cornerX + 4, cornerY, cornerX + 5, cornerY + 1, DONUT_PANEL_OUTLINE);
		}
	}

	/**
	 * Draws a Donut slot: the outer box and, when larger than 8 pixels, a bevelled inner square 4
	 * pixels in.
	 */
	private void drawDonutSlot(GuiGraphics g, int x, int y, int w, int h) {
		this.drawDonutBox(g, x, y, w, h, DONUT_SLOT_FILL, DONUT_SLOT_SHADOW, false);
		if (w <= 8 || h <= 8) {
			return;
		}

		g.fill(x + 4, y + 4, x + w - 4, y + h - 4, 0xff2959b8);
		g.fill(x + 4, y + 4, x + w - 4, y + 5, DONUT_SLOT_LIGHT);
		g.fill(x + 4, y + 4, x + 5, y + h - 4, DONUT_SLOT_LIGHT);
		g.fill(x + 4, y + h - 5, x + w - 4, y + h - 4, DONUT_SLOT_SHADOW);
		g.fill(x + w - 5, y + 4, x + w - 4, y + h - 4, DONUT_SLOT_SHADOW);
	}

	/**
	 * Draws a 17-pixel Donut container slot with an outline, a fill and a bevelled inner square.
	 */
	private void drawDonutContainerSlot(GuiGraphics g, int x, int y) {
		int size = 17;
		g.fill(x, y, x + size, y + size, DONUT_PANEL_OUTLINE);
		g.fill(x + 1, y + 1, x + size - 1, y + size - 1, DONUT_SLOT_FILL);
		g.fill(x + 2, y + 2, x + size - 2, y + size - 2, 0xff2b5fbe);
		g.fill(x + 2, y + 2, x + size - 2, y + 3, DONUT_SLOT_LIGHT);
		g.fill(x + 2, y + 2, x + 3, y + size - 2, DONUT_SLOT_LIGHT);
		g.fill(x + 2, y + size - 3, x + size - 2, y + size - 2, DONUT_SLOT_SHADOW);
		g.fill(x + size - 3, y + 2, x + size - 2, y + size - 2, DONUT_SLOT_SHADOW);
	}

	/**
	 * Draws a lighter Donut cell for the item grid, inset by 1 pixel, so neighbouring cells stay
	 * apart without the full box outline.
	 */
	private void drawDonutGridItemBackground(GuiGraphics g, int x, int y) {
		int inset = DONUT_GRID_SLOT_INSET;
		int left = x + inset;
		int top = y + inset;
		int right = x + SLOT - inset;
		int bottom = y + SLOT - inset;
		g.fill(left, top, right, bottom, DONUT_SLOT_FILL);
		g.fill(left + 1, top + 1, right - 1, bottom - 1, 0xff2b5fbe);
		g.fill(left + 1, top + 1, right - 1, top + 2, DONUT_SLOT_LIGHT);
		g.fill(left + 1, top + 1, left + 2, bottom - 1, DONUT_SLOT_LIGHT);
		g.fill(left + 1, bottom - 2, right - 1, bottom - 1, DONUT_SLOT_SHADOW);
		g.fill(right - 2, top + 1, right - 1, bottom - 1, DONUT_SLOT_SHADOW);
	}

	/**
	 * Draws a header strip 2 pixels inside the box with a light top line and a shadow bottom line;
	 * boxes 4 pixels or smaller are skipped.
	 */
	private void drawDonutHeader(GuiGraphics g, int x, int y, int w, int h) {
		if (w <= 4 || h <= 4) {
			return;
		}

		int headerX = x + 2;
		int headerY = y + 2;
		int headerW = w - 4;
		int headerH = Math.max(4, h - 4);
		g.fill(headerX, headerY, headerX + headerW, headerY + headerH, DONUT_HEADER_FILL);
		g.fill(headerX, headerY, headerX + headerW, headerY + 1, DONUT_HEADER_LIGHT);
		g.fill(headerX, headerY + headerH - 1, headerX + headerW, headerY + headerH, DONUT_HEADER_SHADOW);
	}

	/**
	 * Draws the 16-pixel donut icon from rectangles: outline, pastry, icing, a hole in the middle
	 * and a few sprinkles.
	 */
	private void drawDonutIcon(GuiGraphics g, int x, int y) {
		int outline = 0xff120b12;
		int pastry = 0xffc87325;
		int icing = 0xffe96bb3;
		int highlight = 0xffffff66;
		int hole = 0xffffc91a;
		g.fill(x + 4, y, x + 12, y + 1, outline);
		g.fill(x + 2, y + 1, x + 14, y + 3, outline);
		g.fill(x + 1, y + 3, x + 15, y + 5, outline);
		g.fill(x, y + 5, x + 16, y + 11, outline);
		g.fill(x + 1, y + 11, x + 15, y + 13, outline);
		g.fill(x + 2, y + 13, x + 14, y + 15, outline);
		g.fill(x + 4, y + 15, x + 12, y + 16, outline);
		g.fill(x + 4, y + 2, x + 12, y + 14, pastry);
		g.fill(x + 2, y + 4, x + 14, y + 12, pastry);
		g.fill(x + 3, y + 3, x + 13, y + 6, icing);
		g.fill(x + 2, y + 6, x + 14, y + 10, icing);
		g.fill(x + 4, y + 10, x + 12, y + 12, icing);
		g.fill(x + 6, y + 6, x + 10, y + 10, outline);
		g.fill(x + 7, y + 7, x + 9, y + 9, hole);
		g.fill(x + 4, y + 5, x + 5, y + 6, highlight);
		g.fill(x + 11, y + 7, x + 12, y + 8, 0xff56d8ff);
		g.fill(x + 5, y + 11, x + 6, y + 12, 0xff76d25d);
	}

	private void drawGuideFill(GuiGraphics g, int x, int y, int w, int h, int color) {
		if (w <= 0 || h <= 0) {
			return;
		}

		g.fill(x, y, x + w, y + h, color);
	}

	/**
	 * Tiles the four 8-pixel edges between the corners. The edge texture holds one quarter per
	 * side: top at 0,0, bottom at 8,0, left at 0,8 and right at 8,8.
	 */
	private void drawGuidePanelEdges(GuiGraphics g, int x, int y, int w, int h) {
		int innerW = w - GUIDE_CORNER_SIZE * 2;
		int innerH = h - GUIDE_CORNER_SIZE * 2;
		if (innerW > 0) {
			this.tileGuideEdge(g, x + 8, y, innerW, 8, 0, 0);
			this.tileGuideEdge(
					g,
					x + 8,
					y + h - 8,
					innerW,
					8,
					8,
					0
			);
		}

		if (innerH > 0) {
			this.tileGuideEdge(g, x, y + 8, 8, innerH, 0, 8);
			this.tileGuideEdge(
					g,
					x + w - 8,
					y + 8,
					8,
					innerH,
					8,
					8
			);
		}
	}

	/**
	 * Draws the four 8-pixel corners from the quarters of the 16-pixel corner texture; the
	 * lower-left one can be swapped for the resize corner, and panels smaller than 16 pixels get
	 * no corners.
	 */
	private void drawGuidePanelCorners(GuiGraphics g, int x, int y, int w, int h, boolean showResizeCorner) {
		if (w < 16 || h < 16) {
			return;
		}

		blitGuideCorner(g, x, y, 0, 0);
		blitGuideCorner(g, x + w - 8, y, 8, 0);
		if (showResizeCorner) {
			this.blitGuideResizeCorner(g, x, y + h - 8);
		} else {
			blitGuideCorner(g, x, y + h - 8, 0, 8);
		}

		blitGuideCorner(g, x + w - 8, y + h - 8, 8, 8);
	}

	/**
	 * Draws one 8-pixel corner from the given texture quarter.
	 */
	private void blitGuideCorner(GuiGraphics g, int x, int y, int u, int v) {
		g.blit(
				RenderPipelines.GUI_TEXTURED,
				GUIDE_CORNERS_TEXTURE,
				x,
				y,
				u,
				v,
				GUIDE_CORNER_SIZE,
				GUIDE_CORNER_SIZE,
				GUIDE_CORNERS_TEXTURE_WIDTH,
				GUIDE_CORNERS_TEXTURE_HEIGHT
		);
	}
    /**
     * Tile size used by tileGuideEdge; it matches the 8-pixel quarters of the edge texture.
     */
    private static final int GUIDE_EDGE_SIZE = 8;

    /**
     * Only the player inventory, crafting table and furnace-type screens get the overlay and its
     * input handling.
     */
    private boolean isSupportedScreen(final Screen screen) {
        return screen instanceof InventoryScreen || screen instanceof CraftingScreen
                || screen instanceof AbstractFurnaceScreen;
    }

    /**
     * Draws the 8-pixel resize corner texture at full size.
     */
    private void blitGuideResizeCorner(final GuiGraphics g, final int x, final int y) {
        g.blit(RenderPipelines.GUI_TEXTURED, GUIDE_RESIZE_CORNER_TEXTURE, x, y, 0f, 0f, GUIDE_RESIZE_CORNER_TEXTURE_WIDTH, GUIDE_RESIZE_CORNER_TEXTURE_HEIGHT, GUIDE_RESIZE_CORNER_TEXTURE_WIDTH, GUIDE_RESIZE_CORNER_TEXTURE_HEIGHT);
    }

    /**
     * Covers the area with 8-pixel tiles from the given texture spot and cuts the last tile in
     * each direction: a 20-pixel edge uses 8, 8 and 4 pixels.
     */
    private void tileGuideEdge(final GuiGraphics g, final int x, final int y, final int w, final int h, final int u, final int v) {
        if (w <= 0 || h <= 0) {
            return;
        }
        for (int dy = 0; dy < h; dy += GUIDE_EDGE_SIZE) {
            final int ch = Math.min(GUIDE_EDGE_SIZE, h - dy);
            for (int dx = 0; dx < w; dx += GUIDE_EDGE_SIZE) {
                final int cw = Math.min(GUIDE_EDGE_SIZE, w - dx);
                g.blit(RenderPipelines.GUI_TEXTURED, GUIDE_EDGES_TEXTURE, x + dx, y + dy, u, v, cw, ch, GUIDE_EDGES_TEXTURE_WIDTH, GUIDE_EDGES_TEXTURE_HEIGHT);
            }
        }
    }

    /**
     * Draws a translucent fill with a 1-pixel border in the given colour.
     */
    private void drawGuideRect(final GuiGraphics g, final int x, final int y, final int w, final int h, final int lineColor) {
        if (w <= 0 || h <= 0) {
            return;
        }
        g.fill(x, y, x + w, y + h, GUIDE_FILL_COLOR);
        g.fill(x, y, x + w, y + 1, lineColor);
        g.fill(x, y + h - 1, x + w, y + h, lineColor);
        g.fill(x, y, x + 1, y + h, lineColor);
        g.fill(x + w - 1, y, x + w, y + h, lineColor);
    }

    /**
     * Reacts to any search text change. Typing an unlock code turns that feature on, empties the
     * search and saves; then the selection, recipe view and scroll are reset and the list is
     * rebuilt. lastSearchText is synced at the end so getItems does not rebuild a second time.
     */
    private void onSearchChanged() {
        final String query = this.getSearchQuery();
        // Typing these keywords into the search bar unlocks hidden controls
        if (!this.weatherCheatUnlocked && "unlockweather".equals(query)) {
            this.weatherCheatUnlocked = true;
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
        this.selectedIndex = 0;
        this.resetRecipeView();
        this.scrollRow = 0;
        this.rebuildFilteredItems();
        this.lastSearchText = this.searchText;
    }

    /**
     * Saves the trimmed query at the front of the history, removing an earlier copy first and
     * trimming to 20 entries; an empty query only leaves history browsing.
     */
    private void commitSearchHistory() {
        final String query = this.searchText.trim();
        if (query.isEmpty()) {
            this.searchHistoryIndex = -1;
            return;
        }
        this.searchHistory.remove(query);
        this.searchHistory.add(0, query);
        while (this.searchHistory.size() > SEARCH_HISTORY_LIMIT) {
            this.searchHistory.remove(this.searchHistory.size() - 1);
        }
        this.searchHistoryIndex = -1;
        this.saveConfig();
    }

    /**
     * Up goes to older entries and stops at the oldest; Down goes newer and, past the newest,
     * returns to an empty search. With [a, b, c] and index -1, Up shows "a", Up again "b", and
     * Down goes back to "a".
     */
    private void navigateSearchHistory(final int direction) {
        if (this.searchHistory.isEmpty()) {
            return;
        }
        if (direction < 0) {
            this.searchHistoryIndex = Math.min(this.searchHistory.size() - 1, this.searchHistoryIndex + 1);
        } else {
            this.searchHistoryIndex = Math.max(-1, this.searchHistoryIndex - 1);
        }
        this.searchText = this.searchHistoryIndex < 0 ? "" : this.searchHistory.get(this.searchHistoryIndex);
        this.onSearchChanged();
    }

    /**
     * Empties the search and rebuilds the list; returns at once when both the text and the last
     * built text are already empty.
     */
    private void clearSearchBar() {
        if (this.searchText.isEmpty() && this.lastSearchText.isEmpty()) {
            return;
        }
        this.searchText = "";
        this.onSearchChanged();
    }

    /**
     * Puts the overlay back to its initial state and saves it, which also erases favorites, search
     * history, panel geometry and tooltip options from the config file. The weather and time
     * unlocks are kept.
     */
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
        for (final TooltipOption option : TooltipOption.values()) {
            this.tooltipOptions.put(option, option.defaultValue());
        }
        this.rebuildFilteredItems();
        this.saveConfig();
    }

    /**
     * Searches ignore surrounding spaces and letter case.
     */
    private String getSearchQuery() {
        return this.searchText.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * An empty query matches every item; the tooltip text is built only when the query needs it,
     * since building it for every item is costly.
     */
    private boolean matchesSearch(final Item item, final ItemSearchEngine.CompiledQuery query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        final var id = BuiltInRegistries.ITEM.getKey(item);
        final String tooltip = query.needsTooltip() ? this.buildSearchTooltip(new ItemStack(item)) : "";
        return ItemSearchEngine.matches(item, query, this.getModLabel(id.getNamespace()), tooltip);
    }

    /**
     * Joins all advanced tooltip lines in lowercase with single spaces, for searches against
     * tooltip text; without a level it is empty.
     */
    private String buildSearchTooltip(final ItemStack stack) {
        final Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null) {
            return "";
        }
        final StringBuilder tooltip = new StringBuilder();
        for (final Component component : stack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.ADVANCED)) {
            if (!tooltip.isEmpty()) {
                tooltip.append(' ');
            }
            tooltip.append(component.getString().toLowerCase(Locale.ROOT));
        }
        return tooltip.toString();
    }

    /**
     * Label for a namespace: "All" for null, a fixed name for cep-mini and cep_mini, the loaded
     * mod's display name when it is not blank, otherwise the namespace itself.
     */
    private String getModLabel(final String namespace) {
        if (namespace == null) {
            return "All";
        }
        if ("cep-mini".equalsIgnoreCase(namespace) || "cep_mini".equalsIgnoreCase(namespace)) {
            return "Concrete Expansion Pack";
        }
        final ModContainer container = ModList.get().getModContainerById(namespace).orElse(null);
        if (container != null) {
            final String display = container.getModInfo().getDisplayName();
            if (display != null && !display.isBlank()) {
                return display;
            }
        }
        return namespace;
    }

    /**
     * True when the namespace or its label contains "mini" in any case; such mods sort first in
     * the mod list.
     */
    private boolean isMiniSeriesNamespace(final String namespace) {
        if (namespace == null) {
            return false;
        }
        final String normalizedNamespace = namespace.toLowerCase(Locale.ROOT);
        final String normalizedLabel = this.getModLabel(namespace).toLowerCase(Locale.ROOT);
        return normalizedNamespace.contains("mini") || normalizedLabel.contains("mini");
    }

    /**
     * Row under the point, offset by the list scroll; 20-pixel rows mean 45 pixels down with
     * modScroll 3 gives row 3 + 2 = 5.
     */
    private int getModIndexAt(final Layout layout, final double mouseY) {
        final int relativeY = (int) (mouseY - layout.modListY);
        final int indexInView = relativeY / MOD_ROW_HEIGHT;
        return this.modScroll + indexInView;
    }

    /**
     * Takes any press inside the mod list. A row with another namespace changes the filter and
     * resets selection, recipe view and scroll; the filtered list is rebuilt on the next getItems
     * call.
     */
    private boolean handleModListClick(final Layout layout, final double mouseX, final double mouseY) {
        if (!this.isOverModList(layout, mouseX, mouseY)) {
            return false;
        }
        final int modIndex = this.getModIndexAt(layout, mouseY);
        final List<Tab> mods = this.getModList();
        if (modIndex >= 0 && modIndex < mods.size()) {
            final Tab tab = mods.get(modIndex);
            final String newNamespace = tab.id;
            if (!Objects.equals(newNamespace, this.selectedNamespace)) {
                this.selectedNamespace = newNamespace;
                this.selectedIndex = 0;
                this.resetRecipeView();
                this.scrollRow = 0;
            }
        }
        return true;
    }

    /**
     * Draws the visible mod rows after clamping the scroll, marking the selected namespace and
     * cutting long labels with "..."; under Donut rows are 3 pixels shorter and 1 pixel lower,
     * which leaves gaps between them.
     */
    private void drawModList(final GuiGraphics g, final Minecraft mc, final Layout layout) {
        if (MOD_LIST.isEmpty()) {
            this.rebuildAllItems();
        }
        final List<Tab> mods = this.getModList();
        final int visible = Math.max(1, layout.modListHeight / MOD_ROW_HEIGHT);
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
            final int rowY = y + i * MOD_ROW_HEIGHT;
            final int visualY = rowY + (this.activeTheme == OverlayTheme.DONUT ? 1 : 0);
            final int visualHeight = this.activeTheme == OverlayTheme.DONUT ? MOD_ROW_HEIGHT - DONUT_MOD_ROW_GAP : MOD_ROW_HEIGHT;
            this.drawModListButton(g, x, visualY, layout.modListWidth, visualHeight);
            if (selected) {
                final int inset = 2;
                g.fill(x + inset, visualY + inset, x + layout.modListWidth - inset, visualY + visualHeight - inset, this.getUiSelectionFillColor());
                g.fill(x + inset, visualY + inset, x + layout.modListWidth - inset, visualY + inset + 1, this.getUiAccentColor());
            }
            String label = tab.label;
            if ((label == null || label.isBlank()) && tab.id != null) {
                label = tab.id;
            }
            final int maxText = layout.modListWidth - 10;
            if (mc.font.width(label) > maxText) {
                final String suffix = "...";
                final int suffixWidth = mc.font.width(suffix);
                while (label.length() > 1 && mc.font.width(label) + suffixWidth > maxText) {
                    label = label.substring(0, label.length() - 1);
                }
                label = label + suffix;
            }
            final int textY = visualY + (visualHeight - mc.font.lineHeight) / 2;
            g.drawString(mc.font, label, x + 6, textY, this.getUiTextColor(), this.useUiTextShadow());
        }
    }

    /**
     * Fixed geometry of one frame, built by layout from the screen size; list fields are the item
     * grid, and quickBar fields describe the side action panel at the screen's left edge.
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
        /**
         * Visible columns and rows of the item grid, each between their minimum and maximum
         * constants.
         */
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
