/*
 * Shows a full-screen browser of villager and wandering trader trades, with a profession list on
 * the left, a trade list on the right and a search box above them. The trade data is read by
 * reflection over the game's trade tables into static caches, at most once while the class is
 * loaded, on a background worker or on the integrated server thread. Each screen copies those
 * caches into its own lists whenever their shared revision counter changes. Input arrives through
 * Forge event-bus listeners that the constructor registers and that removed or onClose unregister.
 * Layout is recomputed from the screen size on every call, so drawing and hit testing share the
 * same geometry.
 */
package lt.calnerex.jei_mini.client;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class VillagerTradesScreen extends Screen {
    /**
     * Matches a namespaced identifier such as minecraft:farmer in lowercased text; used to pull
     * profession ids out of the text form of registry objects.
     */
    private static final Pattern IDENTIFIER_PATTERN = Pattern.compile("[a-z0-9_.-]+:[a-z0-9_./-]+");
    /**
     * Sentinel id for the "All professions" row; that view mixes trades from every profession and
     * shows each trade's profession label on the right.
     */
    private static final String ALL_PROFESSIONS_ID = "__all__";
    private static final int PANEL_PADDING = 8;
    /**
     * ROW_HEIGHT is both the height of a profession row and the height of the title strip above
     * each list, which is why list content starts one ROW_HEIGHT below the list top.
     */
    private static final int ROW_HEIGHT = 14;
    /**
     * Trade rows are taller so that an 18-pixel slot with 2 pixels of top margin fits inside the
     * row: 2 + 18 = 20, which is less than 22.
     */
    private static final int TRADE_ROW_HEIGHT = 22;
    private static final int SLOT_SIZE = 18;

    /**
     * Shared result of the last build, read and written only while holding the class lock; screens
     * copy from it instead of keeping references.
     */
    private static final List<ProfessionEntry> CACHE_PROFESSIONS = new ArrayList<>();
    private static final Map<String, List<TradeEntry>> CACHE_TRADES_BY_PROFESSION = new LinkedHashMap<>();
    /**
     * Together with tradeCacheBuilding this lets the build start at most once; tradeCacheBuilt
     * stays true after the first publish.
     */
    private static boolean tradeCacheBuilt = false;
    private static boolean tradeCacheBuilding = false;
    /**
     * Incremented on each publish and on each error report; screens compare it with
     * appliedCacheRevision to know when to rebuild their lists.
     */
    private static int tradeCacheRevision = 0;
    /**
     * Null means no error; the message is shown only while the filtered trade list is empty.
     */
    private static String tradeCacheError = null;

    private final Screen parent;
    /**
     * Per-screen copy of the profession list with the All row in front; its indexes match the
     * drawn rows once professionScroll is added.
     */
    private final List<ProfessionEntry> professions = new ArrayList<>();
    /**
     * Trades of the selected profession that pass the search, in display order; selectedTradeIndex
     * and tradeScroll index into this list.
     */
    private final List<TradeEntry> filteredTrades = new ArrayList<>();

    private String selectedProfessionId = ALL_PROFESSIONS_ID;
    private int professionScroll = 0;
    private int tradeScroll = 0;
    private int selectedTradeIndex = 0;
    /**
     * Set when the left button goes down on Back; the screen closes only if the release is also
     * over Back, and the flag also drives the pressed look.
     */
    private boolean backPressed = false;
    private boolean searchFocused = false;
    private String searchText = "";
    /**
     * Cleared at the start of each render and set by drawTradeSlot when the mouse is over a filled
     * slot, so the tooltip shows the last slot drawn under the cursor.
     */
    private ItemStack hoveredStack = ItemStack.EMPTY;
    private boolean registeredToBus = false;
    /**
     * Listener handles returned by register, kept so that unregister removes exactly these
     * listeners.
     */
    private Collection<EventListener> registeredListeners = List.of();
    /**
     * Starts at -1 so the first applyCacheIfChanged always rebuilds, because the revision counter
     * starts at 0 and only grows.
     */
    private int appliedCacheRevision = -1;

    public VillagerTradesScreen(Screen parent) {
        super(Component.literal("JEI MINI Villager Trades"));
        this.parent = parent;
        // Registration happens in the constructor, before init, so the listeners are live as soon
        // as the screen is shown; removed or onClose must run to take them off the bus again.
        this.registeredListeners = MinecraftForge.EVENT_BUS.register(this);
        this.registeredToBus = true;
    }

    @Override
    protected void init() {
        try {
            // Starts the shared build if none has run or is running, then applies whatever the
            // cache holds now; on the first open that is usually an empty cache, and render picks
            // up the result later through the revision check.
            kickoffTradeCacheBuildAsync();
            applyCacheIfChanged();
        } catch (Throwable t) {
            setTradeCacheError("Failed to init VT screen: " + t.getClass().getSimpleName());
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        try {
            // Checked every frame, so a build finishing on another thread shows up on the next
            // frame without any callback.
            applyCacheIfChanged();
            g.fill(0, 0, width, height, 0x90000000);
            // Reset here because drawTradeSlot sets it again while drawing; without the reset a
            // tooltip would stay after the mouse leaves a slot.
            hoveredStack = ItemStack.EMPTY;

            PanelLayout layout = layout();
            g.fill(layout.panelX, layout.panelY, layout.panelX + layout.panelWidth, layout.panelY + layout.panelHeight, 0xE0222222);
            g.fill(layout.panelX, layout.panelY, layout.panelX + layout.panelWidth, layout.panelY + 1, 0xFF5A5A5A);
            g.fill(layout.panelX, layout.panelY + layout.panelHeight - 1, layout.panelX + layout.panelWidth, layout.panelY + layout.panelHeight, 0xFF5A5A5A);
            g.fill(layout.panelX, layout.panelY, layout.panelX + 1, layout.panelY + layout.panelHeight, 0xFF5A5A5A);
            g.fill(layout.panelX + layout.panelWidth - 1, layout.panelY, layout.panelX + layout.panelWidth, layout.panelY + layout.panelHeight, 0xFF5A5A5A);

            g.drawString(this.font, "JEI MINI - Villager Trades", layout.panelX + PANEL_PADDING, layout.panelY + 6, 0xFFFFFFFF, true);
            drawBackButton(g, layout, mouseX, mouseY);
            drawSearchBox(g, layout);

            g.fill(layout.professionX - 1, layout.professionY - 1, layout.professionX + layout.professionWidth + 1, layout.professionY + layout.professionHeight + 1, 0xFF3C3C3C);
            g.fill(layout.tradeX - 1, layout.tradeY - 1, layout.tradeX + layout.tradeWidth + 1, layout.tradeY + layout.tradeHeight + 1, 0xFF3C3C3C);
            g.fill(layout.professionX, layout.professionY, layout.professionX + layout.professionWidth, layout.professionY + layout.professionHeight, 0xCC7A7A7A);
            g.fill(layout.tradeX, layout.tradeY, layout.tradeX + layout.tradeWidth, layout.tradeY + layout.tradeHeight, 0xCC7A7A7A);

            g.drawString(this.font, "Professions", layout.professionX + 4, layout.professionY + 2, 0xFFFFFFFF, false);
            g.drawString(this.font, "Trades", layout.tradeX + 4, layout.tradeY + 2, 0xFFFFFFFF, false);

            drawProfessionList(g, layout, mouseX, mouseY);
            drawTradeRows(g, layout, mouseX, mouseY);

            // Drawn after both lists so the tooltip sits on top; an item tooltip takes precedence
            // over the Back tooltip.
            if (!hoveredStack.isEmpty()) {
                drawTooltip(g, hoveredStack.getHoverName().getString(), mouseX, mouseY);
            } else if (isOverBackButton(layout, mouseX, mouseY)) {
                drawTooltip(g, "Back", mouseX, mouseY);
            }
        } catch (Throwable t) {
            // A render failure becomes the cache error and bumps the revision, so the next frame
            // rebuilds both lists through applyCacheIfChanged.
            setTradeCacheError("Render error: " + t.getClass().getSimpleName());
        }
    }

    @SubscribeEvent
    public void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        // The bus delivers these events for every screen; only events for this instance are
        // handled, and the same check opens each listener below.
        if (event.getScreen() != this) {
            return;
        }
        handleMouseClicked(event.getMouseX(), event.getMouseY(), event.getInfo().button());
    }

    @SubscribeEvent
    public void onMouseReleasedEvent(ScreenEvent.MouseButtonReleased.Pre event) {
        if (event.getScreen() != this) {
            return;
        }
        handleMouseReleased(event.getMouseX(), event.getMouseY(), event.getButton());
    }

    @SubscribeEvent
    public void onMouseScrolled(ScreenEvent.MouseScrolled.Pre event) {
        if (event.getScreen() != this) {
            return;
        }
        handleMouseScrolled(event.getMouseX(), event.getMouseY(), event.getDeltaX(), event.getDeltaY());
    }

    /**
     * Returns true only when the search box has focus and the character is printable; the
     * character is passed to handleCharTyped either way, and that method ignores it unless the
     * same condition holds.
     */
    @SubscribeEvent
    public boolean onCharTyped(ScreenEvent.CharacterTyped.Pre event) {
        if (event.getScreen() != this) {
            return false;
        }
        boolean consume = this.searchFocused && !Character.isISOControl(event.getCodePoint());
        handleCharTyped(event.getCodePoint());
        return consume;
    }

    /**
     * The returned value is read before handleKeyPressed runs, so a key that ends focus, such as
     * Enter, still returns true.
     */
    @SubscribeEvent
    public boolean onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (event.getScreen() != this) {
            return false;
        }
        boolean consume = this.searchFocused;
        handleKeyPressed(event.getKeyCode());
        return consume;
    }

    /**
     * Hit tests run in a fixed order: Back, search box, profession list, trade list. A left click
     * on Back returns before focus is touched; any other click outside the search box clears focus
     * before the list checks.
     */
    private void handleMouseClicked(double mouseX, double mouseY, int button) {
        try {
            PanelLayout layout = layout();
            if (button == 0 && isOverBackButton(layout, mouseX, mouseY)) {
                this.backPressed = true;
                return;
            }
            if (button == 0 && isOverSearchBox(layout, mouseX, mouseY)) {
                this.searchFocused = true;
                return;
            }
            this.searchFocused = false;

            if (button == 0 && isOverProfessionList(layout, mouseX, mouseY)) {
                int index = getProfessionIndexAt(layout, mouseY);
                if (index >= 0 && index < professions.size()) {
                    ProfessionEntry selected = professions.get(index);
                    // Clicking the already selected profession changes nothing, so selection and
                    // scroll survive; a new profession resets both before the trade list is
                    // rebuilt.
                    if (!Objects.equals(selected.id, selectedProfessionId)) {
                        selectedProfessionId = selected.id;
                        selectedTradeIndex = 0;
                        tradeScroll = 0;
                        rebuildFilteredTrades();
                    }
                }
                return;
            }

            if (button == 0 && isOverTradeList(layout, mouseX, mouseY)) {
                // getTradeIndexAt adds tradeScroll, so the index points into filteredTrades rather
                // than the visible rows; the bounds check drops clicks on the empty space below
                // the last row.
                int index = getTradeIndexAt(layout, mouseY);
                if (index >= 0 && index < filteredTrades.size()) {
                    this.selectedTradeIndex = index;
                }
            }
        } catch (Throwable t) {
            setTradeCacheError("Input error: " + t.getClass().getSimpleName());
        }
    }

    private void handleMouseReleased(double mouseX, double mouseY, int button) {
        // Only a left release after a press on Back counts; the flag is cleared after either
        // outcome, so releasing elsewhere cancels the press.
        if (button != 0 || !backPressed) {
            return;
        }
        PanelLayout layout = layout();
        if (isOverBackButton(layout, mouseX, mouseY)) {
            onClose();
        }
        this.backPressed = false;
    }

    private void handleMouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        PanelLayout layout = layout();
        // Only the sign of the wheel delta is used, one row per event, and a positive delta moves
        // toward the top. With 30 professions and 26 visible rows, maxScroll is 4, and a scroll of
        // 4 becomes 3.
        int direction = (int) Math.signum(deltaY);
        if (direction == 0) {
            return;
        }

        // isOverProfessionList excludes the title strip, so wheel events over the list title do
        // nothing.
        if (isOverProfessionList(layout, mouseX, mouseY)) {
            int visibleRows = getVisibleProfessionRows(layout);
            int maxScroll = Math.max(0, professions.size() - visibleRows);
            professionScroll = Mth.clamp(professionScroll - direction, 0, maxScroll);
            return;
        }

        if (isOverTradeList(layout, mouseX, mouseY)) {
            int visibleRows = getVisibleTradeRows(layout);
            int maxScroll = Math.max(0, filteredTrades.size() - visibleRows);
            tradeScroll = Mth.clamp(tradeScroll - direction, 0, maxScroll);
        }
    }

    private void handleCharTyped(char codePoint) {
        if (!searchFocused || Character.isISOControl(codePoint)) {
            return;
        }
        // Characters are appended one at a time and the text is capped at 40, so a 41st character
        // is dropped right after it is added.
        this.searchText += codePoint;
        if (this.searchText.length() > 40) {
            this.searchText = this.searchText.substring(0, 40);
        }
        // Any change to the query resets selection and scroll before the list is filtered again.
        selectedTradeIndex = 0;
        tradeScroll = 0;
        rebuildFilteredTrades();
    }

    private void handleKeyPressed(int keyCode) {
        // Key code 256 closes the screen whether or not the search box has focus; every other key
        // matters only while it has focus.
        if (keyCode == 256) {
            onClose();
            return;
        }
        if (!searchFocused) {
            return;
        }
        // Backspace on an empty query does nothing and leaves the filtered list as it is.
        if (keyCode == 259 /* BACKSPACE */) {
            if (!searchText.isEmpty()) {
                searchText = searchText.substring(0, searchText.length() - 1);
                selectedTradeIndex = 0;
                tradeScroll = 0;
                rebuildFilteredTrades();
            }
            return;
        }
        if (keyCode == 257 /* ENTER */ || keyCode == 335 /* KP_ENTER */) {
            // Enter only ends focus; the filter is already current because it is rebuilt after
            // each character.
            searchFocused = false;
        }
    }

    /**
     * The game calls this whenever the screen is replaced, also without onClose, so the listeners
     * never outlive the screen.
     */
    @Override
    public void removed() {
        if (registeredToBus) {
            MinecraftForge.EVENT_BUS.unregister(registeredListeners);
            registeredToBus = false;
            registeredListeners = List.of();
        }
    }

    @Override
    public void onClose() {
        // Unregisters before switching screens; because removed also runs when the screen is
        // replaced, the cleared flag and the emptied handle list make that second call a no-op.
        if (registeredToBus) {
            MinecraftForge.EVENT_BUS.unregister(registeredListeners);
            registeredToBus = false;
            registeredListeners = List.of();
        }
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means opening this screen does not pause a single-player game.
        return false;
    }

    private void drawBackButton(GuiGraphics g, PanelLayout layout, double mouseX, double mouseY) {
        int x = layout.backX;
        int y = layout.backY;
        int w = layout.backWidth;
        int h = layout.backHeight;
        boolean hovered = isOverBackButton(layout, mouseX, mouseY);

        int border = 0xFF3A3A3A;
        // The pressed color overrides the hover color.
        int bg = hovered ? 0xFFCDCDCD : 0xFFB4B4B4;
        if (backPressed) {
            bg = 0xFF9F9F9F;
        }

        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, border);
        g.fill(x, y, x + w, y + h, bg);

        String label = "Back";
        // The label is centred using its font width; with backWidth 34 and a label 24 pixels wide,
        // textX is x + 5.
        int textX = x + (w - this.font.width(label)) / 2;
        // While pressed, the label moves down one pixel.
        int textY = y + (h - this.font.lineHeight) / 2 + (backPressed ? 1 : 0);
        g.drawString(this.font, label, textX, textY, 0xFF1F1F1F, false);
    }

    private void drawSearchBox(GuiGraphics g, PanelLayout layout) {
        int border = searchFocused ? 0xFF7B7B7B : 0xFF5A5A5A;
        g.fill(layout.searchX - 1, layout.searchY - 1, layout.searchX + layout.searchWidth + 1, layout.searchY + layout.searchHeight + 1, border);
        g.fill(layout.searchX, layout.searchY, layout.searchX + layout.searchWidth, layout.searchY + layout.searchHeight, 0xFFD4D4D4);

        // The placeholder shows only for an empty query; the cursor is placed after the width of
        // the real text, so with an empty query it sits at the left edge over the placeholder.
        String text = searchText.isEmpty() ? "Search trades..." : searchText;
        int color = searchText.isEmpty() ? 0xFF7A7A7A : 0xFF2A2A2A;
        g.drawString(this.font, text, layout.searchX + 4, layout.searchY + 3, color, false);

        if (searchFocused) {
            int cursorX = layout.searchX + 4 + this.font.width(searchText);
            g.fill(cursorX, layout.searchY + 2, cursorX + 1, layout.searchY + layout.searchHeight - 2, 0xFF111111);
        }
    }

    /**
     * Scroll is clamped here each frame because the list may have shrunk since the last wheel
     * event; rows start one ROW_HEIGHT below the top, under the "Professions" title.
     */
    private void drawProfessionList(GuiGraphics g, PanelLayout layout, double mouseX, double mouseY) {
        int startY = layout.professionY + ROW_HEIGHT;
        int visibleRows = getVisibleProfessionRows(layout);
        int maxScroll = Math.max(0, professions.size() - visibleRows);
        professionScroll = Mth.clamp(professionScroll, 0, maxScroll);

        for (int i = 0; i < visibleRows; i++) {
            int index = professionScroll + i;
            if (index >= professions.size()) {
                break;
            }
            ProfessionEntry entry = professions.get(index);
            int rowY = startY + i * ROW_HEIGHT;
            boolean selected = Objects.equals(entry.id, selectedProfessionId);
            // Hover is tested per row here rather than through isOverProfessionList, and selection
            // outranks hover in the color choice.
            boolean hovered = mouseX >= layout.professionX + 1 && mouseX < layout.professionX + layout.professionWidth - 1
                    && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;

            int bg = selected ? 0xFFC2C2C2 : (hovered ? 0xFFB0B0B0 : 0xFF949494);
            g.fill(layout.professionX + 1, rowY, layout.professionX + layout.professionWidth - 1, rowY + ROW_HEIGHT, bg);
            g.drawString(this.font, trimToWidth(entry.label, layout.professionWidth - 8), layout.professionX + 4, rowY + 3, 0xFF1F1F1F, false);
        }
    }

    /**
     * When the filtered list is empty, draws one status line instead of rows, preferring the
     * loading message, then the cache error, then the no-match message; when rows exist, a cache
     * error is not shown.
     */
    private void drawTradeRows(GuiGraphics g, PanelLayout layout, double mouseX, double mouseY) {
        int startY = layout.tradeY + ROW_HEIGHT;
        int visibleRows = getVisibleTradeRows(layout);
        int maxScroll = Math.max(0, filteredTrades.size() - visibleRows);
        tradeScroll = Mth.clamp(tradeScroll, 0, maxScroll);

        if (isTradeCacheBuilding() && filteredTrades.isEmpty()) {
            g.drawString(this.font, "Loading villager trades...", layout.tradeX + 4, startY + 4, 0xFFE0E0E0, false);
            return;
        }

        String cacheError = getTradeCacheError();
        if (cacheError != null && filteredTrades.isEmpty()) {
            g.drawString(this.font, trimToWidth(cacheError, layout.tradeWidth - 8), layout.tradeX + 4, startY + 4, 0xFFFF7070, false);
            return;
        }

        if (filteredTrades.isEmpty()) {
            g.drawString(this.font, "No trades match current filter", layout.tradeX + 4, startY + 4, 0xFFE0E0E0, false);
            return;
        }

        for (int i = 0; i < visibleRows; i++) {
            // Row i shows entry tradeScroll + i, and selection compares that absolute index with
            // selectedTradeIndex.
            int index = tradeScroll + i;
            if (index >= filteredTrades.size()) {
                break;
            }
            TradeEntry trade = filteredTrades.get(index);
            int rowY = startY + i * TRADE_ROW_HEIGHT;
            boolean selected = index == selectedTradeIndex;
            boolean hovered = mouseX >= layout.tradeX + 1 && mouseX < layout.tradeX + layout.tradeWidth - 1
                    && mouseY >= rowY && mouseY < rowY + TRADE_ROW_HEIGHT;

            int bg = selected ? 0xFFC6C6C6 : (hovered ? 0xFFB0B0B0 : 0xFF979797);
            g.fill(layout.tradeX + 1, rowY, layout.tradeX + layout.tradeWidth - 1, rowY + TRADE_ROW_HEIGHT - 1, bg);

            int textY = rowY + 7;
            g.drawString(this.font, "L" + trade.level, layout.tradeX + 4, textY, 0xFF2A2A2A, false);
            int slotY = rowY + 2;
            int slotX = layout.tradeX + 30;
            drawTradeSlot(g, trade.costA, slotX, slotY, mouseX, mouseY);
            // Slot positions depend on the second cost. With slotX at tradeX + 30, the second cost
            // sits at slotX + 28 and the arrow at slotX + 50; without it the arrow is at slotX +
            // 21. The result slot is always 14 pixels right of the arrow.
            int arrowX = slotX + SLOT_SIZE + 3;
            if (!trade.costB.isEmpty()) {
                g.drawString(this.font, "+", arrowX, textY, 0xFF2A2A2A, false);
                drawTradeSlot(g, trade.costB, slotX + SLOT_SIZE + 10, slotY, mouseX, mouseY);
                arrowX = slotX + SLOT_SIZE * 2 + 14;
            }
            g.drawString(this.font, "->", arrowX, textY, 0xFF2A2A2A, false);
            drawTradeSlot(g, trade.result, arrowX + 14, slotY, mouseX, mouseY);

            // In the All view rows from different professions mix, so each row's profession label
            // is right-aligned and trimmed to 100 pixels.
            if (ALL_PROFESSIONS_ID.equals(selectedProfessionId)) {
                String rightText = trimToWidth(trade.professionLabel, 100);
                int rightX = layout.tradeX + layout.tradeWidth - this.font.width(rightText) - 4;
                g.drawString(this.font, rightText, rightX, textY, 0xFF2A2A2A, false);
            }
        }
    }

    /**
     * The slot frame is drawn even for an empty stack; only a non-empty stack is rendered and can
     * become the hovered stack.
     */
    private void drawTradeSlot(GuiGraphics g, ItemStack stack, int x, int y, double mouseX, double mouseY) {
        g.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFFAFAFAF);
        g.fill(x, y, x + SLOT_SIZE, y + 1, 0xFF3C3C3C);
        g.fill(x, y, x + 1, y + SLOT_SIZE, 0xFF3C3C3C);
        g.fill(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF3C3C3C);
        g.fill(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF3C3C3C);
        if (stack.isEmpty()) {
            return;
        }
        g.renderItem(stack, x + 1, y + 1);
        g.renderItemDecorations(this.font, stack, x + 1, y + 1);
        if (mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE) {
            this.hoveredStack = stack;
        }
    }

    /**
     * Places the text 8 pixels right of and below the cursor, then clamps it inside a 2-pixel
     * margin. On a screen 854 wide, a text 100 wide and mouse x 800 give tx 808, which is clamped
     * to 854 - 100 - 2 = 752.
     */
    private void drawTooltip(GuiGraphics g, String text, double mouseX, double mouseY) {
        int screenW = this.width;
        int screenH = this.height;
        // Text wider than the screen minus margins is first shortened with an ellipsis; the floor
        // of 20 keeps a tiny screen from giving a zero or negative width.
        int maxTextWidth = Math.max(20, screenW - 6);
        String fitted = fitTooltipText(text, maxTextWidth);
        int textWidth = this.font.width(fitted);
        int textHeight = this.font.lineHeight;

        int tx = (int) mouseX + 8;
        int ty = (int) mouseY + 8;

        int maxTx = Math.max(2, screenW - textWidth - 2);
        int maxTy = Math.max(2, screenH - textHeight - 2);
        tx = Mth.clamp(tx, 2, maxTx);
        ty = Mth.clamp(ty, 2, maxTy);

        g.fill(tx - 2, ty - 2, tx + textWidth + 2, ty + textHeight + 2, 0xF0100010);
        g.drawString(this.font, fitted, tx, ty, 0xFFFFFFFF, true);
    }

    /**
     * Removes one character at a time until the text plus "..." fits; the loop stops at one
     * character, so for a width smaller than one character plus the suffix the result is wider
     * than maxWidth.
     */
    private String fitTooltipText(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        String suffix = "...";
        int suffixWidth = this.font.width(suffix);
        String clipped = text;
        while (clipped.length() > 1 && this.font.width(clipped) + suffixWidth > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }
        return clipped + suffix;
    }

    /**
     * Builds the geometry from the current screen size on each call, so a resize needs no extra
     * handling. For an 854 by 480 screen the panel is 760 by 430 at (47, 25), Back is at (765,
     * 30), the search box starts at (55, 47) and is 744 wide, both lists start at y 69 and are 378
     * tall, and the trade list starts at x 208 and is 591 wide.
     */
    private PanelLayout layout() {
        int panelWidth = Math.min(this.width - 20, 760);
        int panelHeight = Math.min(this.height - 20, 430);
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;

        int backWidth = 34;
        int backHeight = 14;
        int backX = panelX + panelWidth - backWidth - PANEL_PADDING;
        int backY = panelY + 5;

        int searchX = panelX + PANEL_PADDING;
        int searchY = panelY + 22;
        int searchWidth = panelWidth - PANEL_PADDING * 2;
        int searchHeight = 14;

        int contentY = searchY + searchHeight + PANEL_PADDING;
        // Content fills what is left below the search box minus the bottom padding; the profession
        // column is fixed at 145 pixels and the trade column takes the rest of the width.
        int contentHeight = panelHeight - (contentY - panelY) - PANEL_PADDING;

        int professionWidth = 145;
        int professionX = panelX + PANEL_PADDING;
        int professionY = contentY;
        int professionHeight = contentHeight;

        int tradeX = professionX + professionWidth + PANEL_PADDING;
        int tradeY = contentY;
        int tradeWidth = (panelX + panelWidth - PANEL_PADDING) - tradeX;
        int tradeHeight = contentHeight;

        return new PanelLayout(
                panelX, panelY, panelWidth, panelHeight,
                backX, backY, backWidth, backHeight,
                searchX, searchY, searchWidth, searchHeight,
                professionX, professionY, professionWidth, professionHeight,
                tradeX, tradeY, tradeWidth, tradeHeight
        );
    }

    private boolean isOverBackButton(PanelLayout layout, double mouseX, double mouseY) {
        return mouseX >= layout.backX && mouseX < layout.backX + layout.backWidth
                && mouseY >= layout.backY && mouseY < layout.backY + layout.backHeight;
    }

    private boolean isOverSearchBox(PanelLayout layout, double mouseX, double mouseY) {
        return mouseX >= layout.searchX && mouseX < layout.searchX + layout.searchWidth
                && mouseY >= layout.searchY && mouseY < layout.searchY + layout.searchHeight;
    }

    /**
     * The list area starts below the title strip, so clicks and wheel events on the title miss it;
     * the trade list test below does the same.
     */
    private boolean isOverProfessionList(PanelLayout layout, double mouseX, double mouseY) {
        int startY = layout.professionY + ROW_HEIGHT;
        return mouseX >= layout.professionX && mouseX < layout.professionX + layout.professionWidth
                && mouseY >= startY && mouseY < layout.professionY + layout.professionHeight;
    }

    private boolean isOverTradeList(PanelLayout layout, double mouseX, double mouseY) {
        int startY = layout.tradeY + ROW_HEIGHT;
        return mouseX >= layout.tradeX && mouseX < layout.tradeX + layout.tradeWidth
                && mouseY >= startY && mouseY < layout.tradeY + layout.tradeHeight;
    }

    private int getVisibleProfessionRows(PanelLayout layout) {
        // Height minus the title strip, in whole rows, and never fewer than 1; a 378-pixel list
        // gives (378 - 14) / 14 = 26 rows.
        return Math.max(1, (layout.professionHeight - ROW_HEIGHT) / ROW_HEIGHT);
    }

    private int getVisibleTradeRows(PanelLayout layout) {
        // Same rule with the taller trade rows: a 378-pixel list gives (378 - 14) / 22 = 16 rows.
        return Math.max(1, (layout.tradeHeight - ROW_HEIGHT) / TRADE_ROW_HEIGHT);
    }

    private int getProfessionIndexAt(PanelLayout layout, double mouseY) {
        // Y is measured from the first row, divided by the row height and offset by scroll; 30
        // pixels below the title with professionScroll 2 gives 2 + 30 / 14 = 4. A point above the
        // first row gives -1.
        int relativeY = (int) (mouseY - (layout.professionY + ROW_HEIGHT));
        if (relativeY < 0) {
            return -1;
        }
        return professionScroll + (relativeY / ROW_HEIGHT);
    }

    private int getTradeIndexAt(PanelLayout layout, double mouseY) {
        int relativeY = (int) (mouseY - (layout.tradeY + ROW_HEIGHT));
        if (relativeY < 0) {
            return -1;
        }
        return tradeScroll + (relativeY / TRADE_ROW_HEIGHT);
    }

    /**
     * Rebuilds the per-screen profession list from the cache, falls back to All when the selected
     * profession is no longer listed, and scrolls back to the top.
     */
    private void rebuildProfessionList() {
        List<ProfessionEntry> cachedProfessions;
        // Copied under the lock, so the UI thread iterates a private list while the build may
        // replace the cache.
        synchronized (VillagerTradesScreen.class) {
            cachedProfessions = new ArrayList<>(CACHE_PROFESSIONS);
        }

        professions.clear();
        // "All professions" is always row 0. The rest follow in the label order set by the build.
        professions.add(new ProfessionEntry(ALL_PROFESSIONS_ID, "All professions"));
        professions.addAll(cachedProfessions);

        if (professions.stream().noneMatch(p -> Objects.equals(p.id, selectedProfessionId))) {
            selectedProfessionId = ALL_PROFESSIONS_ID;
        }
        professionScroll = 0;
    }

    /**
     * Works on a snapshot so the loops read copies while a build may be writing the cache. The All
     * view orders trades by profession label, then level, then result item id; a single profession
     * orders them by level, then result item id.
     */
    private void rebuildFilteredTrades() {
        Map<String, List<TradeEntry>> tradesByProfession = snapshotTradesByProfession();
        filteredTrades.clear();
        String query = searchText.trim().toLowerCase(Locale.ROOT);
        if (ALL_PROFESSIONS_ID.equals(selectedProfessionId)) {
            for (List<TradeEntry> entries : tradesByProfession.values()) {
                for (TradeEntry entry : entries) {
                    if (matchesSearch(entry, query)) {
                        filteredTrades.add(entry);
                    }
                }
            }
            filteredTrades.sort(Comparator
                    .comparing((TradeEntry t) -> t.professionLabel)
                    .thenComparingInt(t -> t.level)
                    .thenComparing(t -> itemKey(t.result)));
        } else {
            // A profession id missing from the cache gives an empty list rather than an error.
            List<TradeEntry> entries = tradesByProfession.getOrDefault(selectedProfessionId, List.of());
            for (TradeEntry entry : entries) {
                if (matchesSearch(entry, query)) {
                    filteredTrades.add(entry);
                }
            }
            filteredTrades.sort(Comparator
                    .comparingInt((TradeEntry t) -> t.level)
                    .thenComparing(t -> itemKey(t.result)));
        }

        // Keeps the selected row in view after filtering. With 16 visible rows, tradeScroll 0 and
        // selectedTradeIndex 20, scroll becomes 20 - 16 + 1 = 5 before being clamped to the
        // maximum.
        if (filteredTrades.isEmpty()) {
            selectedTradeIndex = 0;
            tradeScroll = 0;
        } else {
            selectedTradeIndex = Mth.clamp(selectedTradeIndex, 0, filteredTrades.size() - 1);
            PanelLayout layout = layout();
            int visibleRows = getVisibleTradeRows(layout);
            int maxScroll = Math.max(0, filteredTrades.size() - visibleRows);
            int targetRow = selectedTradeIndex;
            if (targetRow < tradeScroll) {
                tradeScroll = targetRow;
            } else if (targetRow >= tradeScroll + visibleRows) {
                tradeScroll = targetRow - visibleRows + 1;
            }
            tradeScroll = Mth.clamp(tradeScroll, 0, maxScroll);
        }
    }

    /**
     * Copies each list as well as the map, so later cache writes do not reach the snapshot; it
     * holds the same class lock as the build's publish block.
     */
    private static synchronized Map<String, List<TradeEntry>> snapshotTradesByProfession() {
        Map<String, List<TradeEntry>> snapshot = new LinkedHashMap<>();
        for (Map.Entry<String, List<TradeEntry>> entry : CACHE_TRADES_BY_PROFESSION.entrySet()) {
            snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return snapshot;
    }

    /**
     * Reports a build in progress only until the first publish.
     */
    private static synchronized boolean isTradeCacheBuilding() {
        return tradeCacheBuilding && !tradeCacheBuilt;
    }

    private static synchronized int getTradeCacheRevision() {
        return tradeCacheRevision;
    }

    private static synchronized String getTradeCacheError() {
        return tradeCacheError;
    }

    /**
     * Bumps the revision so open screens rebuild their lists on the next frame and can show the
     * message.
     */
    private static synchronized void setTradeCacheError(String error) {
        tradeCacheError = error;
        tradeCacheRevision++;
    }

    /**
     * Expects a query already trimmed and lowercased by the caller; an empty query matches every
     * trade. Otherwise the profession label is checked first, then each stack's item id and
     * display name.
     */
    private boolean matchesSearch(TradeEntry entry, String query) {
        if (query.isEmpty()) {
            return true;
        }
        if (entry.professionLabel.toLowerCase(Locale.ROOT).contains(query)) {
            return true;
        }
        return stackMatches(entry.costA, query) || stackMatches(entry.costB, query) || stackMatches(entry.result, query);
    }

    private boolean stackMatches(ItemStack stack, String query) {
        if (stack.isEmpty()) {
            return false;
        }
        String id = itemKey(stack).toLowerCase(Locale.ROOT);
        if (id.contains(query)) {
            return true;
        }
        String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
        return name.contains(query);
    }

    /**
     * Returns the item's registry key as text, or an empty string when the registry returns none,
     * which then sorts before every real id.
     */
    private String itemKey(ItemStack stack) {
        Object key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return key == null ? "" : key.toString();
    }

    private String trimToWidth(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        String suffix = "...";
        int suffixWidth = this.font.width(suffix);
        String trimmed = text;
        while (trimmed.length() > 1 && this.font.width(trimmed) + suffixWidth > maxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed + suffix;
    }

    /**
     * The flag check and set share the class lock, so two screens opening at the same time start
     * one build; the worker is a daemon thread, so it does not keep the game process alive.
     */
    public static void kickoffTradeCacheBuildAsync() {
        synchronized (VillagerTradesScreen.class) {
            // Starts at most one worker. Nothing resets tradeCacheBuilt, so once a
            // build has finished, later screens reuse its result.
            if (tradeCacheBuilt || tradeCacheBuilding) {
                return;
            }
            tradeCacheBuilding = true;
        }
        // Offers run world logic, so with a world running the worker hands the build to the
        // server thread rather than racing its tick.
        Minecraft mc = Minecraft.getInstance();
        IntegratedServer server = mc == null ? null : mc.getSingleplayerServer();
        // With a server running, the worker only queues the build and ends; the parsing itself
        // runs later on the server thread.
        Runnable build = server == null ? VillagerTradesScreen::buildTradeCacheInternal : () -> server.execute(VillagerTradesScreen::buildTradeCacheInternal);
        Thread worker = new Thread(build, "jei-mini-vt-cache");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Rebuilds both lists only when the shared revision differs from the one last applied. The
     * profession list goes first because it may reset selectedProfessionId, which
     * rebuildFilteredTrades reads.
     */
    private void applyCacheIfChanged() {
        int revision = getTradeCacheRevision();
        if (revision == appliedCacheRevision) {
            return;
        }
        rebuildProfessionList();
        rebuildFilteredTrades();
        appliedCacheRevision = revision;
    }

    /**
     * Runs on the server thread, or on the worker thread when no world is running. Everything is
     * parsed into locals and published in one synchronized block, so readers never see a
     * half-filled cache. A Throwable becomes an error
     * message, and whatever was collected before it is still published.
     */
    private static void buildTradeCacheInternal() {
        Map<String, List<TradeEntry>> parsedTradesByProfession = new LinkedHashMap<>();
        List<ProfessionEntry> parsedProfessions = new ArrayList<>();
        String parsedError = null;
        // Two contexts are made so that villager listings get a villager entity and wandering
        // listings get a wandering trader; both find the level and random source the same way.
        OfferContext villagerContext = createOfferContext(false);
        OfferContext wanderingContext = createOfferContext(true);

        try {
            Class<?> villagerTradesClass = loadVillagerTradesClass();
            List<Object> staticValues = getStaticFieldValues(villagerTradesClass);

            List<Object> professionRoots = new ArrayList<>();
            // Known field names are tried first, each object added once by identity; only when
            // none of them exists does the scan take every static Map on the class as a possible
            // root.
            addIfNonNull(professionRoots, readOptionalStaticField(villagerTradesClass, "TRADES"));
            addIfNonNull(professionRoots, readOptionalStaticField(villagerTradesClass, "NORMAL_TRADES"));
            addIfNonNull(professionRoots, readOptionalStaticField(villagerTradesClass, "EXPERIMENTAL_TRADES"));
            if (professionRoots.isEmpty()) {
                for (Object value : staticValues) {
                    if (asMap(value) != null) {
                        addUniqueByIdentity(professionRoots, value);
                    }
                }
            }

            for (Object root : professionRoots) {
                Map<Object, Object> professionMap = asMap(root);
                if (professionMap == null) {
                    continue;
                }
                for (Map.Entry<Object, Object> entry : professionMap.entrySet()) {
                    // Keys that give no usable profession id are skipped along with their trades.
                    String professionId = resolveProfessionId(entry.getKey());
                    if (professionId == null) {
                        continue;
                    }
                    String professionLabel = toDisplayLabel(professionId);
                    List<TradeEntry> trades = parseLevelTradeMap(entry.getValue(), professionId, professionLabel, villagerContext);
                    if (trades.isEmpty()) {
                        continue;
                    }
                    // The same profession can appear in several roots; the longest trade list
                    // wins, and on a tie the list parsed first stays.
                    List<TradeEntry> existing = parsedTradesByProfession.get(professionId);
                    if (existing == null || trades.size() > existing.size()) {
                        parsedTradesByProfession.put(professionId, trades);
                    }
                }
            }

            List<Object> wanderingRoots = new ArrayList<>();
            // Wandering roots are picked the same way, but the fallback takes any static array or
            // Iterable.
            addIfNonNull(wanderingRoots, readOptionalStaticField(villagerTradesClass, "WANDERING_TRADER_TRADES"));
            addIfNonNull(wanderingRoots, readOptionalStaticField(villagerTradesClass, "WANDERING_TRADER_COMMON_TRADES"));
            addIfNonNull(wanderingRoots, readOptionalStaticField(villagerTradesClass, "WANDERING_TRADER_RARE_TRADES"));
            if (wanderingRoots.isEmpty()) {
                for (Object value : staticValues) {
                    if (value != null && (value.getClass().isArray() || value instanceof Iterable<?>)) {
                        addUniqueByIdentity(wanderingRoots, value);
                    }
                }
            }

            List<TradeEntry> wanderingBest = List.of();
            // Only the root yielding the most trades is kept; the others are dropped, not merged.
            for (Object wanderingRoot : wanderingRoots) {
                List<TradeEntry> parsed = parseWanderingTraderTrades(wanderingRoot, "minecraft:wandering_trader", "Wandering Trader", wanderingContext);
                if (parsed.size() > wanderingBest.size()) {
                    wanderingBest = parsed;
                }
            }
            if (!wanderingBest.isEmpty()) {
                parsedTradesByProfession.put("minecraft:wandering_trader", wanderingBest);
            }

            // Labels are derived again from the ids, and the list is sorted by label text, so the
            // profession column follows label order rather than map order.
            for (Map.Entry<String, List<TradeEntry>> entry : parsedTradesByProfession.entrySet()) {
                parsedProfessions.add(new ProfessionEntry(entry.getKey(), toDisplayLabel(entry.getKey())));
            }
            parsedProfessions.sort(Comparator.comparing(e -> e.label));
            // An empty result without an exception is still reported, so the screen shows this
            // message instead of the generic no-match line.
            if (parsedTradesByProfession.isEmpty()) {
                parsedError = "No villager trades found in this game version.";
            }
        } catch (Throwable ex) {
            parsedError = "Failed to read villager trades: " + ex.getClass().getSimpleName();
        }

        // The cache collections are replaced in place under the lock, so readers holding the lock
        // see either the old or the new contents, and the revision bump tells screens to read them
        // again.
        synchronized (VillagerTradesScreen.class) {
            CACHE_TRADES_BY_PROFESSION.clear();
            CACHE_TRADES_BY_PROFESSION.putAll(parsedTradesByProfession);
            CACHE_PROFESSIONS.clear();
            CACHE_PROFESSIONS.addAll(parsedProfessions);
            tradeCacheError = parsedError;
            tradeCacheBuilt = true;
            tradeCacheBuilding = false;
            tradeCacheRevision++;
        }
    }

    /**
     * parseIntKeyMap returns levels in ascending order, and each level's listings are added with
     * that level.
     */
    private static List<TradeEntry> parseLevelTradeMap(Object levelMapRoot, String professionId, String professionLabel, OfferContext context) {
        List<TradeEntry> result = new ArrayList<>();
        if (levelMapRoot == null) {
            return result;
        }
        Map<Integer, Object> byLevel = parseIntKeyMap(levelMapRoot);
        for (Map.Entry<Integer, Object> levelEntry : byLevel.entrySet()) {
            try {
                addListings(result, levelEntry.getValue(), levelEntry.getKey(), professionId, professionLabel, context);
            } catch (Throwable ignored) {
                // Skip a single broken trade set and keep the rest of the villager trade cache.
            }
        }
        return result;
    }

    private static List<TradeEntry> parseWanderingTraderTrades(Object root, String professionId, String professionLabel, OfferContext context) {
        List<TradeEntry> result = new ArrayList<>();
        if (root == null) {
            return result;
        }

        // An Iterable is first read as pairs of listing container and level. If no element looks
        // like a pair, the whole Iterable is treated as one set of level 1 listings.
        if (root instanceof Iterable<?> iterable) {
            boolean hadPairs = false;
            for (Object entry : iterable) {
                Object left = getPairSide(entry, true);
                Object right = getPairSide(entry, false);
                if (left == null || right == null) {
                    continue;
                }
                hadPairs = true;
                addListings(result, left, parseLevel(right), professionId, professionLabel, context);
            }
            if (hadPairs) {
                return result;
            }
            addListings(result, root, 1, professionId, professionLabel, context);
            return result;
        }

        // Any other non-array root is read as a level-keyed map, as a profession's trades are.
        if (!root.getClass().isArray()) {
            return parseLevelTradeMap(root, professionId, professionLabel, context);
        }

        // An array is read as one listing container per level, index 0 becoming level 1.
        int levelCount = Array.getLength(root);
        for (int i = 0; i < levelCount; i++) {
            Object listings = Array.get(root, i);
            addListings(result, listings, i + 1, professionId, professionLabel, context);
        }
        return result;
    }

    /**
     * Accepts arrays and Iterables of listings; any other container adds nothing. Listings that
     * give no offer or lack the needed stacks are skipped one by one.
     */
    private static void addListings(List<TradeEntry> out, Object listingContainer, int level, String professionId, String professionLabel, OfferContext context) {
        if (listingContainer == null) {
            return;
        }

        if (listingContainer.getClass().isArray()) {
            int len = Array.getLength(listingContainer);
            for (int i = 0; i < len; i++) {
                Object listing = Array.get(listingContainer, i);
                TradeEntry trade = buildTradeEntry(listing, level, professionId, professionLabel, context);
                if (trade != null) {
                    out.add(trade);
                }
            }
            return;
        }

        if (listingContainer instanceof Iterable<?> iterable) {
            for (Object listing : iterable) {
                TradeEntry trade = buildTradeEntry(listing, level, professionId, professionLabel, context);
                if (trade != null) {
                    out.add(trade);
                }
            }
        }
    }

    /**
     * Tries common pair accessor names in order and returns the first non-null result, or null
     * when none gives a value.
     */
    private static Object getPairSide(Object pairLike, boolean left) {
        if (pairLike == null) {
            return null;
        }
        String[] methods = left
                ? new String[]{"getLeft", "getKey", "left", "first"}
                : new String[]{"getRight", "getValue", "right", "second"};
        for (String methodName : methods) {
            Object value = invokeNoArg(pairLike, methodName);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Turns a listing into an entry by asking it for an offer with reflected arguments. An offer
     * without a first cost or a result is dropped; the stacks are copied so the cache does not
     * share them with the offer, and the level is raised to at least 1.
     */
    private static TradeEntry buildTradeEntry(Object listing, int level, String professionId, String professionLabel, OfferContext context) {
        if (listing == null) {
            return null;
        }
        Object offer = createOffer(listing, context);
        if (offer == null) {
            return null;
        }

        ItemStack costA = readOfferStack(offer, "getBaseCostA", "getCostA", "getItemCostA");
        ItemStack costB = readOfferStack(offer, "getCostB", "getItemCostB");
        ItemStack result = readOfferStack(offer, "getResult", "getSellItem");
        if (costA.isEmpty() || result.isEmpty()) {
            return null;
        }

        return new TradeEntry(professionId, professionLabel, Math.max(1, level), costA.copy(), costB.copy(), result.copy());
    }

    /**
     * Each argument is chosen by its parameter type from the context, then from defaults; a call
     * that throws gives null, so that one listing is skipped instead of ending its level.
     */
    private static Object createOffer(Object listing, OfferContext context) {
        Method offerMethod = findOfferMethod(listing.getClass());
        if (offerMethod == null) {
            return null;
        }

        Class<?>[] parameterTypes = offerMethod.getParameterTypes();
        Object[] args = new Object[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            args[i] = mapOfferArgument(parameterTypes[i], context);
        }

        try {
            return offerMethod.invoke(listing, args);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Order matters when one object fits several parameters: level first, then entity, then random
     * source. A parameter none of them fits gets a default.
     */
    private static Object mapOfferArgument(Class<?> targetType, OfferContext context) {
        if (context != null) {
            if (context.serverLevel != null && targetType.isInstance(context.serverLevel)) {
                return context.serverLevel;
            }
            if (context.entity != null && targetType.isInstance(context.entity)) {
                return context.entity;
            }
            if (context.randomSource != null && targetType.isInstance(context.randomSource)) {
                return context.randomSource;
            }
        }
        return defaultArgumentFor(targetType);
    }

    /**
     * Only public methods are seen. A method named getOffer returning a class simply named
     * MerchantOffer is preferred; otherwise any public method with at least one parameter and that
     * return type is used.
     */
    private static Method findOfferMethod(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (method.getParameterCount() >= 1
                    && method.getReturnType().getSimpleName().equals("MerchantOffer")
                    && "getOffer".equals(method.getName())) {
                return method;
            }
        }
        for (Method method : type.getMethods()) {
            if (method.getParameterCount() >= 1
                    && method.getReturnType().getSimpleName().equals("MerchantOffer")) {
                return method;
            }
        }
        return null;
    }

    /**
     * Non-primitive types other than a random source get null; primitives get their zero value.
     */
    private static Object defaultArgumentFor(Class<?> type) {
        if (!type.isPrimitive()) {
            if ("net.minecraft.util.RandomSource".equals(type.getName())) {
                Object random = createRandomSource(type);
                if (random != null) {
                    return random;
                }
            }
            if (Random.class.isAssignableFrom(type)) {
                return ThreadLocalRandom.current();
            }
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0.0f;
        }
        if (type == double.class) {
            return 0.0d;
        }
        if (type == char.class) {
            return '\0';
        }
        return null;
    }

    /**
     * A seeded factory with the fixed seed 42 is tried first, so a fresh source produces the same
     * sequence each build; without one, the no-argument factory is used.
     */
    private static Object createRandomSource(Class<?> randomSourceType) {
        try {
            Method createWithSeed = randomSourceType.getMethod("create", long.class);
            return createWithSeed.invoke(null, 42L);
        } catch (ReflectiveOperationException ignored) {
        }
        try {
            Method createNoArgs = randomSourceType.getMethod("create");
            return createNoArgs.invoke(null);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * The random source is created once per context, so all listings of one build draw from one
     * shared sequence.
     */
    private static OfferContext createOfferContext(boolean wandering) {
        Object serverLevel = resolveServerLevel();
        Object randomSource = createRandomSourceByName();
        Object entity = createTradeEntity(serverLevel, wandering);
        return new OfferContext(serverLevel, entity, randomSource);
    }

    /**
     * Only a single-player game yields a server level here; the level of the player's current
     * dimension is preferred, then the overworld, then the first level listed. Any failure gives
     * null, and then no entity is created either.
     */
    private static Object resolveServerLevel() {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null) {
                return null;
            }
            Object server = invokeNoArg(mc, "getSingleplayerServer");
            if (server == null) {
                return null;
            }

            Object clientLevel = mc.level;
            if (clientLevel != null) {
                Object dimKey = invokeNoArg(clientLevel, "dimension");
                if (dimKey != null) {
                    // Every public one-parameter getLevel is tried with the dimension key; a call
                    // that fails or returns null moves on to the next candidate.
                    for (Method method : server.getClass().getMethods()) {
                        if (!"getLevel".equals(method.getName()) || method.getParameterCount() != 1) {
                            continue;
                        }
                        try {
                            Object level = method.invoke(server, dimKey);
                            if (level != null) {
                                return level;
                            }
                        } catch (ReflectiveOperationException ignored) {
                            // Try next candidate.
                        }
                    }
                }
            }

            Object overworld = invokeNoArg(server, "overworld");
            if (overworld != null) {
                return overworld;
            }

            Object allLevels = invokeNoArg(server, "getAllLevels");
            if (allLevels instanceof Iterable<?> iterable) {
                for (Object level : iterable) {
                    if (level != null) {
                        return level;
                    }
                }
            }
        } catch (Throwable ignored) {
            return null;
        }
        return null;
    }

    /**
     * Falls back to ThreadLocalRandom when the RandomSource class is missing or none of its
     * factories works.
     */
    private static Object createRandomSourceByName() {
        try {
            Class<?> randomSourceType = Class.forName("net.minecraft.util.RandomSource");
            Object random = createRandomSource(randomSourceType);
            if (random != null) {
                return random;
            }
        } catch (ClassNotFoundException ignored) {
        }
        return ThreadLocalRandom.current();
    }

    /**
     * No entity is made without a level. Creation through the entity type comes first; the
     * fallback looks for a public two-argument constructor taking the type and the level, under
     * two possible class names.
     */
    private static Object createTradeEntity(Object serverLevel, boolean wandering) {
        if (serverLevel == null) {
            return null;
        }

        Object entityType = resolveEntityTypeById(wandering ? "minecraft:wandering_trader" : "minecraft:villager");
        if (entityType == null) {
            return null;
        }

        Object created = createEntityFromType(entityType, serverLevel);
        if (created != null) {
            return created;
        }

        try {
            String[] entityClassCandidates = wandering
                    ? new String[]{
                    "net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader",
                    "net.minecraft.world.entity.npc.WanderingTrader"
            }
                    : new String[]{
                    "net.minecraft.world.entity.npc.villager.Villager",
                    "net.minecraft.world.entity.npc.Villager"
            };
            for (String entityClassName : entityClassCandidates) {
                Class<?> entityClass;
                try {
                    entityClass = Class.forName(entityClassName);
                } catch (ClassNotFoundException ignored) {
                    continue;
                }
                for (Constructor<?> ctor : entityClass.getConstructors()) {
                    if (ctor.getParameterCount() != 2) {
                        continue;
                    }
                    Class<?>[] paramTypes = ctor.getParameterTypes();
                    // A constructor is used only when both argument types fit; a failure inside
                    // newInstance reaches the outer catch, which gives null.
                    if (!paramTypes[0].isInstance(entityType) || !paramTypes[1].isInstance(serverLevel)) {
                        continue;
                    }
                    return ctor.newInstance(entityType, serverLevel);
                }
            }
        } catch (Throwable ignored) {
            return null;
        }
        return null;
    }

    /**
     * Scans the entity type registry linearly, comparing the text of each key with the requested
     * id.
     */
    private static Object resolveEntityTypeById(String entityId) {
        try {
            @SuppressWarnings({"rawtypes", "unchecked"})
            Registry rawRegistry = (Registry) BuiltInRegistries.ENTITY_TYPE;
            for (Object entityType : rawRegistry) {
                Object key = rawRegistry.getKey(entityType);
                if (key != null && entityId.equals(key.toString())) {
                    return entityType;
                }
            }
        } catch (Throwable ignored) {
            return null;
        }
        return null;
    }

    /**
     * Looks for a public two-parameter create that accepts the level and a spawn-reason enum in
     * either order; any other parameter kind rules that method out.
     */
    private static Object createEntityFromType(Object entityType, Object serverLevel) {
        if (entityType == null || serverLevel == null) {
            return null;
        }

        for (Method method : entityType.getClass().getMethods()) {
            if (!"create".equals(method.getName()) || method.getParameterCount() != 2) {
                continue;
            }
            Class<?>[] parameterTypes = method.getParameterTypes();
            Object[] args = new Object[2];
            boolean ok = true;
            for (int i = 0; i < parameterTypes.length; i++) {
                Class<?> parameterType = parameterTypes[i];
                if (parameterType.isInstance(serverLevel)) {
                    args[i] = serverLevel;
                } else if (parameterType.isEnum() && "EntitySpawnReason".equals(parameterType.getSimpleName())) {
                    // The COMMAND constant is used when it exists, otherwise the enum's first
                    // constant.
                    Object spawnReason = enumValueByName(parameterType, "COMMAND");
                    if (spawnReason == null) {
                        spawnReason = firstEnumValue(parameterType);
                    }
                    args[i] = spawnReason;
                } else {
                    ok = false;
                    break;
                }
            }
            if (!ok) {
                continue;
            }
            try {
                Object value = method.invoke(entityType, args);
                if (value != null) {
                    return value;
                }
            } catch (ReflectiveOperationException ignored) {
                // Try next candidate.
            }
        }
        return null;
    }

    /**
     * Gives null instead of throwing when the constant does not exist or the type is not an enum.
     */
    private static Object enumValueByName(Class<?> enumType, String name) {
        try {
            @SuppressWarnings({"rawtypes", "unchecked"})
            Class<? extends Enum> castType = (Class<? extends Enum>) enumType;
            return Enum.valueOf(castType, name);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Object firstEnumValue(Class<?> enumType) {
        Object[] constants = enumType.getEnumConstants();
        return (constants == null || constants.length == 0) ? null : constants[0];
    }

    /**
     * A preferred name returning an ItemStack ends the search even when that stack is empty, which
     * keeps an absent second cost empty. Only when no preferred name works does the scan take the
     * first non-empty stack from any public no-argument method.
     */
    private static ItemStack readOfferStack(Object offer, String... preferredMethodNames) {
        for (String methodName : preferredMethodNames) {
            try {
                Method method = offer.getClass().getMethod(methodName);
                if (method.getParameterCount() != 0 || !ItemStack.class.isAssignableFrom(method.getReturnType())) {
                    continue;
                }
                Object value = method.invoke(offer);
                if (value instanceof ItemStack stack) {
                    return stack;
                }
            } catch (ReflectiveOperationException ignored) {
                // Try next candidate.
            }
        }

        for (Method method : offer.getClass().getMethods()) {
            if (method.getParameterCount() != 0 || !ItemStack.class.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            try {
                Object value = method.invoke(offer);
                if (value instanceof ItemStack stack && !stack.isEmpty()) {
                    return stack;
                }
            } catch (ReflectiveOperationException ignored) {
                // Continue scanning.
            }
        }

        return ItemStack.EMPTY;
    }

    /**
     * The result is a TreeMap, so levels iterate in ascending order; keys that parse to the same
     * level overwrite each other with the last one winning, so keys 0 and 1 both land on level 1.
     */
    private static Map<Integer, Object> parseIntKeyMap(Object mapLike) {
        Map<Integer, Object> result = new TreeMap<>();
        if (mapLike instanceof Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                int key = parseLevel(entry.getKey());
                result.put(key, entry.getValue());
            }
            return result;
        }

        try {
            // Objects that are not Maps are read through an int2ObjectEntrySet method; an entry
            // whose key cannot be read goes to level 1, and one whose value cannot be read stores
            // null, which addListings ignores.
            Method entrySetMethod = mapLike.getClass().getMethod("int2ObjectEntrySet");
            Object entrySet = entrySetMethod.invoke(mapLike);
            if (entrySet instanceof Iterable<?> iterable) {
                for (Object entry : iterable) {
                    int key = 1;
                    Object value = null;
                    try {
                        Method keyMethod = entry.getClass().getMethod("getIntKey");
                        key = ((Number) keyMethod.invoke(entry)).intValue();
                    } catch (ReflectiveOperationException ignored) {
                    }
                    try {
                        Method valueMethod = entry.getClass().getMethod("getValue");
                        value = valueMethod.invoke(entry);
                    } catch (ReflectiveOperationException ignored) {
                    }
                    result.put(key, value);
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return result;
    }

    /**
     * Tries, in order, a profession registry lookup of the object, the same lookup on its value()
     * result, key-like accessors on the object, key-like accessors on that value, and finally the
     * last identifier in the object's text. The first valid id wins; null means none was found.
     */
    private static String resolveProfessionId(Object professionObj) {
        if (professionObj == null) {
            return null;
        }
        String id = tryLookupProfessionId(professionObj);
        if (isValidProfessionId(id)) {
            return id;
        }

        Object valueObj = unwrapOptional(invokeNoArg(professionObj, "value"));
        if (valueObj != null && valueObj != professionObj) {
            id = tryLookupProfessionId(valueObj);
            if (isValidProfessionId(id)) {
                return id;
            }
        }

        id = extractProfessionIdFromKeyLike(unwrapOptional(professionObj));
        if (isValidProfessionId(id)) {
            return id;
        }

        if (valueObj != null && valueObj != professionObj) {
            id = extractProfessionIdFromKeyLike(valueObj);
            if (isValidProfessionId(id)) {
                return id;
            }
        }

        id = extractIdentifier(professionObj.toString());
        return isValidProfessionId(id) ? id : null;
    }

    private static String tryLookupProfessionId(Object professionObj) {
        try {
            @SuppressWarnings({"rawtypes", "unchecked"})
            Registry rawRegistry = (Registry) BuiltInRegistries.VILLAGER_PROFESSION;
            // A raw registry type lets a plain Object be looked up; anything thrown gives null.
            Object key = rawRegistry.getKey(professionObj);
            return key == null ? null : key.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Only public methods are reachable; a missing method or one that throws gives null, the same
     * as a method returning null.
     */
    private static Object invokeNoArg(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            if (method.getParameterCount() != 0) {
                return null;
            }
            return method.invoke(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static String extractProfessionIdFromKeyLike(Object keyLike) {
        if (keyLike == null) {
            return null;
        }
        keyLike = unwrapOptional(keyLike);

        // Names are tried in this order, and the first whose text contains a valid id wins; after
        // that the object's own text is tried.
        String[] methods = {"location", "m_447358_", "m_211136_", "key", "getKey", "unwrapKey"};
        for (String method : methods) {
            Object value = invokeNoArg(keyLike, method);
            if (value == null) {
                continue;
            }
            value = unwrapOptional(value);
            String id = extractIdentifier(value.toString());
            if (isValidProfessionId(id)) {
                return id;
            }
        }

        String id = extractIdentifier(keyLike.toString());
        return isValidProfessionId(id) ? id : null;
    }

    /**
     * An id must contain a colon; ids ending in :villager_profession or :none are rejected, so a
     * match such as minecraft:none never counts as a profession.
     */
    private static boolean isValidProfessionId(String id) {
        if (id == null || !id.contains(":")) {
            return false;
        }
        if (id.endsWith(":villager_profession")) {
            return false;
        }
        return !id.endsWith(":none");
    }

    private static Object unwrapOptional(Object value) {
        if (value instanceof Optional<?> optional) {
            return optional.orElse(null);
        }
        return value;
    }

    /**
     * Returns the last match. For the text x[minecraft:villager_profession / minecraft:farmer] the
     * matches are minecraft:villager_profession and minecraft:farmer, so the result is
     * minecraft:farmer. Null when nothing matches.
     */
    private static String extractIdentifier(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = IDENTIFIER_PATTERN.matcher(text.toLowerCase(Locale.ROOT));
        String last = null;
        while (matcher.find()) {
            last = matcher.group();
        }
        return last;
    }

    /**
     * Takes the path after the first colon, splits it on underscores and capitalises each part, so
     * minecraft:wandering_trader becomes Wandering Trader. A path made only of underscores gives
     * the id back unchanged.
     */
    private static String toDisplayLabel(String professionId) {
        String path = professionId;
        int colon = path.indexOf(':');
        if (colon >= 0 && (colon + 1) < path.length()) {
            path = path.substring(colon + 1);
        }
        String[] chunks = path.split("_");
        StringBuilder builder = new StringBuilder();
        for (String chunk : chunks) {
            if (chunk.isBlank()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            String first = chunk.substring(0, 1).toUpperCase(Locale.ROOT);
            String rest = chunk.length() > 1 ? chunk.substring(1).toLowerCase(Locale.ROOT) : "";
            builder.append(first).append(rest);
        }
        String label = builder.toString();
        return label.isBlank() ? professionId : label;
    }

    /**
     * getDeclaredField sees only fields declared on the class itself, and setAccessible lets
     * private fields be read.
     */
    private static Field findStaticField(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object readStaticField(Class<?> owner, String name) throws ReflectiveOperationException {
        return findStaticField(owner, name).get(null);
    }

    /**
     * A missing or unreadable field gives null instead of an exception.
     */
    private static Object readOptionalStaticField(Class<?> owner, String name) {
        try {
            return readStaticField(owner, name);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Returns the first non-null value among the names, in the order given.
     */
    private static Object readStaticFieldByAnyName(Class<?> owner, String[] fieldNames) {
        for (String fieldName : fieldNames) {
            Object value = readOptionalStaticField(owner, fieldName);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Tries the two package locations in order and returns the first class found.
     */
    private static Class<?> loadVillagerTradesClass() throws ClassNotFoundException {
        String[] candidates = {
                "net.minecraft.world.entity.npc.villager.VillagerTrades",
                "net.minecraft.world.entity.npc.VillagerTrades"
        };
        ClassNotFoundException last = null;
        for (String className : candidates) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ex) {
                last = ex;
            }
        }
        // Rethrows the last lookup failure, so the build reports ClassNotFoundException.
        throw last == null ? new ClassNotFoundException("VillagerTrades") : last;
    }

    /**
     * Collects every non-null static field value declared on the class; fields that cannot be read
     * are skipped.
     */
    private static List<Object> getStaticFieldValues(Class<?> owner) {
        List<Object> values = new ArrayList<>();
        for (Field field : owner.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                if (value != null) {
                    values.add(value);
                }
            } catch (Throwable ignored) {
                // skip unreadable fields
            }
        }
        return values;
    }

    private static void addIfNonNull(List<Object> values, Object value) {
        if (value != null) {
            addUniqueByIdentity(values, value);
        }
    }

    /**
     * Compares by identity, so one object reached through two field names is added once, while
     * equal but distinct objects are both kept.
     */
    private static void addUniqueByIdentity(List<Object> values, Object value) {
        for (Object existing : values) {
            if (existing == value) {
                return;
            }
        }
        values.add(value);
    }

    /**
     * Copies a Map into a LinkedHashMap, keeping its iteration order; anything else gives null,
     * which callers use as their test for a map.
     */
    private static Map<Object, Object> asMap(Object root) {
        if (root instanceof Map<?, ?> map) {
            Map<Object, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
            return result;
        }
        return null;
    }

    /**
     * Numbers and numeric text are raised to at least 1, and anything else gives 1; for example 0
     * and "0" both give 1, and "abc" gives 1.
     */
    private static int parseLevel(Object key) {
        if (key instanceof Number number) {
            return Math.max(1, number.intValue());
        }
        try {
            return Math.max(1, Integer.parseInt(String.valueOf(key)));
        } catch (NumberFormatException ignored) {
            return 1;
        }
    }

    /**
     * One row of the profession column: its id and the label drawn for it.
     */
    private static final class ProfessionEntry {
        final String id;
        final String label;

        ProfessionEntry(String id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /**
     * One parsed trade with copied stacks; costB may be empty when the offer has no second cost.
     */
    private static final class TradeEntry {
        final String professionId;
        final String professionLabel;
        final int level;
        final ItemStack costA;
        final ItemStack costB;
        final ItemStack result;

        TradeEntry(String professionId, String professionLabel, int level, ItemStack costA, ItemStack costB, ItemStack result) {
            this.professionId = professionId;
            this.professionLabel = professionLabel;
            this.level = level;
            this.costA = costA;
            this.costB = costB;
            this.result = result;
        }
    }

    /**
     * Objects handed to offer methods by parameter type; any of them may be null.
     */
    private static final class OfferContext {
        final Object serverLevel;
        final Object entity;
        final Object randomSource;

        OfferContext(Object serverLevel, Object entity, Object randomSource) {
            this.serverLevel = serverLevel;
            this.entity = entity;
            this.randomSource = randomSource;
        }
    }

    /**
     * Pixel rectangles of the panel and its parts, computed fresh by layout() and shared by
     * drawing and hit testing.
     */
    private static final class PanelLayout {
        final int panelX;
        final int panelY;
        final int panelWidth;
        final int panelHeight;

        final int backX;
        final int backY;
        final int backWidth;
        final int backHeight;

        final int searchX;
        final int searchY;
        final int searchWidth;
        final int searchHeight;

        final int professionX;
        final int professionY;
        final int professionWidth;
        final int professionHeight;

        final int tradeX;
        final int tradeY;
        final int tradeWidth;
        final int tradeHeight;

        PanelLayout(
                int panelX, int panelY, int panelWidth, int panelHeight,
                int backX, int backY, int backWidth, int backHeight,
                int searchX, int searchY, int searchWidth, int searchHeight,
                int professionX, int professionY, int professionWidth, int professionHeight,
                int tradeX, int tradeY, int tradeWidth, int tradeHeight
        ) {
            this.panelX = panelX;
            this.panelY = panelY;
            this.panelWidth = panelWidth;
            this.panelHeight = panelHeight;
            this.backX = backX;
            this.backY = backY;
            this.backWidth = backWidth;
            this.backHeight = backHeight;
            this.searchX = searchX;
            this.searchY = searchY;
            this.searchWidth = searchWidth;
            this.searchHeight = searchHeight;
            this.professionX = professionX;
            this.professionY = professionY;
            this.professionWidth = professionWidth;
            this.professionHeight = professionHeight;
            this.tradeX = tradeX;
            this.tradeY = tradeY;
            this.tradeWidth = tradeWidth;
            this.tradeHeight = tradeHeight;
        }
    }
}
