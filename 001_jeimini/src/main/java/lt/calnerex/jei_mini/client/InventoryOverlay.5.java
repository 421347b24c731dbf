package lt.calnerex.jei_mini.client;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
    // Items that are the output of at least one supported recipe
    private static Set<Item> CRAFTABLE_ITEMS = new HashSet<>();
    
    // Cache for recipe manager to detect changes
    private static int cachedRecipeCount = -1;
    private static RecipeManager cachedRecipeManager = null;
    private static boolean recipeIndexInitialized = false;
    private static boolean useRecipeIndexInitialized = false;
    private static final Map<Item, List<RecipeDisplay>> RECIPE_DISPLAYS_BY_OUTPUT = new HashMap<>();
    private static final Map<Item, List<RecipeDisplay>> RECIPE_DISPLAYS_BY_INGREDIENT = new HashMap<>();
    private static final ContextMap EMPTY_RECIPE_CONTEXT = new ContextMap.Builder().create();

    // Recipe planner state
    private int plannerTargetCount = 1;
    /**
     * Together with plannerTargetCount, this feeds getPlannerCraftCount. A change to either
     * invalidates the planner cache.
     */
    private int plannerOutputCount = 1;
    private RecipeDisplay cachedPlannerDisplay = null;
    private int cachedPlannerTargetCount = -1;
    private int cachedPlannerOutputCount = -1;
    private Map<Item, Integer> cachedPlannerInventory = Map.of();
    private Map<Item, Integer> cachedPlannerBaseNeeds = Map.of();
    private Map<Item, Integer> frameInventoryCounts = Map.of();
    
    // Currently hovered recipe stack
    private ItemStack hoveredRecipeStack = ItemStack.EMPTY;

    // A recipe display paired with its sort priority for the output index
    private record RecipeCandidate(RecipeDisplay display, int priority) {}

    /**
     * Reads the per-frame snapshot, not the live inventory. The result is only as current as the
     * last update of frameInventoryCounts.
     */
    private int countInventoryItem(Minecraft mc, Item item) {
        if (mc == null || mc.player == null || item == null || item == Items.AIR) {
            return 0;
        }

        return frameInventoryCounts.getOrDefault(item, 0);
    }

    private Map<Item, Integer> getCachedPlannerNeeds(Minecraft mc, RecipeDisplay display) {
        if (display == null) {
            return Map.of();
        }

        // The cached result is reused only when the display is the same instance and the target
        // count, output count and inventory snapshot all match.
        boolean inventoryChanged = !cachedPlannerInventory.equals(frameInventoryCounts);
        if (display != cachedPlannerDisplay
                || plannerTargetCount != cachedPlannerTargetCount
                || plannerOutputCount != cachedPlannerOutputCount
                || inventoryChanged) {
            cachedPlannerDisplay = display;
            cachedPlannerTargetCount = plannerTargetCount;
            cachedPlannerOutputCount = plannerOutputCount;
            // An immutable copy is stored, so a later change to the frame counts is detected as a
            // change instead of matching by shared reference.
            cachedPlannerInventory = Map.copyOf(frameInventoryCounts);
            cachedPlannerBaseNeeds = Map.copyOf(buildRecursivePlannerNeeds(mc, display));
        }

        return cachedPlannerBaseNeeds;
    }

    private Map<Item, Integer> buildRecursivePlannerNeeds(Minecraft mc, RecipeDisplay rootDisplay) {
        // Without an integrated server there is no recipe index to expand against, so the planner
        // reports no needs.
        if (mc == null || mc.getSingleplayerServer() == null) {
            return Map.of();
        }

        ContextMap context = new ContextMap.Builder().create();
        // The planner works on a copy, so consuming stock during expansion never changes the
        // frame's inventory counts.
        Map<Item, Integer> available = new HashMap<>(frameInventoryCounts);
        Map<Item, Integer> baseNeeds = new HashMap<>();
        int craftCount = getPlannerCraftCount();

        for (SlotDisplay ingredient : getRecipeIngredients(rootDisplay)) {
            ItemStack stack = selectIngredientStack(mc, ingredient, context);
            if (stack.isEmpty()) {
                continue;
            }

            // Each root ingredient starts with a fresh path set. A slot count of 0 counts as 1,
            // multiplied by the planned craft count.
            expandPlannerIngredient(mc, stack.getItem(), Math.max(1, stack.getCount()) * craftCount, available, baseNeeds, new HashSet<>(), 0);
        }

        return baseNeeds;
    }

    private void expandPlannerIngredient(Minecraft mc, Item item, int required, Map<Item, Integer> available,
                                         Map<Item, Integer> baseNeeds, Set<Item> path, int depth) {
        // The available map is shared by the whole expansion, so stock used by one ingredient is
        // no longer there for its siblings. This keeps inventory from being counted twice.
        int inInventory = available.getOrDefault(item, 0);
        int consumed = Math.min(required, inInventory);
        if (consumed > 0) {
            available.put(item, inInventory - consumed);
        }

        int missing = required - consumed;
        if (missing <= 0) {
            return;
        }

        // Stop expanding and count the shortfall as a base need when the chain is 12 levels deep
        // or the item is already on the current path. A cyclic recipe chain, such as a block
        // crafted from ingots and ingots crafted from the block, then ends here instead of
        // recursing forever.
        if (depth >= 12 || !path.add(item)) {
            baseNeeds.merge(item, missing, Integer::sum);
            return;
        }

        List<RecipeDisplay> recipes = findCraftingRecipeDisplays(mc, item);
        if (recipes.isEmpty()) {
            baseNeeds.merge(item, missing, Integer::sum);
            path.remove(item);
            return;
        }

        // Only the first recipe is followed. The output index is sorted by descending priority, so
        // this is the highest-priority recipe for the item.
        RecipeDisplay recipe = recipes.get(0);
        ContextMap context = new ContextMap.Builder().create();
        ItemStack result = recipe.result().resolveForFirstStack(context);
        // Number of crafts needed to cover the shortfall. With 5 missing and a recipe that yields
        // 4, that is 2 crafts. A result count of 0 is treated as 1.
        int crafts = Math.max(1, Mth.ceil((float) missing / Math.max(1, result.getCount())));
        List<SlotDisplay> ingredients = getRecipeIngredients(recipe);

        if (ingredients.isEmpty()) {
            baseNeeds.merge(item, missing, Integer::sum);
            path.remove(item);
            return;
        }

        for (SlotDisplay ingredient : ingredients) {
            ItemStack stack = selectIngredientStack(mc, ingredient, context);
            if (stack.isEmpty()) {
                continue;
            }

            expandPlannerIngredient(mc, stack.getItem(), Math.max(1, stack.getCount()) * crafts, available, baseNeeds, path, depth + 1);
        }

        // The item is removed from the path on the way out. The path then holds only the current
        // branch, and a sibling branch may expand the same item again.
        path.remove(item);
    }

    private Map<Item, Integer> getInventoryCounts(Minecraft mc) {
        Map<Item, Integer> counts = new HashMap<>();
        if (mc == null || mc.player == null) {
            return counts;
        }

        // Sums stacks over every slot the inventory container reports, merging counts of the same
        // item.
        for (int i = 0; i < mc.player.getInventory().getContainerSize(); i++) {
            ItemStack stack = mc.player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
            }
        }

        return counts;
    }

    private List<SlotDisplay> getRecipeIngredients(RecipeDisplay display) {
        List<SlotDisplay> ingredients = new ArrayList<>();

        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            ingredients.addAll(shaped.ingredients());
        } else if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            ingredients.addAll(shapeless.ingredients());
        } else if (display instanceof FurnaceRecipeDisplay furnace) {
            ingredients.add(furnace.ingredient());
            // Fuel is planned like any other ingredient: one fuel stack's count per craft.
            ingredients.add(furnace.fuel());
        } else if (display instanceof StonecutterRecipeDisplay stonecutter) {
            ingredients.add(stonecutter.input());
        } else if (display instanceof SmithingRecipeDisplay smithing) {
            ingredients.add(smithing.template());
            ingredients.add(smithing.base());
            ingredients.add(smithing.addition());
        }

        return ingredients;
    }

    private String formatDuration(int ticks) {
        if (ticks <= 0) {
            return "Instant";
        }

        // Converts at 20 ticks per second, so 300 ticks becomes "15.0s". Locale.ROOT keeps the
        // decimal point independent of the user's locale.
        return String.format(Locale.ROOT, "%.1fs", ticks / 20.0f);
    }

    private String formatExperience(float experience) {
        return String.format(Locale.ROOT, "%.1f", experience);
    }

    private void drawItemInfo(GuiGraphics g, Minecraft mc, Item item, Layout layout) {
        ItemStack stack = new ItemStack(item);
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        List<String> lines = new ArrayList<>();
        lines.add("ID: " + id);
        lines.add("Mod: " + getModLabel(id.getNamespace()));
        lines.add("Max stack: " + stack.getMaxStackSize());
        lines.add("Rarity: " + stack.getRarity().name().toLowerCase(Locale.ROOT));

        if (stack.isDamageableItem()) {
            lines.add("Durability: " + stack.getMaxDamage());
        }

        Tool tool = stack.get(DataComponents.TOOL);
        if (tool != null) {
            lines.add("Mining speed: " + formatExperience(tool.defaultMiningSpeed()));
            lines.add("Damage per block: " + tool.damagePerBlock());
            lines.add("Tool rules: " + tool.rules().size());
        }

        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            lines.add("Food: " + food.nutrition() + " hunger / " + formatExperience(food.saturation()) + " saturation");
            lines.add("Always edible: " + (food.canAlwaysEat() ? "yes" : "no"));
        }

        int burnTime = getFuelBurnTime(mc, stack);
        if (burnTime > 0) {
            lines.add("Fuel: " + burnTime + " ticks / " + formatDuration(burnTime));
        }

        ItemAttributeModifiers modifiers = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (modifiers != null && !modifiers.modifiers().isEmpty()) {
            lines.add("Attributes:");
            for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
                // The cap counts every line gathered so far, not only attributes. An item with
                // tool or food lines shows fewer attributes before "... more attributes".
                if (lines.size() >= 11) {
                    lines.add("... more attributes");
                    break;
                }

                String attributeName = Component.translatable(entry.attribute().value().getDescriptionId()).getString();
                String amount = formatAttributeAmount(entry.modifier().amount(), entry.modifier().operation());
                lines.add(attributeName + ": " + amount + " (" + entry.slot().getSerializedName() + ")");
            }
        }

        List<String> tags = BuiltInRegistries.ITEM.wrapAsHolder(item)
                .tags()
                .map(tag -> tag.location().toString())
                .sorted()
                .toList();
        lines.add("Tags: " + tags.size());
        int maxTags = Math.min(5, tags.size());
        for (int i = 0; i < maxTags; i++) {
            lines.add("#" + tags.get(i));
        }
        if (tags.size() > maxTags) {
            lines.add("... +" + (tags.size() - maxTags) + " more");
        }

        int x = layout.recipeX + 8;
        int y = layout.recipeY + 24;
        int maxWidth = Math.max(20, layout.recipeWidth - 16);
        for (String line : lines) {
            // Drawing stops before a line would cross 4 pixels above the panel's bottom edge. Any
            // remaining lines are dropped silently.
            if (y + mc.font.lineHeight > layout.recipeY + layout.recipeHeight - 4) {
                break;
            }

            g.drawString(mc.font, trimToWidth(mc, line, maxWidth), x, y, getUiTextColor(), useUiTextShadow());
            y += mc.font.lineHeight + 2;
        }
    }

    private int getFuelBurnTime(Minecraft mc, ItemStack stack) {
        IntegratedServer server = mc == null ? null : mc.getSingleplayerServer();
        if (server == null || mc.level == null || stack.isEmpty()) {
            return 0;
        }

        // Burn times are built from the server's registries and the level's enabled features on
        // every call. There is no result without both.
        FuelValues fuelValues = FuelValues.vanillaBurnTimes(server.registryAccess(), mc.level.enabledFeatures());
        return fuelValues.burnDuration(stack);
    }

    private String formatAttributeAmount(double amount, AttributeModifier.Operation operation) {
        // Non-additive operations are shown as percentages, so 0.1 becomes "+10.00%". Negative
        // values get their minus sign from the format, for example "-0.50".
        double shown = operation == AttributeModifier.Operation.ADD_VALUE ? amount : amount * 100.0;
        String suffix = operation == AttributeModifier.Operation.ADD_VALUE ? "" : "%";
        return (shown >= 0 ? "+" : "") + String.format(Locale.ROOT, "%.2f", shown) + suffix;
    }

    private void drawBlastFurnaceRecipe(GuiGraphics g, int gridX, int gridY, double mouseX, double mouseY) {
        Item[][] pattern = {
            { Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT },
            { Items.IRON_INGOT, Items.FURNACE, Items.IRON_INGOT },
            { Items.SMOOTH_STONE, Items.SMOOTH_STONE, Items.SMOOTH_STONE }
        };
        Minecraft mc = Minecraft.getInstance();
        Map<Item, Integer> ingredientNeeds = getItemNeeds(pattern);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int slotX = gridX + col * 26;
                int slotY = gridY + row * 26;
                drawSlot(g, slotX, slotY);
                ItemStack stack = new ItemStack(pattern[row][col]);
                g.renderItem(stack, getSlotContentX(slotX), getSlotContentY(slotY));
                drawIngredientAvailability(g, mc, stack, ingredientNeeds, slotX, slotY, mouseX, mouseY);
                // Slots sit on a 26-pixel pitch but the hover area is 24 pixels wide, so the
                // 2-pixel gaps between slots select nothing.
                if (mouseX >= slotX && mouseX < slotX + 24 && mouseY >= slotY && mouseY < slotY + 24) {
                    hoveredRecipeStack = stack;
                }
            }
        }

        // Draw result (blast furnace)
        ItemStack result = new ItemStack(Items.BLAST_FURNACE);
        // The result slot sits 12 pixels right of the 3-wide grid and level with the middle row.
        int outX = gridX + getSlotGridSpan(3) + 12;
        int outY = gridY + 26;
        g.drawString(Minecraft.getInstance().font, ">", outX - 8, outY + 4, getUiMutedTextColor(), useUiTextShadow());
        drawSlot(g, outX, outY);
        g.renderItem(result, getSlotContentX(outX), getSlotContentY(outY));
        if (mouseX >= outX && mouseX < outX + 24 && mouseY >= outY && mouseY < outY + 24) {
            hoveredRecipeStack = result;
        }
    }

    private void drawTepMiniCastingTableRecipe(GuiGraphics g, int gridX, int gridY, Item resultItem, double mouseX, double mouseY) {
        Item[][] pattern = {
            { Items.AIR, Items.IRON_INGOT, Items.AIR },
            { Items.SMOOTH_STONE, Items.SMOOTH_STONE, Items.SMOOTH_STONE },
            { Items.AIR, Items.AIR, Items.AIR }
        };
        Minecraft mc = Minecraft.getInstance();
        Map<Item, Integer> ingredientNeeds = getItemNeeds(pattern);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int slotX = gridX + col * 26;
                int slotY = gridY + row * 26;
                drawSlot(g, slotX, slotY);
                Item item = pattern[row][col];
                // Air cells are drawn as empty slots with no item, hover or availability marker.
                if (item != Items.AIR) {
                    ItemStack stack = new ItemStack(item);
                    g.renderItem(stack, getSlotContentX(slotX), getSlotContentY(slotY));
                    drawIngredientAvailability(g, mc, stack, ingredientNeeds, slotX, slotY, mouseX, mouseY);
                    if (mouseX >= slotX && mouseX < slotX + 24 && mouseY >= slotY && mouseY < slotY + 24) {
                        hoveredRecipeStack = stack;
                    }
                }
            }
        }

        // Draw result
        ItemStack result = new ItemStack(resultItem);
        int outX = gridX + getSlotGridSpan(3) + 12;
        int outY = gridY + 26;
        g.drawString(Minecraft.getInstance().font, ">", outX - 8, outY + 4, getUiMutedTextColor(), useUiTextShadow());
        drawSlot(g, outX, outY);
        g.renderItem(result, getSlotContentX(outX), getSlotContentY(outY));
        if (mouseX >= outX && mouseX < outX + 24 && mouseY >= outY && mouseY < outY + 24) {
            hoveredRecipeStack = result;
        }
    }

    /**
     * Every non-air cell adds one item per craft. Five iron ingot cells with a craft count of 2
     * give 10 iron ingots.
     */
    private Map<Item, Integer> getItemNeeds(Item[][] pattern) {
        Map<Item, Integer> needs = new HashMap<>();
        int craftCount = getPlannerCraftCount();

        for (Item[] row : pattern) {
            for (Item item : row) {
                if (item != null && item != Items.AIR) {
                    needs.merge(item, craftCount, Integer::sum);
                }
            }
        }

        return needs;
    }

    private boolean isTepMiniCastingTable(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        // Matches only the exact item id, by namespace and path.
        return id != null && "tepmini".equals(id.getNamespace()) && "casting_table".equals(id.getPath());
    }

    private List<RecipeDisplay> findCraftingRecipeDisplays(Minecraft mc, Item item) {
        ensureRecipeIndex(mc);
        return RECIPE_DISPLAYS_BY_OUTPUT.getOrDefault(item, List.of());
    }

    private List<RecipeDisplay> findCraftingUseDisplays(Minecraft mc, Item ingredientItem) {
        ensureUseRecipeIndex(mc);
        return RECIPE_DISPLAYS_BY_INGREDIENT.getOrDefault(ingredientItem, List.of());
    }

    private void ensureRecipeIndex(Minecraft mc) {
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) {
            // When there is no integrated server, the indexes are dropped so a later world does
            // not see recipes from the previous one.
            if (recipeIndexInitialized || cachedRecipeManager != null) {
                clearRecipeIndex();
            }

            return;
        }

        RecipeManager manager = server.getRecipeManager();
        int recipeCount = manager.getRecipes().size();

        // The index is rebuilt whenever the recipe manager instance changes or its recipe count
        // changes.
        if (recipeIndexInitialized && manager == cachedRecipeManager && recipeCount == cachedRecipeCount) {
            return;
        }

        Map<Item, List<RecipeCandidate>> outputCandidates = new HashMap<>();
        // The ingredient index is built from the output index's manager. It is cleared and marked
        // stale here so it is rebuilt lazily on its next use.
        RECIPE_DISPLAYS_BY_OUTPUT.clear();
        RECIPE_DISPLAYS_BY_INGREDIENT.clear();
        useRecipeIndexInitialized = false;
        CRAFTABLE_ITEMS.clear();
        for (RecipeHolder<?> holder : manager.getRecipes()) {
            Recipe<?> recipe = holder.value();
            for (RecipeDisplay display : recipe.display()) {
                if (!isSupportedRecipeDisplay(display)) {
                    continue;
                }

                // Results are resolved with an empty context. A display whose result cannot
                // resolve without context comes out empty and is left out of both the index and
                // the craftable set.
                ItemStack result = display.result().resolveForFirstStack(EMPTY_RECIPE_CONTEXT);

                if (!result.isEmpty()) {
                    Item outputItem = result.getItem();
                    CRAFTABLE_ITEMS.add(outputItem);
                    outputCandidates
                            .computeIfAbsent(outputItem, ignored -> new ArrayList<>())
                            .add(new RecipeCandidate(display, getRecipeDisplayPriority(holder, display, EMPTY_RECIPE_CONTEXT, outputItem)));
                }
            }
        }

        for (Map.Entry<Item, List<RecipeCandidate>> entry : outputCandidates.entrySet()) {
            List<RecipeCandidate> candidates = entry.getValue();
            // Highest priority first. List.sort is stable, so ties keep the order of the recipe
            // manager.
            candidates.sort(Comparator.comparingInt(RecipeCandidate::priority).reversed());

            List<RecipeDisplay> displays = new ArrayList<>(candidates.size());
            for (RecipeCandidate candidate : candidates) {
                displays.add(candidate.display());
            }

            RECIPE_DISPLAYS_BY_OUTPUT.put(entry.getKey(), List.copyOf(displays));
        }

        cachedRecipeManager = manager;
        cachedRecipeCount = recipeCount;
        recipeIndexInitialized = true;
    }

    private void ensureUseRecipeIndex(Minecraft mc) {
        ensureRecipeIndex(mc);
        // The use index is only built on top of a valid output index, and only once per rebuild of
        // that index.
        if (!recipeIndexInitialized || useRecipeIndexInitialized || cachedRecipeManager == null) {
            return;
        }

        RECIPE_DISPLAYS_BY_INGREDIENT.clear();
        for (RecipeHolder<?> holder : cachedRecipeManager.getRecipes()) {
            for (RecipeDisplay display : holder.value().display()) {
                if (!isSupportedRecipeDisplay(display)) {
                    continue;
                }

                // A set, so a recipe that names the same item in several slots is listed once for
                // that item.
                Set<Item> ingredientItems = new HashSet<>();
                for (SlotDisplay ingredient : getRecipeUseIngredients(display)) {
                    for (ItemStack stack : ingredient.resolveForStacks(EMPTY_RECIPE_CONTEXT)) {
                        if (!stack.isEmpty()) {
                            ingredientItems.add(stack.getItem());
                        }
                    }
                }

                for (Item ingredientItem : ingredientItems) {
                    RECIPE_DISPLAYS_BY_INGREDIENT
                            .computeIfAbsent(ingredientItem, ignored -> new ArrayList<>())
                            .add(display);
                }
            }
        }

        // The lists are frozen after building, so callers of findCraftingUseDisplays cannot modify
        // the index.
        RECIPE_DISPLAYS_BY_INGREDIENT.replaceAll((item, displays) -> List.copyOf(displays));
        useRecipeIndexInitialized = true;
    }

    /**
     * Unlike getRecipeIngredients, this leaves out furnace fuel. A fuel item therefore does not
     * list every furnace recipe as a use.
     */
    private List<SlotDisplay> getRecipeUseIngredients(RecipeDisplay display) {
        if (display instanceof ShapedCraftingRecipeDisplay shaped) {
            return shaped.ingredients();
        }

        if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {
            return shapeless.ingredients();
        }

        if (display instanceof FurnaceRecipeDisplay furnace) {
            return List.of(furnace.ingredient());
        }

        if (display instanceof StonecutterRecipeDisplay stonecutter) {
            return List.of(stonecutter.input());
        }

        if (display instanceof SmithingRecipeDisplay smithing) {
            return List.of(smithing.template(), smithing.base(), smithing.addition());
        }

        return List.of();
    }
}
