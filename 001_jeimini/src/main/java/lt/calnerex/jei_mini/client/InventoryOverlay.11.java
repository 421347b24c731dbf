package lt.calnerex.jei_mini.client;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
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
            return this.configValue;
        }

        public String label() {
            return this.label;
        }

        /**
         * Matching ignores case. A null or unknown value falls back to JEI_MINI.
         */
        public static OverlayTheme fromConfig(String configValue) {
            for (OverlayTheme theme : values()) {
                if (theme.configValue.equalsIgnoreCase(configValue)) {
                    return theme;
                }
            }
            return JEI_MINI;
        }
    }

    private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;
    // Original X of each recipe book tab, so the themed offset can be undone.
    private final Map<RecipeBookTabButton, Integer> recipeBookTabBaseX = new WeakHashMap<>();
    private static final Identifier MOD_LIST_BUTTON_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/mod_list_button.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_TAB_SELECTED_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_tab_selected.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_TAB_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_tab.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_FILTER_BUTTON_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_filter_button.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_FILTER_BUTTON_HOVER_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_filter_button_hover.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_FILTER_ALL_ICON_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_filter_all_icon.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_FILTER_CRAFTABLE_ICON_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_filter_craftable_icon.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_SEARCH_ICON_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_search_icon.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_LEFT_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_left.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_LEFT_HOVER_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_left_hover.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_right.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_ARROW_RIGHT_HOVER_TEXTURE = Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_arrow_right_hover.png");

    /**
     * Minecraft and Donut themes draw the box in code; only JEI Mini uses a texture.
     */
    private void drawModListButton(net.minecraft.client.gui.GuiGraphics graphics, int x, int y, int w, int h) {
        if (this.activeTheme == OverlayTheme.MINECRAFT) {
            drawMinecraftBox(graphics, x, y, w, h, -6250336, -7631989);
            return;
        }
        if (this.activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(graphics, x, y, w, h, -3575895, -7914117, false);
            return;
        }
        // Draws the top-left w by h region of a 120x20 texture, so the button must fit within that
        // size.
        graphics.blit(RenderPipelines.GUI_TEXTURED, MOD_LIST_BUTTON_TEXTURE, x, y, 0.0F, 0.0F, w, h, 120, 20);
    }

    private void drawJeiMiniRecipeBookChrome(net.minecraft.client.gui.GuiGraphics graphics, net.minecraft.client.Minecraft minecraft, Screen screen, double mouseX, double mouseY) {
        RecipeBookComponent recipeBook = getRecipeBookComponent(screen);
        // Nothing is drawn, and no tabs are moved, while the screen has no recipe book or the book
        // is hidden.
        if (recipeBook == null || !isRecipeBookVisible(recipeBook)) {
            return;
        }
        if (this.activeTheme == OverlayTheme.MINECRAFT) {
            // The offset is applied every frame for the other themes, so switching to the
            // Minecraft theme has to put the tabs back. This only happens while the book is
            // visible.
            restoreRecipeBookTabPositions(recipeBook);
            return;
        }
        // Tabs must be shifted before the overlays are drawn, because the tab overlay reads each
        // tab's X after the move. Later draws in this sequence paint over earlier ones.
        offsetRecipeBookTabPositions(recipeBook);
        drawJeiMiniRecipeBookSearchBorder(graphics, recipeBook);
        drawJeiMiniRecipeBookSearchIcon(graphics, recipeBook);
        drawJeiMiniRecipeBookFilterButton(graphics, recipeBook, mouseX, mouseY);
        drawJeiMiniRecipeBookArrowOverlays(graphics, recipeBook, mouseX, mouseY);
        drawJeiMiniRecipeBookTabOverlays(graphics, recipeBook);
        drawJeiMiniRecipeBookPageNumber(graphics, minecraft, recipeBook);
    }

    private void drawJeiMiniRecipeBookSearchBorder(net.minecraft.client.gui.GuiGraphics graphics, RecipeBookComponent recipeBook) {
        // A null result skips the border.
        EditBox searchBox = getFieldValue(recipeBook, "searchBox", EditBox.class);
        if (searchBox == null) {
            return;
        }

        // The border lies 2 px outside the search box, so a 100x12 box gets a 104x16 frame.
        int x = searchBox.getX() - 2;
        int y = searchBox.getY() - 2;
        int w = searchBox.getWidth() + 4;
        int h = searchBox.getHeight() + 4;
        if (this.activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(graphics, x, y, w, h, -14670285, -14670285, false);
            return;
        }
        // The first two fills are the outer top and left edges and the next two an inner line. The
        // right and bottom edges are drawn last, covering the corners.
        graphics.fill(x, y, x + w, y + 1, -12900326);
        graphics.fill(x, y, x + 1, y + h, -12900326);
        graphics.fill(x + 1, y + 1, x + w - 1, y + 2, -4883902);
        graphics.fill(x + 1, y + 1, x + 2, y + h - 1, -8497616);
        graphics.fill(x + w - 1, y, x + w, y + h, -10593708);
        graphics.fill(x, y + h - 1, x + w, y + h, -10593708);
    }

    private void drawJeiMiniRecipeBookSearchIcon(net.minecraft.client.gui.GuiGraphics graphics, RecipeBookComponent recipeBook) {
        EditBox searchBox = getFieldValue(recipeBook, "searchBox", EditBox.class);
        if (searchBox == null) {
            return;
        }

        if (this.activeTheme == OverlayTheme.DONUT) {
            // The donut glyph sits 13 px left of the box, while the textured icon is placed 16 px
            // left.
            drawSearchGlyph(graphics, searchBox.getX() - 13, searchBox.getY() + 3, -659225);
            return;
        }

        // The 10x10 texture is drawn whole at its native size.
        graphics.blit(RenderPipelines.GUI_TEXTURED, JEI_MINI_RECIPE_BOOK_SEARCH_ICON_TEXTURE, searchBox.getX() - 16, searchBox.getY() + 2, 0.0F, 0.0F, 10, 10, 10, 10);
    }

    private void drawJeiMiniRecipeBookPageNumber(net.minecraft.client.gui.GuiGraphics graphics, net.minecraft.client.Minecraft minecraft, RecipeBookComponent recipeBook) {
        RecipeBookPage page = getFieldValue(recipeBook, "recipeBookPage", RecipeBookPage.class);
        if (page == null) {
            return;
        }

        // If the field cannot be read, this defaults to 0, and the check below then skips drawing.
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

        // currentPage is zero-based: currentPage 0 with totalPages 3 shows "1/3".
        String text = (currentPage + 1) + "/" + totalPages;
        // Centre of the gap between the back button's right edge and the forward button's left
        // edge. For example, back at x=100 with width 12 and forward at x=140 gives (100+12+140)/2
        // = 126. Without a back button, the centre falls 18 px left of the forward button.
        int centerX = backButton != null
                ? (backButton.getX() + backButton.getWidth() + forwardButton.getX()) / 2
                : forwardButton.getX() - 18;
        int textX = centerX - minecraft.font.width(text) / 2;
        // Text sits 4 px below the forward button's top.
        int textY = forwardButton.getY() + 4;
        if (this.activeTheme == OverlayTheme.DONUT) {
            // Badge pads the text by 4 px on each side and is 12 px tall, starting 2 px above the
            // text.
            drawDonutBox(graphics, textX - 4, textY - 2, minecraft.font.width(text) + 8, 12, -14054, -1598976, false);
            graphics.drawString(minecraft.font, text, textX, textY, -11850952, false);
            return;
        }
        // Backdrop pads the text by 3 px on each side and spans 10 px vertically, from textY-1 to
        // textY+9.
        graphics.fill(textX - 3, textY - 1, textX + minecraft.font.width(text) + 3, textY + 9, -15724529);
        graphics.drawString(minecraft.font, text, textX, textY, -3885154, false);
    }

    private void drawJeiMiniRecipeBookFilterButton(net.minecraft.client.gui.GuiGraphics graphics, RecipeBookComponent recipeBook, double mouseX, double mouseY) {
        CycleButton<?> filterButton = getFieldValue(recipeBook, "filterButton", CycleButton.class);
        EditBox searchBox = getFieldValue(recipeBook, "searchBox", EditBox.class);
        if (filterButton == null && searchBox == null) {
            return;
        }

        // The check above guarantees searchBox is non-null whenever filterButton is null. In that
        // case the button is placed 6 px right of the search box.
        int x = filterButton != null ? filterButton.getX() : (searchBox.getX() + searchBox.getWidth() + 6);
        int y = filterButton != null ? filterButton.getY() : (searchBox.getY() - 1);
        // The button is never smaller than 30x18, even when the real filter button is.
        int w = filterButton != null ? Math.max(30, filterButton.getWidth()) : 30;
        int h = filterButton != null ? Math.max(18, filterButton.getHeight()) : 18;
        // Half-open bounds, so the right and bottom edge pixels do not count as hovered.
        boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        if (this.activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(graphics, x, y, w, h, hovered ? -10162 : -14054, -1598976, false);
            // Only a Boolean.TRUE value selects the craftable icon. A null or non-Boolean result
            // from the reflective call falls back to the "all" icon.
            boolean filtering = filterButton != null && Boolean.TRUE.equals(invokeMethod(filterButton, "getValue", Object.class, null));
            drawJeiMiniRecipeBookFilterStateIcon(graphics, x, y, w, h, filtering);
            return;
        }
        Identifier texture = hovered ? JEI_MINI_RECIPE_BOOK_FILTER_BUTTON_HOVER_TEXTURE : JEI_MINI_RECIPE_BOOK_FILTER_BUTTON_TEXTURE;
        // Passing w and h as the texture size stretches the whole texture over the button.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, w, h, w, h);

        boolean filtering = filterButton != null && Boolean.TRUE.equals(invokeMethod(filterButton, "getValue", Object.class, null));
        drawJeiMiniRecipeBookFilterStateIcon(graphics, x, y, w, h, filtering);
    }

    private void drawJeiMiniRecipeBookFilterStateIcon(net.minecraft.client.gui.GuiGraphics graphics, int x, int y, int w, int h, boolean filtering) {
        Identifier iconTexture = filtering
                ? JEI_MINI_RECIPE_BOOK_FILTER_CRAFTABLE_ICON_TEXTURE
                : JEI_MINI_RECIPE_BOOK_FILTER_ALL_ICON_TEXTURE;
        if (this.activeTheme == OverlayTheme.DONUT) {
            int cx = x + w / 2;
            int cy = y + h / 2;
            int color = filtering ? -13796307 : -15003370;
            // Shapes are laid out around the button centre. A 30x18 button at x, y gives cx = x+15
            // and cy = y+9.
            graphics.fill(cx - 7, cy - 3, cx + 7, cy + 4, color);
            graphics.fill(cx - 5, cy - 5, cx + 5, cy - 3, color);
            // The inner fill uses the donut button face colour to hollow out the shape.
            graphics.fill(cx - 4, cy - 1, cx + 4, cy + 2, -14054);
            if (filtering) {
                // These extra marks are what distinguish the filtering state.
                graphics.fill(cx + 3, cy + 1, cx + 5, cy + 6, color);
                graphics.fill(cx + 5, cy + 4, cx + 8, cy + 6, color);
            }
            return;
        }
        graphics.blit(RenderPipelines.GUI_TEXTURED, iconTexture, x, y, 0.0F, 0.0F, w, h, w, h);
    }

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

    private void drawArrowOverlay(net.minecraft.client.gui.GuiGraphics graphics, ImageButton button, double mouseX, double mouseY, Identifier normal, Identifier hover, boolean right) {
        boolean hovered = mouseX >= button.getX() && mouseX < button.getX() + button.getWidth()
                && mouseY >= button.getY() && mouseY < button.getY() + button.getHeight();
        if (this.activeTheme == OverlayTheme.DONUT) {
            drawDonutBox(graphics, button.getX(), button.getY(), button.getWidth(), button.getHeight(), hovered ? -10162 : -14054, -1598976, false);
            drawDonutArrow(graphics, button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2, right, -15003370);
            return;
        }
        Identifier texture = hovered ? hover : normal;
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, button.getX(), button.getY(), 0.0F, 0.0F, button.getWidth(), button.getHeight(), button.getWidth(), button.getHeight());
    }

    /**
     * Draws a triangle of six 1-px columns with heights 11, 9, 7, 5, 3 and 1, narrowing toward the
     * side the arrow points. The right arrow's tip is at centerX+1; the left arrow mirrors it
     * around centerX.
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

    private void offsetRecipeBookTabPositions(RecipeBookComponent recipeBook) {
        java.util.List<?> tabButtons = getFieldValue(recipeBook, "tabButtons", java.util.List.class);
        if (tabButtons == null) {
            return;
        }

        for (Object entry : tabButtons) {
            // Entries that are not tab buttons are ignored.
            if (!(entry instanceof RecipeBookTabButton tabButton)) {
                continue;
            }
            int currentX = tabButton.getX();
            // Entries are keyed weakly by button, so tabs that the recipe book discards and
            // rebuilds drop out of the map without explicit cleanup.
            Integer baseX = this.recipeBookTabBaseX.get(tabButton);
            // Re-capture the base when the tab was moved by something other than this offset.
            if (baseX == null || (currentX != baseX && currentX != baseX - 3)) {
                baseX = currentX;
                this.recipeBookTabBaseX.put(tabButton, baseX);
            }
            // Setting the X from the stored base every frame keeps the shift at exactly 3 px, so
            // repeated calls never drift further left. The check above treats baseX - 3 as
            // "already offset by us".
            tabButton.setX(baseX - 3);
        }
    }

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
            // A tab with no recorded base was never shifted, so it keeps its current X.
            if (baseX != null) {
                tabButton.setX(baseX);
            }
        }
    }

    private void drawJeiMiniRecipeBookTabOverlays(net.minecraft.client.gui.GuiGraphics graphics, RecipeBookComponent recipeBook) {
        java.util.List<?> tabButtons = getFieldValue(recipeBook, "tabButtons", java.util.List.class);
        if (tabButtons == null) {
            return;
        }

        for (Object entry : tabButtons) {
            // Hidden tabs get no overlay.
            if (!(entry instanceof RecipeBookTabButton tabButton) || !isWidgetVisible(tabButton)) {
                continue;
            }

            boolean selected = getBooleanFieldValue(tabButton, "selected", false);
            int x = tabButton.getX();
            int y = tabButton.getY();
            int w = tabButton.getWidth();
            int h = tabButton.getHeight();
            // Tabs overlapping the quick access panel are skipped entirely, including their icon,
            // so nothing is painted over the panel.
            if (intersectsQuickAccessPanel(x, y, w, h)) {
                continue;
            }
            if (this.activeTheme == OverlayTheme.DONUT) {
                drawDonutBox(graphics, x, y, w, h, selected ? -3575895 : -14054, -1598976, false);
            } else {
                Identifier texture = selected ? JEI_MINI_RECIPE_BOOK_TAB_SELECTED_TEXTURE : JEI_MINI_RECIPE_BOOK_TAB_TEXTURE;
                graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, w, h, w, h);
            }
            drawJeiMiniRecipeBookTabLeftEdge(graphics, x, y, h);
            // The icon is rendered after the themed background so it stays on top of it.
            invokeVoidMethod(tabButton, "renderIcon", new Class[]{net.minecraft.client.gui.GuiGraphics.class}, graphics);
        }
    }

    private void drawJeiMiniRecipeBookTabLeftEdge(net.minecraft.client.gui.GuiGraphics graphics, int x, int y, int h) {
        if (this.activeTheme == OverlayTheme.DONUT) {
            graphics.fill(x, y + 2, x + 2, y + h - 2, -15594734);
            graphics.fill(x + 2, y + 3, x + 3, y + h - 3, -7065);
            return;
        }
        graphics.fill(x, y + 1, x + 1, y + h - 1, -10593708);
        graphics.fill(x + 1, y + 2, x + 2, y + h - 2, -12900326);
    }

    private boolean intersectsQuickAccessPanel(int x, int y, int w, int h) {
        if (!isQuickAccessPanelEnabled()) {
            return false;
        }

        int panelX = getQuickAccessPanelX();
        int panelY = getQuickAccessPanelY();
        int panelW = getQuickAccessPanelWidth();
        int panelH = getQuickAccessPanelHeight();
        // Strict inequalities mean rectangles that only share an edge do not count as
        // intersecting.
        return x < panelX + panelW
                && x + w > panelX
                && y < panelY + panelH
                && y + h > panelY;
    }

    private void drawPrototypeLayoutGuides(net.minecraft.client.gui.GuiGraphics graphics, Layout layout) {
        drawGuidePanel(graphics, layout.panelX, layout.panelY, layout.panelWidth, layout.panelHeight, -50373, -15724529, true);
        drawGuidePanel(graphics, getTitleSectionX(layout), layout.searchY, getTitleSectionWidth(layout), layout.searchHeight, -24804, -15724529, false);
        // The list, recipe and quick bar guides extend 2 px beyond their areas on every side.
        drawGuidePanel(graphics, layout.listX - 2, layout.listY - 2, layout.listWidth + 4, layout.listHeight + 4, -16718337, -15724529, false);
        drawGuidePanel(graphics, layout.recipeX - 2, layout.recipeY - 2, layout.recipeWidth + 4, layout.recipeHeight + 4, -5011201, -15724529, false);
        drawGuidePanel(graphics, layout.quickBarX - 2, layout.quickBarY - 2, layout.quickBarWidth + 4, layout.quickBarHeight + 4, -37930, -15724529, false);
    }

    private int getModListGuideRowWidth(Layout layout) {
        // Clamped so a mod list narrower than 2 px yields 0 rather than a negative width.
        return Math.max(0, layout.modListWidth - 2);
    }

    private int getTitleSectionX(Layout layout) {
        return layout.recipeX - 2;
    }

    /**
     * Width runs from recipeX-2 to searchX-2, clamped to 0 when the search field starts left of
     * that. For example, recipeX=50 and searchX=120 give x=48 and width 70.
     */
    private int getTitleSectionWidth(Layout layout) {
        int top = getTitleSectionX(layout);
        int bottom = layout.searchX - 2;
        return Math.max(0, bottom - top);
    }

    private int getToggleSectionX(Layout layout) {
        return getOverlayToggleX(layout);
    }

    private int getToggleSectionWidth(Layout layout) {
        // Fixed width, independent of the layout.
        return 16;
    }
}
