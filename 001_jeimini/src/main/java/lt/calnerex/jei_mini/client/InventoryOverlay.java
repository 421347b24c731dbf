package lt.calnerex.jei_mini.client;

import java.nio.file.Path;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The Forge distribution marker keeps this class client-only. Code that also runs on a dedicated
 * server must not reference it.
 */
@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
    private static final int SLOT = 24;
    private static final int SLOT_GAP = 2;
    /**
     * Distance from one slot's origin to the next: 24 + 2 = 26 pixels.
     */
    private static final int SLOT_STEP = SLOT + SLOT_GAP;
    private static final int DONUT_GRID_SLOT_INSET = 1;
    private static final int DONUT_MOD_ROW_GAP = 3;
    private static final int DONUT_HOTBAR_WIDTH = 190;
    private static final int DONUT_HOTBAR_HEIGHT = 30;
    private static final int DONUT_HOTBAR_SLOT_SIZE = 20;
    private static final int TRASH_SLOT_SIZE = 20;
    private static final int TRASH_SLOT_GAP = 7;
    /**
     * Inside a 24-pixel slot, 16-pixel content centred leaves (24 − 16) / 2 = 4 pixels on each
     * side.
     */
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
     * Upper bound for the planner target count.
     */
    private static final int MAX_PLANNER_TARGET = 9999;
    private static final int HISTORY_BUTTON_SIZE = 14;
    private static final int HISTORY_BUTTON_GAP = 3;
    /**
     * The grid size is bounded to 4–20 columns and 4–24 rows.
     */
    private static final int MIN_COLS = 4;
    private static final int MIN_ROWS = 4;
    private static final int MAX_COLS = 20;
    private static final int MAX_ROWS = 24;
    private static final int RESIZE_HANDLE = 12;
    private static final int WINDOW_TOGGLE_SIZE = 16;
    /**
     * All colours are packed ARGB, with alpha in the top byte. 0xFF is opaque, and lower values
     * let the background show through.
     */
    private static final int TEXT_COLOR = 0xFFEAE3D6;
    private static final int MUTED_TEXT_COLOR = 0xFF988D7D;
    /**
     * Alpha 0xEE keeps the panel slightly translucent.
     */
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
    /**
     * The fill and edge colours share the same RGB. The fill's alpha of 0x30 tints the slot, while
     * the opaque edge outlines it. The missing-ingredient pair below follows the same pattern.
     */
    private static final int INGREDIENT_AVAILABLE_FILL = 0x3038C95A;
    private static final int INGREDIENT_AVAILABLE_EDGE = 0xFF38C95A;
    private static final int INGREDIENT_MISSING_FILL = 0x30E24A4A;
    private static final int INGREDIENT_MISSING_EDGE = 0xFFE24A4A;
    private static final int TOGGLE_HEIGHT = 20;
    /**
     * Near-transparent black background behind a recipe.
     */
    private static final int RECIPE_BG_COLOR = 0x14000000;
    private static final int NO_RECIPE_BG_COLOR = 0x180C0707;
    private static final int QUICK_ACCESS_SIZE = 24;
    private static final int QUICK_ACCESS_GAP = 4;
    private static final int QUICK_ACCESS_COLUMNS = 7;
    private static final int QUICK_ACCESS_ROWS = 1;
    /**
     * 7 columns × 1 row = 7 slots.
     */
    private static final int QUICK_ACCESS_SLOTS = QUICK_ACCESS_COLUMNS * QUICK_ACCESS_ROWS;
    private static final int ACTION_PANEL_COLUMNS = 7;
    private static final int QUICK_ACCESS_CAPACITY = 25;
    private static final int QUICK_ACCESS_CONTENT_SIZE = 16;
    private static final int QUICK_ACCESS_PANEL_COLUMNS = 7;
    private static final int QUICK_ACCESS_PANEL_ROWS = 5;
    /**
     * 7 columns × 5 rows = 35 slots. QUICK_ACCESS_CAPACITY is set separately and is not derived
     * from this value.
     */
    private static final int QUICK_ACCESS_PANEL_SLOTS = QUICK_ACCESS_PANEL_COLUMNS * QUICK_ACCESS_PANEL_ROWS;
    private static final int QUICK_ACCESS_PANEL_PADDING = 8;
    /**
     * Zero margin, so the quick access panel sits directly against its neighbour.
     */
    private static final int QUICK_ACCESS_PANEL_MARGIN = 0;
    private static final int QUICK_ACCESS_PANEL_TITLE_HEIGHT = 14;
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
     * Tied to PADDING (8), so changing PADDING also moves the game-time HUD.
     */
    private static final int GAME_TIME_HUD_MARGIN = PADDING;
    private static final int TOP_BAR_SECTION_GAP = 2;
    private static final int SIDE_PANEL_GAP = 10;
    /**
     * The toggle icon source is 14 pixels, while the button icon size is 10 and the section icon
     * size is 14.
     */
    private static final int TOGGLE_ICON_TEXTURE_SIZE = 14;
    private static final int TOGGLE_BUTTON_ICON_SIZE = 10;
    private static final int TOGGLE_SECTION_ICON_SIZE = 14;
    private static final int TOGGLE_SECTION_ICON_GAP = 6;
    /**
     * Seven 16-pixel icons in one sheet, matching the seven menu commands.
     */
    private static final int BOTTOM_MENU_ICON_TEXTURE_SIZE = 16;
    private static final int BOTTOM_MENU_ICON_COUNT = 7;
    /**
     * A low alpha of 0x18 gives only a faint shade. The main and panel guide fills below are
     * opaque.
     */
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
    /**
     * These vanilla identifiers are sprite names without a "textures/" prefix or ".png" suffix.
     * They are resolved through the GUI sprite atlas, unlike the full texture paths above. Mixing
     * the two forms points the lookup at a different place.
     */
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
    /**
     * These use the sprite-style path form too, but in the jei_mini namespace.
     */
    private static final Identifier DONUT_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "recipe_book/donut_slot_craftable");
    private static final Identifier DONUT_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "recipe_book/donut_slot_uncraftable");
    /**
     * WidgetSprites takes enabled, disabled, enabled-focused and disabled-focused sprites in that
     * order. The disabled state reuses the plain arrow, and both focused states use the
     * highlighted arrow.
     */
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
    /**
     * The tab uses the same pattern. The plain tab covers the enabled and disabled states, and
     * tab_selected covers both focused states.
     */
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
    /**
     * Source sizes of the guide sheets. The corner and edge sheets are 16×16, and the resize
     * corner is 8×8.
     */
    private static final int GUIDE_CORNERS_TEXTURE_WIDTH = 16;
    private static final int GUIDE_CORNERS_TEXTURE_HEIGHT = 16;
    private static final int GUIDE_EDGES_TEXTURE_WIDTH = 16;
    private static final int GUIDE_EDGES_TEXTURE_HEIGHT = 16;
    private static final int GUIDE_RESIZE_CORNER_TEXTURE_WIDTH = 8;
    private static final int GUIDE_RESIZE_CORNER_TEXTURE_HEIGHT = 8;
    /**
     * Half of the 16-pixel corner sheet width.
     */
    private static final int GUIDE_CORNER_SIZE = 8;
    private static final int UI_TAB_RECIPE_W = 76;
    private static final int UI_TAB_RECIPE_H = 16;
    private static final int OFFICIAL_RECIPE_TAB_W = 84;
    private static final int OFFICIAL_RECIPE_TAB_H = 16;
    private static final int RECIPE_BOOK_BUTTON_W = 20;
    private static final int RECIPE_BOOK_BUTTON_H = 18;
    /**
     * Negative, so the tab shifts 3 pixels left of its base position.
     */
    private static final int RECIPE_BOOK_TAB_X_OFFSET = -3;
    private static final int RECIPE_ICON_SIZE = 14;
    private static final int BOTTOM_ACTION_ICON_SIZE = 18;
    private static final int NO_RECIPE_ICON_WIDTH = 24;
    private static final int NO_RECIPE_ICON_HEIGHT = 18;
    /**
     * Tooltip labels for the bottom menu icons. This array and BOTTOM_MENU_ICON_COMMANDS are read
     * in parallel by index, so entry i here describes command i there. Both hold seven entries to
     * match BOTTOM_MENU_ICON_COUNT. Adding, removing or reordering an entry in one array means
     * doing the same in the other and updating the count.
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
     * Command strings paired by index with BOTTOM_MENU_ICON_TOOLTIPS. They are written without a
     * leading slash.
     */
    private static final String[] BOTTOM_MENU_ICON_COMMANDS = {
        "weather clear",
        "weather rain",
        "weather thunder",
        "time set day",
        "time set night",
        "time set midnight",
        "time set noon"
    };
    /**
     * Resolved once, when the class is initialised, against the Forge config directory.
     */
    private static final Path CONFIG_PATH =
            FMLPaths.CONFIGDIR.get().resolve("jei_mini-client.properties");
    /**
     * Property keys inside the config file. If a key string is renamed, values saved under the old
     * key no longer match.
     */
    private static final String CONFIG_WEATHER_CHEAT_UNLOCKED = "weatherCheatUnlocked";
    private static final String CONFIG_TIME_CHEAT_UNLOCKED = "timeCheatUnlocked";
}
