package lt.calnerex.jei_mini.client;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import org.lwjgl.glfw.GLFW;

public class TooltipSettingsScreen extends Screen {
    private static final int PANEL_PADDING = 8;
    private static final int OPTION_ROW_HEIGHT = 16;
    private static final int CATEGORY_HEIGHT = 12;
    private static final int TOOLTIP_BG = 0xF0100010;

    /**
     * Entries of one category must stay contiguous. Otherwise drawOptions prints the header again
     * each time the category changes back.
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

    private boolean backPressed = false;

    private String hoveredHint = null;

    public TooltipSettingsScreen(Screen parent, InventoryOverlay overlay) {
        super(Component.literal("JEI MINI Tooltip Settings"));
        this.parent = parent;
        this.overlay = overlay;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Cleared every frame. drawOptions sets it again only while an option row is hovered.
        hoveredHint = null;

        Layout layout = layout();

        g.fill(0, 0, this.width, this.height, 0x90000000);

        g.fill(layout.panelX, layout.panelY, layout.panelX + layout.panelWidth, layout.panelY + layout.panelHeight, 0xE0262626);
        g.fill(layout.panelX, layout.panelY, layout.panelX + layout.panelWidth, layout.panelY + 1, 0xFF5A5A5A);
        g.fill(layout.panelX, layout.panelY + layout.panelHeight - 1, layout.panelX + layout.panelWidth, layout.panelY + layout.panelHeight, 0xFF5A5A5A);
        g.fill(layout.panelX, layout.panelY, layout.panelX + 1, layout.panelY + layout.panelHeight, 0xFF5A5A5A);
        g.fill(layout.panelX + layout.panelWidth - 1, layout.panelY, layout.panelX + layout.panelWidth, layout.panelY + layout.panelHeight, 0xFF5A5A5A);

        g.drawString(this.font, "JEI MINI - Inventory Tooltip Settings", layout.panelX + 8, layout.panelY + 6, 0xFFFFFFFF, true);
        g.drawString(this.font, "Mod: JEI MINI (jei_mini)", layout.panelX + 8, layout.panelY + 18, 0xFFD0D0D0, false);
        g.drawString(this.font, "Categories and options", layout.panelX + 8, layout.panelY + 30, 0xFFBEBEBE, false);

        drawBackButton(g, layout, mouseX, mouseY);
        drawOptions(g, layout, mouseX, mouseY);
        // Drawn after the panel and options so a HUD dragged over them stays visible.
        overlay.renderMovableGameTimeHud(g);

        // A hovered option's hint takes precedence over the Back label.
        if (hoveredHint != null && !hoveredHint.isEmpty()) {
            drawTooltip(g, hoveredHint, mouseX, mouseY);
        } else if (isOverBackButton(layout, mouseX, mouseY)) {
            drawTooltip(g, "Back", mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The Game Time HUD drag gets the first chance at a click, so it works even over the
        // settings panel.
        if (overlay.handleGameTimeHudMousePressed(event.x(), event.y(), event.button(), this.width, this.height)) {
            return true;
        }

        handleMouseClicked(event.x(), event.y(), event.button());
        // The click is always consumed, even when nothing is hit.
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (overlay.handleGameTimeHudMouseReleased(event.button())) {
            return true;
        }

        handleMouseReleased(event.x(), event.y(), event.button());
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        overlay.handleGameTimeHudMouseDragged(event.x(), event.y(), event.button(), this.width, this.height);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();
        if (keyCode == 256) { // ESC
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    private void handleMouseClicked(double mouseX, double mouseY, int button) {
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) return;

        Layout layout = layout();
        // Pressing only arms the button. The screen closes on release, so a press dragged off the
        // button cancels.
        if (isOverBackButton(layout, mouseX, mouseY)) {
            backPressed = true;
            return;
        }

        OptionEntry entry = getOptionAt(mouseX, mouseY, layout);
        if (entry != null) {
            overlay.toggleTooltipOption(entry.option);
            return;
        }
    }

    private void handleMouseReleased(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && backPressed) {
            Layout layout = layout();
            if (isOverBackButton(layout, mouseX, mouseY)) {
                onClose();
            }
            // Cleared on any left release, so a cancelled press does not leave the button drawn as
            // pressed.
            backPressed = false;
        }
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one rather than dropping back into the game.
        if (this.minecraft != null) {
            this.minecraft.setScreen(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while these settings are open.
        return false;
    }

    private void drawOptions(GuiGraphics g, Layout layout, int mouseX, int mouseY) {
        int y = layout.optionsY;
        String currentCategory = "";

        for (OptionEntry entry : OPTIONS) {
            if (!Objects.equals(currentCategory, entry.category)) {
                currentCategory = entry.category;
                g.drawString(this.font, currentCategory, layout.optionsX, y, 0xFFFFFFFF, true);
                y += CATEGORY_HEIGHT;
            }

            boolean enabled = overlay.isTooltipOptionEnabled(entry.option);
            boolean hovered = isOverRect(mouseX, mouseY, layout.optionsX, y, layout.optionsWidth, OPTION_ROW_HEIGHT);

            int rowBg = hovered ? 0x33444444 : 0x222A2A2A;
            g.fill(layout.optionsX, y, layout.optionsX + layout.optionsWidth, y + OPTION_ROW_HEIGHT, rowBg);

            int boxSize = 10;
            int boxX = layout.optionsX + 2;
            int boxY = y + 3;
            g.fill(boxX, boxY, boxX + boxSize, boxY + boxSize, 0xFF2A2A2A);
            g.fill(boxX + 1, boxY + 1, boxX + boxSize - 1, boxY + boxSize - 1, enabled ? 0xFF79B866 : 0xFF8A5C5C);
            g.drawString(this.font, enabled ? "x" : "-", boxX + 3, boxY + 1, 0xFF1A1A1A, false);

            // Leave room on the right for the key icon of the move option
            int iconReserve = entry.option == InventoryOverlay.TooltipOption.ENABLE_WINDOW_MOVE ? 20 : 0;
            String label = entry.label + ": " + (enabled ? "ON" : "OFF");
            g.drawString(
                    this.font,
                    trimToWidth(label, layout.optionsWidth - 18 - iconReserve),
                    boxX + boxSize + 4,
                    y + 4,
                    0xFFECECEC,
                    false
            );

            if (entry.option == InventoryOverlay.TooltipOption.ENABLE_WINDOW_MOVE) {
                // Placed 16 pixels from the right edge, within the 20 pixels reserved from the
                // label. The icon itself is 13 pixels wide.
                drawKeyIcon(g, layout.optionsX + layout.optionsWidth - 16, y + 4, enabled);
            }

            if (hovered) {
                hoveredHint = entry.hint;
            }

            y += OPTION_ROW_HEIGHT;
        }
    }

    /**
     * Walks the rows exactly as drawOptions does, so hit-testing and drawing stay in sync. Any
     * change to row or header spacing must be made in both places.
     */
    private OptionEntry getOptionAt(double mouseX, double mouseY, Layout layout) {
        int y = layout.optionsY;
        // An empty start makes the first entry always emit a header, because category names are
        // non-empty.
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
        // The text shifts down one pixel while pressed to give a pushed-in look.
        int textY = y + (h - this.font.lineHeight) / 2 + (backPressed ? 1 : 0);
        g.drawString(this.font, label, textX, textY, 0xFF1F1F1F, false);
    }

    private boolean isOverBackButton(Layout layout, double mouseX, double mouseY) {
        return isOverRect(mouseX, mouseY, layout.backX, layout.backY, layout.backWidth, layout.backHeight);
    }

    private boolean isOverRect(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Right and bottom edges are exclusive, so adjacent 16-pixel rows never both match one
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
        String fitted = trimToWidth(text, Math.max(40, this.width - 12));
        int tw = this.font.width(fitted);
        int th = this.font.lineHeight;

        // The inner max keeps the clamp's upper bound from dropping below 2 when the text is wider
        // than the screen.
        int tx = Mth.clamp(mouseX + 8, 2, Math.max(2, this.width - tw - 2));
        int ty = Mth.clamp(mouseY + 8, 2, Math.max(2, this.height - th - 2));

        g.fill(tx - 2, ty - 2, tx + tw + 2, ty + th + 2, TOOLTIP_BG);
        g.drawString(this.font, fitted, tx, ty, 0xFFFFFFFF, true);
    }

    private String trimToWidth(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) return text;

        String suffix = "...";
        int suffixWidth = this.font.width(suffix);
        String clipped = text;

        // Stops at one character, so very narrow widths still return one character plus "..." even
        // when that overflows maxWidth.
        while (clipped.length() > 1 && this.font.width(clipped) + suffixWidth > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }

        return clipped + suffix;
    }

    /**
     * Recomputed from the current screen size on every call, so a window resize needs no extra
     * handling.
     */
    private Layout layout() {
        // Keeps at least 10 pixels of margin on each side and caps the width at 420.
        int panelWidth = Math.min(this.width - 20, 420);
        // Content is 4 headers × 12 plus 15 rows × 16, which is 288. Adding 58 gives 346. That
        // beats the 280 minimum, so the panel is min(height − 20, 346) and can clip on short
        // windows.
        int panelHeight = Math.min(this.height - 20, Math.max(280, 58 + getOptionsContentHeight()));
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;

        int backWidth = 44;
        int backHeight = 16;
        int backX = panelX + panelWidth - PANEL_PADDING - backWidth;
        int backY = panelY + 6;

        int optionsX = panelX + PANEL_PADDING;
        // Options start below the three header lines drawn at offsets 6, 18 and 30.
        int optionsY = panelY + 46;
        int optionsWidth = panelWidth - PANEL_PADDING * 2;

        return new Layout(panelX, panelY, panelWidth, panelHeight, backX, backY, backWidth, backHeight, optionsX, optionsY, optionsWidth);
    }

    /**
     * Starting from null counts the first header the same way the draw and hit-test loops do.
     */
    private int getOptionsContentHeight() {
        int contentHeight = 0;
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

    private record Layout(
            int panelX,
            int panelY,
            int panelWidth,
            int panelHeight,
            int backX,
            int backY,
            int backWidth,
            int backHeight,
            int optionsX,
            int optionsY,
            int optionsWidth
    ) {
    }

    private record OptionEntry(String category, String label, String hint, InventoryOverlay.TooltipOption option) {
    }
}
