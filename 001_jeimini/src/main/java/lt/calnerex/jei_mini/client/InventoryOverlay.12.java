package lt.calnerex.jei_mini.client;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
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
import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
    private static final Identifier RECIPE_TITLE_BG_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/recipe_title_bg.png");
    private static final Identifier OFFICIAL_RECIPE_TAB_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/official_recipe_tab.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book.png");
    private static final Identifier DONUT_RECIPE_BOOK_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/donut_recipe_book.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_BUTTON_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_button.png");
    private static final Identifier JEI_MINI_RECIPE_BOOK_BUTTON_HOVER_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/jei_mini_recipe_book_button_hover.png");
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
    private static final Identifier RECIPE_ICON_TEXTURE =
            Identifier.fromNamespaceAndPath("jei_mini", "textures/gui/theme/recipe_icon.png");
    private static final Map<String, Field> REFLECTED_FIELDS = new HashMap<>();
    private static final Map<String, Method> REFLECTED_METHODS = new HashMap<>();
    private static final Map<String, Object> ORIGINAL_STATIC_FIELD_VALUES = new HashMap<>();

    private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;

    private enum RecipeViewMode { RECIPE, USES, INFO }
    private RecipeViewMode recipeViewMode = RecipeViewMode.RECIPE;
    /**
     * Null means no theme has been written to the recipe book fields yet.
     */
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
         * Matching ignores case. Null or unknown values give JEI_MINI, because
         * equalsIgnoreCase(null) is false.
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

    private static class UiPoint {
        final int x;
        final int y;

        UiPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    private void drawJeiMiniRecipeBookButton(GuiGraphics g, Screen screen, double mouseX, double mouseY) {
        // The MINECRAFT theme draws no extra button. Only the inventory, crafting and furnace
        // screens get one.
        if (activeTheme == OverlayTheme.MINECRAFT) return;
        if (!(screen instanceof InventoryScreen) && !(screen instanceof CraftingScreen) && !(screen instanceof AbstractFurnaceScreen)) return;

        UiPoint point = resolveRecipeBookButtonPosition(screen);
        // The hit box is 20x18, with the right and bottom edges exclusive, so it matches the blit
        // size below.
        boolean hovered = mouseX >= point.x && mouseX < point.x + 20 && mouseY >= point.y && mouseY < point.y + 18;
        if (activeTheme == OverlayTheme.DONUT) {
            // A lighter fill marks hover. The glyph sits 5 right and 4 down inside the 20x18 box.
            drawDonutBox(g, point.x, point.y, 20, 18, hovered ? 0xFFFFD84E : 0xFFFFC91A, 0xFFE79A00, false);
            drawRecipeBookGlyph(g, point.x + 5, point.y + 4, 0xFF1B1116);
            return;
        }
        Identifier texture = hovered ? JEI_MINI_RECIPE_BOOK_BUTTON_HOVER_TEXTURE : JEI_MINI_RECIPE_BOOK_BUTTON_TEXTURE;
        g.blit(RenderPipelines.GUI_TEXTURED, texture, point.x, point.y, 0.0F, 0.0F, 20, 18, 20, 18);
    }

    /**
     * The glyph covers a 10x11 area from (x, y). Dark fills come first and the colour fills paint
     * over them, so reordering them would hide the pages.
     */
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

    private UiPoint resolveRecipeBookButtonPosition(Screen screen) {
        try {
            // Any failure here, including a missing method, falls through to the fixed offset
            // below.
            Method method = getDeclaredMethodCached(screen.getClass(), "getRecipeBookButtonPosition");
            if (method == null) {
                throw new NoSuchMethodException("getRecipeBookButtonPosition");
            }
            Object result = method.invoke(screen);
            if (result != null) {
                // The returned object is read through public x() and y() accessors. Only boxed
                // Integer values are accepted, and anything else falls through to the fallback.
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

        // Fallback position is 104 right of and 61 below the container's top-left corner. Screens
        // that are not containers get (0, 0).
        if (screen instanceof AbstractContainerScreen<?> container) {
            return new UiPoint(container.getGuiLeft() + 104, container.getGuiTop() + 61);
        }
        return new UiPoint(0, 0);
    }

    private void applyRecipeBookThemeTexture() {
        // Rewriting the static fields is skipped while the theme is unchanged.
        // appliedRecipeBookTheme starts as null, so the first call always writes every field.
        if (activeTheme == appliedRecipeBookTheme) return;

        Identifier recipeBookTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_TEXTURE
                : JEI_MINI_RECIPE_BOOK_TEXTURE;
        Identifier craftableSlotTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE
                : VANILLA_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE;
        // DONUT has no separate "many" slot sprite, so the single and many variants share one
        // texture in that theme.
        Identifier manyCraftableSlotTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_SLOT_CRAFTABLE_TEXTURE
                : VANILLA_RECIPE_BOOK_SLOT_MANY_CRAFTABLE_TEXTURE;
        Identifier uncraftableSlotTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE
                : VANILLA_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE;
        Identifier manyUncraftableSlotTexture = activeTheme == OverlayTheme.DONUT
                ? DONUT_RECIPE_BOOK_SLOT_UNCRAFTABLE_TEXTURE
                : VANILLA_RECIPE_BOOK_SLOT_MANY_UNCRAFTABLE_TEXTURE;

        // MINECRAFT writes back the value captured on the first call, so the first call must
        // happen before any custom texture is stored, or the custom one becomes the "original".
        setStaticFieldValue(RecipeBookComponent.class, "RECIPE_BOOK_LOCATION",
                recipeBookTexture, activeTheme != OverlayTheme.MINECRAFT);
        // These three are written on every theme change, whatever the theme, so each theme ends up
        // with the same page and tab sprites.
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
        try {
            Field field = getDeclaredFieldCached(owner, fieldName);
            if (field != null) {
                String key = owner.getName() + "#" + fieldName;
                // Only the first value seen per owner and field is kept. Later calls never
                // overwrite it, so restoring always goes back to the value read on the first call.
                if (!ORIGINAL_STATIC_FIELD_VALUES.containsKey(key)) {
                    // A null target works only because these fields are static. The map is static
                    // too, so all overlay instances share one stored original.
                    ORIGINAL_STATIC_FIELD_VALUES.put(key, field.get(null));
                }
                field.set(null, useJeiMiniValue ? jeiMiniValue : ORIGINAL_STATIC_FIELD_VALUES.get(key));
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static void setStaticFieldValueExact(Class<?> owner, String fieldName, Object value) {
        try {
            Field field = getDeclaredFieldCached(owner, fieldName);
            if (field != null) {
                field.set(null, value);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private RecipeBookComponent getRecipeBookComponent(Screen screen) {
        if (screen instanceof AbstractRecipeBookScreen<?> recipeBookScreen) {
            return getFieldValue(recipeBookScreen, "recipeBookComponent", RecipeBookComponent.class);
        }
        return null;
    }

    private boolean isRecipeBookVisible(RecipeBookComponent recipeBook) {
        return invokeBooleanMethod(recipeBook, "isVisible", false);
    }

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
     * The method is called with no arguments. Results that are not a Boolean, including null, give
     * the fallback.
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
     * Unknown widgets count as visible, while a missing recipe book counts as hidden in
     * isRecipeBookVisible.
     */
    private static boolean isWidgetVisible(Object widget) {
        return invokeBooleanMethod(widget, "isVisible", true);
    }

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
     * Lookup and invocation errors are swallowed, so a missing method does nothing.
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
     * The cache key uses the queried class, even when the field is found on a superclass. The
     * chain walk covers private fields that getField would miss. A miss is not cached, so each
     * later call for a missing name walks the chain again and throws NoSuchFieldException.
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
     * Parameter type names go into the key so overloads get separate entries. For example, a call
     * with no parameter types gives "Owner#name".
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

    private void drawRecipeTab(GuiGraphics g, Minecraft mc, int recipeX, int recipeY) {
        int tabX = recipeX + 4;
        int tabY = recipeY + 2;
        String title = switch (recipeViewMode) {
            case USES -> "Uses";
            case INFO -> "Info";
            default -> "Recipe";
        };
        if (activeTheme == OverlayTheme.MINECRAFT) {
            int tabWidth = 84;
            int tabHeight = 16;
            g.blit(RenderPipelines.GUI_TEXTURED, OFFICIAL_RECIPE_TAB_TEXTURE, tabX, tabY, 0.0F, 0.0F, tabWidth, tabHeight, tabWidth, tabHeight);
            int iconX = tabX + 4;
            // Centres the 14px icon. With a 16px tab this gives (16 - 14) / 2 = 1, and Math.max
            // keeps it from going above the tab.
            int iconY = tabY + Math.max(0, (tabHeight - 14) / 2);
            g.blit(RenderPipelines.GUI_TEXTURED, RECIPE_ICON_TEXTURE, iconX, iconY, 0.0F, 0.0F, 14, 14, 14, 14);
            // Text starts after the 14px icon plus a 4px gap.
            int textX = iconX + 14 + 4;
            // Centres the text by the font's line height. With a 16px tab and a 9px line this
            // gives 3.
            int textY = tabY + Math.max(0, (tabHeight - mc.font.lineHeight) / 2);
            g.drawString(mc.font, title, textX, textY, getUiTextColor(), false);
            return;
        }

        if (activeTheme == OverlayTheme.DONUT) {
            // Always 80: the max gives 96 and the min caps it to 80.
            int tabWidth = Math.min(80, Math.max(76, 96));
            int tabHeight = 18;
            drawDonutBox(g, tabX, tabY, tabWidth, tabHeight, 0xFFC96FA9, 0xFF873D7B, false);
            int iconX = tabX + 5;
            int iconY = tabY + Math.max(0, (tabHeight - 14) / 2);
            g.blit(RenderPipelines.GUI_TEXTURED, RECIPE_ICON_TEXTURE, iconX, iconY, 0.0F, 0.0F, 14, 14, 14, 14);
            int textX = iconX + 14 + 4;
            int textY = tabY + Math.max(0, (tabHeight - mc.font.lineHeight) / 2);
            g.drawString(mc.font, title, textX, textY, getUiTextColor(), false);
            return;
        }

        int tabWidth = 76;
        int tabHeight = 16;
        g.blit(RenderPipelines.GUI_TEXTURED, RECIPE_TITLE_BG_TEXTURE, tabX, tabY, 0.0F, 0.0F, tabWidth, tabHeight, tabWidth, tabHeight);
        int iconX = tabX + 4;
        int iconY = tabY + Math.max(0, (tabHeight - 14) / 2);
        g.blit(RenderPipelines.GUI_TEXTURED, RECIPE_ICON_TEXTURE, iconX, iconY, 0.0F, 0.0F, 14, 14, 14, 14);
        int textX = iconX + 14 + 4;
        int textY = tabY + Math.max(0, (tabHeight - mc.font.lineHeight) / 2);
        g.drawString(mc.font, title, textX, textY, getUiTextColor(), false);
    }

    private void drawRecipeModeHint(GuiGraphics g, Minecraft mc, Layout layout) {
        String hint = recipeViewMode == RecipeViewMode.INFO
                ? "I: Recipe"
                : "U: Uses | I: Info";
        // The hint's right edge sits 4px in from the recipe area's right edge, measured with the
        // font, so both hint strings stay right-aligned.
        int x = layout.recipeX + layout.recipeWidth - mc.font.width(hint) - 4;
        int y = layout.recipeY + 6;
        g.drawString(mc.font, hint, x, y, getUiMutedTextColor(), useUiTextShadow());
    }

    private void drawHistoryControls(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
        int y = getHistoryButtonY(layout);
        int backX = getHistoryBackX(layout);
        int forwardX = getHistoryForwardX(layout);
        boolean backEnabled = canNavigateHistory(-1);
        boolean forwardEnabled = canNavigateHistory(1);
        // Hover counts only on enabled buttons, so disabled ones never highlight or show a
        // tooltip.
        boolean backHovered = backEnabled && isInside(mouseX, mouseY, backX, y, 14, 14);
        boolean forwardHovered = forwardEnabled && isInside(mouseX, mouseY, forwardX, y, 14, 14);
        drawButton(g, backX, y, 14, 14, backHovered, false);
        drawButton(g, forwardX, y, 14, 14, forwardHovered, false);
        int disabledColor = getUiMutedTextColor();
        g.drawCenteredString(mc.font, "<", backX + 7, y + 3, backEnabled ? getUiTextColor() : disabledColor);
        g.drawCenteredString(mc.font, ">", forwardX + 7, y + 3, forwardEnabled ? getUiTextColor() : disabledColor);
        // The buttons do not overlap, so at most one tooltip is drawn.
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
        // The back button sits at least 100px in from recipeX, or at the middle once the width
        // passes 200. For example, width 160 gives 100 and width 240 gives 120.
        return layout.recipeX + Math.max(100, layout.recipeWidth / 2);
    }

    private int getHistoryForwardX(Layout layout) {
        // 14px button width plus a 3px gap.
        return getHistoryBackX(layout) + 14 + 3;
    }
}
