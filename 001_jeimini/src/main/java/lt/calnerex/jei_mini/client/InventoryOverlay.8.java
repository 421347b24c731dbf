package lt.calnerex.jei_mini.client;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only overlay that draws the quick-access, action, calendar and game-time panels and the
 * Donut hotbar. It also tracks press, drag and theme state between frames.
 */
@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
    private static final Identifier BOTTOM_ACTION_VILLAGER_ICON_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini",
            "textures/gui/theme/bottom_action_villager.png");
    private static final Identifier BOTTOM_ACTION_ENCHANT_ICON_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini",
            "textures/gui/theme/bottom_action_enchant.png");
    private static final Identifier BOTTOM_ACTION_SETTINGS_ICON_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini",
            "textures/gui/theme/bottom_action_settings.png");
    private static final String[] BOTTOM_MENU_ICON_TOOLTIPS = {"Weather Clear", "Weather Rain", "Weather Thunder",
            "Time Day", "Time Night", "Time Midnight", "Time Noon"};
    private static final DateTimeFormatter CALENDAR_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter CALENDAR_TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    private boolean movingGameTimeHud = false;
    private int gameTimeHudGrabOffsetX = 0;
    private int gameTimeHudGrabOffsetY = 0;
    /**
     * A value of -1 means no button is pressed. The same holds for the other pressed indices.
     */
    private int bottomActionPressedIndex = -1;
    private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;
    private int quickAccessPressedIndex = -1;
    private int bottomMenuPressedIndex = -1;
    private List<Item> quickAccessItems = new ArrayList<>();
    /**
     * This is initialised from the first group, so QUICK_ACCESS_GROUPS must not be empty when the
     * overlay is created.
     */
    private String activeQuickAccessGroup = InventoryOverlay.QUICK_ACCESS_GROUPS.get(0);
    private int panelX = 0;
    private int panelY = 0;
    private int gameTimeHudX = 8;
    private int gameTimeHudY = 8;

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
         * Matching ignores case. Null or unknown values fall back to JEI_MINI, so a bad config
         * entry never fails to load.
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

    private void drawQuickAccessIcons(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int titleX = layout.quickBarX + 10;
        int titleY = layout.quickBarY + 6;
        g.drawString(mc.font, "Actions", titleX, titleY, getUiTextColor(), useUiTextShadow());

        int hoveredIndex = getBottomMenuButtonIndexAt(mouseX, mouseY);
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutHeader(g, layout.quickBarX - 2, layout.quickBarY - 2, layout.quickBarWidth + 4, 22);
        }

        // The seven buttons line up index-for-index with BOTTOM_MENU_ICON_TOOLTIPS. The bounds
        // check below guards the tooltip lookup.
        for (int i = 0; i < 7; i++) {
            int x = getQuickAccessX(layout, i);
            int y = getQuickAccessY(layout, i);
            int slotLeft = x - 1;
            int slotTop = y - 1;
            boolean hovered = i == hoveredIndex;
            boolean pressed = i == bottomMenuPressedIndex;
            boolean unlocked = isBottomMenuActionUnlocked(i);

            drawSlot(g, slotLeft, slotTop);
            if (!unlocked) {
                // The overlays stack in order: locked shading, then hover, then pressed. A locked,
                // hovered slot shows both tints.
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
                // Locked actions name their unlock code in the tooltip instead of the action
                // label.
                drawTooltip(g, mc, "Locked: type " + getBottomMenuUnlockCode(hoveredIndex), mouseX, mouseY);
            }
        }
    }

    private void drawQuickAccessPanel(GuiGraphics g, Minecraft mc, double mouseX, double mouseY) {
        if (!isQuickAccessPanelEnabled()) {
            return;
        }

        int panelX = getQuickAccessPanelX();
        int panelY = getQuickAccessPanelY();
        int panelWidth = getQuickAccessPanelWidth();
        int panelHeight = getQuickAccessPanelHeight();

        drawGuidePanel(g, panelX, panelY, panelWidth, panelHeight, 0xFFFF6BD6, 0xFF10100F, false);

        String title = activeQuickAccessGroup;
        int groupButtonY = panelY + 8;
        int leftX = panelX + 8;
        // The right button sits 8 px in from the right edge, and 14 is the button width.
        int rightX = panelX + panelWidth - 8 - 14;
        boolean leftHovered = isInside(mouseX, mouseY, leftX, groupButtonY, 14, 14);
        boolean rightHovered = isInside(mouseX, mouseY, rightX, groupButtonY, 14, 14);
        drawButton(g, leftX, groupButtonY, 14, 14, leftHovered, false);
        drawButton(g, rightX, groupButtonY, 14, 14, rightHovered, false);
        g.drawCenteredString(mc.font, "<", leftX + 7, groupButtonY + 3, getUiTextColor());
        g.drawCenteredString(mc.font, ">", rightX + 7, groupButtonY + 3, getUiTextColor());

        // The title is centred on the panel. A title wider than the panel starts left of panelX.
        int titleX = panelX + (panelWidth - mc.font.width(title)) / 2;
        int titleY = panelY + 8;
        g.drawString(mc.font, title, titleX, titleY, getUiTextColor(), useUiTextShadow());

        if (leftHovered || rightHovered) {
            drawTooltip(g, mc, "Switch favorites group", mouseX, mouseY);
        }

        int hoveredIndex = getQuickAccessPanelIndexAt(mouseX, mouseY);
        // At most 35 items are shown. All 35 slots are drawn even when the list is shorter, and
        // any items past 35 are not rendered.
        int itemCount = Math.min(35, quickAccessItems.size());
        for (int i = 0; i < 35; i++) {
            int slotX = getQuickAccessPanelSlotX(i);
            int slotY = getQuickAccessPanelSlotY(i);
            drawSlot(g, slotX, slotY);

            if (hoveredIndex == i) {
                g.fill(slotX, slotY, slotX + 24, slotY + 24, 0x22FFFFFF);
            }
            if (quickAccessPressedIndex == i) {
                g.fill(slotX, slotY, slotX + 24, slotY + 24, 0x22000000);
            }

            if (i < itemCount) {
                g.renderItem(new ItemStack(quickAccessItems.get(i)), getSlotContentX(slotX), getSlotContentY(slotY));
            }
        }

        // The tooltip only appears over slots that hold an item, and never over empty slots.
        if (hoveredIndex >= 0 && hoveredIndex < itemCount) {
            Item item = quickAccessItems.get(hoveredIndex);
            drawTooltip(g, mc, "LMB: recipe | Drag: reorder | RMB: remove | " + new ItemStack(item).getHoverName().getString(), mouseX, mouseY);
        }
    }

    private void drawBottomActionButtons(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int buttonWidth = getBottomActionButtonWidth(layout);
        int buttonHeight = getBottomActionButtonHeight(layout);
        int y = getBottomActionButtonsY(layout);
        int hoveredIndex = getBottomActionButtonIndexAt(layout, mouseX, mouseY);

        for (int i = 0; i < 4; i++) {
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

    private void drawCalendarPanel(GuiGraphics g, Minecraft mc, Layout layout) {
        if (!isTooltipOptionEnabled(TooltipOption.SHOW_CALENDAR)) {
            return;
        }

        int x = getCalendarPanelX(layout);
        int y = getCalendarPanelY(layout);
        int w = getCalendarPanelWidth(layout);
        int h = getCalendarPanelHeight();

        drawGuidePanel(g, x, y, w, h, 0xFFFF6BD6, 0xFF10100F, false);
        if (activeTheme == OverlayTheme.DONUT) {
            drawDonutHeader(g, x, y, w, 22);
        }
        int textX = x + 8;
        int textY = y + 6;
        g.drawString(mc.font, "Calendar", textX, textY, getUiTextColor(), useUiTextShadow());

        // This uses the system clock and zone, not the world time. The world time is shown by the
        // game-time panel.
        LocalDateTime now = LocalDateTime.now();
        int lineY = textY + 14;
        g.drawString(mc.font, "Date: " + now.format(CALENDAR_DATE_FORMAT), textX, lineY, getUiTextColor(), useUiTextShadow());
        // Lines are spaced by the font height plus 2 px.
        lineY += mc.font.lineHeight + 2;
        g.drawString(mc.font, "Time: " + now.format(CALENDAR_TIME_FORMAT), textX, lineY, getUiTextColor(), useUiTextShadow());
        lineY += mc.font.lineHeight + 2;
        g.drawString(mc.font, "XYZ: " + getPlayerCoordinatesText(mc), textX, lineY, getUiTextColor(), useUiTextShadow());
    }

    private void drawGameTimePanel(GuiGraphics g, Minecraft mc, Layout layout) {
        if (!isTooltipOptionEnabled(TooltipOption.SHOW_GAME_TIME)) {
            return;
        }

        int x = getGameTimePanelX(layout);
        int y = getGameTimePanelY(layout);
        int w = getGameTimePanelWidth(layout);
        int h = getGameTimePanelHeight();

        drawGuidePanel(g, x, y, w, h, 0xFFFF6BD6, 0xFF10100F, false);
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

    private void renderGameTimeHud(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (!isTooltipOptionEnabled(TooltipOption.SHOW_GAME_TIME_HUD) || mc == null || mc.level == null || mc.player == null) {
            return;
        }
        // The fixed HUD is only drawn with no screen open and the GUI visible. Inside screens, the
        // movable variant is drawn by renderMovableGameTimeHud instead.
        if (mc.screen != null || mc.options.hideGui) {
            return;
        }
        drawGameTimeHud(g, mc, false);
    }

    private void renderDonutHotbar(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (activeTheme != OverlayTheme.DONUT || mc == null || mc.level == null || mc.player == null || mc.options.hideGui) {
            return;
        }
        // The Donut hotbar also stays visible over screens that isSupportedScreen accepts, but it
        // is hidden over any other screen.
        if (mc.screen != null && !isSupportedScreen(mc.screen)) {
            return;
        }

        int slotSize = 20;
        // Nine 20 px slots plus 5 px padding on each side gives a row 190 px wide.
        int rowWidth = 9 * slotSize + 10;
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        int panelX = (screenW - rowWidth) / 2;
        int panelY = screenH - slotSize - 11;
        drawDonutBox(g, panelX, panelY, rowWidth, slotSize + 10, 0xFFFFC91A, 0xFFE79A00, false);

        int selected = mc.player.getInventory().getSelectedSlot();
        int slotsX = panelX + 5;
        int slotY = panelY + 5;
        for (int i = 0; i < 9; i++) {
            int slotX = slotsX + i * slotSize;
            // The selection box is drawn 2 px larger before the slot, so the slot itself covers
            // its middle and only a frame remains.
            if (i == selected) {
                drawDonutBox(g, slotX - 2, slotY - 2, slotSize + 4, slotSize + 4, 0xFFFFC91A, 0xFF120B12, false);
            }
            drawDonutSlot(g, slotX, slotY, slotSize, slotSize);
            ItemStack stack = mc.player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                // A 2 px inset centres a 16 px item in a 20 px slot.
                g.renderItem(stack, slotX + 2, slotY + 2);
                g.renderItemDecorations(mc.font, stack, slotX + 2, slotY + 2);
            }
        }
    }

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

    private void drawGameTimeHud(GuiGraphics g, Minecraft mc, boolean movable) {
        int x = getGameTimeHudX();
        int y = getGameTimeHudY();
        drawGuidePanel(g, x, y, 140, 24, 0xFFFF6BD6, 0xFF10100F, false);

        int textX = x + 8;
        // This centres the text vertically in the 24 px HUD: a line height of 9 gives an offset of
        // 7. Math.max stops a font taller than 24 from pushing the text above the panel.
        int textY = y + Math.max(0, (24 - mc.font.lineHeight) / 2);
        g.drawString(mc.font, getGameDayText(mc), textX, textY, getUiTextColor(), useUiTextShadow());
        g.drawString(mc.font, getGameClockText(mc), textX + 58, textY, getUiTextColor(), useUiTextShadow());
        if (movable) {
            // The key icon marks the draggable variant, 18 px in from the right edge.
            drawKeyIcon(g, x + 140 - 18, y + 7);
        }
    }

    private int getGameTimeHudX() {
        Minecraft mc = Minecraft.getInstance();
        // This getter writes the clamped value back into the field, so shrinking the window moves
        // the stored position and the next save persists it. With no client, maxX equals the
        // current value, so only the lower bound of 8 applies.
        int maxX = mc == null ? gameTimeHudX : Math.max(0, mc.getWindow().getGuiScaledWidth() - 140 - 8);
        // Math.max(8, maxX) keeps min <= max on screens narrower than 156, which pins the HUD at
        // 8. For example, a scaled width of 320 allows x from 8 to 172.
        gameTimeHudX = Mth.clamp(gameTimeHudX, 8, Math.max(8, maxX));
        return gameTimeHudX;
    }

    private int getGameTimeHudY() {
        Minecraft mc = Minecraft.getInstance();
        int maxY = mc == null ? gameTimeHudY : Math.max(0, mc.getWindow().getGuiScaledHeight() - 24 - 8);
        gameTimeHudY = Mth.clamp(gameTimeHudY, 8, Math.max(8, maxY));
        return gameTimeHudY;
    }

    public boolean handleGameTimeHudMousePressed(double mouseX, double mouseY, int button, int screenWidth, int screenHeight) {
        if (button != 0 || !isTooltipOptionEnabled(TooltipOption.SHOW_GAME_TIME_HUD)
                || !isTooltipOptionEnabled(TooltipOption.ENABLE_WINDOW_MOVE)) {
            return false;
        }
        if (!isOverGameTimeHud(mouseX, mouseY)) {
            return false;
        }

        movingGameTimeHud = true;
        // The grab offset is measured from the position that isOverGameTimeHud has just clamped.
        // Dragging then keeps the same point of the HUD under the cursor, with no jump.
        gameTimeHudGrabOffsetX = (int) Math.round(mouseX - gameTimeHudX);
        gameTimeHudGrabOffsetY = (int) Math.round(mouseY - gameTimeHudY);
        clampGameTimeHudPosition(screenWidth, screenHeight);
        return true;
    }

    public boolean handleGameTimeHudMouseDragged(double mouseX, double mouseY, int button, int screenWidth, int screenHeight) {
        // Drags only move the HUD if the press started on it. Otherwise the event is left for
        // other handlers.
        if (!movingGameTimeHud || button != 0) {
            return false;
        }

        gameTimeHudX = (int) Math.round(mouseX) - gameTimeHudGrabOffsetX;
        gameTimeHudY = (int) Math.round(mouseY) - gameTimeHudGrabOffsetY;
        clampGameTimeHudPosition(screenWidth, screenHeight);
        return true;
    }

    public boolean handleGameTimeHudMouseReleased(int button) {
        if (button != 0 || !movingGameTimeHud) {
            return false;
        }
        movingGameTimeHud = false;
        // The position is saved once on release, not on every drag event.
        saveConfig();
        return true;
    }

    private boolean isOverGameTimeHud(double mouseX, double mouseY) {
        int x = getGameTimeHudX();
        int y = getGameTimeHudY();
        // The bounds are half-open, matching the 140x24 panel drawn in drawGameTimeHud.
        return mouseX >= x && mouseX < x + 140
                && mouseY >= y && mouseY < y + 24;
    }

    private void clampGameTimeHudPosition(int screenWidth, int screenHeight) {
        // These are the same 8 px margin and 140x24 HUD size as the getters. Math.max keeps the
        // range valid on tiny screens.
        int maxX = Math.max(8, screenWidth - 140 - 8);
        int maxY = Math.max(8, screenHeight - 24 - 8);
        gameTimeHudX = Mth.clamp(gameTimeHudX, 8, maxX);
        gameTimeHudY = Mth.clamp(gameTimeHudY, 8, maxY);
    }

    private String getGameDayText(Minecraft mc) {
        if (mc == null || mc.level == null) {
            return "Day: -";
        }
        // Days are counted from 1. floorDiv rounds toward negative infinity, so a day time of -1
        // gives day 0, not day 1.
        long day = Math.floorDiv(mc.level.getDayTime(), 24000L) + 1L;
        return "Day: " + day;
    }

    private String getGameClockText(Minecraft mc) {
        if (mc == null || mc.level == null) {
            return "Time: -";
        }
        long dayTime = mc.level.getDayTime();
        // floorMod keeps the tick-of-day in 0..23999 even if the day time is negative.
        long ticks = Math.floorMod(dayTime, 24000L);
        // Tick 0 of a day is 06:00, so shift by a quarter day before converting to minutes
        long totalMinutes = ((ticks + 6000L) % 24000L) * 1440L / 24000L;
        // Worked example: ticks 18000 wraps to 0 minutes, which is 00:00. Ticks 1000 gives 7000 *
        // 1440 / 24000 = 420 minutes, which is 07:00.
        long hour = totalMinutes / 60L;
        long minute = totalMinutes % 60L;
        return String.format("Time: %02d:%02d", hour, minute);
    }

    private String getPlayerCoordinatesText(Minecraft mc) {
        if (mc == null || mc.player == null) {
            return "-";
        }
        // Flooring gives block coordinates, so -0.5 becomes -1 rather than 0.
        int x = Mth.floor(mc.player.getX());
        int y = Mth.floor(mc.player.getY());
        int z = Mth.floor(mc.player.getZ());
        return x + " / " + y + " / " + z;
    }

    private void drawBottomActionIcon(GuiGraphics g, int slotX, int slotY, int index) {
        Identifier texture = switch (index) {
            case 0 -> BOTTOM_ACTION_VILLAGER_ICON_TEXTURE;
            case 1 -> BOTTOM_ACTION_ENCHANT_ICON_TEXTURE;
            case 2 -> BOTTOM_ACTION_SETTINGS_ICON_TEXTURE;
            default -> null;
        };
        // Index 3 has no texture and is drawn as a palette of fills. This check must come before
        // the null-texture return, or the theme button would show no icon.
        if (index == 3) {
            drawThemePaletteIcon(g, slotX, slotY);
            return;
        }
        if (texture == null) {
            return;
        }

        // (24 - 18) / 2 = 3 centres the 18 px icon in a 24 px slot.
        int x = slotX + Math.max(0, (24 - 18) / 2);
        int y = slotY + Math.max(0, (24 - 18) / 2);
        g.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, 18, 18, 18, 18);
    }

    /**
     * The icon is a 16x16 shape of filled rectangles, inset 3 px into the slot. Outline, fill and
     * swatches are layered in that order.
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
}
