/*
 * Draws a centered settings panel listing TooltipOption toggles grouped by category, with a Back
 * button, and routes raw Forge screen events into its own click handling. The option rows are
 * walked over OPTIONS in three places with the same y arithmetic: to size the panel, to draw, and
 * to hit-test clicks. Those loops must stay in step or clicks land on the wrong row. Each flag is
 * read from and flipped on the shared InventoryOverlay, which also sees mouse events first so its
 * game time HUD can be dragged while this screen is open. Closing returns to the parent screen.
 */
package lt.calnerex.jei_mini.client;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

/**
 * Screen for toggling the overlay's tooltip and panel options. It registers itself on the Forge
 * event bus to receive mouse and key events, and stays registered until onClose runs or the
 * screen is replaced.
 */
public class TooltipSettingsScreen extends Screen {
    private static final int PANEL_PADDING = 8;
    private static final int OPTION_ROW_HEIGHT = 16;
    private static final int CATEGORY_HEIGHT = 12;
    private static final int TOOLTIP_BG = 0xF0100010;

    /**
     * Entries of one category must stay adjacent, because each layout loop prints a header
     * whenever the category differs from the previous entry. A category repeated later would get a
     * second header.
     */
    private static final List<OptionEntry> OPTIONS = List.of(
            new OptionEntry("General", "Show item name", "Displays the item title line.", InventoryOverlay.TooltipOption.SHOW_NAME),
            new OptionEntry("General", "Show stack count", "Adds a line with current stack amount.", InventoryOverlay.TooltipOption.SHOW_COUNT),
            new OptionEntry("General", "Show mod name", "Adds the source mod name line.", InventoryOverlay.TooltipOption.SHOW_MOD_NAME),
            new OptionEntry("Details", "Show vanilla details", "Shows vanilla tooltip lines.", InventoryOverlay.TooltipOption.SHOW_VANILLA_DETAILS),
            new OptionEntry("Details", "Show enchantments", "Keeps or hides enchantment lines.", InventoryOverlay.TooltipOption.SHOW_ENCHANTMENTS),
            new OptionEntry("Details", "Show attributes", "Keeps or hides attribute modifier lines.", InventoryOverlay.TooltipOption.SHOW_ATTRIBUTES),
            new OptionEntry("Details", "Show can place/break", "Keeps or hides adventure restriction lines.", InventoryOverlay.TooltipOption.SHOW_ADVENTURE_TAGS),
            new OptionEntry("Details", "Show durability", "Keeps or hides durability lines.", InventoryOverlay.TooltipOption.SHOW_DURABILITY),
            new OptionEntry("Details", "Show custom data", "Shows minecraft:custom_data and non-vanilla mod components (e.g. group_id).", InventoryOverlay.TooltipOption.SHOW_CUSTOM_DATA),
            new OptionEntry("Panels", "Quick Access", "Shows or hides the Quick Access panel.", InventoryOverlay.TooltipOption.SHOW_QUICK_ACCESS),
            new OptionEntry("Panels", "Calendar", "Shows or hides the date, local time, and player coordinates panel.", InventoryOverlay.TooltipOption.SHOW_CALENDAR),
            new OptionEntry("Panels", "Game time", "Shows or hides the separate Minecraft day/time panel.", InventoryOverlay.TooltipOption.SHOW_GAME_TIME),
            new OptionEntry("Panels", "Game Time HUD", "Shows or hides Minecraft day/time during normal gameplay.", InventoryOverlay.TooltipOption.SHOW_GAME_TIME_HUD),
            new OptionEntry("Panels", "Move window", "Shows the key icon and lets you drag the in-game Game Time HUD.", InventoryOverlay.TooltipOption.ENABLE_WINDOW_MOVE),
            new OptionEntry("Advanced", "Show advanced data", "Enables advanced tooltip details including item ID.", InventoryOverlay.TooltipOption.SHOW_ADVANCED)
    );

    private final Screen parent;
    private final InventoryOverlay overlay;
    /**
     * Set by a left press on Back and cleared on the next left release. The screen closes only if
     * that release is also over Back, so dragging off cancels.
     */
    private boolean backPressed = false;
    /**
     * Cleared at the start of every render and set by drawOptions for the hovered row, then drawn
     * last so it sits on top.
     */
    private String hoveredHint = null;
    private boolean registeredToBus = false;
    /**
     * Holds exactly what register returned so those same listeners can be unregistered.
     * registeredToBus keeps removed and onClose from unregistering twice.
     */
    private Collection<EventListener> registeredListeners = List.of();

    public TooltipSettingsScreen(Screen parent, InventoryOverlay overlay) {
        super(Component.literal("JEI MINI Tooltip Settings"));
        this.parent = parent;
        this.overlay = overlay;
        // Every instance registers itself, so each handler first checks event.getScreen() and
        // ignores events meant for other screens.
        this.registeredListeners = MinecraftForge.EVENT_BUS.register(this);
        this.registeredToBus = true;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        hoveredHint = null;
        Layout layout = layout();
        g.fill(0, 0, this.width, this.height, 0x90000000);

        g.fill(layout.panelX, layout.panelY, layout.panelX + layout.panelWidth, layout.panelY + layout.panelHeight, 0xE0262626);
        g.fill(layout.panelX, layout.panelY, layout.panelX + layout.panelWidth, layout.panelY + 1, 0xFF5A5A5A);
        g.fill(layout.panelX, layout.panelY + layout.panelHeight - 1, layout.panelX + layout.panelWidth, layout.panelY + layout.panelHeight, 0xFF5A5A5A);
        g.fill(layout.panelX, layout.panelY, layout.panelX + 1, layout.panelY + layout.panelHeight, 0xFF5A5A5A);
        g.fill(layout.panelX + layout.panelWidth - 1, layout.panelY, layout.panelX + layout.panelWidth, layout.panelY + layout.panelHeight, 0xFF5A5A5A);

        g.drawString(this.font, "JEI MINI - Inventory Tooltip Settings", layout.panelX + PANEL_PADDING, layout.panelY + 6, 0xFFFFFFFF, true);
        g.drawString(this.font, "Mod: JEI MINI (jei_mini)", layout.panelX + PANEL_PADDING, layout.panelY + 18, 0xFFD0D0D0, false);
        g.drawString(this.font, "Categories and options", layout.panelX + PANEL_PADDING, layout.panelY + 30, 0xFFBEBEBE, false);

        drawBackButton(g, layout, mouseX, mouseY);
        drawOptions(g, layout, mouseX, mouseY);
        // The HUD is drawn after the options, so it appears over the panel.
        overlay.renderMovableGameTimeHud(g);

        // A row hint takes priority over the Back label when both could apply.
        if (hoveredHint != null && !hoveredHint.isEmpty()) {
            drawTooltip(g, hoveredHint, mouseX, mouseY);
        } else if (isOverBackButton(layout, mouseX, mouseY)) {
            drawTooltip(g, "Back", mouseX, mouseY);
        }
    }

    @SubscribeEvent
    public void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getScreen() != this) {
            return;
        }
        // The overlay gets presses first; when it reports handling one, the panel ignores that
        // click.
        if (overlay.handleGameTimeHudMousePressed(event.getMouseX(), event.getMouseY(), event.getInfo().button(), this.width, this.height)) {
            return;
        }
        handleMouseClicked(event.getMouseX(), event.getMouseY(), event.getInfo().button());
    }

    @SubscribeEvent
    public void onMouseReleasedEvent(ScreenEvent.MouseButtonReleased.Pre event) {
        if (event.getScreen() != this) {
            return;
        }
        if (overlay.handleGameTimeHudMouseReleased(event.getButton())) {
            return;
        }
        handleMouseReleased(event.getMouseX(), event.getMouseY(), event.getButton());
    }

    @SubscribeEvent
    public void onMouseDragged(ScreenEvent.MouseDragged.Pre event) {
        if (event.getScreen() != this) {
            return;
        }
        // Drags go only to the overlay; nothing on the panel itself is draggable.
        overlay.handleGameTimeHudMouseDragged(event.getMouseX(), event.getMouseY(), event.getMouseButton(), this.width, this.height);
    }

    @SubscribeEvent
    public boolean onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (event.getScreen() != this) {
            return false;
        }
        // 256 is GLFW's Escape key code. Escape closes through onClose so the listeners are
        // unregistered and the parent restored.
        if (event.getKeyCode() == 256) {
            onClose();
            return true;
        }
        return false;
    }

    private void handleMouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) acts.
        if (button != 0) {
            return;
        }

        Layout layout = layout();
        if (isOverBackButton(layout, mouseX, mouseY)) {
            // A press only arms Back; the close happens in handleMouseReleased.
            backPressed = true;
            return;
        }

        OptionEntry entry = getOptionAt(mouseX, mouseY, layout);
        if (entry != null) {
            // The flag flips on the overlay at once; the next render reads it back through
            // isTooltipOptionEnabled.
            overlay.toggleTooltipOption(entry.option);
        }
    }

    private void handleMouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && backPressed) {
            Layout layout = layout();
            if (isOverBackButton(layout, mouseX, mouseY)) {
                onClose();
            }
            // Cleared on any left release, whether or not it was over Back.
            backPressed = false;
        }
    }

    /**
     * The game calls this whenever the screen is replaced, also without onClose, so the listeners
     * never outlive the screen.
     */
    @Override
    public void removed() {
        // onClose calls setScreen(parent), which triggers removed on this screen. The flag check
        // makes that second pass a no-op.
        if (this.registeredToBus) {
            MinecraftForge.EVENT_BUS.unregister(this.registeredListeners);
            this.registeredToBus = false;
            this.registeredListeners = List.of();
        }
    }

    @Override
    public void onClose() {
        if (this.registeredToBus) {
            MinecraftForge.EVENT_BUS.unregister(this.registeredListeners);
            this.registeredToBus = false;
            this.registeredListeners = List.of();
        }
        // Without a client reference there is no screen to switch to, so only the unregistering
        // happens.
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    public boolean isPauseScreen() {
        return false;
    }

    private void drawOptions(GuiGraphics g, Layout layout, int mouseX, int mouseY) {
        // y grows by CATEGORY_HEIGHT per header and OPTION_ROW_HEIGHT per row. The current 4
        // categories and 15 options give 4*12 + 15*16 = 288 pixels below optionsY.
        int y = layout.optionsY;
        String currentCategory = "";

        for (OptionEntry entry : OPTIONS) {
            if (!Objects.equals(currentCategory, entry.category)) {
                currentCategory = entry.category;
                g.drawString(this.font, currentCategory, layout.optionsX, y, 0xFFFFFFFF, true);
                y += CATEGORY_HEIGHT;
            }

            boolean enabled = overlay.isTooltipOptionEnabled(entry.option);
            // Uses the same rectangle as getOptionAt, so the highlighted row is the one a click
            // toggles.
            boolean hovered = isOverRect(mouseX, mouseY, layout.optionsX, y, layout.optionsWidth, OPTION_ROW_HEIGHT);
            int rowBg = hovered ? 0x33444444 : 0x222A2A2A;
            g.fill(layout.optionsX, y, layout.optionsX + layout.optionsWidth, y + OPTION_ROW_HEIGHT, rowBg);

            int boxSize = 10;
            int boxX = layout.optionsX + 2;
            int boxY = y + 3;
            g.fill(boxX, boxY, boxX + boxSize, boxY + boxSize, 0xFF2A2A2A);
            g.fill(boxX + 1, boxY + 1, boxX + boxSize - 1, boxY + boxSize - 1, enabled ? 0xFF79B866 : 0xFF8A5C5C);
            g.drawString(this.font, enabled ? "x" : "-", boxX + 3, boxY + 1, 0xFF1A1A1A, false);

            // The move-window row reserves 20 pixels on the right for the key icon. The 18 covers
            // the 16-pixel offset to the label (2 + 10 box + 4 gap) plus a 2-pixel margin.
            int iconReserve = entry.option == InventoryOverlay.TooltipOption.ENABLE_WINDOW_MOVE ? 20 : 0;
            String label = entry.label + ": " + (enabled ? "ON" : "OFF");
            g.drawString(this.font, trimToWidth(label, layout.optionsWidth - 18 - iconReserve), boxX + boxSize + 4, y + 4, 0xFFECECEC, false);

            if (entry.option == InventoryOverlay.TooltipOption.ENABLE_WINDOW_MOVE) {
                drawKeyIcon(g, layout.optionsX + layout.optionsWidth - 16, y + 4, enabled);
            }
            if (hovered) {
                hoveredHint = entry.hint;
            }
            y += OPTION_ROW_HEIGHT;
        }
    }

    /**
     * Repeats drawOptions' y walk without drawing. Returns null for headers, gaps between rows, or
     * points outside the list.
     */
    private OptionEntry getOptionAt(double mouseX, double mouseY, Layout layout) {
        int y = layout.optionsY;
        String currentCategory = "";

        for (OptionEntry entry : OPTIONS) {
            if (!Objects.equals(currentCategory, entry.category)) {
                currentCategory = entry.category;
                y += CATEGORY_HEIGHT;
            }

            if (isOverRect(mouseX, mouseY, layout.optionsX, y, layout.optionsWidth, OPTION_ROW_HEIGHT)) {
                return entry;
            }
            y += OPTION_ROW_HEIGHT;
        }
        return null;
    }

    private void drawBackButton(GuiGraphics g, Layout layout, int mouseX, int mouseY) {
        int x = layout.backX;
        int y = layout.backY;
        int w = layout.backWidth;
        int h = layout.backHeight;
        boolean hovered = isOverBackButton(layout, mouseX, mouseY);
        int bg = hovered ? 0xFFCDCDCD : 0xFFB4B4B4;
        if (backPressed) {
            bg = 0xFF9F9F9F;
        }
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF3A3A3A);
        g.fill(x, y, x + w, y + h, bg);
        String label = "Back";
        int textX = x + (w - this.font.width(label)) / 2;
        // 9 is used as the text height for vertical centering; a pressed button shifts its label
        // down one pixel.
        int textY = y + (h - 9) / 2 + (backPressed ? 1 : 0);
        g.drawString(this.font, label, textX, textY, 0xFF1F1F1F, false);
    }

    private boolean isOverBackButton(Layout layout, double mouseX, double mouseY) {
        return isOverRect(mouseX, mouseY, layout.backX, layout.backY, layout.backWidth, layout.backHeight);
    }

    private boolean isOverRect(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Right and bottom edges are exclusive, so two stacked rows never both report the same
        // point.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private void drawKeyIcon(GuiGraphics g, int x, int y, boolean enabled) {
        int color = enabled ? 0xFFFFD36A : 0xFF777777;
        int dark = 0xFF1A1A1A;
        g.fill(x, y + 3, x + 4, y + 7, dark);
        g.fill(x + 1, y + 4, x + 3, y + 6, color);
        g.fill(x + 4, y + 4, x + 13, y + 6, color);
        g.fill(x + 10, y + 6, x + 12, y + 9, color);
        g.fill(x + 7, y + 6, x + 9, y + 8, color);
    }

    private void drawTooltip(GuiGraphics g, String text, int mouseX, int mouseY) {
        // The tooltip is trimmed to the screen width minus 12, but never to less than 40 pixels.
        String fitted = trimToWidth(text, Math.max(40, this.width - 12));
        int tw = this.font.width(fitted);
        int th = 9;
        // Placed 8 pixels below and right of the cursor, clamped to stay 2 pixels inside the
        // screen. Math.max keeps the upper bound at least 2 when the text is wider than the
        // screen.
        int tx = Mth.clamp(mouseX + 8, 2, Math.max(2, this.width - tw - 2));
        int ty = Mth.clamp(mouseY + 8, 2, Math.max(2, this.height - th - 2));
        g.fill(tx - 2, ty - 2, tx + tw + 2, ty + th + 2, TOOLTIP_BG);
        g.drawString(this.font, fitted, tx, ty, 0xFFFFFFFF, true);
    }

    private String trimToWidth(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        String suffix = "...";
        int suffixWidth = this.font.width(suffix);
        String clipped = text;
        // Drops one character at a time until the text plus "..." fits. It stops at one character,
        // so with a very small maxWidth the result can still be wider.
        while (clipped.length() > 1 && this.font.width(clipped) + suffixWidth > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }
        return clipped + suffix;
    }

    private Layout layout() {
        // Width is capped at 420 and keeps 10 pixels of margin per side on narrow screens. For
        // example, a 300-wide screen gives a 280-wide panel at x 10.
        int panelWidth = Math.min(this.width - 20, 420);
        // With 288 pixels of content the wanted height is max(280, 58 + 288) = 346. This holds
        // unless the screen is under 366 tall, in which case height minus 20 wins.
        int panelHeight = Math.min(this.height - 20, Math.max(280, 58 + getOptionsContentHeight()));
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;
        int backWidth = 44;
        int backHeight = 16;
        // Back sits top right inside the padding. Options start 46 below the panel top, under the
        // header lines drawn at 6, 18 and 30.
        int backX = panelX + panelWidth - PANEL_PADDING - backWidth;
        int backY = panelY + 6;
        int optionsX = panelX + PANEL_PADDING;
        int optionsY = panelY + 46;
        int optionsWidth = panelWidth - PANEL_PADDING * 2;
        return new Layout(panelX, panelY, panelWidth, panelHeight, backX, backY, backWidth, backHeight, optionsX, optionsY, optionsWidth);
    }

    private int getOptionsContentHeight() {
        int contentHeight = 0;
        // Starts at null rather than the "" used by the other walks. Since no category is empty,
        // both count the first header.
        String currentCategory = null;
        for (OptionEntry entry : OPTIONS) {
            if (!Objects.equals(currentCategory, entry.category)) {
                contentHeight += CATEGORY_HEIGHT;
                currentCategory = entry.category;
            }
            contentHeight += OPTION_ROW_HEIGHT;
        }
        return contentHeight;
    }

    /**
     * Recomputed from the current width and height on every render, press and release, so a resize
     * needs no cached geometry.
     */
    private record Layout(int panelX, int panelY, int panelWidth, int panelHeight,
                          int backX, int backY, int backWidth, int backHeight,
                          int optionsX, int optionsY, int optionsWidth) {
    }

    /**
     * hint is the text shown as a tooltip while the row is hovered.
     */
    private record OptionEntry(String category, String label, String hint, InventoryOverlay.TooltipOption option) {
    }
}
