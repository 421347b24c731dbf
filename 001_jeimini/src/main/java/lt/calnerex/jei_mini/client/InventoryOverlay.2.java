package lt.calnerex.jei_mini.client;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

/**
 * Client-only overlay for container screens. Per-frame state such as hover, planner and inventory
 * counts lives on the instance; the item lists, recipe indexes and reflection caches are static
 * and shared by all instances.
 */
@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
  private static final Identifier JEI_MINI_INVENTORY_TEXTURE =
      Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_inventory.png");
  private static final Identifier JEI_MINI_RECIPE_BOOK_TAB_TEXTURE =
      Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_tab.png");
  private static final Identifier JEI_MINI_RECIPE_BOOK_TAB_SELECTED_TEXTURE =
      Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_tab_selected.png");
  private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_LEFT_TEXTURE =
      Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_left.png");
  private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_LEFT_HOVER_TEXTURE =
      Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_left_hover.png");
  private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_TEXTURE =
      Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_right.png");
  private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_HOVER_TEXTURE =
      Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_right_hover.png");

  /**
   * Keys under which settings are stored. Renaming one orphans values already saved under the old
   * name.
   */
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
  private static final int SEARCH_HISTORY_LIMIT = 20;
  /**
   * The first group is the default active quick-access group, so reordering this list changes
   * which group a fresh setup opens on.
   */
  private static final List<String> QUICK_ACCESS_GROUPS = List.of("General", "Building", "Redstone");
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

  /**
   * The arguments fill the enabled, disabled, enabled-focused and disabled-focused slots. The
   * disabled state reuses the plain image, and the hover image serves for both focused states.
   */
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
   * Static, so every instance shares the same item and filter lists.
   */
  private static List<Item> ALL_ITEMS = new ArrayList<>();
  private static List<Item> FILTERED_ITEMS = new ArrayList<>();

  private static List<Tab> MOD_LIST = new ArrayList<>();

  private static class Tab {
    final String id;
    final String label;

    Tab(String id, String label) {
      this.id = id;
      this.label = label;
    }
  }

  private static Set<Item> CRAFTABLE_ITEMS = new HashSet<>();

  /**
   * -1 means nothing has been cached yet. A real count is never negative, so the first check
   * always rebuilds.
   */
  private static int cachedItemCount = -1;
  private static int cachedRecipeCount = -1;
  private static RecipeManager cachedRecipeManager = null;
  private static boolean recipeIndexInitialized = false;
  private static boolean useRecipeIndexInitialized = false;
  private static final Map<Item, List<RecipeDisplay>> RECIPE_DISPLAYS_BY_OUTPUT = new HashMap<>();
  private static final Map<Item, List<RecipeDisplay>> RECIPE_DISPLAYS_BY_INGREDIENT = new HashMap<>();
  /**
   * A context with no entries, built once and reused for every recipe display lookup.
   */
  private static final ContextMap EMPTY_RECIPE_CONTEXT = new ContextMap.Builder().create();
  private static final DateTimeFormatter CALENDAR_DATE_FORMAT =
      DateTimeFormatter.ofPattern("yyyy-MM-dd");
  private static final DateTimeFormatter CALENDAR_TIME_FORMAT =
      DateTimeFormatter.ofPattern("HH:mm:ss");

  /**
   * Caches of reflective lookups keyed by name, so each member is resolved only once.
   */
  private static final Map<String, Field> REFLECTED_FIELDS = new HashMap<>();
  private static final Map<String, Method> REFLECTED_METHODS = new HashMap<>();

  private static final Map<String, Object> ORIGINAL_STATIC_FIELD_VALUES = new HashMap<>();

  /**
   * Weak keys let an entry go once nothing else holds its tab button, such as after a screen is
   * rebuilt.
   */
  private final Map<RecipeBookTabButton, Integer> recipeBookTabBaseX = new WeakHashMap<>();

  private int scrollRow = 0;
  private int selectedIndex = 0;
  private boolean craftButtonPressed = false;
  private boolean resizing = false;
  private boolean movingPanel = false;
  private boolean movingGameTimeHud = false;
  private int moveGrabOffsetX = 0;
  private int moveGrabOffsetY = 0;
  private int gameTimeHudGrabOffsetX = 0;
  private int gameTimeHudGrabOffsetY = 0;
  private boolean overlayEnabled = true;
  private boolean overlayTogglePressed = false;
  private int bottomActionPressedIndex = -1;
  private int modScroll = 0;

  private boolean searchFocused = false;
  private String searchText = "";
  private String lastSearchText = "";
  private final List<String> searchHistory = new ArrayList<>();
  /**
   * -1 means no history entry is selected.
   */
  private int searchHistoryIndex = -1;
  private String selectedGroup = null;
  private String lastSelectedGroup = null;
  private boolean groupDropdownOpen = false;
  private boolean weatherCheatUnlocked = false;
  private boolean timeCheatUnlocked = false;
  private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;
  private RecipeViewMode recipeViewMode = RecipeViewMode.RECIPE;
  private int recipeVariantIndex = 0;
  private int recipeVariantCount = 0;
  private int plannerTargetCount = 1;
  private int plannerOutputCount = 1;
  // Planner summary state; reset at the start of each render pass in onRender.
  private boolean plannerAvailable = false;
  private Map<Item, Integer> plannerBaseNeeds = java.util.Map.of();
  private RecipeDisplay cachedPlannerDisplay = null;
  /**
   * -1 can never equal a real target or output count, so the first planner pass always misses the
   * cache.
   */
  private int cachedPlannerTargetCount = -1;
  private int cachedPlannerOutputCount = -1;
  /**
   * These defaults are immutable empty maps. Code must assign a new map rather than add to them,
   * or it throws.
   */
  private Map<Item, Integer> cachedPlannerInventory = java.util.Map.of();
  private Map<Item, Integer> cachedPlannerBaseNeeds = java.util.Map.of();
  // Inventory counts snapshot, refreshed once per frame in onRender.
  private Map<Item, Integer> frameInventoryCounts = java.util.Map.of();
  // Recipe navigation history entry: selected item, view mode and variant index.
  private record RecipeNavigationState(Item item, RecipeViewMode mode, int variantIndex) {}
  private final List<RecipeNavigationState> recipeHistory = new ArrayList<>();
  /**
   * -1 means the history is empty and no entry is current.
   */
  private int recipeHistoryIndex = -1;

  private RecipeDisplay lastRecipeDisplay = null;

  private enum RecipeViewMode {
    RECIPE,
    USES,
    INFO
  }

  private int quickAccessPressedIndex = -1;
  private boolean quickAccessDragged = false;
  private int bottomMenuPressedIndex = -1;
  private String selectedNamespace = null;
  private String lastNamespace = null;
  // Quick-access groups: group label -> items.
  private final Map<String, List<Item>> quickAccessGroups = new HashMap<>();
  private List<Item> quickAccessItems = new ArrayList<>();
  private String activeQuickAccessGroup = QUICK_ACCESS_GROUPS.get(0);
  private Item pendingRightClickItem = null;
  private Item pendingGiveItem = null;
  // Hovered recipe slot stack and its availability; cleared at the start of each render pass.
  private ItemStack hoveredRecipeStack = ItemStack.EMPTY;
  private String hoveredRecipeAvailability = null;

  private int panelX = 0;
  private int panelY = 0;
  private int panelWidth = 0;
  private int panelHeight = 0;
  private int gameTimeHudX = 8;
  private int gameTimeHudY = 8;

  /**
   * Each configKey is the stored key for its option, and the flag is the value used when nothing
   * is stored. Not every option is a tooltip setting, such as the panel, HUD and window-move
   * toggles.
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

  private final EnumMap<TooltipOption, Boolean> tooltipOptions = new EnumMap<>(TooltipOption.class);
  private OverlayTheme appliedRecipeBookTheme = null;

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
     * Matching ignores case. Null, unknown and empty values all fall back to JEI_MINI, because
     * equalsIgnoreCase returns false for null.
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

  public InventoryOverlay() {
    // Config loads first, so the texture step below sees the configured theme rather than the
    // field default.
    loadConfig();
    applyRecipeBookThemeTexture();
    // Registered directly on the event's bus rather than through @SubscribeEvent.
    AddGuiOverlayLayersEvent.BUS.addListener(this::onAddGuiOverlayLayers);
  }

  private void onAddGuiOverlayLayers(AddGuiOverlayLayersEvent event) {
    // Layers are added in this order: the time HUD first, then the hotbar.
    event.getLayeredDraw().add(Identifier.fromNamespaceAndPath("jei_mini", "game_time_hud"), this::renderGameTimeHud);
    event.getLayeredDraw().add(Identifier.fromNamespaceAndPath("jei_mini", "donut_hotbar"), this::renderDonutHotbar);
  }

  @SubscribeEvent
  public void onContainerRenderBackground(ContainerScreenEvent.Render.Background event) {
    applyRecipeBookThemeTexture();
    // The Minecraft theme keeps the vanilla background untouched.
    if (activeTheme == OverlayTheme.MINECRAFT) {
      return;
    }
    if (event.getContainerScreen() instanceof AbstractContainerScreen<?> screen) {
      // The JEI Mini theme draws its own texture as the player inventory background.
      if (screen instanceof InventoryScreen inventoryScreen && activeTheme == OverlayTheme.JEI_MINI) {
        // The region and the texture size are both the screen's size, so the image must have
        // exactly the screen's dimensions to map one to one.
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
      // Under the Donut theme, the player inventory also reaches this branch, together with
      // crafting and furnace screens.
      if (screen instanceof InventoryScreen || screen instanceof CraftingScreen
          || screen instanceof AbstractFurnaceScreen) {
        drawJeiMiniContainerBackground(event.getGuiGraphics(), Minecraft.getInstance(), screen);
      }
      return;
    }
  }

  @SubscribeEvent
  public void onRenderPre(ScreenEvent.Render.Pre event) {
    // Unsupported screens get no texture update here. The post-render hook still applies it before
    // its own screen check.
    if (!isSupportedScreen(event.getScreen())) {
      return;
    }
    applyRecipeBookThemeTexture();
  }

  @SubscribeEvent
  public void onRender(ScreenEvent.Render.Post event) {
    // This runs before the supported-screen check, so it happens after every screen render.
    applyRecipeBookThemeTexture();
    var screen = event.getScreen();
    if (!isSupportedScreen(screen)) return;

    var mc = Minecraft.getInstance();
    // With no level loaded, there is no inventory to count and nothing to draw.
    if (mc.level == null) return;
    // Snapshot counts once per frame.
    frameInventoryCounts = getInventoryCounts(mc);
    VillagerTradesScreen.kickoffTradeCacheBuildAsync();

    var items = getItems();
    var hasItems = !items.isEmpty();

    // The layout is recomputed each frame from the screen size, so resizing the window needs no
    // extra handling.
    var layout = layout(screen.width, screen.height);
    var g = event.getGuiGraphics();
    var mouseX = event.getMouseX();
    var mouseY = event.getMouseY();

    drawJeiMiniRecipeBookButton(g, screen, mouseX, mouseY);
    drawJeiMiniRecipeBookChrome(g, mc, screen, mouseX, mouseY);
    drawDonutInventoryPlayer(g, mc, screen, mouseX, mouseY);
    drawTrashSlot(g, mc, screen, mouseX, mouseY);

    // Even with the overlay off, the toggle button is still drawn so it can be switched back on.
    // The trash tooltip is kept too. Everything below is skipped.
    if (!overlayEnabled) {
      drawOverlayToggleButton(g, mc, layout, mouseX, mouseY);
      drawTrashSlotTooltip(g, mc, screen, mouseX, mouseY);
      return;
    }
    drawPrototypeLayoutGuides(g, layout);
    drawQuickAccessPanel(g, mc, mouseX, mouseY);
    drawModList(g, mc, layout);
    var hoveredItemIndex = drawWireframeItemGrid(g, mc, layout, items, mouseX, mouseY);
    // Cleared here, after the item grid is drawn and before the recipe is drawn. Only something
    // set later in this frame can make the check below show a recipe tooltip.
    hoveredRecipeStack = ItemStack.EMPTY;
    hoveredRecipeAvailability = null;
    plannerAvailable = false;
    plannerBaseNeeds = java.util.Map.of();
    RecipeDisplay recipeDisplay = null;
    if (hasItems) {
      // This relies on selectedIndex already lying within items. Only emptiness is checked here.
      recipeDisplay = drawRecipe(g, mc, items.get(selectedIndex), layout, mouseX, mouseY);
    } else {
      drawRecipeTab(g, mc, layout.recipeX, layout.recipeY);
      drawNoRecipePlaceholder(g, mc, layout.recipeX, layout.recipeY, layout.recipeWidth, layout.recipeHeight);
    }
    // Stays null when there are no items, so the craft button check sees no recipe.
    lastRecipeDisplay = recipeDisplay;

    if (shouldShowCraftButton(screen, lastRecipeDisplay)) {
      drawCraftButton(g, mc, layout, mouseX, mouseY);
    }
    drawQuickAccessIcons(g, mc, layout, mouseX, mouseY);
    drawBottomActionButtons(g, mc, layout, mouseX, mouseY);
    drawCalendarPanel(g, mc, layout);
    drawGameTimePanel(g, mc, layout);
    drawWireframeTitleSection(g, mc, layout);
    drawSearchBox(g, mc, layout, mouseX, mouseY);
    drawGroupFilterDropdown(g, mc, layout, mouseX, mouseY);
    drawOverlayToggleButton(g, mc, layout, mouseX, mouseY);
    drawPendingGiveItem(g, mc, mouseX, mouseY);

    // While the pointer is over the group filter, the grid underneath must not show an item
    // tooltip.
    if (isOverGroupFilterArea(layout, mouseX, mouseY)) {
      hoveredItemIndex = -1;
    }
    // A hovered recipe slot takes precedence over a hovered grid item. At most one item tooltip is
    // drawn per frame.
    if (!hoveredRecipeStack.isEmpty()) {
      drawItemTooltip(g, mc, hoveredRecipeStack, mouseX, mouseY);
    } else if (hoveredItemIndex >= 0 && hoveredItemIndex < items.size()) {
      drawItemTooltip(g, mc, new ItemStack(items.get(hoveredItemIndex)), mouseX, mouseY);
    }
    // Tooltips are drawn after all panels so they sit on top. The trash tooltip comes last.
    if (isOverOverlayToggle(layout, mouseX, mouseY)) {
      drawTooltip(g, mc, "Turn off overlay", mouseX, mouseY);
    }
    if (isOverResize(layout, mouseX, mouseY)) {
      drawTooltip(g, mc, "Resize panel", mouseX, mouseY);
    }
    drawTrashSlotTooltip(g, mc, screen, mouseX, mouseY);
  }

}
