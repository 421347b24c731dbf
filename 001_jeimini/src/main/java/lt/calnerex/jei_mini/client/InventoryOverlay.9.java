package lt.calnerex.jei_mini.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Client-only overlay that draws a scrollable item grid, item tooltips and a craft button. Its
 * settings are kept in one properties file and written back in full on every tooltip option
 * change.
 */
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
            return configValue;
        }

        public String label() {
            return label;
        }

        /**
         * Matching ignores case. A null, unknown or renamed value falls back to JEI_MINI, so a bad
         * config entry cannot break loading.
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

    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("jei_mini-client.properties");
    private static final List<String> QUICK_ACCESS_GROUPS = List.of("General", "Building", "Redstone");

    private int scrollRow = 0;
    private int selectedIndex = 0;
    private final List<String> searchHistory = new ArrayList<>();
    private boolean weatherCheatUnlocked = false;
    private boolean timeCheatUnlocked = false;
    private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;
    private final Map<String, List<Item>> quickAccessGroups = new HashMap<>();
    private List<Item> quickAccessItems = new ArrayList<>();
    private String activeQuickAccessGroup = QUICK_ACCESS_GROUPS.get(0);
    private String hoveredRecipeAvailability = null;

    private int panelX = 0;
    private int panelY = 0;
    private int panelWidth = 0;
    private int panelHeight = 0;
    private int gameTimeHudX = 8;
    private int gameTimeHudY = 8;

    private final EnumMap<TooltipOption, Boolean> tooltipOptions = new EnumMap<>(TooltipOption.class);

    private int drawWireframeItemGrid(GuiGraphics g, Minecraft mc, Layout layout, List<Item> items, double mouseX, double mouseY) {
        // Rows are rounded up so a partial last row can still be scrolled to. For example, 50
        // items in 9 columns gives 6 rows; with 4 visible rows maxScroll is 2, and startIndex is
        // then 18.
        int totalRows = items.isEmpty() ? 0 : Mth.ceil((float) items.size() / layout.cols);
        int maxScroll = Math.max(0, totalRows - layout.rows);
        // The clamp is needed because the item list can shrink (new search, other group) while
        // scrollRow still points past its end.
        scrollRow = Mth.clamp(scrollRow, 0, maxScroll);
        int startIndex = scrollRow * layout.cols;
        int hoveredIndex = -1;

        // Slots are 26 px apart; the highlighted area is 24 px square
        for (int row = 0; row < layout.rows; row++) {
            for (int col = 0; col < layout.cols; col++) {
                int slotX = layout.listX + col * 26;
                int slotY = layout.listY + row * 26;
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
                        g.fill(slotX, slotY, slotX + 24, slotY + 24, getUiSelectionFillColor());
                        // The selection border is four 1 px strips drawn over the fill, one per
                        // edge, so the highlight stays within the 24 px slot.
                        g.fill(slotX, slotY, slotX + 24, slotY + 1, edgeColor);
                        g.fill(slotX, slotY + 24 - 1, slotX + 24, slotY + 24, edgeColor);
                        g.fill(slotX, slotY, slotX + 1, slotY + 24, edgeColor);
                        g.fill(slotX + 24 - 1, slotY, slotX + 24, slotY + 24, edgeColor);
                    }

                    // Render the item inside the slot
                    g.renderItem(new ItemStack(items.get(slotIndex)), itemX, itemY);
                }

                boolean hovered = mouseX >= slotX && mouseX < slotX + 24
                        && mouseY >= slotY && mouseY < slotY + 24;
                if (hovered) {
                    g.fill(slotX, slotY, slotX + 24, slotY + 24, 0x18FFFFFF);
                    // Only the first hovered slot that holds an item counts. The result stays -1
                    // over empty slots, so callers must check for -1 before indexing.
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

        // Lines are spaced one pixel apart, so n lines take n*lineHeight + (n-1). For example, 3
        // lines at 9 px take 29 px.
        int textHeight = fittedLines.size() * lineHeight + Math.max(0, fittedLines.size() - 1);

        int tx = (int) mouseX + 8;
        // The tooltip goes above the cursor by default and flips below it when it would start
        // within 2 px of the top edge.
        int ty = (int) mouseY - textHeight - 10;
        if (ty < 2) {
            ty = (int) mouseY + 10;
        }

        // Math.max keeps the upper bound at or above 2. Otherwise Mth.clamp would get an inverted
        // range when the text is wider or taller than the screen.
        int maxTx = Math.max(2, screenW - textWidth - 4);
        int maxTy = Math.max(2, screenH - textHeight - 4);
        tx = Mth.clamp(tx, 2, maxTx);
        ty = Mth.clamp(ty, 2, maxTy);

        g.fill(tx - 2, ty - 2, tx + textWidth + 2, ty + textHeight + 2, 0xEE0E0B09);
        for (int i = 0; i < fittedLines.size(); i++) {
            int lineY = ty + i * (lineHeight + 1);
            g.drawString(mc.font, fittedLines.get(i), tx, lineY, 0xFFEAE3D6, true);
        }
    }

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

        // The availability text comes from state set elsewhere for the hovered recipe. It is not
        // derived from the stack.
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
                    // The first vanilla tooltip line is taken as the name line. It is dropped here
                    // so the name does not show twice when SHOW_NAME already added it.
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
            // The ID line is skipped when any line already contains the ID text, such as an
            // advanced vanilla tooltip line.
            if (!containsIgnoreCase(lines, itemId)) {
                lines.add(idLine);
            }
        }

        // LinkedHashSet removes repeated lines but keeps the first occurrence in its original
        // position. This matters because group lines can come from the tag, the item method and a
        // component alike.
        LinkedHashSet<String> unique = new LinkedHashSet<>();
        for (String line : lines) {
            if (line != null && !line.isBlank()) {
                unique.add(line);
            }
        }

        return new ArrayList<>(unique);
    }

    private List<String> buildCustomDataLines(ItemStack stack) {
        List<String> customLines = new ArrayList<>();

        if (stack.hasNonDefault(DataComponents.CUSTOM_DATA)) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null && !customData.isEmpty()) {
                // The copy is taken so the stack's own data is never changed while it is read.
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
            // Components in the vanilla namespace and ones with no registry key are skipped. Only
            // mod-added components are listed.
            if (componentId == null || "minecraft".equals(componentId.getNamespace())) {
                continue;
            }

            String valueText = String.valueOf((Object) component.value());
            // Long values are cut to 117 characters plus "...", so the text never exceeds 120
            // characters.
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

        // A placeholder line is added so the option visibly does something on stacks with no
        // custom data.
        if (customLines.isEmpty()) {
            customLines.add("Custom Data: none");
        }

        return customLines;
    }

    private String readJeiMiniGroup(Item item) {
        try {
            // getMethod finds only public methods, inherited ones included. Items without such a
            // method throw here and read as having no group.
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
        // Locale.ROOT keeps case folding independent of the user's locale.
        String needle = text.toLowerCase(Locale.ROOT);
        for (String line : lines) {
            if (line.toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A vanilla line is hidden when any disabled category's check matches it. These checks look at
     * the English display text, so other languages may slip through.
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

    private boolean looksLikeEnchantmentLine(String lower, ItemStack stack) {
        if (!stack.isEnchanted()) {
            return false;
        }

        if (lower.contains("curse")) {
            return true;
        }

        // This matches a trailing Roman numeral of 1 to 6 letters, as in "sharpness v". It only
        // applies to enchanted stacks, which limits false matches.
        return lower.matches(".*\\b[ivxlcdm]{1,6}\\b$");
    }

    private boolean looksLikeAttributeLine(String lower) {
        // Attribute modifier lines start with a sign, as in "+7 attack damage".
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

    private boolean looksLikeDurabilityLine(String lower) {
        // This also catches a "current / max" pair such as "120 / 250".
        return lower.contains("durability") || lower.matches(".*\\b\\d+\\s*/\\s*\\d+\\b.*");
    }

    private void drawTooltip(GuiGraphics g, Minecraft mc, String text, double mouseX, double mouseY) {
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        // A single-line tooltip uses a 2 px screen margin, where the multi-line one uses 4 px.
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

        g.fill(tx - 2, ty - 2, tx + textWidth + 2, ty + textHeight + 2, 0xEE0E0B09);
        g.drawString(mc.font, fitted, tx, ty, 0xFFEAE3D6, true);
    }

    private String fitTooltipText(Minecraft mc, String text, int maxWidth) {
        if (mc.font.width(text) <= maxWidth) {
            return text;
        }
        String suffix = "...";
        int suffixWidth = mc.font.width(suffix);
        String clipped = text;
        // Characters are dropped one at a time until the text plus "..." fits. At least one
        // character is always kept, so very narrow widths can still overflow.
        while (clipped.length() > 1 && mc.font.width(clipped) + suffixWidth > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }
        return clipped + suffix;
    }

    private String getCraftButtonText() {
        return "Add to table";
    }

    private int getCraftButtonWidth(Minecraft mc) {
        // The 14 px added to the label width is the button's horizontal padding.
        return mc.font.width(getCraftButtonText()) + 14;
    }

    private int getCraftButtonX(Layout layout, Minecraft mc) {
        // The button is right-aligned inside the recipe area, 4 px in from its right edge.
        return layout.recipeX + layout.recipeWidth - getCraftButtonWidth(mc) - 4;
    }

    private int getCraftButtonY(Layout layout) {
        return layout.recipeY + 4;
    }

    private boolean isOverCraftButton(Layout layout, Minecraft mc, double mouseX, double mouseY) {
        int x = getCraftButtonX(layout, mc);
        int y = getCraftButtonY(layout);
        int w = getCraftButtonWidth(mc);
        // The 20 px height is the same height used by the hit test.
        int h = 20;
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private boolean shouldShowCraftButton(Screen screen, RecipeDisplay display) {
        if (display == null) {
            return false;
        }
        // The crafting table grid accepts any recipe, while the player inventory grid only accepts
        // recipes that fit 2x2.
        if (screen instanceof CraftingScreen) {
            return true;
        }
        if (screen instanceof InventoryScreen) {
            return recipeFitsGrid(display, 2, 2);
        }
        return false;
    }

    public boolean isTooltipOptionEnabled(TooltipOption option) {
        // getOrDefault gives correct values even before loadConfig has filled the map.
        return tooltipOptions.getOrDefault(option, option.defaultValue());
    }

    public void toggleTooltipOption(TooltipOption option) {
        setTooltipOptionEnabled(option, !isTooltipOptionEnabled(option));
    }

    public void setTooltipOptionEnabled(TooltipOption option, boolean enabled) {
        // Every change rewrites the whole config file.
        tooltipOptions.put(option, enabled);
        saveConfig();
    }

    private void loadConfig() {
        Properties properties = new Properties();
        // Defaults are set first so a failed read still leaves every option defined.
        for (TooltipOption option : TooltipOption.values()) {
            tooltipOptions.put(option, option.defaultValue());
        }

        if (Files.exists(CONFIG_PATH)) {
            try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
                properties.load(input);
            } catch (IOException ignored) {
                // On a read error, every field except the tooltip options keeps its current value.
                // A missing file instead continues with empty properties, so each value takes its
                // fallback.
                return;
            }
        }

        this.weatherCheatUnlocked = Boolean.parseBoolean(properties.getProperty("weatherCheatUnlocked", "false"));
        this.timeCheatUnlocked = Boolean.parseBoolean(properties.getProperty("timeCheatUnlocked", "false"));
        this.activeTheme = OverlayTheme.fromConfig(properties.getProperty("overlayTheme", OverlayTheme.JEI_MINI.configValue()));
        this.panelX = readIntProperty(properties, "panelX", this.panelX);
        this.panelY = readIntProperty(properties, "panelY", this.panelY);
        // Negative saved sizes are raised to 0.
        this.panelWidth = Math.max(0, readIntProperty(properties, "panelWidth", this.panelWidth));
        this.panelHeight = Math.max(0, readIntProperty(properties, "panelHeight", this.panelHeight));
        this.gameTimeHudX = readIntProperty(properties, "gameTimeHudX", 8);
        this.gameTimeHudY = readIntProperty(properties, "gameTimeHudY", 8);
        loadQuickAccessGroups(properties);
        loadSearchHistory(properties.getProperty("searchHistory", ""));

        for (TooltipOption option : TooltipOption.values()) {
            boolean enabled = Boolean.parseBoolean(properties.getProperty(option.configKey(), Boolean.toString(option.defaultValue())));
            tooltipOptions.put(option, enabled);
        }
    }

    private int readIntProperty(Properties properties, String key, int fallback) {
        try {
            // A missing key returns the fallback text, and a non-numeric value falls back through
            // the catch.
            return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private void saveConfig() {
        Properties properties = new Properties();
        properties.setProperty("weatherCheatUnlocked", Boolean.toString(this.weatherCheatUnlocked));
        properties.setProperty("timeCheatUnlocked", Boolean.toString(this.timeCheatUnlocked));
        properties.setProperty("overlayTheme", this.activeTheme.configValue());
        properties.setProperty("panelX", Integer.toString(this.panelX));
        properties.setProperty("panelY", Integer.toString(this.panelY));
        properties.setProperty("panelWidth", Integer.toString(this.panelWidth));
        properties.setProperty("panelHeight", Integer.toString(this.panelHeight));
        properties.setProperty("gameTimeHudX", Integer.toString(this.gameTimeHudX));
        properties.setProperty("gameTimeHudY", Integer.toString(this.gameTimeHudY));
        properties.setProperty("quickAccessGroup", this.activeQuickAccessGroup);
        for (String group : QUICK_ACCESS_GROUPS) {
            properties.setProperty("quickAccessItems." + group.toLowerCase(Locale.ROOT), serializeQuickAccessItems(quickAccessGroups.get(group)));
        }
        // Search history entries are joined with the unit separator character
        properties.setProperty("searchHistory", String.join("\u001f", searchHistory));
        for (TooltipOption option : TooltipOption.values()) {
            properties.setProperty(option.configKey(), Boolean.toString(isTooltipOptionEnabled(option)));
        }

        try {
            Path parent = CONFIG_PATH.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            // newOutputStream truncates the existing file, so a write that fails partway can leave
            // it incomplete.
            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(output, "JEI MINI client config");
            }
        } catch (IOException ignored) {
        }
    }

    private void loadQuickAccessGroups(Properties properties) {
        quickAccessGroups.clear();
        String legacy = properties.getProperty("quickAccessItems", "");
        for (String group : QUICK_ACCESS_GROUPS) {
            String key = "quickAccessItems." + group.toLowerCase(Locale.ROOT);
            // The old single-list key is used only for General, and only when General has no key
            // of its own. Later saves write only the per-group keys.
            String value = properties.getProperty(key, "General".equals(group) ? legacy : "");
            quickAccessGroups.put(group, parseQuickAccessItems(value));
        }

        this.activeQuickAccessGroup = properties.getProperty("quickAccessGroup", QUICK_ACCESS_GROUPS.get(0));
        // An unknown saved group name falls back to the first group.
        if (!QUICK_ACCESS_GROUPS.contains(this.activeQuickAccessGroup)) {
            this.activeQuickAccessGroup = QUICK_ACCESS_GROUPS.get(0);
        }
        // This is the same list object held in the map, so changes to quickAccessItems also change
        // that group's saved entry.
        this.quickAccessItems = quickAccessGroups.get(this.activeQuickAccessGroup);
    }

}
