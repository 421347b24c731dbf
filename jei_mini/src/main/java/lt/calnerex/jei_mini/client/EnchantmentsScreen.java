/*
 * Shows a scrollable, searchable table of every enchantment in the current world's registry, with
 * one row per enchantment: name, a short summary, incompatible enchantments, maximum level as a
 * Roman numeral, and primary and secondary item lists. init builds allEntries from the registry,
 * and applyFilter derives filteredEntries from it and the search text. render and every input
 * handler recompute the same Layout from the screen size, so drawn positions and hit tests match.
 * Input comes from Forge screen events that the instance subscribes to in its constructor and
 * unsubscribes from in removed or onClose. Hover text is collected in a field while drawing and
 * painted last, so it sits above the table.
 */
package lt.calnerex.jei_mini.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class EnchantmentsScreen extends Screen {
    private static final int PANEL_PADDING = 8;
    private static final int TOP_BAR_HEIGHT = 26;
    private static final int SEARCH_HEIGHT = 14;
    private static final int HEADER_HEIGHT = 14;
    /**
     * Row height in pixels, shared by drawing, row hit-testing and scroll math; for example, 206
     * px of row area holds 206 / 15 = 13 rows.
     */
    private static final int ROW_HEIGHT = 15;
    private static final int TOOLTIP_BG = 0xF0100010;

    /**
     * Summaries are looked up by the identifier path alone, so the namespace is ignored: any
     * namespace's "sharpness" gets the same text. Paths not listed fall back to a generic message
     * in summaryFor.
     */
    private static final Map<String, String> SUMMARY_BY_ID = Map.ofEntries(
            Map.entry("aqua_affinity", "Removes underwater mining speed penalty."),
            Map.entry("bane_of_arthropods", "Increases damage to arthropods and applies Slowness."),
            Map.entry("blast_protection", "Reduces explosion damage and knockback."),
            Map.entry("breach", "Reduces the target's armor effectiveness."),
            Map.entry("channeling", "Summons lightning on hit during thunderstorms."),
            Map.entry("binding_curse", "Prevents equipped armor from being removed."),
            Map.entry("vanishing_curse", "Item disappears on death."),
            Map.entry("density", "Increases mace smash attack damage."),
            Map.entry("depth_strider", "Reduces underwater movement slowdown."),
            Map.entry("efficiency", "Increases mining speed."),
            Map.entry("feather_falling", "Reduces fall damage."),
            Map.entry("fire_aspect", "Sets hit targets on fire."),
            Map.entry("fire_protection", "Reduces fire damage and burn duration."),
            Map.entry("flame", "Fired arrows set targets on fire."),
            Map.entry("fortune", "Increases block drops from ores and crops."),
            Map.entry("frost_walker", "Turns nearby water into frosted ice while walking."),
            Map.entry("impaling", "Increases trident damage to aquatic mobs."),
            Map.entry("infinity", "Allows bow shots without consuming arrows."),
            Map.entry("knockback", "Increases melee knockback."),
            Map.entry("looting", "Increases mob loot drops."),
            Map.entry("loyalty", "Returns thrown trident to the player."),
            Map.entry("luck_of_the_sea", "Increases chance for treasure while fishing."),
            Map.entry("lure", "Reduces time needed to get fish bites."),
            Map.entry("mending", "Uses XP to repair the item."),
            Map.entry("multishot", "Fires multiple projectiles at once."),
            Map.entry("piercing", "Arrows pass through multiple entities."),
            Map.entry("power", "Increases bow damage."),
            Map.entry("projectile_protection", "Reduces projectile damage."),
            Map.entry("protection", "Reduces most types of incoming damage."),
            Map.entry("punch", "Increases bow knockback."),
            Map.entry("quick_charge", "Reduces crossbow reload time."),
            Map.entry("respiration", "Extends underwater breathing time."),
            Map.entry("riptide", "Launches the player with a trident in water/rain."),
            Map.entry("sharpness", "Increases melee damage."),
            Map.entry("silk_touch", "Drops blocks themselves instead of normal loot."),
            Map.entry("smite", "Increases damage to undead mobs."),
            Map.entry("soul_speed", "Increases movement speed on soul blocks."),
            Map.entry("sweeping_edge", "Increases sweep attack damage."),
            Map.entry("swift_sneak", "Increases crouching movement speed."),
            Map.entry("thorns", "Can damage attackers when hit."),
            Map.entry("unbreaking", "Gives a chance to prevent durability loss."),
            Map.entry("wind_burst", "Launches nearby entities upward after a smash hit."));

    /**
     * Screen shown again when this one closes through onClose.
     */
    private final Screen parent;

    /**
     * Every registry enchantment, sorted by display name; only rebuildEntries refills it.
     */
    private final List<EnchantInfo> allEntries = new ArrayList<>();
    /**
     * Subset of allEntries that matches the search; scroll and selectedIndex are indexes into this
     * list, not into allEntries.
     */
    private final List<EnchantInfo> filteredEntries = new ArrayList<>();

    /**
     * Guards the unregister in removed and onClose, so only the first of the two calls
     * unregisters.
     */
    private boolean registeredToBus = false;
    /**
     * Listeners returned by register, kept so exactly these can be unregistered; reset to an empty
     * list afterwards.
     */
    private Collection<EventListener> registeredListeners = List.of();
    /**
     * Index in filteredEntries of the first visible row; clamped to 0..maxScroll when drawn.
     */
    private int scroll = 0;
    private int selectedIndex = 0;
    /**
     * Set when the left button goes down on Back. Back closes only if the release also lands on
     * it, and while set the button is drawn pressed.
     */
    private boolean backPressed = false;

    /**
     * When true, typed characters and editing keys go to the search text.
     */
    private boolean searchFocused = false;
    private String searchText = "";
    /**
     * Full text of the cell under the mouse in the current frame; cleared at the start of render
     * and filled by drawCell.
     */
    private String hoveredTooltip = null;

    public EnchantmentsScreen(Screen parent) {
        super(Component.literal("JEI MINI Enchantments"));
        this.parent = parent;

        // Input for this screen arrives through the @SubscribeEvent handlers below.
        this.registeredListeners = MinecraftForge.EVENT_BUS.register(this);
        this.registeredToBus = true;
    }

    @Override
    protected void init() {
        // Rebuilds from the registry on every init, so entries reflect the world present at that
        // moment, and applyFilter starts scroll and selection at 0 again. With no level loaded,
        // the table stays empty.
        rebuildEntries();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Reset first so a tooltip from the previous frame never lingers once the mouse leaves a
        // cell.
        this.hoveredTooltip = null;
        Layout l = layout();

        // Dims the whole screen, then draws the panel body and its four one-pixel border lines.
        g.fill(0, 0, this.width, this.height, 0x90000000);
        g.fill(l.panelX, l.panelY, l.panelX + l.panelWidth, l.panelY + l.panelHeight, 0xE0222222);
        g.fill(l.panelX, l.panelY, l.panelX + l.panelWidth, l.panelY + 1, 0xFF5A5A5A);
        g.fill(l.panelX, l.panelY + l.panelHeight - 1, l.panelX + l.panelWidth, l.panelY + l.panelHeight, 0xFF5A5A5A);
        g.fill(l.panelX, l.panelY, l.panelX + 1, l.panelY + l.panelHeight, 0xFF5A5A5A);
        g.fill(l.panelX + l.panelWidth - 1, l.panelY, l.panelX + l.panelWidth, l.panelY + l.panelHeight, 0xFF5A5A5A);

        g.drawString(this.font, "JEI MINI - Enchantments", l.panelX + PANEL_PADDING, l.panelY + 6, 0xFFFFFFFF, true);

        drawBackButton(g, l, mouseX, mouseY);
        drawSearchBox(g, l);
        // drawTable also clamps scroll and selection before using them, so the footer below reads
        // already-clamped values.
        drawTable(g, l, mouseX, mouseY);

        // Shows matched over total, e.g. "Enchantments: 3/42" after a search.
        String count = "Enchantments: " + filteredEntries.size() + "/" + allEntries.size();
        g.drawString(this.font, count, l.panelX + PANEL_PADDING, l.panelY + l.panelHeight - 12, 0xFFD0D0D0, false);
        // The bounds check keeps get from failing on an empty list. The selected id is
        // right-aligned by subtracting its text width from the panel's inner right edge.
        if (!filteredEntries.isEmpty() && selectedIndex >= 0 && selectedIndex < filteredEntries.size()) {
            String selected = "Selected: " + filteredEntries.get(selectedIndex).id;
            int selectedX = l.panelX + l.panelWidth - PANEL_PADDING - this.font.width(selected);
            g.drawString(this.font, selected, selectedX, l.panelY + l.panelHeight - 12, 0xFFBEBEBE, false);
        }

        // The tooltip is drawn last so it covers everything. A cell tooltip takes precedence over
        // the Back hint, and only one is shown per frame.
        if (this.hoveredTooltip != null && !this.hoveredTooltip.isEmpty()) {
            drawTooltip(g, this.hoveredTooltip, mouseX, mouseY);
        } else if (isOverBackButton(l, mouseX, mouseY)) {
            drawTooltip(g, "Back", mouseX, mouseY);
        }
    }

    @SubscribeEvent
    public void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        // The listener receives these events for any screen, so each handler acts only when the
        // event's screen is this one.
        if (event.getScreen() != this) {
            return;
        }
        // Only the button number is passed on; the handler acts on button 0 alone.
        handleMousePressed(event.getMouseX(), event.getMouseY(), event.getInfo().button());
    }

    @SubscribeEvent
    public void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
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
        // Only the vertical wheel delta is used.
        handleMouseScrolled(event.getMouseX(), event.getMouseY(), event.getDeltaY());
    }

    @SubscribeEvent
    public boolean onCharTyped(ScreenEvent.CharacterTyped.Pre event) {
        if (event.getScreen() != this) {
            return false;
        }
        char c = event.getCodePoint();
        // Characters are ignored unless the search box has focus. Control characters are dropped,
        // so only printable input lands in the search text.
        if (!this.searchFocused || Character.isISOControl(c)) {
            return false;
        }
        // Each character refilters at once, which also resets scroll and selection to the top.
        this.searchText += c;
        applyFilter();
        // Returns true only when the character was added to the search text.
        return true;
    }

    @SubscribeEvent
    public boolean onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (event.getScreen() != this) {
            return false;
        }
        int key = event.getKeyCode();
        // Key 256 closes the screen whether or not the search box has focus.
        if (key == 256) {
            onClose();
            return true;
        }
        // Without focus, no other key is handled here.
        if (!this.searchFocused) {
            return false;
        }
        // Key 259 deletes the last character; on empty text it changes nothing but still returns
        // true.
        if (key == 259) {
            if (!this.searchText.isEmpty()) {
                this.searchText = this.searchText.substring(0, this.searchText.length() - 1);
                applyFilter();
            }
            return true;
        }
        // Keys 257 and 335 only drop focus; the filter is already current because it runs on every
        // edit.
        if (key == 257 || key == 335) {
            this.searchFocused = false;
            return true;
        }
        // While the box is focused, every remaining key also returns true.
        return true;
    }

    /**
     * Checks targets in a fixed order: Back, then the search box, then the rows. A click anywhere
     * but the search box removes its focus.
     */
    private void handleMousePressed(double mouseX, double mouseY, int button) {
        Layout l = layout();
        if (button != 0) {
            return;
        }
        if (isOverBackButton(l, mouseX, mouseY)) {
            this.backPressed = true;
            return;
        }
        if (isOverSearchBox(l, mouseX, mouseY)) {
            this.searchFocused = true;
            return;
        }
        this.searchFocused = false;
        if (!isOverRows(l, mouseX, mouseY)) {
            return;
        }
        // Converts the pixel offset into a visible row and adds scroll. With mouseY 40 px below
        // rowsY, row is 40 / 15 = 2, and with scroll 5 the click selects entry 7. Clicks below the
        // last entry fall outside the list and are ignored.
        int row = (int) ((mouseY - l.rowsY) / ROW_HEIGHT);
        int idx = this.scroll + row;
        if (idx >= 0 && idx < filteredEntries.size()) {
            this.selectedIndex = idx;
        }
    }

    /**
     * Closes only when both press and release hit Back with the left button. The flag is cleared
     * on any left release after a Back press, so releasing elsewhere cancels.
     */
    private void handleMouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0 || !this.backPressed) {
            return;
        }
        Layout l = layout();
        if (isOverBackButton(l, mouseX, mouseY)) {
            onClose();
        }
        this.backPressed = false;
    }

    private void handleMouseScrolled(double mouseX, double mouseY, double deltaY) {
        Layout l = layout();
        if (!isOverRows(l, mouseX, mouseY)) {
            return;
        }
        // Only the sign of the delta counts, so each event moves exactly one row, whatever the
        // wheel's magnitude.
        int wheel = (int) Math.signum(deltaY);
        if (wheel == 0) {
            return;
        }
        // Uses the same bounds as drawTable: 30 entries and 13 visible rows give maxScroll 17.
        // Subtracting the sign makes a positive delta scroll toward the top.
        int visibleRows = Math.max(1, l.rowsHeight / ROW_HEIGHT);
        int maxScroll = Math.max(0, filteredEntries.size() - visibleRows);
        this.scroll = Mth.clamp(scroll - wheel, 0, maxScroll);
    }

    /**
     * Draws the border and background, the header, the visible slice of filteredEntries starting
     * at scroll, and then the scroll bar.
     */
    private void drawTable(GuiGraphics g, Layout l, int mouseX, int mouseY) {
        g.fill(l.tableX - 1, l.tableY - 1, l.tableX + l.tableWidth + 1, l.tableY + l.tableHeight + 1, 0xFF3C3C3C);
        g.fill(l.tableX, l.tableY, l.tableX + l.tableWidth, l.tableY + l.tableHeight, 0xCC777777);

        drawHeader(g, l);

        // Scroll and selection are clamped every frame because the screen size, and with it the
        // visible row count, can change after they were set. An empty list clamps both to 0.
        int visibleRows = Math.max(1, l.rowsHeight / ROW_HEIGHT);
        int maxScroll = Math.max(0, filteredEntries.size() - visibleRows);
        this.scroll = Mth.clamp(scroll, 0, maxScroll);
        this.selectedIndex = Mth.clamp(selectedIndex, 0, Math.max(0, filteredEntries.size() - 1));

        // Stops early when the list ends before the area is full.
        for (int row = 0; row < visibleRows; row++) {
            int entryIndex = this.scroll + row;
            if (entryIndex >= filteredEntries.size()) {
                break;
            }
            int y = l.rowsY + row * ROW_HEIGHT;
            // Shading alternates by entry index, not screen row, so an entry keeps its shade while
            // scrolling.
            int rowBg = (entryIndex % 2 == 0) ? 0x33000000 : 0x22000000;
            g.fill(l.tableX, y, l.tableX + l.tableWidth, y + ROW_HEIGHT, rowBg);
            if (entryIndex == this.selectedIndex) {
                // The highlight is a second translucent fill over the stripe.
                g.fill(l.tableX, y, l.tableX + l.tableWidth, y + ROW_HEIGHT, 0x33FFFFFF);
            }

            EnchantInfo e = filteredEntries.get(entryIndex);
            drawCell(g, e.name, l.nameX, y, l.nameW, mouseX, mouseY);
            drawCell(g, e.summary, l.summaryX, y, l.summaryW, mouseX, mouseY);
            drawCell(g, e.incompatible, l.incompatibleX, y, l.incompatibleW, mouseX, mouseY);
            drawCell(g, e.maxLevel, l.maxX, y, l.maxW, mouseX, mouseY);
            drawCell(g, e.primaryItems, l.primaryX, y, l.primaryW, mouseX, mouseY);
            drawCell(g, e.secondaryItems, l.secondaryX, y, l.secondaryW, mouseX, mouseY);
        }

        // Drawn over the first row area, both when nothing matches and when no registry was
        // available.
        if (filteredEntries.isEmpty()) {
            g.drawString(this.font, "No enchantments found.", l.tableX + 4, l.rowsY + 4, 0xFFD0D0D0, false);
        }

        drawScrollBar(g, l, visibleRows, maxScroll);
    }

    private void drawHeader(GuiGraphics g, Layout l) {
        g.fill(l.tableX, l.headerY, l.tableX + l.tableWidth, l.headerY + HEADER_HEIGHT, 0x99353535);
        g.drawString(this.font, "Name", l.nameX + 2, l.headerY + 3, 0xFFFFFFFF, true);
        g.drawString(this.font, "Summary", l.summaryX + 2, l.headerY + 3, 0xFFFFFFFF, true);
        g.drawString(this.font, "Incompatible", l.incompatibleX + 2, l.headerY + 3, 0xFFFFFFFF, true);
        g.drawString(this.font, "Max", l.maxX + 2, l.headerY + 3, 0xFFFFFFFF, true);
        g.drawString(this.font, "Primary", l.primaryX + 2, l.headerY + 3, 0xFFFFFFFF, true);
        g.drawString(this.font, "Secondary", l.secondaryX + 2, l.headerY + 3, 0xFFFFFFFF, true);

        // Column separators over the full table height, plus a line under the header.
        int sepColor = 0x66404040;
        g.fill(l.summaryX - 1, l.tableY, l.summaryX, l.tableY + l.tableHeight, sepColor);
        g.fill(l.incompatibleX - 1, l.tableY, l.incompatibleX, l.tableY + l.tableHeight, sepColor);
        g.fill(l.maxX - 1, l.tableY, l.maxX, l.tableY + l.tableHeight, sepColor);
        g.fill(l.primaryX - 1, l.tableY, l.primaryX, l.tableY + l.tableHeight, sepColor);
        g.fill(l.secondaryX - 1, l.tableY, l.secondaryX, l.tableY + l.tableHeight, sepColor);
        g.fill(l.tableX, l.rowsY - 1, l.tableX + l.tableWidth, l.rowsY, sepColor);
    }

    /**
     * Null values show as "-". Text is cut to the cell width minus a 2 px margin on each side,
     * never below 8 px. The tooltip gets the full text, not the cut version, and is skipped for
     * blank or "-" cells.
     */
    private void drawCell(GuiGraphics g, String value, int x, int rowY, int width, int mouseX, int mouseY) {
        String text = value == null ? "-" : value;
        String fitted = ellipsize(text, Math.max(8, width - 4));
        g.drawString(this.font, fitted, x + 2, rowY + 3, 0xFFF1F1F1, false);
        if (isOverRect(mouseX, mouseY, x, rowY, width, ROW_HEIGHT) && !text.isBlank() && !"-".equals(text)) {
            hoveredTooltip = text;
        }
    }

    private void drawScrollBar(GuiGraphics g, Layout l, int visibleRows, int maxScroll) {
        // No bar is drawn when every entry fits.
        if (maxScroll <= 0) {
            return;
        }
        int barX = l.tableX + l.tableWidth - 3;
        int barY = l.rowsY;
        int barHeight = visibleRows * ROW_HEIGHT;
        g.fill(barX, barY, barX + 2, barY + barHeight, 0xFF555555);

        // Thumb length is proportional to the visible share, with a 10 px minimum: 13 of 30
        // entries in a 195 px bar give 195 * 13 / 30 = 84 px. The thumb then travels over the
        // remaining 111 px and reaches the bottom when scroll equals maxScroll.
        int thumbHeight = Math.max(10, (int) (barHeight * ((float) visibleRows / (float) filteredEntries.size())));
        int thumbY = barY + (int) ((maxScroll == 0 ? 0.0f : (float) scroll / (float) maxScroll) * (barHeight - thumbHeight));
        g.fill(barX, thumbY, barX + 2, thumbY + thumbHeight, 0xFFB9B9B9);
    }

    /**
     * Shows placeholder text in a lighter color when empty. The caret is always placed after the
     * last character, because editing only appends and deletes at the end.
     */
    private void drawSearchBox(GuiGraphics g, Layout l) {
        int borderColor = this.searchFocused ? 0xFF7B7B7B : 0xFF5A5A5A;
        g.fill(l.searchX - 1, l.searchY - 1, l.searchX + l.searchWidth + 1, l.searchY + l.searchHeight + 1, borderColor);
        g.fill(l.searchX, l.searchY, l.searchX + l.searchWidth, l.searchY + l.searchHeight, 0xFFD0D0D0);

        String raw = this.searchText.isEmpty() ? "Search enchantments..." : this.searchText;
        int color = this.searchText.isEmpty() ? 0xFF7A7A7A : 0xFF2A2A2A;
        g.drawString(this.font, raw, l.searchX + 3, l.searchY + 3, color, false);

        if (this.searchFocused) {
            int cursorX = l.searchX + 3 + this.font.width(this.searchText);
            g.fill(cursorX, l.searchY + 2, cursorX + 1, l.searchY + l.searchHeight - 2, 0xFF111111);
        }
    }

    /**
     * Hover lightens the button; a pending press overrides hover with a darker shade and shifts
     * the label down 1 px.
     */
    private void drawBackButton(GuiGraphics g, Layout l, int mouseX, int mouseY) {
        int x = l.backX;
        int y = l.backY;
        int w = l.backWidth;
        int h = l.backHeight;
        boolean hovered = isOverBackButton(l, mouseX, mouseY);
        int base = hovered ? 0xFFCDCDCD : 0xFFB4B4B4;
        if (this.backPressed) {
            base = 0xFF9F9F9F;
        }
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF3A3A3A);
        g.fill(x, y, x + w, y + h, base);

        String label = "Back";
        // Centers the label using the font's text width and line height.
        int tx = x + (w - this.font.width(label)) / 2;
        int ty = y + (h - this.font.lineHeight) / 2 + (this.backPressed ? 1 : 0);
        g.drawString(this.font, label, tx, ty, 0xFF1F1F1F, false);
    }

    /**
     * Cuts the text to the screen width less 8 px, with a 20 px floor, then places it 8 px right
     * of and below the cursor, clamped to stay 2 px inside the screen. Math.max keeps each clamp's
     * upper bound at least 2 when the text is wider or taller than the space.
     */
    private void drawTooltip(GuiGraphics g, String text, int mouseX, int mouseY) {
        String fitted = ellipsize(text, Math.max(20, this.width - 8));
        int textWidth = this.font.width(fitted);
        int textHeight = this.font.lineHeight;
        int x = Mth.clamp(mouseX + 8, 2, Math.max(2, this.width - textWidth - 2));
        int y = Mth.clamp(mouseY + 8, 2, Math.max(2, this.height - textHeight - 2));

        // The background extends 2 px around the text on every side.
        g.fill(x - 2, y - 2, x + textWidth + 2, y + textHeight + 2, TOOLTIP_BG);
        g.drawString(this.font, fitted, x, y, 0xFFFFFFFF, true);
    }

    private boolean isOverBackButton(Layout l, double mouseX, double mouseY) {
        return isOverRect(mouseX, mouseY, l.backX, l.backY, l.backWidth, l.backHeight);
    }

    private boolean isOverSearchBox(Layout l, double mouseX, double mouseY) {
        return isOverRect(mouseX, mouseY, l.searchX, l.searchY, l.searchWidth, l.searchHeight);
    }

    private boolean isOverRows(Layout l, double mouseX, double mouseY) {
        return isOverRect(mouseX, mouseY, l.tableX, l.rowsY, l.tableWidth, l.rowsHeight);
    }

    /**
     * Bounds are half-open: x is inside and x + w is not, so adjacent rectangles such as
     * consecutive rows never both match the same point.
     */
    private boolean isOverRect(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Returns the text unchanged if it fits. Otherwise it drops one trailing character at a time
     * until the text plus "..." fits, always keeping at least one character. Widths come from the
     * screen font, so the cut depends on glyph widths, not character count.
     */
    private String ellipsize(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        int ellipsisWidth = this.font.width(ellipsis);
        String result = text;
        while (result.length() > 1 && this.font.width(result) + ellipsisWidth > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return result + ellipsis;
    }

    /**
     * Reads every registry entry, precomputes all display strings once, sorts them
     * case-insensitively by display name, then refilters. With no registry, both lists are emptied
     * and nothing else changes.
     */
    private void rebuildEntries() {
        allEntries.clear();
        Registry<Enchantment> registry = getEnchantmentRegistry();
        if (registry == null) {
            filteredEntries.clear();
            return;
        }

        for (Map.Entry<ResourceKey<Enchantment>, Enchantment> entry : registry.entrySet()) {
            // The full identifier, namespace included, is stored as id; only its path is used for
            // the summary.
            Identifier id = entry.getKey().identifier();
            Enchantment ench = entry.getValue();
            ItemColumns columns = buildItemColumns(ench);
            // The max level is raised to at least 1 before conversion, so a zero or negative value
            // shows as I.
            allEntries.add(new EnchantInfo(
                    id.toString(),
                    ench.description().getString(),
                    summaryFor(id),
                    incompatibleFor(registry, ench, id),
                    toRoman(Math.max(1, ench.getMaxLevel())),
                    columns.primary,
                    columns.secondary));
        }

        allEntries.sort(Comparator.comparing(e -> e.name, String.CASE_INSENSITIVE_ORDER));
        applyFilter();
    }

    private void applyFilter() {
        // Trimmed and lowercased with a locale-independent rule, so matching does not depend on
        // the user's language; an empty query keeps every entry.
        String q = this.searchText.trim().toLowerCase(Locale.ROOT);
        filteredEntries.clear();
        for (EnchantInfo e : allEntries) {
            if (q.isEmpty()) {
                filteredEntries.add(e);
                continue;
            }
            // Substring match on any text column except the Roman max-level column, which is not
            // searched.
            if (containsLower(e.id, q)
                    || containsLower(e.name, q)
                    || containsLower(e.summary, q)
                    || containsLower(e.incompatible, q)
                    || containsLower(e.primaryItems, q)
                    || containsLower(e.secondaryItems, q)) {
                filteredEntries.add(e);
            }
        }
        // Any refilter jumps back to the first row and selects it.
        this.scroll = 0;
        this.selectedIndex = 0;
    }

    private boolean containsLower(String value, String query) {
        // Null fields never match; the query is expected to be lowercased already.
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }

    private String summaryFor(Identifier id) {
        return SUMMARY_BY_ID.getOrDefault(id.getPath(), "No in-game summary available.");
    }

    /**
     * Collects display names of the enchantments in the exclusive set, skipping this enchantment
     * itself and any value the registry has no key for. The sorted, case-insensitive set drops
     * names that differ only in case, and at most six are listed before a "+N more" tail.
     */
    private String incompatibleFor(Registry<Enchantment> registry, Enchantment enchantment, Identifier selfId) {
        Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

        for (Holder<Enchantment> holder : enchantment.exclusiveSet()) {
            Enchantment other = holder.value();
            Identifier otherId = registry.getKey(other);
            if (otherId == null || Objects.equals(otherId, selfId)) {
                continue;
            }
            names.add(other.description().getString());
        }

        return joinWithLimit(names, 6);
    }

    /**
     * Returns null when there is no client or no level, which leaves the table empty. With a level
     * present, lookupOrThrow throws if the enchantment registry is absent.
     */
    private Registry<Enchantment> getEnchantmentRegistry() {
        if (this.minecraft == null || this.minecraft.level == null) {
            return null;
        }
        return this.minecraft.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
    }

    /**
     * Primary items come from the definition's optional primary set; if it is absent or empty, all
     * supported items count as primary and secondary ends up empty. Otherwise secondary is
     * supported minus primary: supported {A, B, C} with primary {A} gives secondary {B, C}.
     */
    private ItemColumns buildItemColumns(Enchantment enchantment) {
        Set<Item> supported = toItemSet(enchantment.getSupportedItems());
        Set<Item> primary = new HashSet<>();
        enchantment.definition().primaryItems().ifPresent(holderSet -> primary.addAll(toItemSet(holderSet)));

        if (primary.isEmpty()) {
            primary.addAll(supported);
        }

        Set<Item> secondary = new HashSet<>(supported);
        secondary.removeAll(primary);

        return new ItemColumns(formatItems(primary), formatItems(secondary));
    }

    /**
     * Flattens holders to their item values; duplicates collapse in the set.
     */
    private Set<Item> toItemSet(HolderSet<Item> holderSet) {
        Set<Item> result = new HashSet<>();
        for (Holder<Item> holder : holderSet) {
            result.add(holder.value());
        }
        return result;
    }

    /**
     * Empty sets show as "-". Items are listed by the hover name of a default stack and sorted
     * case-insensitively, so two items with the same name appear once; at most eight are shown.
     */
    private String formatItems(Set<Item> items) {
        if (items.isEmpty()) {
            return "-";
        }
        Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Item item : items) {
            names.add(new ItemStack(item).getHoverName().getString());
        }
        return joinWithLimit(names, 8);
    }

    /**
     * Joins in the set's iteration order: nine values with limit 6 give the first six, then ", +3
     * more". Empty input yields "-".
     */
    private String joinWithLimit(Set<String> values, int limit) {
        if (values.isEmpty()) {
            return "-";
        }
        List<String> materialized = new ArrayList<>(values);
        if (materialized.size() <= limit) {
            return String.join(", ", materialized);
        }
        return String.join(", ", materialized.subList(0, limit)) + ", +" + (materialized.size() - limit) + " more";
    }

    /**
     * Greedy subtraction over values ordered high to low. The subtractive pairs are included, so 4
     * becomes IV and 9 becomes IX rather than IIII or VIIII; 14 takes X, then IV. Values below 1
     * are raised to 1.
     */
    private String toRoman(int value) {
        int[] numbers = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

        StringBuilder out = new StringBuilder();
        int remaining = Math.max(1, value);
        for (int i = 0; i < numbers.length; i++) {
            while (remaining >= numbers[i]) {
                out.append(numerals[i]);
                remaining -= numbers[i];
            }
        }
        return out.toString();
    }

    /**
     * Recomputed from the current screen size each time it is needed. The panel keeps an 8 px
     * margin but never shrinks below 260 by 180, and the search box leaves 56 px beside it for
     * Back.
     */
    private Layout layout() {
        int panelX = 8;
        int panelY = 8;
        int panelWidth = Math.max(260, this.width - 16);
        int panelHeight = Math.max(180, this.height - 16);

        int searchX = panelX + PANEL_PADDING;
        int searchY = panelY + TOP_BAR_HEIGHT;
        int searchWidth = Math.min(260, panelWidth - (PANEL_PADDING * 2) - 56);
        int searchHeight = SEARCH_HEIGHT;

        int backWidth = 44;
        int backHeight = 16;
        int backX = panelX + panelWidth - PANEL_PADDING - backWidth;
        int backY = panelY + TOP_BAR_HEIGHT - 1;

        int tableX = panelX + PANEL_PADDING;
        int tableY = searchY + searchHeight + 6;
        int tableWidth = panelWidth - PANEL_PADDING * 2;
        // The table fills the panel below the search box and leaves 18 px at the bottom for the
        // footer line.
        int tableHeight = panelHeight - (tableY - panelY) - 18;
        int headerY = tableY;
        int rowsY = tableY + HEADER_HEIGHT;
        // At least one row's height is kept even when the panel is too short.
        int rowsHeight = Math.max(ROW_HEIGHT, tableHeight - HEADER_HEIGHT);

        // Columns take fixed shares of the table width with minimum sizes, and secondary takes the
        // rest. At 822 px wide: name 147, summary 246, incompatible 180, max 65, primary 90,
        // leaving secondary 94.
        int nameW = Math.max(80, (int) (tableWidth * 0.18f));
        int summaryW = Math.max(120, (int) (tableWidth * 0.30f));
        int incompatibleW = Math.max(100, (int) (tableWidth * 0.22f));
        int maxW = Math.max(36, (int) (tableWidth * 0.08f));
        int primaryW = Math.max(80, (int) (tableWidth * 0.11f));
        int secondaryW = tableWidth - nameW - summaryW - incompatibleW - maxW - primaryW;
        // If the remainder is under 70, secondary is set to 70 and primary shrinks to what is
        // left, but not below 60.
        if (secondaryW < 70) {
            secondaryW = 70;
            primaryW = Math.max(60, tableWidth - nameW - summaryW - incompatibleW - maxW - secondaryW);
        }

        // Column x positions are running sums of the widths, left to right.
        int nameX = tableX;
        int summaryX = nameX + nameW;
        int incompatibleX = summaryX + summaryW;
        int maxX = incompatibleX + incompatibleW;
        int primaryX = maxX + maxW;
        int secondaryX = primaryX + primaryW;

        return new Layout(panelX, panelY, panelWidth, panelHeight, searchX, searchY, searchWidth, searchHeight,
                backX, backY, backWidth, backHeight,
                tableX, tableY, tableWidth, tableHeight, headerY, rowsY, rowsHeight,
                nameX, nameW, summaryX, summaryW, incompatibleX, incompatibleW, maxX, maxW, primaryX, primaryW, secondaryX, secondaryW);
    }

    /**
     * The game calls this whenever the screen is replaced, also without onClose, so the listeners
     * never outlive the screen.
     */
    @Override
    public void removed() {
        // The flag makes a second call, such as the one that follows onClose, do nothing.
        if (this.registeredToBus) {
            MinecraftForge.EVENT_BUS.unregister(this.registeredListeners);
            this.registeredToBus = false;
            this.registeredListeners = List.of();
        }
    }

    /**
     * Unregisters before switching screens, then shows the parent, so the removed call that
     * follows finds the flag already cleared.
     */
    @Override
    public void onClose() {
        if (this.registeredToBus) {
            MinecraftForge.EVENT_BUS.unregister(this.registeredListeners);
            this.registeredToBus = false;
            this.registeredListeners = List.of();
        }
        this.minecraft.setScreen(this.parent);
    }

    /**
     * False keeps the game running in singleplayer while the table is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * One table row. Every column is a ready-to-draw string computed once in rebuildEntries, and
     * id holds the full identifier that is searched and shown in the footer.
     */
    private record EnchantInfo(String id, String name, String summary, String incompatible, String maxLevel,
            String primaryItems, String secondaryItems) {
    }

    private record ItemColumns(String primary, String secondary) {
    }

    /**
     * Every position and size used by both drawing and hit-testing, so the two always agree for a
     * given screen size.
     */
    private record Layout(int panelX, int panelY, int panelWidth, int panelHeight,
            int searchX, int searchY, int searchWidth, int searchHeight,
            int backX, int backY, int backWidth, int backHeight,
            int tableX, int tableY, int tableWidth, int tableHeight,
            int headerY, int rowsY, int rowsHeight,
            int nameX, int nameW, int summaryX, int summaryW, int incompatibleX, int incompatibleW,
            int maxX, int maxW, int primaryX, int primaryW, int secondaryX, int secondaryW) {
    }
}
